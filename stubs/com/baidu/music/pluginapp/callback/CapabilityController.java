// Stand-in for the music player's older plug-in framework (served by no registry): each host call
// is one Message to the host's bus messenger, its data holding "service", "method" and "args".
// With a callback, the message's replyTo takes the host's answer ("what" and the Parcelable
// "result") and hands it to the callback on the given looper (the caller's when none is given).
package com.baidu.music.pluginapp.callback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class CapabilityController {

    private final Messenger mBusMessenger;

    public CapabilityController(Messenger busMessenger) {
        mBusMessenger = busMessenger;
    }

    public void invokeHostMethod(String service, String method, Intent args, HostCallBack cb)
            throws RemoteException {
        invokeHostMethod(service, method, args, cb, Looper.myLooper());
    }

    public void invokeHostMethod(String service, String method, Intent args, final HostCallBack cb,
            Looper looper) throws RemoteException {
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putString("service", service);
        data.putString("method", method);
        data.putParcelable("args", args);
        msg.setData(data);
        if (cb != null) {
            msg.replyTo = new Messenger(new Handler(looper != null ? looper : Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message reply) {
                    Bundle answer = reply.getData();
                    cb.onHostCallBack(answer.getString("what"), answer.getParcelable("result"));
                }
            });
        }
        mBusMessenger.send(msg);
    }
}
