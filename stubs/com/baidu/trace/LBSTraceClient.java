package com.baidu.trace;

import android.content.Context;

/** Stand-in for Baidu's track service client (a web service; nothing is contacted). */
public class LBSTraceClient {
    /** Nothing is collected by the stand-in, so the consent changes nothing. */
    public static void setAgreePrivacy(Context context, boolean agree) {
    }
}
