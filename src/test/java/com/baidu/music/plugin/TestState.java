package com.baidu.music.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import com.baidu.music.framework.utils.BaseApp;
import com.baidu.music.plugin.plugin.DataManager;
import com.baidu.music.plugin.plugin.HostMsgCenter;
import com.baidu.music.plugin.utils.EffectSetingHelper;
import com.baidu.music.plugin.utils.FileUtils;
import com.baidu.music.plugin.utils.PreferencesController;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The singletons outlive one Robolectric test's application: reset() clears them and points
 * FileUtils at this test's files folder.
 */
public class TestState {

    public static void reset() throws Exception {
        clear(PreferencesController.class, "mPreferences");
        clear(EffectSetingHelper.class, "mInstence");
        EffectSetingHelper.effectSettingObject = null;
        EffectSetingHelper.mPreferencesController = null;
        DataManager.intensce = null;
        clear(HostMsgCenter.class, "mHostMsgCenter");
        clear(HostProxy.class, "mHostProxy");
        HostProxy.capController = null;
        FileUtils.HOME_PATH = BaseApp.getAppContext().getFilesDir().getAbsolutePath() + File.separator;
        FileUtils.EFFECT_PATH = FileUtils.HOME_PATH + "effect" + File.separator;
    }

    /**
     * Runs AsyncTask work (the home screen's unpack) at once on the calling thread; its result
     * comes back through the main looper.
     */
    public static void runAsyncTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    /**
     * The plugin_method of each broadcast sent to the player so far, in order.
     */
    public static List<String> sentMethods() {
        List<String> methods = new ArrayList<>();
        for (Intent intent : sentToPlayer()) {
            methods.add(intent.getStringExtra(HostMsgCenter.PLUGIN_METHOD));
        }
        return methods;
    }

    public static List<Intent> sentToPlayer() {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (HostMsgCenter.PLUGIN_ACTION.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    /**
     * The last broadcast that asked the player for method, or null.
     */
    public static Intent lastSent(String method) {
        Intent last = null;
        for (Intent intent : sentToPlayer()) {
            if (method.equals(intent.getStringExtra(HostMsgCenter.PLUGIN_METHOD))) {
                last = intent;
            }
        }
        return last;
    }

    /**
     * Answers a call on the older framework's bus through its replyTo, as the player does.
     */
    public static void reply(Message call, String what, Intent result) {
        Bundle data = new Bundle();
        data.putString("what", what);
        data.putParcelable("result", result);
        Message reply = Message.obtain();
        reply.setData(data);
        try {
            call.replyTo.send(reply);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
