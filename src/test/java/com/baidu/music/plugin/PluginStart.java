/*
 * Drives both plug-in screens under Robolectric and prints what a user and the player would see.
 * HomeActivity runs with AsyncTask work inline and the main looper idled, then each visible text
 * is printed along with the extras of every PLUGIN_ACTION broadcast. SoundOptimizationActivity
 * gets a main-looper bus messenger before its lifecycle runs, and that messenger prints each host
 * call's service, method and argument extras. printTexts walks the view tree and describe flattens
 * a Bundle for printing.
 */
package com.baidu.music.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.music.plugin.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the music player's part and opens the plug-in's two entry screens, printing
 * what each shows and what it asked of the player. Run by `mvn -B test -Dtest=PluginStart`; it
 * asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginStart {

    @Test
    public void start() throws Exception {
        // Clears the singletons left by earlier tests and points FileUtils at this run's files
        // folder.
        TestState.reset();
        System.out.println("== ui.HomeActivity, opened by the plug-in host");
        // The first start unpacks the bundled effect files.
        TestState.runAsyncTasksInline();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs work posted to the main thread, including the AsyncTask result delivery, before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        printTexts(home.getWindow().getDecorView());
        // sentToPlayer keeps only broadcasts whose action is HostMsgCenter.PLUGIN_ACTION.
        for (Intent intent : TestState.sentToPlayer()) {
            System.out.println("  broadcast to the player: " + describe(intent.getExtras()));
        }

        System.out.println("== SoundOptimizationActivity, opened by the older plug-in framework");
        // The handler is on the main looper, so host calls print only when that looper is idled
        // below.
        Messenger bus = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                Intent args = data.getParcelable("args");
                System.out.println("  host call: " + data.getString("service") + "." + data.getString("method")
                        + (args == null ? "" : " " + describe(args.getExtras())));
            }
        });
        ActivityController<SoundOptimizationActivity> controller = Robolectric.buildActivity(SoundOptimizationActivity.class);
        // The messenger must be attached before setup because the screen talks to the host during
        // its lifecycle.
        controller.get().attachBusMessenger(bus);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        printTexts(controller.get().getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped, even children that are marked visible
        // themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed; buttons are TextViews too, so their labels appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  shows: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String describe(Bundle extras) {
        StringBuilder sb = new StringBuilder();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // int arrays are expanded with Arrays.toString, because their own toString shows
                // no contents.
                sb.append(key).append('=').append(value instanceof int[] ? Arrays.toString((int[]) value) : value).append(' ');
            }
        }
        // trim drops the trailing space, and a null Bundle yields an empty string.
        return sb.toString().trim();
    }
}
