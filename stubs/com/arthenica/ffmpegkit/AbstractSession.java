package com.arthenica.ffmpegkit;

import java.util.concurrent.atomic.AtomicLong;

/** Stand-in for ffmpeg-kit's session base: arguments, output, return code, cancel flag. */
public abstract class AbstractSession {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    protected final long sessionId = NEXT_ID.getAndIncrement();
    protected final String[] arguments;
    protected volatile boolean cancelled;
    protected volatile ReturnCode returnCode;
    protected volatile String output = "";
    protected volatile String failStackTrace;

    protected AbstractSession(String[] arguments) {
        this.arguments = arguments;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String[] getArguments() {
        return arguments;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getOutput() {
        return output;
    }

    public String getFailStackTrace() {
        return failStackTrace;
    }

    /**
     * Only raises a flag that run() checks between reads; in ffmpeg-kit, cancel asks the native
     * side to stop a running session.
     */
    public void cancel() {
        cancelled = true;
    }

    /** The value given after option name, or null. */
    protected String option(String name) {
        for (int i = 0; i + 1 < arguments.length; i++) {
            if (name.equals(arguments[i])) return arguments[i + 1];
        }
        return null;
    }

    /** The last argument, which names the output (ffmpeg) or the input (ffprobe). */
    protected String lastArgument() {
        return arguments.length == 0 ? null : arguments[arguments.length - 1];
    }
}
