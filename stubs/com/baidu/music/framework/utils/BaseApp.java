// Stand-in for the music player's own library (served by no registry): the Application, reachable
// from anywhere through getAppContext().
package com.baidu.music.framework.utils;

import android.app.Application;
import android.content.Context;

public class BaseApp extends Application {

    private static BaseApp sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Context getAppContext() {
        return sInstance;
    }
}
