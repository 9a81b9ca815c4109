// Stand-in for the JL control library's result codes: send results and the error types the
// stand-in device puts in its replies (the app tests 11, 15, 16 and 17), with their descriptions.
package com.jieli.lib.dv.control.utils;

public final class Code {
    public static final int SEND_FAILED = 0;
    public static final int SEND_OK = 1;

    public static final int ERROR_REFUSED = 1;
    public static final int ERROR_BUSY = 3;
    public static final int ERROR_NO_SDCARD = 4;
    public static final int ERROR_PARAM = 5;
    public static final int ERROR_OPEN_FILE = 11;
    public static final int ERROR_CLOSE_STREAM = 15;
    public static final int ERROR_NO_CAMERA = 16;
    public static final int ERROR_OPEN_STREAM = 17;

    private Code() {
    }

    public static String getCodeDescription(int code) {
        switch (code) {
            case 0:
                return "Success";
            case ERROR_REFUSED:
                return "Refused by the device";
            case ERROR_BUSY:
                return "Device is recording";
            case ERROR_NO_SDCARD:
                return "No SD card";
            case ERROR_PARAM:
                return "Invalid parameter";
            case ERROR_OPEN_FILE:
                return "Open file failed";
            case ERROR_CLOSE_STREAM:
                return "Close stream failed";
            case ERROR_NO_CAMERA:
                return "Camera not present";
            case ERROR_OPEN_STREAM:
                return "Open stream failed";
            default:
                return "Unknown error " + code;
        }
    }
}
