/*
 * Robolectric tests drive EqualizerActivity: its preset buttons, ten vertical bars, surround and
 * bass dials with plus and minus, the reset button and the title switch. setUp resets TestState
 * and opens the screen. click and touch idle the main looper after acting, so posted work is done
 * before the asserts. saved reads the EffectSettingObject stored under "effect_setting_object",
 * and sent and count read what TestState recorded as sent to the player.
 */
package com.baidu.music.plugin.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.baidu.music.plugin.R;
import com.baidu.music.plugin.TestState;
import com.baidu.music.plugin.model.EffectSettingObject;
import com.baidu.music.plugin.plugin.HostMsgCenter;
import com.baidu.music.plugin.plugin.PluginReceiver;
import com.baidu.music.plugin.utils.PreferencesController;
import com.baidu.music.plugin.widget.VerticalSeekbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EqualizerActivityTest {

    /**
     * Text colours as ARGB: grey for unselected buttons, red for the selected one.
     */
    static final int GREY = 0xff999999, RED = 0xffd0021b;
    /**
     * bar_0 is last, so BARS[9] is bar_0 and progress(i) reads bars in this order.
     */
    static final int[] BARS = {R.id.bar_1, R.id.bar_2, R.id.bar_3, R.id.bar_4, R.id.bar_5,
            R.id.bar_6, R.id.bar_7, R.id.bar_8, R.id.bar_9, R.id.bar_0};

    EqualizerActivity console;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        console = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        console.findViewById(id).performClick();
        idle();
    }

    /** Presses a view at (x, y) and lets go at the same place. */
    void touch(int id, float x, float y) {
        View view = console.findViewById(id);
        long now = SystemClock.uptimeMillis();
        // Down, move and up all land on one point at one time, making a tap at (x, y) that still
        // passes through the move handling.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        idle();
    }

    int textColor(int id) {
        return ((Button) console.findViewById(id)).getCurrentTextColor();
    }

    int progress(int i) {
        return ((VerticalSeekbar) console.findViewById(BARS[i])).getProgress();
    }

    static EffectSettingObject saved() {
        return (EffectSettingObject) PreferencesController.getPreferences(RuntimeEnvironment.getApplication())
                .getObject("effect_setting_object");
    }

    static int sent(String method, String extra) {
        // Integer.MIN_VALUE marks a missing extra, so it cannot be mistaken for a real level such
        // as 0 or a negative band.
        return TestState.lastSent(method).getIntExtra(extra, Integer.MIN_VALUE);
    }

    static int count(String method) {
        // Counting sends, not just the last one, shows the switch sends useEQpreset exactly once
        // more.
        return Collections.frequency(TestState.sentMethods(), method);
    }

    @Test
    public void presetIsAppliedAndThePlayersBandsMoveTheBars() {
        // Rock selects preset 2, requests that preset's levels, and sets effect type 3.
        click(R.id.rock);

        assertEquals(RED, textColor(R.id.rock));
        assertEquals(GREY, textColor(R.id.popular));
        assertEquals(2, sent("useEQpreset", "preset"));
        assertEquals(2, sent("getPresetEQLevels", "preset"));
        assertEquals(3, sent("setEnableEffectType", "effectType"));

        int[] bands = {1200, -1200, 0, 600, -600, 0, 0, 0, 0, 300};
        // Stands in for the player's answer to getPresetEQLevels: the method name carries
        // "_return" and the bands ride in the "rang" extra.
        Intent reply = new Intent(PluginReceiver.PLUGIN_EQUALIZER_ACTION);
        reply.putExtra(PluginReceiver.PLUGIN_METHOD, "getPresetEQLevels_return");
        reply.putExtra("rang", bands);
        RuntimeEnvironment.getApplication().sendBroadcast(reply);
        idle();

        // The bars map band values to progress: 1200 to 255, -1200 to 0, 0 to 127, 600 to 191 and
        // 300 to 159. The saved list keeps the raw bands.
        assertEquals(255, progress(0));
        assertEquals(0, progress(1));
        assertEquals(127, progress(2));
        assertEquals(191, progress(3));
        assertEquals(159, progress(9));
        assertEquals(Arrays.asList(1200, -1200, 0, 600, -600, 0, 0, 0, 0, 300), saved().seekBarlist);
    }

    @Test
    public void noneResetsTheBandsAndCustomSendsTheSavedOnes() {
        // The title switch, a touch at the top of bar_2 and then the popular preset leave a saved
        // custom set. Custom sends it back with preset -2 and type 2, and index 1 (bar_2) is at
        // 1200.
        click(R.id.right_button);
        touch(R.id.bar_2, 0, 0);
        click(R.id.popular);

        click(R.id.custom);
        assertEquals(-2, sent("useEQpreset", "preset"));
        assertEquals(2, sent("setEQLevels", "type"));
        assertEquals(1200, TestState.lastSent("setEQLevels").getIntArrayExtra("levels")[1]);

        // None saves ten zeros and returns bar_2 to the middle progress, 127.
        click(R.id.none);
        assertEquals(RED, textColor(R.id.none));
        assertEquals(0, sent("useEQpreset", "preset"));
        assertEquals(Collections.nCopies(10, 0), saved().seekBarlist);
        assertEquals(127, progress(1));
    }

    @Test
    public void draggingABarSelectsCustomSendsTheTenLevelsAndTurnsTheEqualizerOn() {
        // A touch at y = 0 pushes bar_3 to 255, which goes out as 1200. The nine untouched bars go
        // out as -23, and the saved list holds the same values that were sent.
        touch(R.id.bar_3, 0, 0);

        assertEquals(255, progress(2));
        assertEquals(-2, saved().equlaizerLevel);
        assertTrue(saved().equalizerSwitch);
        assertEquals(RED, textColor(R.id.custom));
        assertEquals(-2, sent("useEQpreset", "preset"));
        int[] levels = TestState.lastSent("setEQLevels").getIntArrayExtra("levels");
        assertArrayEquals(new int[]{-23, -23, 1200, -23, -23, -23, -23, -23, -23, -23}, levels);
        assertEquals(levels[2], (int) saved().seekBarlist.get(2));
    }

    @Test
    public void dialsAndButtonsChangeSurroundAndBass() {
        View dial = console.findViewById(R.id.progress_huanrao);
        // Touch points are in each dial's own coordinates; half the surround dial's width serves
        // as the x or y of each press below.
        float middle = dial.getWidth() / 2f;
        // Off: a dial turns the equalizer on, which sends the saved levels with or without a headset.
        touch(R.id.progress_zhongdiyin, dial.getWidth(), middle);
        assertTrue(saved().equalizerSwitch);
        assertEquals(833, saved().currentBassLevel);
        assertEquals(833, sent("setBassLevel", "level"));

        // Surround reaches the player only with a wired headset on.
        touch(R.id.progress_huanrao, middle, 0);
        assertEquals(500, saved().currentSurroundLevel);
        // Without a wired headset the surround level is saved but 0 is sent, and a toast explains
        // why.
        assertEquals(0, sent("setSurroundLevel", "level"));
        assertEquals("环绕音效仅在耳机模式下生效", ShadowToast.getTextOfLatestToast());
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setWiredHeadsetOn(true);
        touch(R.id.progress_huanrao, middle, 0);
        assertEquals(500, sent("setSurroundLevel", "level"));

        // Plus raises surround by 100 (500 to 600) and minus lowers bass by 100 (833 to 733), and
        // each change is saved.
        click(R.id.bt_huanrao_plus);
        assertEquals(600, sent("setSurroundLevel", "level"));
        click(R.id.bt_zhongdiyin_minus);
        assertEquals(733, sent("setBassLevel", "level"));
        assertEquals(733, saved().currentBassLevel);

        // Reset sends 0 for both dials and saves both as 0.
        click(R.id.reset_bt);
        assertEquals(0, sent("setSurroundLevel", "level"));
        assertEquals(0, sent("setBassLevel", "level"));
        assertEquals(0, saved().currentSurroundLevel + saved().currentBassLevel);
    }

    @Test
    public void plusAndMinusStayOnTheDial() {
        // Minus at 0 stays at 0. Eleven presses of plus from 0 would reach 1100, but the level
        // stops at 1000.
        click(R.id.bt_huanrao_minus);
        assertEquals(0, sent("setSurroundLevel", "level"));
        click(R.id.bt_zhongdiyin_minus);
        assertEquals(0, sent("setBassLevel", "level"));
        for (int i = 0; i < 11; i++) {
            click(R.id.bt_huanrao_plus);
        }
        assertEquals(1000, saved().currentSurroundLevel);
        assertEquals(1000, sent("setSurroundLevel", "level"));
    }

    @Test
    public void plusTurnsTheEqualizerOnAndTheTitleSwitchTurnsItOffAndOn() {
        // Plus with the equalizer off turns it on at level 1 and sends bass 100.
        click(R.id.bt_zhongdiyin_plus);
        assertTrue(saved().equalizerSwitch);
        assertEquals(1, saved().equlaizerLevel);
        assertEquals(100, sent("setBassLevel", "level"));
        click(R.id.rock);

        // Switching off greys the selected preset and swaps each bar thumb to the off drawable.
        click(R.id.right_button);
        assertFalse(saved().equalizerSwitch);
        assertFalse(TestState.lastSent("enableAllEffect").getBooleanExtra("enabled", true));
        assertEquals(0, sent("setEnableEffectType", "effectType"));
        assertEquals(GREY, textColor(R.id.rock));
        VerticalSeekbar bar = (VerticalSeekbar) console.findViewById(R.id.bar_1);
        assertEquals(R.drawable.icon_eqline_btn_off, shadowOf(bar.getThumb()).getCreatedFromResId());

        // Switching on resends the saved preset once, along with the saved bass level and effect
        // type 3, and restores the red text and the on thumb.
        int presets = count("useEQpreset");
        click(R.id.right_button);
        assertTrue(saved().equalizerSwitch);
        assertEquals(presets + 1, count("useEQpreset"));
        assertEquals(2, sent("useEQpreset", "preset"));
        assertEquals(2, sent("getPresetEQLevels", "preset"));
        assertEquals(100, sent("setBassLevel", "level"));
        assertEquals(3, sent("setEnableEffectType", "effectType"));
        assertEquals(RED, textColor(R.id.rock));
        assertEquals(R.drawable.icon_eqline_btn_on, shadowOf(bar.getThumb()).getCreatedFromResId());
    }
}
