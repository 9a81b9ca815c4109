// Part of the JL stand-in: writes an AVI file with one video stream (MJPEG, or H264 when the
// frames are type 3) and an idx1 index; the header is written when the file is finished.
package com.jieli.lib.dv.control.player;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class AviFile extends ContainerFile {
    private static final int HEADER = 224;
    private static final int MOVI = 220;

    private final List<int[]> index = new ArrayList<>();
    private int maxSize;

    AviFile(File file, int fps, int width, int height) throws IOException {
        super(file, fps, width, height);
        raf.write(new byte[HEADER]);
    }

    int frames() {
        return index.size();
    }

    void addFrame(int type, byte[] data) throws IOException {
        if (codec == null) codec = type == 3 ? "H264" : "MJPG";
        long pos = raf.getFilePointer();
        raf.write(le(8).put(ascii("00dc")).putInt(data.length).array());
        raf.write(data);
        if ((data.length & 1) == 1) raf.write(0);
        index.add(new int[]{(int) (pos - MOVI), data.length});
        maxSize = Math.max(maxSize, data.length);
    }

    void finish() throws IOException {
        long moviEnd = raf.getFilePointer();
        ByteBuffer idx = le(8 + 16 * index.size()).put(ascii("idx1")).putInt(16 * index.size());
        for (int[] e : index) idx.put(ascii("00dc")).putInt(0x10).putInt(e[0]).putInt(e[1]);
        raf.write(idx.array());
        String fcc = codec == null ? "MJPG" : codec;
        int n = index.size();
        ByteBuffer h = le(HEADER);
        h.put(ascii("RIFF")).putInt((int) raf.length() - 8).put(ascii("AVI "));
        h.put(ascii("LIST")).putInt(192).put(ascii("hdrl"));
        h.put(ascii("avih")).putInt(56).putInt(1000000 / fps).putInt(maxSize * fps).putInt(0).putInt(0x10)
                .putInt(n).putInt(0).putInt(1).putInt(maxSize).putInt(width).putInt(height)
                .putInt(0).putInt(0).putInt(0).putInt(0);
        h.put(ascii("LIST")).putInt(116).put(ascii("strl"));
        h.put(ascii("strh")).putInt(56).put(ascii("vids")).put(ascii(fcc)).putInt(0).putShort((short) 0)
                .putShort((short) 0).putInt(0).putInt(1).putInt(fps).putInt(0).putInt(n).putInt(maxSize)
                .putInt(-1).putInt(0).putShort((short) 0).putShort((short) 0)
                .putShort((short) width).putShort((short) height);
        h.put(ascii("strf")).putInt(40).putInt(40).putInt(width).putInt(height).putShort((short) 1)
                .putShort((short) 24).put(ascii(fcc)).putInt(width * height * 3)
                .putInt(0).putInt(0).putInt(0).putInt(0);
        h.put(ascii("LIST")).putInt((int) (moviEnd - MOVI)).put(ascii("movi"));
        raf.seek(0);
        raf.write(h.array());
        raf.close();
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
