// Part of the JL stand-in: writes a QuickTime file with one video track ('jpeg' for JPEG frames,
// 'avc1' for H264 frames): ftyp, mdat, and a moov with the sample tables when finished.
package com.jieli.lib.dv.control.player;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class MovFile extends ContainerFile {
    private final List<long[]> samples = new ArrayList<>();

    MovFile(File file, int fps, int width, int height) throws IOException {
        super(file, fps, width, height);
        raf.write(box("ftyp", str("qt  "), ints(0x200), str("qt  ")));
        raf.write(ints(8));
        raf.write(str("mdat"));
    }

    int frames() {
        return samples.size();
    }

    void addFrame(int type, byte[] data) throws IOException {
        if (codec == null) codec = type == 3 ? "avc1" : "jpeg";
        samples.add(new long[]{raf.getFilePointer(), data.length});
        raf.write(data);
    }

    void finish() throws IOException {
        long end = raf.getFilePointer();
        raf.seek(20);
        raf.write(ints((int) (end - 20)));
        raf.seek(end);
        int n = samples.size();
        int durationMs = (int) (n * 1000L / fps);
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] sizes = new byte[4 * n], offsets = new byte[4 * n];
        for (int i = 0; i < n; i++) {
            System.arraycopy(ints((int) samples.get(i)[1]), 0, sizes, 4 * i, 4);
            System.arraycopy(ints((int) samples.get(i)[0]), 0, offsets, 4 * i, 4);
        }
        byte[] entry = box(codec == null ? "jpeg" : codec, new byte[6], shorts(1, 0, 0), ints(0, 0, 512),
                shorts(width, height), ints(72 << 16, 72 << 16, 0), shorts(1), new byte[32], shorts(24, -1));
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), entry), box("stts", ints(0, 1, n, 1)),
                box("stsc", ints(0, 1, 1, 1, 1)), box("stsz", ints(0, 0, n), sizes), box("stco", ints(0, n), offsets));
        byte[] minf = box("minf", box("vmhd", ints(1), shorts(0x40, 0x8000, 0x8000, 0x8000)),
                box("hdlr", ints(0), str("dhlr"), str("alis"), ints(0, 0, 0), new byte[1]),
                box("dinf", box("dref", ints(0, 1), box("alis", ints(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, fps, n), shorts(0, 0)),
                box("hdlr", ints(0), str("mhlr"), str("vide"), ints(0, 0, 0), new byte[1]), minf);
        byte[] tkhd = box("tkhd", ints(0xF, 0, 0, 1, 0, durationMs, 0, 0), shorts(0, 0, 0, 0), matrix,
                ints(width << 16, height << 16));
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, durationMs, 0x10000), shorts(0x100), new byte[10], matrix,
                ints(0, 0, 0, 0, 0, 0, 2));
        raf.write(box("moov", mvhd, box("trak", tkhd, mdia)));
        raf.close();
    }

    private static byte[] box(String type, byte[]... parts) {
        int size = 8;
        for (byte[] p : parts) size += p.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        out.write(ints(size), 0, 4);
        out.write(str(type), 0, 4);
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    private static byte[] ints(int... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        try {
            for (int v : values) d.writeInt(v);
        } catch (IOException ignored) {
        }
        return out.toByteArray();
    }

    private static byte[] shorts(int... values) {
        byte[] b = new byte[2 * values.length];
        for (int i = 0; i < values.length; i++) {
            b[2 * i] = (byte) (values[i] >> 8);
            b[2 * i + 1] = (byte) values[i];
        }
        return b;
    }

    private static byte[] str(String s) {
        return s.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }
}
