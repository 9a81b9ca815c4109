package com.downloader;

/** Replacement for PRDownloader's error: an HTTP status error or a connection/IO error. */
public class Error {
    private final boolean serverError;
    private final int responseCode;
    private final String message;

    Error(boolean serverError, int responseCode, String message) {
        this.serverError = serverError;
        this.responseCode = responseCode;
        this.message = message;
    }

    public boolean isServerError() {
        return serverError;
    }

    public boolean isConnectionError() {
        return !serverError;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Also holds IO messages; PRDownloader's Error keeps those as getConnectionException, absent
     * here.
     */
    public String getServerErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Error{serverError=" + serverError + ", responseCode=" + responseCode + ", message=" + message + '}';
    }
}
