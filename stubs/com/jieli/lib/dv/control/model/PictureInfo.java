// Stand-in for the JL control library's thumbnail frame info: the device file and frame size.
package com.jieli.lib.dv.control.model;

public class PictureInfo {
    private final String path;
    private final int width;
    private final int height;

    public PictureInfo(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "PictureInfo{" + path + ", " + width + "x" + height + "}";
    }
}
