/*
 * Robolectric tests drive RecommandEffectActivity, the list of recommended effects grouped under
 * type headers. setUp reuses HomeActivityTest's setUp, so effects are unpacked when home starts.
 * saveChosen stores a settings object with the recommend switch on before the screen opens. open
 * and row idle the main looper so rows exist before they are read. The tests check the messages in
 * order, the saved switch, the title icon and the marked row.
 */
package com.baidu.music.plugin.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.music.plugin.R;
import com.baidu.music.plugin.TestState;
import com.baidu.music.plugin.model.Effect;
import com.baidu.music.plugin.model.EffectSettingObject;
import com.baidu.music.plugin.utils.EffectSetingHelper;
import com.baidu.music.plugin.utils.PreferencesController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommandEffectActivityTest {

    @Before
    public void setUp() throws Exception {
        // The same reset and inline async setup as the home tests, so starting home unpacks the
        // effect files at once.
        new HomeActivityTest().setUp();
    }

    static RecommandEffectActivity open(Intent intent) {
        RecommandEffectActivity list = Robolectric.buildActivity(RecommandEffectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static View row(RecommandEffectActivity list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView view = (RecyclerView) list.findViewById(R.id.recyclerView);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /**
     * Only the effect id varies; the name "钢琴" and file piano.aeb are the same for every call.
     */
    static void saveChosen(int effectId) {
        EffectSettingObject saved = new EffectSettingObject();
        saved.recommendSwitch = true;
        saved.currentSettingEffectl = new Effect();
        saved.currentSettingEffectl.setEffectId(effectId);
        saved.currentSettingEffectl.setName("钢琴");
        saved.currentSettingEffectl.setFilename("piano.aeb");
        PreferencesController.getPreferences(RuntimeEnvironment.getApplication()).setObject("effect_setting_object", saved);
    }

    @Test
    public void pickedEffectIsAppliedAndShownOnHome() {
        ActivityController<HomeActivity> home = HomeActivityTest.start();
        home.get().findViewById(R.id.layout_function_effect).performClick();
        // Home is stopped as it would be behind the list, so restart and resume later read the
        // settings again.
        home.pause().stop();
        RecommandEffectActivity list = open(shadowOf(home.get()).getNextStartedActivity());
        // The count before the click lets subList keep only the messages this click sent.
        int before = TestState.sentMethods().size();

        // Row 1 is the cinema effect ("影院").
        row(list, 1).findViewById(R.id.name).performClick();

        // The click resets, sets the effect type, sends the file, saves the label and reports the
        // tag, in this order.
        assertEquals(Arrays.asList("resetAudioEffect", "setEnableEffectType", "setAudioEffectCombine",
                "saveEffectDetailType", "pvListClicked"),
                TestState.sentMethods().subList(before, TestState.sentMethods().size()));
        String path = TestState.lastSent("setAudioEffectCombine").getStringExtra("path");
        assertTrue(path, path.endsWith("cinema.aeb") && new File(path).isFile());
        assertEquals("推荐音效_影院", TestState.lastSent("saveEffectDetailType").getStringExtra("type"));
        assertEquals("推荐音效_影院", TestState.lastSent("pvListClicked").getStringExtra("tag"));
        assertEquals(R.drawable.btn_sound_on, icon((ImageButton) list.findViewById(R.id.right_button)));
        assertTrue(list.isFinishing());

        // Coming back to home shows the chosen effect's name followed by " >" in red.
        home.restart().resume();
        TextView recommend = (TextView) home.get().findViewById(R.id.function_effect);
        assertEquals("影院 >", recommend.getText().toString());
        assertEquals(HomeActivityTest.RED, recommend.getCurrentTextColor());
    }

    @Test
    public void listIsGroupedByTypeAndMarksTheSavedEffect() {
        saveChosen(4);
        RecommandEffectActivity list = open(null);
        // Headers appear only at positions 0, 3 and 5 and are hidden on the rows between them. The
        // saved id 4 sits at position 3, the only row whose icon shows. Row 5 is the only one with
        // its divider gone.
        String[] headers = {"风格", null, null, "乐器", null, "场景"};
        for (int i = 0; i < headers.length; i++) {
            TextView tag = (TextView) row(list, i).findViewById(R.id.tag);
            assertEquals(headers[i] != null, tag.getVisibility() == View.VISIBLE);
            if (headers[i] != null) {
                assertEquals(headers[i], tag.getText().toString());
            }
            assertEquals(i == 3, row(list, i).findViewById(R.id.item_icon).getVisibility() == View.VISIBLE);
            assertEquals(i == 5, row(list, i).findViewById(R.id.item_line).getVisibility() == View.GONE);
        }
        assertEquals("钢琴", ((TextView) row(list, 3).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void titleSwitchClosesAndReopensTheSavedEffect() {
        saveChosen(4);
        RecommandEffectActivity list = open(null);
        ImageButton button = (ImageButton) list.findViewById(R.id.right_button);
        assertEquals(R.drawable.btn_sound_on, icon(button));

        // Switching off clears the recommend switch, sends effect type 0 and enableAllEffect
        // false, and shows the off icon.
        button.performClick();
        assertFalse(EffectSetingHelper.effectSettingObject.recommendSwitch);
        assertEquals(0, TestState.lastSent("setEnableEffectType").getIntExtra("effectType", -1));
        assertFalse(TestState.lastSent("enableAllEffect").getBooleanExtra("enabled", true));
        assertEquals(R.drawable.btn_sound_off, icon(button));

        // Switching on applies the saved piano file again with effect type 2.
        button.performClick();
        assertTrue(EffectSetingHelper.effectSettingObject.recommendSwitch);
        assertEquals(2, TestState.lastSent("setEnableEffectType").getIntExtra("effectType", -1));
        assertTrue(TestState.lastSent("setAudioEffectCombine").getStringExtra("path").endsWith("recommend/piano.aeb"));
        assertEquals(R.drawable.btn_sound_on, icon(button));
    }

    @Test
    public void titleSwitchWithNothingSavedAppliesTheFirstEffect() {
        // With nothing saved, switching on applies effect id 1 ("现场", live.aeb) and marks row 0 as
        // chosen.
        RecommandEffectActivity list = open(null);
        list.findViewById(R.id.right_button).performClick();

        assertEquals("推荐音效_现场", TestState.lastSent("saveEffectDetailType").getStringExtra("type"));
        assertTrue(TestState.lastSent("setAudioEffectCombine").getStringExtra("path").endsWith("recommend/live.aeb"));
        assertEquals(1, EffectSetingHelper.effectSettingObject.currentSettingEffectl.getEffectId());
        assertTrue(((View) row(list, 0).findViewById(R.id.item_icon)).getVisibility() == View.VISIBLE);
    }
}
