/*
 * Checks EqualizerController's static conversions of saved preferences into the values it hands to
 * the player: equalizer preset, surround level, replay gain and the ten custom band levels. Each
 * test starts from reset singletons and default preferences, then changes preferences through
 * PreferencesController and reads the converted result back. The surround-range test also installs
 * a CapabilityController on HostProxy, so that conversion uses the range the host answers instead
 * of the default one.
 */
package com.baidu.music.plugin;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;

import com.baidu.music.framework.utils.BaseApp;
import com.baidu.music.plugin.utils.PreferencesController;
import com.baidu.music.pluginapp.callback.CapabilityController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EqualizerControllerTest {

    private PreferencesController prefs;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        prefs = PreferencesController.getPreferences(BaseApp.getAppContext());
    }

    @Test
    public void equalizerTypeFollowsAutoSetOrSavedPreset() {
        // With auto-set on, which is the default after reset, a negative preset falls outside 1..9
        // and also becomes 99.
        assertEquals(99, EqualizerController.getEqualizerType(-3));
        // Auto-set (the default): presets 1..9 and 99 pass, 0 and anything else above 9 give 99.
        assertEquals(5, EqualizerController.getEqualizerType(5));
        assertEquals(99, EqualizerController.getEqualizerType(0));
        assertEquals(99, EqualizerController.getEqualizerType(10));
        assertEquals(99, EqualizerController.getEqualizerType(99));
        // With auto-set off, the saved level wins over the argument: 7 is passed but the stored 4
        // comes back.
        prefs.enaleEqualizerAutoSet(false);
        prefs.setEqulaizerLevel(4);
        assertEquals(4, EqualizerController.getEqualizerType(7));
    }

    @Test
    public void surroundLevelSpreadsSavedIndexOverDefaultRange() {
        // The default saved index is 3, spread over 19 steps of a 0..1000 range with integer
        // division: 3 * 1000 / 19 = 157.
        assertEquals(3 * 1000 / 19, EqualizerController.getSurroundLevel());
        prefs.setSurroundEffectLevel(10);
        // Saved index 10 gives 10 * 1000 / 19 = 526.3, truncated to 526.
        assertEquals(526, EqualizerController.getSurroundLevel());
        // The overload takes the index directly, and the top step 19 reaches the full 1000.
        assertEquals(1000, EqualizerController.getSurroundLevel(19));
    }

    @Test
    public void surroundLevelUsesTheRangeTheHostAnswers() {
        // The host answers on its own thread, as the player's service bus does, and takes a while.
        HandlerThread host = new HandlerThread("host");
        host.start();
        // HostProxy.capController is static; TestState.reset() sets it back to null, so the other
        // tests keep the default range.
        HostProxy.capController = new CapabilityController(new Messenger(new Handler(host.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // The delay makes the answer late, so the assertion below passes only if
                    // getSurroundLevel waits for the reply instead of falling back to the default
                    // range.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                TestState.reply(msg, null, new Intent().putExtra("range", new int[] {0, 500}));
            }
        }));
        // With the host's range 0..500, index 19 maps to 19 * 500 / 19 = 500.
        assertEquals(500, EqualizerController.getSurroundLevel(19));
        host.quit();
    }

    @Test
    public void replayGainLevels() {
        // A negative gain gives 177, the 1.77 default scaled by 100, while 1.5 is scaled to 150.
        assertEquals(177, EqualizerController.getReplayGainLevel(-0.5));
        assertEquals(150, EqualizerController.getReplayGainLevel(1.5));
        // Null, blank and unparsable strings all fall back to 1.77; only a valid number such as
        // "2.5" is parsed.
        assertEquals(1.77, EqualizerController.DoubleReplayGainLevel(null), 0);
        assertEquals(1.77, EqualizerController.DoubleReplayGainLevel(" "), 0);
        assertEquals(1.77, EqualizerController.DoubleReplayGainLevel("loud"), 0);
        assertEquals(2.5, EqualizerController.DoubleReplayGainLevel("2.5"), 0);
    }

    @Test
    public void customLevelsAreAlwaysTenWithBadEntriesZero() {
        // With no saved list the result is still ten entries, all zero.
        assertArrayEquals(new int[10], EqualizerController.getCustomLevels());
        // The non-numeric "x" and the too-large "70000" both become 0, and the four-entry list is
        // padded with zeros to ten.
        prefs.setCustomEQList(Arrays.asList("1", "x", "70000", "-3"));
        assertArrayEquals(new int[] {1, 0, 0, -3, 0, 0, 0, 0, 0, 0}, EqualizerController.getCustomLevels());
        // Twelve entries are cut to the first ten, and the bad entry at index 9 reads as 0.
        ArrayList<String> twelve = new ArrayList<>(Collections.nCopies(12, "2"));
        twelve.set(9, "y");
        prefs.setCustomEQList(twelve);
        assertArrayEquals(new int[] {2, 2, 2, 2, 2, 2, 2, 2, 2, 0}, EqualizerController.getCustomLevels());
    }
}
