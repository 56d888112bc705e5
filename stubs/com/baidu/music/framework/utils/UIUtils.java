// Stand-in for the music player's own library (served by no registry): dp to pixels on the
// application's display.
package com.baidu.music.framework.utils;

public class UIUtils {

    public static int dip2px(float dp) {
        float density = BaseApp.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
