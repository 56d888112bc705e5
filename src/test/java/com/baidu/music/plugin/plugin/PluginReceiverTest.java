/*
 * Checks how PluginReceiver fans the player's reply broadcasts out to the callbacks registered
 * with the DataManager singleton. Each reply is an Intent carrying PLUGIN_EQUALIZER_ACTION and a
 * PLUGIN_METHOD extra, passed straight to onReceive. Every test callback prefixes what it hears
 * with its own name, so a single ordered list shows which callback got which reply and in what
 * order. A second test checks that HostMsgCenter.getSharedPrefs asks the player for a read by
 * broadcast.
 */
package com.baidu.music.plugin.plugin;

import android.content.Intent;

import com.baidu.music.plugin.TestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PluginReceiverTest {

    /**
     * Shared by all callbacks in a test, so delivery order across callbacks is kept.
     */
    List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    DataManager.DataCallBack callback(final String name) {
        return new DataManager.DataCallBack() {
            @Override
            public void getFreqData(int[] data) {
                heard.add(name + " data " + Arrays.toString(data));
            }

            @Override
            public void isPlaying(boolean playing) {
                heard.add(name + " playing " + playing);
            }

            @Override
            public void getSharedPrefs(String tag, String value) {
                heard.add(name + " prefs " + tag + "=" + value);
            }
        };
    }

    static Intent reply(String method) {
        return new Intent(PluginReceiver.PLUGIN_EQUALIZER_ACTION).putExtra(PluginReceiver.PLUGIN_METHOD, method);
    }

    static void receive(Intent intent) {
        // A new receiver each time, called directly with the application context, without going
        // through broadcast delivery.
        new PluginReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void eachReplyReachesEveryRegisteredCallback() {
        // No callback yet: the reply is dropped.
        receive(reply("isPlaying_return").putExtra("playing", true));
        DataManager.DataCallBack a = callback("a");
        DataManager.getInstance().setDataCallBack(a);
        // Registering a twice gives no second delivery; the expected list has one "a" entry per
        // reply.
        DataManager.getInstance().setDataCallBack(a);
        DataManager.getInstance().setDataCallBack(callback("b"));

        // datacount 3 trims the five values to the first three.
        receive(reply("getFreqData_return").putExtra("data", new int[]{1, 2, 3, 4, 5}).putExtra("datacount", 3));
        int[] forty = new int[40];
        // Markers at 29 and 30 show the cut-off: 29 is kept and 30 is dropped.
        forty[29] = 29;
        forty[30] = 30;
        // Without datacount, 30 values at most.
        receive(reply("getFreqData_return").putExtra("data", forty));
        // An upper-cased action is still accepted, so the action check ignores case.
        receive(reply("isPlaying_return").putExtra("playing", true)
                .setAction(PluginReceiver.PLUGIN_EQUALIZER_ACTION.toUpperCase()));
        // tagKay names the extra that holds the value; the callbacks get tag custom_eq with value
        // 1,2.
        receive(reply("getSharedPrefs_return").putExtra("tagKay", "custom_eq").putExtra("custom_eq", "1,2"));
        // The range replies, read from the rang extra, are all passed on through getFreqData.
        receive(reply("getSurroundLevelRange_return").putExtra("rang", new int[]{0, 1000}));
        receive(reply("getEQLevels_return").putExtra("rang", new int[]{7}));
        receive(reply("getPresetEQLevels_return").putExtra("rang", new int[]{8}));
        // A broadcast with a different action reaches no callback.
        receive(reply("isPlaying_return").putExtra("playing", true).setAction("other.action"));
        // After removal only b hears the last reply.
        DataManager.getInstance().removeDataCallBack(a);
        receive(reply("isPlaying_return").putExtra("playing", false));

        String thirty = Arrays.toString(Arrays.copyOf(forty, 30));
        assertEquals(Arrays.asList(
                "a data [1, 2, 3]", "b data [1, 2, 3]",
                "a data " + thirty, "b data " + thirty,
                "a playing true", "b playing true",
                "a prefs custom_eq=1,2", "b prefs custom_eq=1,2",
                "a data [0, 1000]", "b data [0, 1000]",
                "a data [7]", "b data [7]",
                "a data [8]", "b data [8]",
                "b playing false"), heard);
    }

    @Test
    public void sharedPrefsRequestAsksThePlayerForARead() {
        HostMsgCenter.getInstance().getSharedPrefs("custom_eq", "");
        // The request goes out as a getSharedPrefs broadcast carrying the asked-for tag.
        assertEquals("custom_eq", TestState.lastSent("getSharedPrefs").getStringExtra("tag"));
    }
}
