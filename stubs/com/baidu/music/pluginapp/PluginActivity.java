// Stand-in for the music player's older plug-in framework Activity (served by no registry): the
// host attaches a proxy Activity and the messenger of its service bus; host calls go through a
// CapabilityController on that messenger.
package com.baidu.music.pluginapp;

import android.app.Activity;
import android.os.Messenger;

import com.baidu.music.pluginapp.callback.CapabilityController;

public class PluginActivity extends Activity {

    private Activity mProxyActivity;
    private CapabilityController mCapabilityController;

    public void attachProxyActivity(Activity proxyActivity) {
        mProxyActivity = proxyActivity;
    }

    public Activity getProxyActivity() {
        return mProxyActivity;
    }

    public void attachBusMessenger(Messenger messenger) {
        mCapabilityController = messenger == null ? null : new CapabilityController(messenger);
    }

    /**
     * Null until the host attaches its bus messenger.
     */
    public CapabilityController getCapabilityController() {
        return mCapabilityController;
    }
}
