/*
 * Tests SoundOptimizationActivity against a fake host bus that keeps a copy of every Message the
 * screen sends. open() attaches that bus, runs the lifecycle and idles the main looper; click and
 * turnWheel drive the UI and idle again, so the recorded calls are up to date before any
 * assertion. last and args look up the newest call for a method name. The assertions then compare
 * saved preferences, button drawables and those host calls. answer() plays the host's reply to a
 * getSharedPrefs request by sending it through the request's replyTo, then idles HostProxy's
 * callback thread and the main looper so the reply is handled.
 */
package com.baidu.music.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.music.framework.utils.BaseApp;
import com.baidu.music.plugin.utils.PreferencesController;
import com.baidu.music.plugin.widget.clickwheel.ClickWheel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundOptimizationActivityTest {

    /** The host's side of the bus: keeps each call it gets. */
    private final List<Message> calls = new ArrayList<>();
    private PreferencesController prefs;
    private SoundOptimizationActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each test starts from default preferences and fresh singletons, because they outlive one
        // test's application.
        TestState.reset();
        prefs = PreferencesController.getPreferences(BaseApp.getAppContext());
    }

    /** Opens the screen as the older framework does: bus messenger first, then the lifecycle. */
    private void open() {
        ActivityController<SoundOptimizationActivity> controller = Robolectric.buildActivity(SoundOptimizationActivity.class);
        controller.get().attachBusMessenger(new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles the original Message once handleMessage
                // returns.
                calls.add(Message.obtain(msg));
            }
        }));
        // setup runs create, start and resume; the calls they post reach the list only when idle()
        // runs.
        activity = controller.setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A later call replaces an earlier match, so the newest one is returned; null if the method
     * was never called.
     */
    private Message last(String method) {
        Message found = null;
        for (Message msg : calls) {
            if (method.equals(msg.getData().getString("method"))) {
                found = msg;
            }
        }
        return found;
    }

    private Intent args(String method) {
        // Assumes the method was called; otherwise last returns null and this throws.
        return last(method).getData().getParcelable("args");
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private int background(int id) {
        // Gives the resource id the view's background drawable was built from, which is how the
        // tests tell a highlighted preset button from a plain one.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Drags the wheel a quarter turn clockwise (top to right) and lets go. */
    private void turnWheel(boolean move) {
        ClickWheel wheel = (ClickWheel) activity.findViewById(R.id.wheel);
        float cx = wheel.getWidth() / 2f, cy = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Presses at the top centre of the wheel.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, 0, 0));
        if (move) {
            // Passes through a point between top and right so the drag is read as clockwise, then
            // ends at the right-middle point.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cx + cx / 2, cy / 4, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2 * cx, cy, 0));
        }
        // Without move events the wheel sees only down and up, which the tests treat as a release
        // without turning.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 2 * cx, cy, 0));
        idle();
    }

    @Test
    public void switchOffThenPresetTurnsOnAndReachesHost() {
        open();
        // Switching off saves the equalizer as disabled, tells the host enableAllEffect false and
        // shows the off overlay.
        click(R.id.equalizer_toggle_button);
        assertFalse(prefs.isEqualizerEnabled());
        assertFalse(args("enableAllEffect").getBooleanExtra("enabled", true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.off_view).getVisibility());

        // Picking a preset while off turns everything back on: rock is sent to HostServ_MUSIC as
        // preset 2, saved as level 2, auto-set is cleared and the highlight moves from
        // automaticall to rock.
        click(R.id.rock);
        assertTrue(prefs.isEqualizerEnabled());
        assertTrue(args("enableAllEffect").getBooleanExtra("enabled", false));
        assertEquals(View.GONE, activity.findViewById(R.id.off_view).getVisibility());
        assertEquals("HostServ_MUSIC", last("useEQpreset").getData().getString("service"));
        assertEquals(2, args("useEQpreset").getIntExtra("preset", 0));
        assertEquals(2, prefs.getEqulaizerLevel());
        assertFalse(prefs.isEqualizerAutoSet());
        assertEquals(R.drawable.bt_soundeffect_equallizerunit_hl, background(R.id.rock));
        assertEquals(R.drawable.bg_equalizer_icon, background(R.id.automaticall));
    }

    @Test
    public void aStoredLevelWithNoButtonLetsAnyButtonBeChosen() {
        // Level 99 matches no button, and jazz must still be selectable and highlighted, sending
        // preset 4.
        prefs.setEqulaizerLevel(99);
        open();
        click(R.id.jazz);
        assertEquals(R.drawable.bt_soundeffect_equallizerunit_hl, background(R.id.jazz));
        assertEquals(4, args("useEQpreset").getIntExtra("preset", 0));
    }

    @Test
    public void failedSetupClosesTheScreen() {
        ActivityController<SoundOptimizationActivity> controller = Robolectric.buildActivity(SoundOptimizationActivity.class);
        // A proxy the host has not started yet has no window to take the layout.
        controller.get().attachProxyActivity(new Activity());
        activity = controller.setup().get();
        // The failure makes the screen finish itself and show a toast instead of throwing.
        assertTrue(activity.isFinishing());
        assertEquals("均衡器暂不支持您的手机, 程序猿们正在加班修复.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sameNonCustomPresetIsIgnoredButCustomReopens() {
        open();
        // Automaticall is already the current preset, so clicking it sends no useEQpreset.
        click(R.id.automaticall);
        assertNull(last("useEQpreset"));
        // Custom is the exception: each of the two clicks sends the preset again and opens the
        // custom editor, and the level saved is -2.
        click(R.id.custom);
        click(R.id.custom);
        int sent = 0;
        for (Message msg : calls) {
            sent += "useEQpreset".equals(msg.getData().getString("method")) ? 1 : 0;
        }
        assertEquals(2, sent);
        assertEquals(-2, prefs.getEqulaizerLevel());
        // Each click started one CustomSoundEffectActivity, and they are taken off the
        // started-activity queue in order.
        for (int i = 0; i < 2; i++) {
            assertEquals(CustomSoundEffectActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void wheelReleaseSavesAndSendsOnlyWithHeadset() {
        AudioManager audio = (AudioManager) BaseApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // Surround changes reach the host only while a wired headset is reported.
        audio.setWiredHeadsetOn(true);
        // Starting from level 10 at angle 0, a quarter turn ends at angle 64 and level 14.
        prefs.setSurroundEffectLevel(10);
        prefs.setSurroundEffectAngle(0);
        open();
        turnWheel(true);
        // The wheel starts where it was saved; a quarter turn is 64 nicks and four levels.
        assertEquals(14, prefs.getSurroundEffectLevel());
        assertEquals(64, prefs.getSurroundEffectAngle());
        assertEquals(14, args("setSurroundLevel").getIntExtra("level", 0));
        // The level is sent together with the 19-step total that the host spreads it over.
        assertEquals(19, args("setSurroundLevel").getIntExtra("totalPoint", 0));
        assertEquals(64, args("setSurroundEffectAngle").getIntExtra("angle", 0));

        audio.setWiredHeadsetOn(false);
        // Clearing keeps last() from finding the first turn's calls.
        calls.clear();
        turnWheel(true);
        // Without a headset the turn is still saved (14 + 4 = 18), but nothing is sent and a toast
        // explains why.
        assertEquals(18, prefs.getSurroundEffectLevel());
        assertNull(last("setSurroundLevel"));
        assertEquals("环绕音效仅在耳机模式下生效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replayGainFlipsAndResetPutsDefaultsBack() {
        prefs.setEqulaizerLevel(4);
        prefs.setSurroundEffectLevel(12);
        open();
        // Replay gain starts on, so this click turns it off; the host gets enableEffect for effect
        // type 9 with enable false.
        click(R.id.sound_effect);
        assertFalse(prefs.isReplayGainEnabled());
        assertEquals(R.drawable.bt_soundeffect_replaygain_off,
                shadowOf(((ImageView) activity.findViewById(R.id.sound_effect)).getDrawable()).getCreatedFromResId());
        assertEquals(9, args("enableEffect").getIntExtra("effectType", 0));
        assertFalse(args("enableEffect").getBooleanExtra("enable", true));

        // Reset restores every default at once: level -1 (automaticall), angle 255, surround level
        // 3 and replay gain on. The host is told each of these again, so args() now reads the
        // reset's calls.
        click(R.id.reset_button);
        assertEquals(-1, prefs.getEqulaizerLevel());
        assertEquals(255, prefs.getSurroundEffectAngle());
        assertEquals(3, prefs.getSurroundEffectLevel());
        assertTrue(prefs.isReplayGainEnabled());
        assertEquals(R.drawable.bt_soundeffect_equallizerunit_hl, background(R.id.automaticall));
        assertEquals(R.drawable.bg_equalizer_icon, background(R.id.jazz));
        assertEquals(-1, args("useEQpreset").getIntExtra("preset", 0));
        assertEquals(3, args("setSurroundLevel").getIntExtra("level", 0));
        assertTrue(args("enableEffect").getBooleanExtra("enable", false));
        ClickWheel wheel = (ClickWheel) activity.findViewById(R.id.wheel);
        // The wheel's own model is moved back too, not only the saved preferences.
        assertEquals(255, wheel.getModel().getCurrentNick());
        assertEquals(3, wheel.getModel().getCurrentLevel());
    }

    @Test
    public void hostSharedPrefsAnswersAreSaved() throws Exception {
        AudioManager audio = (AudioManager) BaseApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        audio.setWiredHeadsetOn(true);
        open();
        // The host's answer for the saved surround level is written to preferences.
        answer("surround_level_level", "8");
        assertEquals(8, prefs.getSurroundEffectLevel());
        // The screen now holds the host's level: letting go of the wheel unmoved sends it.
        turnWheel(false);
        assertEquals(8, args("setSurroundLevel").getIntExtra("level", 0));
        // The angle tag is answered the same way and saved as 100.
        answer("surround_level_angle", "100");
        assertEquals(100, prefs.getSurroundEffectAngle());
    }

    /** Answers the screen's first getSharedPrefs request for tag through its replyTo. */
    private void answer(String tag, String value) throws Exception {
        // Only the first matching request is answered, then the loop stops.
        for (Message msg : new ArrayList<>(calls)) {
            Intent request = msg.getData().getParcelable("args");
            if ("getSharedPrefs".equals(msg.getData().getString("method")) && tag.equals(request.getStringExtra("tag"))) {
                TestState.reply(msg, "getSharedPrefs", new Intent().putExtra(tag, value));
                break;
            }
        }
        // HostProxy keeps its callback thread in a private field; idling that thread's looper lets
        // the reply be handled there. The main looper is idled afterwards for any work the reply
        // posted to it.
        Field thread = HostProxy.class.getDeclaredField("mCallBackThread");
        thread.setAccessible(true);
        shadowOf(((HandlerThread) thread.get(HostProxy.getInstance())).getLooper()).idle();
        idle();
    }
}
