// Stand-in for the music player's own log library (served by no registry): onto android.util.Log.
package com.baidu.music.framework.clientlog;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "MusicPlugin";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
