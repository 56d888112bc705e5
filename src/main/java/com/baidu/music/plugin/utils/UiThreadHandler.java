package com.baidu.music.plugin.utils;

import android.os.Handler;
import android.os.Looper;

public class UiThreadHandler {

    /**
     * Runs r on the main thread after delayMillis.
     */
    public static boolean postDelayed(Runnable r, long delayMillis) {
        return new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }
}
