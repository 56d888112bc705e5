package com.baidu.music.plugin.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.music.framework.utils.BaseApp;

/**
 * Broadcasts between the plug-in and the player: requests go out to the player as global
 * broadcasts, and the plug-in's screens listen for the player's broadcasts through local
 * receivers.
 */
public class MsgCenter {

    public static void sendGlobalBroadcast(Intent intent) {
        BaseApp.getAppContext().sendBroadcast(intent);
    }

    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        BaseApp.getAppContext().registerReceiver(receiver, filter);
    }

    public static void unRegisterLocalReceiver(BroadcastReceiver receiver) {
        BaseApp.getAppContext().unregisterReceiver(receiver);
    }
}
