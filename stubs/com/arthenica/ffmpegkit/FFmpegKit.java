package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's FFmpegKit: runs FFmpegSession (which copies input to output). */
public class FFmpegKit {
    private FFmpegKit() {
    }

    /** Runs on the calling thread. */
    public static FFmpegSession executeWithArguments(String[] arguments) {
        FFmpegSession session = new FFmpegSession(arguments);
        session.run();
        return session;
    }

    public static FFmpegSession executeWithArgumentsAsync(String[] arguments, FFmpegSessionCompleteCallback callback) {
        FFmpegSession session = new FFmpegSession(arguments);
        // A callback that throws is not caught here, whereas ffmpeg-kit catches and logs it.
        FFmpegKitConfig.EXECUTOR.execute(() -> {
            session.run();
            if (callback != null) callback.apply(session);
        });
        return session;
    }

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback callback) {
        return executeWithArgumentsAsync(FFmpegKitConfig.parseArguments(command), callback);
    }
}
