package com.arthenica.ffmpegkit;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Locale;

/**
 * Stand-in for an ffprobe run: for "-show_entries format=duration" it prints the duration, in
 * seconds, of the input named by the last argument, read with MediaMetadataRetriever or, for a
 * local MP4/MOV file, from its movie header. An input whose duration cannot be read fails with
 * an empty output.
 */
public class FFprobeSession extends AbstractSession {

    FFprobeSession(String[] arguments) {
        super(arguments);
    }

    void run() {
        // Takes only the last argument as input, while ffprobe also accepts it after -i or
        // elsewhere among options.
        String input = lastArgument();
        long duration = cancelled || input == null ? -1 : durationMs(input);
        if (cancelled) {
            returnCode = new ReturnCode(ReturnCode.CANCEL);
        } else if (duration <= 0) {
            // Output stays empty on failure, whereas ffprobe prints its error text to the session
            // log.
            failStackTrace = input + ": duration could not be read";
            returnCode = new ReturnCode(1);
        } else {
            String entries = option("-show_entries");
            // Prints the bare seconds whatever -of asks for, and nothing for other entries;
            // ffprobe without a format such as csv=p=0 wraps the value as [FORMAT] duration=...
            // [/FORMAT].
            output = entries == null || entries.contains("duration")
                    ? String.format(Locale.US, "%.6f", duration / 1000.0) : "";
            returnCode = new ReturnCode(ReturnCode.SUCCESS);
        }
    }

    /** Duration in ms, or -1. */
    static long durationMs(String input) {
        String path = input.startsWith("file://") ? input.substring(7) : input;
        boolean local = !path.contains("://");
        if (local && !new File(path).isFile()) return -1;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (local) retriever.setDataSource(path);
            else retriever.setDataSource(path, new HashMap<>());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (value != null && Long.parseLong(value) > 0) return Long.parseLong(value);
        } catch (RuntimeException ignored) {
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
        return local ? mp4Duration(new File(path)) : -1;
    }

    /** Reads moov/mvhd of an MP4/MOV file: duration / timescale, in ms; -1 if not found. */
    private static long mp4Duration(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long moov = findBox(raf, 0, raf.length(), "moov");
            if (moov < 0) return -1;
            long mvhd = findBox(raf, raf.getFilePointer(), moov, "mvhd");
            if (mvhd < 0) return -1;
            int version = raf.readUnsignedByte();
            raf.skipBytes(3);
            long timescale;
            long duration;
            if (version == 1) {
                raf.skipBytes(16);
                timescale = raf.readInt() & 0xffffffffL;
                duration = raf.readLong();
            } else {
                raf.skipBytes(8);
                timescale = raf.readInt() & 0xffffffffL;
                duration = raf.readInt() & 0xffffffffL;
            }
            return timescale > 0 ? duration * 1000 / timescale : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Finds a box between from and end; leaves the file at its content and returns its end, or -1. */
    private static long findBox(RandomAccessFile raf, long from, long end, String type) throws IOException {
        long pos = from;
        while (pos + 8 <= end) {
            raf.seek(pos);
            long size = raf.readInt() & 0xffffffffL;
            byte[] name = new byte[4];
            raf.readFully(name);
            long header = 8;
            if (size == 1) {
                size = raf.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) return -1;
            if (type.equals(new String(name, "US-ASCII"))) {
                raf.seek(pos + header);
                return pos + size;
            }
            pos += size;
        }
        return -1;
    }
}
