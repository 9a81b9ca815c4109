package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's FFprobeKit: runs FFprobeSession (which reads the input's duration). */
public class FFprobeKit {
    private FFprobeKit() {
    }

    /** Runs on the calling thread (used by the ijkplayer stand-in to learn a file's length). */
    public static FFprobeSession executeWithArguments(String[] arguments) {
        FFprobeSession session = new FFprobeSession(arguments);
        session.run();
        return session;
    }

    public static FFprobeSession executeWithArgumentsAsync(String[] arguments, FFprobeSessionCompleteCallback callback) {
        FFprobeSession session = new FFprobeSession(arguments);
        // As in FFmpegKit, a throwing callback is not caught here, unlike ffmpeg-kit.
        FFmpegKitConfig.EXECUTOR.execute(() -> {
            session.run();
            if (callback != null) callback.apply(session);
        });
        return session;
    }

    public static FFprobeSession executeAsync(String command, FFprobeSessionCompleteCallback callback) {
        return executeWithArgumentsAsync(FFmpegKitConfig.parseArguments(command), callback);
    }
}
