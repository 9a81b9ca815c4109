package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for ffmpeg-kit's global settings: the statistics callback and the async executor. */
public class FFmpegKitConfig {
    /**
     * Four threads here, while ffmpeg-kit's default async concurrency limit is ten.
     */
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static volatile StatisticsCallback statisticsCallback;

    private FFmpegKitConfig() {
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    static StatisticsCallback statisticsCallback() {
        return statisticsCallback;
    }

    /** Splits a command line on spaces, keeping quoted parts together. */
    static String[] parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        boolean inArg = false;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) quote = 0; else current.append(c);
            } else if (c == '"' || c == '\'') {
                quote = c;
                inArg = true;
            } else if (c == ' ') {
                if (inArg) args.add(current.toString());
                current.setLength(0);
                inArg = false;
            } else {
                current.append(c);
                inArg = true;
            }
        }
        if (inArg) args.add(current.toString());
        return args.toArray(new String[0]);
    }
}
