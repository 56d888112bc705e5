// Stand-in for the music player's older plug-in framework (served by no registry): tells the host
// that the plug-in screen is leaving; with no host to tell, it finishes the screen's proxy, if any.
package com.baidu.music.pluginapp.utils;

import android.app.Activity;

import com.baidu.music.pluginapp.PluginActivity;

public class PluginUtils {

    public static void notifyPluginExit(Activity activity) {
        if (activity instanceof PluginActivity && ((PluginActivity) activity).getProxyActivity() != null) {
            ((PluginActivity) activity).getProxyActivity().finish();
        }
    }
}
