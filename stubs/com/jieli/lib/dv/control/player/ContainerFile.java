// Part of the JL stand-in: the output file that AviFile and MovFile write frames into, created
// empty (with its folder) when opened, with the video's frame rate, size and codec.
package com.jieli.lib.dv.control.player;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

abstract class ContainerFile {
    final File file;
    final RandomAccessFile raf;
    final int fps, width, height;
    String codec;

    ContainerFile(File file, int fps, int width, int height) throws IOException {
        this.file = file;
        this.fps = Math.max(1, fps);
        this.width = width;
        this.height = height;
        File dir = file.getParentFile();
        if (dir != null) dir.mkdirs();
        raf = new RandomAccessFile(file, "rw");
        raf.setLength(0);
    }

    void abort() {
        try {
            raf.close();
        } catch (IOException ignored) {
        }
    }
}
