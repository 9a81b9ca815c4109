package com.arthenica.ffmpegkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Stand-in for an ffmpeg run (nothing is decoded or encoded): it copies the "-i" input, a file
 * or an http(s) URL, to the output path given as the last argument, so conversions and trims
 * produce the whole input under the new name. Statistics report the output time as the bytes
 * go by: -to minus -ss when given, else the input's duration.
 */
public class FFmpegSession extends AbstractSession {

    FFmpegSession(String[] arguments) {
        super(arguments);
    }

    void run() {
        String input = option("-i");
        String outputPath = lastArgument();
        File target = outputPath == null ? null : new File(outputPath.startsWith("file://") ? outputPath.substring(7) : outputPath);
        try {
            if (input == null || target == null || input.equals(outputPath)) throw new IOException("No input or output file");
            long totalTime = outputTime(input);
            File parent = target.getParentFile();
            // Creates missing output folders, whereas ffmpeg fails when the output folder does not
            // exist.
            if (parent != null && !parent.exists()) parent.mkdirs();
            long total = -1;
            long done = 0;
            InputStream in;
            if (input.startsWith("http://") || input.startsWith("https://")) {
                java.net.URLConnection connection = new URL(input).openConnection();
                total = connection.getContentLengthLong();
                in = connection.getInputStream();
            } else {
                File source = new File(input.startsWith("file://") ? input.substring(7) : input);
                total = source.length();
                in = new FileInputStream(source);
            }
            // Overwrites an existing output even without -y, which ffmpeg would not do without
            // confirmation.
            try (InputStream src = in; OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = src.read(buffer)) != -1) {
                    if (cancelled) break;
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) statistics(totalTime * done / total, done);
                }
            }
            if (cancelled) {
                target.delete();
                returnCode = new ReturnCode(ReturnCode.CANCEL);
                return;
            }
            statistics(totalTime, done);
            returnCode = new ReturnCode(ReturnCode.SUCCESS);
        } catch (IOException | RuntimeException e) {
            // Deletes the partial output, whereas ffmpeg leaves what it wrote; output holds only
            // the exception message, not ffmpeg's log.
            if (target != null) target.delete();
            failStackTrace = e.toString();
            output = e.getMessage() == null ? "" : e.getMessage();
            returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : 1);
        }
    }

    private void statistics(long time, long size) {
        StatisticsCallback callback = FFmpegKitConfig.statisticsCallback();
        if (callback != null) callback.apply(new Statistics(sessionId, time, size));
    }

    private long outputTime(String input) {
        long start = parseTime(option("-ss"));
        long end = parseTime(option("-to"));
        if (end > 0) return Math.max(0, end - Math.max(0, start));
        long duration = FFprobeSession.durationMs(input);
        return duration > 0 ? Math.max(0, duration - Math.max(0, start)) : 0;
    }

    /** "[HH:]MM:SS[.mmm]" or seconds, in ms; -1 when absent or unreadable. */
    private static long parseTime(String value) {
        if (value == null) return -1;
        try {
            double seconds = 0;
            for (String part : value.trim().split(":")) seconds = seconds * 60 + Double.parseDouble(part);
            return (long) (seconds * 1000);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
