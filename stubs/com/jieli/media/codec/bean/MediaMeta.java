package com.jieli.media.codec.bean;

/** Stand-in for the JieLi codec's frame description: size and the source path it came with. */
public class MediaMeta {
    private final int width;
    private final int height;
    private final String path;

    public MediaMeta(int width, int height, String path) {
        this.width = width;
        this.height = height;
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "MediaMeta{width=" + width + ", height=" + height + ", path=" + path + '}';
    }
}
