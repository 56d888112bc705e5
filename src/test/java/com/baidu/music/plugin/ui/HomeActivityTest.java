/*
 * Robolectric tests drive HomeActivity. They cover the first-start copy and unzip of the effect
 * archive, the three rows that open their screens and report a tag, the replay gain button, and
 * the text and colour each row takes from the saved EffectSettingObject. setUp makes async tasks
 * run inline, so the unpack done by start finishes before any assert. start also idles the main
 * looper after setup.
 */
package com.baidu.music.plugin.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.music.plugin.R;
import com.baidu.music.plugin.TestState;
import com.baidu.music.plugin.model.EffectSettingObject;
import com.baidu.music.plugin.model.Model;
import com.baidu.music.plugin.utils.EffectSetingHelper;
import com.baidu.music.plugin.utils.FileUtils;
import com.baidu.music.plugin.utils.PreferencesController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Row colours as ARGB: grey for a mode that is off, red for the one that is on.
     */
    static final int GREY = 0xff999999, RED = 0xffd0021b;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        TestState.runAsyncTasksInline();
    }

    static ActivityController<HomeActivity> start() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static TextView text(ActivityController<HomeActivity> home, int id) {
        return (TextView) home.get().findViewById(id);
    }

    static PreferencesController prefs() {
        return PreferencesController.getPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstStartUnpacksEffectsAndRowsOpenTheirScreens() {
        ActivityController<HomeActivity> home = start();

        // After a first start both config files exist, resource code 2 is saved, and each row
        // reads "关闭" in grey.
        assertTrue(new File(FileUtils.getSpeakerPath("扬声器.aeb")).isFile());
        assertTrue(new File(FileUtils.getCarPath("bmw_3.aeb")).isFile());
        assertEquals(2, prefs().getEffectResCode());
        for (int id : new int[]{R.id.function_effect, R.id.function_device, R.id.function_console}) {
            assertEquals("关闭", text(home, id).getText().toString());
            assertEquals(GREY, text(home, id).getCurrentTextColor());
        }

        // Each entry holds the row to click, the activity it must start and the tag sent with
        // pvListClicked.
        Object[][] rows = {
                {R.id.layout_function_effect, RecommandEffectActivity.class, "soundeffectview_reccommend"},
                {R.id.layout_function_device, DeviceSortActivity.class, "soundeffectview_device"},
                {R.id.layout_function_console, EqualizerActivity.class, "soundeffectview_ajust"}};
        for (Object[] row : rows) {
            home.get().findViewById((Integer) row[0]).performClick();
            Intent started = shadowOf(home.get()).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            assertEquals(row[2], TestState.lastSent("pvListClicked").getStringExtra("tag"));
        }
    }

    @Test
    public void laterStartSkipsTheUnpack() {
        // The first start unpacks the files; deleting one file then shows that a second start does
        // not unpack again.
        start();
        File speaker = new File(FileUtils.getSpeakerPath("扬声器.aeb"));
        assertTrue(speaker.delete());

        start();

        assertFalse(speaker.exists());
    }

    @Test
    public void failedUnpackShowsToastAndSavesNoCode() throws Exception {
        // A files folder that is a plain file can't take the copy.
        File blocker = new File(RuntimeEnvironment.getApplication().getFilesDir(), "blocker");
        blocker.getParentFile().mkdirs();
        assertTrue(blocker.createNewFile());
        FileUtils.HOME_PATH = blocker.getAbsolutePath() + File.separator;

        start();

        // A failed unpack shows this toast and leaves the resource code at 0.
        assertEquals("均衡器暂不支持您的手机, 程序猿们正在加班修复.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs().getEffectResCode());
    }

    @Test
    public void replayGainButtonFlipsSavedValue() {
        ActivityController<HomeActivity> home = start();
        ImageButton button = (ImageButton) home.get().findViewById(R.id.denoise_button);
        // The button starts in the on state. Each click flips the saved value and its icon, and
        // sends enableEffect with effect type 9 and the new flag.
        assertEquals(R.drawable.btn_sound_on, shadowOf(button.getDrawable()).getCreatedFromResId());

        button.performClick();
        assertFalse(prefs().isReplayGainEnabled());
        assertEquals(R.drawable.btn_sound_off, shadowOf(button.getDrawable()).getCreatedFromResId());
        Intent sent = TestState.lastSent("enableEffect");
        assertEquals(9, sent.getIntExtra("effectType", -1));
        assertFalse(sent.getBooleanExtra("enable", true));

        button.performClick();
        assertTrue(prefs().isReplayGainEnabled());
        assertTrue(TestState.lastSent("enableEffect").getBooleanExtra("enable", false));
    }

    @Test
    public void rowsShowTheOneModeThatIsOn() {
        // The object is saved before start, so home reads it when it opens. With the car type and
        // the device switch on, the row shows the brand followed by " >".
        EffectSettingObject saved = new EffectSettingObject();
        saved.deviceSwitch = true;
        saved.effectSettingType = EffectSettingObject.EFFECT_SETTING_TYPE_CAR;
        saved.currentSettingModel = new Model();
        saved.currentSettingModel.modelSortName = "宝马";
        prefs().setObject("effect_setting_object", saved);
        ActivityController<HomeActivity> home = start();
        assertEquals("宝马 >", text(home, R.id.function_device).getText().toString());
        assertEquals(RED, text(home, R.id.function_device).getCurrentTextColor());
        assertEquals(GREY, text(home, R.id.function_effect).getCurrentTextColor());

        // The helper's current settings object is changed directly and pause/resume makes home
        // read it again. Speaker shows "扬声器" with no " >". Equalizer level 3 shows "古典 >", and
        // level -2 shows "打开 >". Each case turns the device switch opposite to the equalizer
        // switch, so only one mode is on.
        EffectSettingObject now = EffectSetingHelper.effectSettingObject;
        Object[][] cases = {{EffectSettingObject.EFFECT_SETTING_TYPE_SPEAKER, false, 3, R.id.function_device, "扬声器"},
                {0, true, 3, R.id.function_console, "古典 >"},
                {0, true, -2, R.id.function_console, "打开 >"}};
        for (Object[] c : cases) {
            now.effectSettingType = (Integer) c[0];
            now.deviceSwitch = !(Boolean) c[1];
            now.equalizerSwitch = (Boolean) c[1];
            now.equlaizerLevel = (Integer) c[2];
            home.pause().resume();
            assertEquals(c[4], text(home, (Integer) c[3]).getText().toString());
            assertEquals(RED, text(home, (Integer) c[3]).getCurrentTextColor());
        }

        // Recommend on with no effect chosen leaves every row closed.
        now.recommendSwitch = true;
        home.pause().resume();
        assertEquals("关闭", text(home, R.id.function_console).getText().toString());
        assertEquals(GREY, text(home, R.id.function_device).getCurrentTextColor());
    }
}
