package com.baidu.music.plugin.utils;

import android.content.Context;

public class ScreenUtil {

    /**
     * The system's status_bar_height dimension, 0 where it has none.
     */
    public static int getStatusbarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
