/*
 * Robolectric tests for the custom sound effect screen. A fake host Messenger records the data of
 * every message it gets and answers those with a replyTo using the current playing flag and 30
 * zero values. The tests decode the recorded setEQBandLevel calls to check the levels sent on
 * open, on a bar drag, on reset and from the drawing board, and check the bar positions and the
 * list saved in preferences. They also check that getFreqData is polled only while playing. The
 * last test drives PaintView alone and checks its band heights.
 */
package com.baidu.music.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.music.framework.utils.BaseApp;
import com.baidu.music.plugin.utils.PreferencesController;
import com.baidu.music.plugin.widget.PaintView;
import com.baidu.music.plugin.widget.VerticalSeekbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomSoundEffectActivityTest {

    /**
     * The order ends with bar_0, so index i in the tests is band i: index 9 is bar_0.
     */
    private static final int[] BARS = {R.id.bar_1, R.id.bar_2, R.id.bar_3, R.id.bar_4, R.id.bar_5,
            R.id.bar_6, R.id.bar_7, R.id.bar_8, R.id.bar_9, R.id.bar_0};
    /** The host's side of the bus: each call's data; isPlaying and getFreqData are answered. */
    private final List<Bundle> calls = new ArrayList<>();
    private boolean playing;
    private final Messenger bus = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            calls.add(msg.getData());
            if (msg.replyTo != null) {
                // Only messages that expect an answer get one; the answer reflects playing as it
                // is at the moment the message is handled.
                TestState.reply(msg, null, new Intent().putExtra("playing", playing).putExtra("data", new int[30]));
            }
        }
    });
    private PreferencesController prefs;
    private CustomSoundEffectActivity activity;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        prefs = PreferencesController.getPreferences(BaseApp.getAppContext());
    }

    /**
     * SoundOptimizationActivity, which opens this screen, hands the bus to HostProxy; the
     * framework then gives this screen its messenger before onCreate.
     */
    private void open() throws Exception {
        Robolectric.buildActivity(SoundOptimizationActivity.class).get().attachBusMessenger(bus);
        ActivityController<CustomSoundEffectActivity> controller = Robolectric.buildActivity(CustomSoundEffectActivity.class);
        controller.get().attachBusMessenger(bus);
        // setup drives the activity through create, start, postCreate, resume and visible before
        // the host's answers are let through.
        activity = controller.setup().get();
        settle();
        // The bars are set up 50 ms after onPostCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the host answer and the answers reach the screen. */
    private void settle() throws Exception {
        // Reflection reaches HostProxy's private callback thread so its looper can be run by hand
        // as well.
        Field field = HostProxy.class.getDeclaredField("mCallBackThread");
        field.setAccessible(true);
        Looper callbacks = ((HandlerThread) field.get(HostProxy.getInstance())).getLooper();
        // Two rounds let work handed from one looper to the other and back run to the end.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(callbacks).idle();
        }
    }

    private List<Intent> sent(String method) {
        // Idling first lets the bus handler record messages that are still queued.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> found = new ArrayList<>();
        for (Bundle data : calls) {
            if (method.equals(data.getString("method"))) {
                found.add((Intent) data.getParcelable("args"));
            }
        }
        return found;
    }

    /** The number of calls the host has got so far. */
    private int mark() {
        shadowOf(Looper.getMainLooper()).idle();
        return calls.size();
    }

    /** band * 10000 + level of each setEQBandLevel the host got since call number from. */
    private List<Integer> levels(int from) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> found = new ArrayList<>();
        for (Bundle data : calls.subList(from, calls.size())) {
            if ("setEQBandLevel".equals(data.getString("method"))) {
                Intent args = data.getParcelable("args");
                // Band 2 at level 1200 gives 21200, and band 3 at -1200 gives 28800; levels stay
                // within ±1200, so each pair maps to one number.
                found.add(args.getIntExtra("band", -1) * 10000 + args.getIntExtra("level", 0));
            }
        }
        return found;
    }

    private static List<Integer> bands(int... levels) {
        List<Integer> expected = new ArrayList<>();
        for (int i = 0; i < levels.length; i++) {
            expected.add(i * 10000 + levels[i]);
        }
        return expected;
    }

    private VerticalSeekbar bar(int i) {
        return activity.findViewById(BARS[i]);
    }

    private static void store(int... levels) {
        List<String> list = new ArrayList<>();
        for (int level : levels) {
            list.add(String.valueOf(level));
        }
        PreferencesController.getPreferences(BaseApp.getAppContext()).setCustomEQList(list);
    }

    private static void drag(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is a down, the last an up, and any pair in between a move, so a
            // two-point drag is a down and then an up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
    }

    /**
     * Ten levels from -1200 rising by 240 each, so every band differs.
     */
    private static final int[] STORED = {-1200, -960, -720, -480, -240, 0, 240, 480, 720, 960};

    @Test
    public void opensStoredLevelsMovesABarAndSavesOnLeaving() throws Exception {
        store(STORED);
        open();
        assertEquals(bands(STORED), levels(0).subList(0, 10));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        for (int i = 0; i < 10; i++) {
            // For level 240 the expected progress is (240 + 1200) / 2400 * 255 = 153, truncated to
            // an int.
            assertEquals((int) ((STORED[i] + 1200) / 2400f * 255), bar(i).getProgress());
        }

        // A drag on the third bar from its middle to its top.
        int from = mark();
        VerticalSeekbar third = bar(2);
        float middle = third.getHeight() / 2f;
        // The drag ends at y = 0, the top edge, so the bar should reach its maximum of 255.
        drag(third, 5, middle, 5, middle - 20, 5, 0);
        assertEquals(255, third.getProgress());
        List<Integer> moved = levels(from);
        // 20000 + 1200 means band 2 at level 1200, the top of the range.
        assertEquals(20000 + 1200, (int) moved.get(moved.size() - 1));

        activity.findViewById(R.id.eq_back_layout).performClick();
        assertTrue(activity.isFinishing());
        List<String> saved = prefs.getCustomEQList();
        // Leaving saves the dragged band with the others still at their stored levels, in band
        // order.
        assertEquals("1200", saved.get(2));
        assertEquals("-1200", saved.get(0));
        assertEquals(10, saved.size());
    }

    @Test
    public void resetAndMissingLevelsAreFlat() throws Exception {
        // With nothing stored the screen opens flat, at level 0 on every band.
        open();
        assertEquals(bands(0, 0, 0, 0, 0, 0, 0, 0, 0, 0), levels(0).subList(0, 10));
        assertEquals(125, bar(9).getProgress());

        store(STORED);
        open();
        int from = mark();
        activity.findViewById(R.id.eq_reset).performClick();
        assertEquals(bands(0, 0, 0, 0, 0, 0, 0, 0, 0, 0), levels(from).subList(0, 10));
        for (int i = 0; i < 10; i++) {
            assertEquals(125, bar(i).getProgress());
        }
    }

    @Test
    public void spectrumRefreshesEvery100msOnlyWhilePlaying() throws Exception {
        open();
        // While not playing, 300 ms pass with no spectrum request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, sent("getFreqData").size());

        playing = true;
        BaseApp.getAppContext().sendBroadcast(new Intent(HostProxy.PLAYSTATE_CHANGED));
        settle();
        int started = sent("getFreqData").size();
        assertEquals(1, started);
        assertEquals(30, sent("getFreqData").get(0).getIntExtra("datacount", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
        // With the 100 ms refresh, 300 ms more should add exactly three requests.
        assertEquals(started + 3, sent("getFreqData").size());

        playing = false;
        BaseApp.getAppContext().sendBroadcast(new Intent(HostProxy.PLAYSTATE_CHANGED));
        settle();
        int stopped = sent("getFreqData").size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(stopped, sent("getFreqData").size());
    }

    @Test
    public void drawingBoardAppliesSavesAndRestores() throws Exception {
        store(STORED);
        open();
        View board = activity.findViewById(R.id.paint_layout);
        View restore = activity.findViewById(R.id.eq_restore);
        PaintView paint = activity.findViewById(R.id.paint_view);

        activity.findViewById(R.id.fling_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, board.getVisibility());
        assertFalse(restore.isEnabled());
        int from = mark();
        float w = paint.getWidth();
        float h = paint.getHeight();
        assertTrue(h > 0);
        // A level stroke across the middle is height 0.5 on every band, which maps to level 0.
        drag(paint, 0, h / 2, w, h / 2);
        assertEquals(bands(0, 0, 0, 0, 0, 0, 0, 0, 0, 0), levels(from));
        assertTrue(restore.isEnabled());
        from = mark();
        // Restore sends the stored levels back and is disabled again until the next stroke.
        restore.performClick();
        assertEquals(bands(STORED), levels(from));
        assertFalse(restore.isEnabled());

        // A flat curve at three quarters height is saved and moves the bars.
        drag(paint, 0, h / 4, w, h / 4);
        activity.findViewById(R.id.eq_ok).performClick();
        assertEquals(View.GONE, board.getVisibility());
        // Height 0.75 maps to 0.75 * 2400 - 1200 = 600, and the bar goes to 0.75 * 255 = 191.25,
        // cut to 191.
        assertEquals(Arrays.asList("600", "600", "600", "600", "600", "600", "600", "600", "600", "600"),
                prefs.getCustomEQList());
        assertEquals(191, bar(0).getProgress());

        activity.findViewById(R.id.fling_setting).performClick();
        // A stroke along the bottom is drawn but closed without OK, so the saved 600s are sent
        // back to the host.
        drag(paint, 0, h, w, h);
        from = mark();
        activity.findViewById(R.id.fling_close).performClick();
        assertEquals(View.GONE, board.getVisibility());
        assertEquals(bands(600, 600, 600, 600, 600, 600, 600, 600, 600, 600), levels(from));
    }

    @Test
    public void paintViewReadsTenBandHeights() {
        PaintView paint = new PaintView(BaseApp.getAppContext());
        // A 200 by 100 layout makes each band column 20 wide.
        paint.layout(0, 0, 200, 100);
        final List<float[]> done = new ArrayList<>();
        final int[] starts = {0};
        paint.setonFlingListener(new PaintView.onFlingCompleteListener() {
            @Override
            public void onFlingComplete(float[] value) {
                done.add(value);
            }

            @Override
            public void onFlingStart() {
                starts[0]++;
            }
        });
        // Rising from the bottom left to the top right: band i sits at x = 20 i + 10.
        drag(paint, 0, 100, 100, 50, 200, 0);
        // Band 0 at x = 10 meets the segment from (0,100) to (50,100)... at y = 100 - 50 * 10 /
        // 100 = 95, height 1 - 0.95 = 0.05.
        assertArrayEquals(new float[] {0.05f, 0.15f, 0.25f, 0.35f, 0.45f, 0.55f, 0.65f, 0.75f, 0.85f, 0.95f},
                done.get(0), 1e-4f);
        // Short of both edges and above the board: uncrossed bands take the nearest point's height,
        // and heights stay within 0..1.
        drag(paint, 20, -10, 60, 75);
        // Band 0 at x = 10 is uncrossed; its nearest point is (20,-10), giving 1.1, which is held
        // to 1. Band 1 at x = 30 meets y = -10 + 85 * 10 / 40 = 11.25, giving 0.8875. Bands past x
        // = 60 take the point (60,75), giving 0.25.
        assertArrayEquals(new float[] {1f, 0.8875f, 0.4625f, 0.25f, 0.25f, 0.25f, 0.25f, 0.25f, 0.25f, 0.25f},
                done.get(1), 1e-4f);
        // Each drag begins with one down, so two drags give two start calls.
        assertEquals(2, starts[0]);
    }
}
