// Stand-in for the music player's older plug-in framework (served by no registry): the host's
// answer to one invokeHostMethod call.
package com.baidu.music.pluginapp.callback;

import android.os.Parcelable;

public interface HostCallBack {
    void onHostCallBack(String what, Parcelable result);
}
