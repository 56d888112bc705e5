/*
 * Robolectric tests drive the device screens: DeviceSortActivity with its car, headphone and
 * speaker tabs, the DeviceSubPageActivity model page it opens for a result, and the home row that
 * shows the chosen brand. Each test begins from TestState.reset with the effect files unpacked.
 * Each one then clicks tabs, rows, the title switch or the side bar. It checks the messages
 * recorded by TestState, the EffectSettingObject returned by EffectSetingHelper, and the rows the
 * list shows. The static helpers build models and find views, and they idle the main looper so
 * RecyclerView rows exist before they are read.
 */
package com.baidu.music.plugin.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.music.framework.utils.UIUtils;
import com.baidu.music.plugin.R;
import com.baidu.music.plugin.TestState;
import com.baidu.music.plugin.model.EffectSettingObject;
import com.baidu.music.plugin.model.Model;
import com.baidu.music.plugin.ui.adatper.DeviceSortAdapter;
import com.baidu.music.plugin.utils.EffectSetingHelper;
import com.baidu.music.plugin.utils.FileUtils;
import com.baidu.music.plugin.utils.ZipUtil;
import com.baidu.music.plugin.widget.SideBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceSortActivityTest {

    @Before
    public void setUp() throws Exception {
        // The reset runs before the copy and unzip, and the files must exist before any test
        // checks a config path with isFile.
        TestState.reset();
        // The effect files on disk, unpacked as the home screen's first start does.
        FileUtils.copyAssetsFile2Phone(RuntimeEnvironment.getApplication(), "effect.zip");
        // The archive unpacks into HOME_PATH itself; the paths from getCarPath and getSpeakerPath
        // that the tests check resolve below it.
        ZipUtil.unZipFile(FileUtils.HOME_PATH + "effect.zip", FileUtils.HOME_PATH);
    }

    @Test
    public void pickingCarModelAppliesItRecordsItAndHomeShowsItsBrand() {
        // The home screen's unpack runs at once, so it cannot race the checks on the files.
        TestState.runAsyncTasksInline();
        // setup() takes the home screen through create, start and resume.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.layout_function_device).performClick();
        // The device screen is built from the exact intent the home row started, so it sees what
        // home sent.
        DeviceSortActivity device = Robolectric.buildActivity(DeviceSortActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        // The car tab lists brands grouped by letter; with no recent model yet, row 0 is the "A"
        // header.
        device.findViewById(R.id.bt_car).performClick();
        RecyclerView brands = list(device);
        assertEquals("A", row(brands, 0, R.id.tag).getText().toString());
        click(brands, 0); // 奥迪
        // The intent is kept because receiveResult below must be given the same request to deliver
        // the cancelled result.
        Intent open = shadowOf(device).getNextStartedActivityForResult().intent;
        DeviceSubPageActivity models = Robolectric.buildActivity(DeviceSubPageActivity.class, open).setup().get();
        click(list(models), 0); // A4L
        // Choosing a model closes the sub page on its own.
        assertTrue(models.isFinishing());

        String path = TestState.lastSent("setAudioEffectCombine").getStringExtra("path");
        assertEquals(FileUtils.getCarPath("audi_a4l.aeb"), path);
        assertTrue(new File(path).isFile());
        // A pick from the sub page records the label with an underscore between category, brand
        // and model.
        assertEquals("设备适配_汽车_奥迪_A4L",
                TestState.lastSent("saveEffectDetailType").getStringExtra("type"));
        assertEquals(1, TestState.lastSent("setEnableEffectType").getIntExtra("effectType", -1));
        assertTrue(TestState.sentMethods().contains("resetAudioEffect"));
        assertEquals("#", sideBar(device).letters.get(0)); // event 1001 reached the brand screen

        // A cancelled result still rebuilds the list, so the recent section now leads: "最近" at row
        // 0 shows brand and model joined by two spaces, and the "A" header moves down to row 1.
        shadowOf(device).receiveResult(open, Activity.RESULT_CANCELED, null);
        brands = list(device);
        assertEquals("最近", row(brands, 0, R.id.tag).getText().toString());
        assertEquals("奥迪  A4L", row(brands, 0, R.id.name).getText().toString());
        assertEquals("A", row(brands, 1, R.id.tag).getText().toString());

        // Pausing and resuming makes home read the settings again; the device row shows the brand
        // followed by " >".
        home.pause().resume();
        assertEquals("奥迪 >", ((TextView) home.get().findViewById(R.id.function_device)).getText().toString());
    }

    @Test
    public void headphoneModelSendsItsTenLevelsAndRecentRowAppliesInPlace() {
        // The screen is opened without an intent from home, since only the device screen is under
        // test here.
        DeviceSortActivity device = Robolectric.buildActivity(DeviceSortActivity.class).setup().get();
        device.findViewById(R.id.bt_headphone).performClick();
        click(list(device), 0); // 爱科技
        Intent open = shadowOf(device).getNextStartedActivityForResult().intent;
        // Position 1 on the headphone model page is Y50, whose ten levels are sent with type 1.
        click(list(Robolectric.buildActivity(DeviceSubPageActivity.class, open).setup().get()), 1); // Y50
        Intent levels = TestState.lastSent("setEQLevels");
        assertArrayEquals(new int[]{500, 400, 200, 0, -100, -100, 0, 100, 200, 300}, levels.getIntArrayExtra("levels"));
        assertEquals(1, levels.getIntExtra("type", -1));
        assertEquals("设备适配_耳机_爱科技_Y50", TestState.lastSent("saveEffectDetailType").getStringExtra("type"));
        assertEquals(Arrays.asList("#", "A", "B", "S"), sideBar(device).letters); // event 1002
        assertEquals(1, settings().effectSettingType);

        // A recent row that is not the current model applies it without leaving the screen.
        EffectSetingHelper.getInstence(device).addHeadphoneModle(model(1101, "K701", "爱科技", 2));
        EffectSetingHelper.getInstence(device).addHeadphoneModle(settings().headphones.get(1));
        shadowOf(device).receiveResult(open, Activity.RESULT_CANCELED, null);
        RecyclerView rows = list(device);
        assertEquals("爱科技  K701", row(rows, 1, R.id.name).getText().toString());
        // K701 comes from model(1101, ...), so its array 300…400 is what setEQLevels must carry.
        click(rows, 1);
        assertArrayEquals(new int[]{300, 200, 100, 0, 0, 0, 100, 200, 300, 400},
                TestState.lastSent("setEQLevels").getIntArrayExtra("levels"));
        assertEquals(1101, settings().currentSettingModel.getModelId());
        // Applying from a recent row keeps the brand screen open.
        assertFalse(device.isFinishing());
    }

    @Test
    public void recentModelsAreNewestFirstAndAtMostThree() {
        EffectSetingHelper helper = EffectSetingHelper.getInstence(RuntimeEnvironment.getApplication());
        helper.getEffectSettingObject();
        // Five adds with A4L twice. After the fourth add, the repeat moves A4L to the front: [A4L,
        // 雅阁, 3系]. The fifth puts 帕萨特 first and the cap of three drops 3系, giving the rows
        // asserted below.
        helper.addCarModle(model(101, "A4L", "奥迪", 1));
        helper.addCarModle(model(201, "3系", "宝马", 1));
        helper.addCarModle(model(301, "雅阁", "本田", 1));
        helper.addCarModle(model(101, "A4L", "奥迪", 1));
        helper.addCarModle(model(401, "帕萨特", "大众", 1));

        DeviceSortActivity device = Robolectric.buildActivity(DeviceSortActivity.class).setup().get();
        RecyclerView rows = list(device); // car tab, chosen by the saved type
        assertEquals("大众  帕萨特", row(rows, 0, R.id.name).getText().toString());
        assertEquals("奥迪  A4L", row(rows, 1, R.id.name).getText().toString());
        assertEquals("本田  雅阁", row(rows, 2, R.id.name).getText().toString());
        assertEquals("A", row(rows, 3, R.id.tag).getText().toString());
        // Only the first recent row shows its tag; the rows after it hide theirs.
        assertEquals(View.GONE, row(rows, 1, R.id.tag).getVisibility());
        // "#" leads the side bar when recents exist, followed by the section letters of the brand
        // list.
        assertEquals(Arrays.asList("#", "A", "B", "D", "F"), sideBar(device).letters);
    }

    @Test
    public void titleSwitchTurnsDeviceOffAndBackOnUnderTheModelsOwnLabel() {
        EffectSetingHelper helper = EffectSetingHelper.getInstence(RuntimeEnvironment.getApplication());
        helper.getEffectSettingObject();
        helper.addCarModle(model(101, "A4L", "奥迪", 1));
        DeviceSortActivity device = Robolectric.buildActivity(DeviceSortActivity.class).setup().get();

        // Switching off sends enableAllEffect false and effect type 0. It hides the list behind
        // the default image and greys the tab text.
        device.findViewById(R.id.right_button).performClick();
        assertFalse(TestState.lastSent("enableAllEffect").getBooleanExtra("enabled", true));
        assertEquals(0, TestState.lastSent("setEnableEffectType").getIntExtra("effectType", -1));
        assertFalse(settings().deviceSwitch);
        assertEquals(View.GONE, list(device).getVisibility());
        assertEquals(View.VISIBLE, device.findViewById(R.id.equalizer_defaule_img).getVisibility());
        int grey = device.getResources().getColor(R.color.text_color_white_999999);
        assertEquals(grey, ((TextView) device.findViewById(R.id.bt_car)).getCurrentTextColor());

        // Switching back on applies the saved car model again; model() gave id 101 the file
        // audi_a4l.aeb. The label from this path has no underscore between brand and model.
        device.findViewById(R.id.right_button).performClick();
        assertTrue(settings().deviceSwitch);
        assertEquals(FileUtils.getCarPath("audi_a4l.aeb"), TestState.lastSent("setAudioEffectCombine").getStringExtra("path"));
        assertEquals("设备适配_汽车_奥迪A4L", TestState.lastSent("saveEffectDetailType").getStringExtra("type"));

        // After a headphone model is added, an off-and-on cycle applies that headphone through
        // setEQLevels, and the headphone tab is drawn red.
        helper.addHeadphoneModle(model(1201, "DT990", "拜亚动力", 2));
        device.findViewById(R.id.right_button).performClick();
        device.findViewById(R.id.right_button).performClick();
        assertEquals(1, TestState.lastSent("setEQLevels").getIntExtra("type", -1));
        assertEquals("设备适配_耳机_拜亚动力DT990", TestState.lastSent("saveEffectDetailType").getStringExtra("type"));
        assertEquals(device.getResources().getColor(R.color.red_d0021b),
                ((TextView) device.findViewById(R.id.bt_headphone)).getCurrentTextColor());
    }

    @Test
    public void speakerAppliesItsFileAtOnceAndSavesType3() throws Exception {
        DeviceSortActivity device = Robolectric.buildActivity(DeviceSortActivity.class).setup().get();
        // The speaker tab has no model list; one click sends its single file and hides the list.
        device.findViewById(R.id.bt_speaker).performClick();
        String path = TestState.lastSent("setAudioEffectCombine").getStringExtra("path");
        assertEquals(FileUtils.getSpeakerPath("扬声器.aeb"), path);
        assertTrue(new File(path).isFile());
        assertEquals("设备适配_扬声器", TestState.lastSent("saveEffectDetailType").getStringExtra("type"));
        assertEquals(View.GONE, list(device).getVisibility());

        TestState.reset(); // read back what was saved
        assertEquals(3, settings().effectSettingType);
        assertTrue(settings().deviceSwitch);
    }

    @Test
    @Config(qualifiers = "h360dp")
    public void touchingSideBarLetterScrollsListToItsBrands() {
        EffectSetingHelper helper = EffectSetingHelper.getInstence(RuntimeEnvironment.getApplication());
        helper.getEffectSettingObject();
        helper.addCarModle(model(101, "A4L", "奥迪", 1));
        helper.addCarModle(model(201, "3系", "宝马", 1));
        helper.addCarModle(model(301, "雅阁", "本田", 1));
        DeviceSortActivity device = Robolectric.buildActivity(DeviceSortActivity.class).setup().get();
        LinearLayoutManager rows = (LinearLayoutManager) list(device).getLayoutManager();
        SideBar bar = sideBar(device);
        touch(bar, MotionEvent.ACTION_DOWN, 4); // F, the last drawn letter
        TextView dialog = (TextView) device.findViewById(R.id.dialog);
        assertEquals("F", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // getPositionForSection gives the adapter position of the F header row, which must hold
        // the "F" tag.
        int f = ((DeviceSortAdapter) list(device).getAdapter()).getPositionForSection('F');
        assertEquals("F", row(list(device), f, R.id.tag).getText().toString());
        // F's brand is the list's last row, so the list stops at its end with F fully shown.
        assertTrue(rows.findFirstVisibleItemPosition() > 0);
        assertEquals(f, rows.findLastCompletelyVisibleItemPosition());
        touch(bar, MotionEvent.ACTION_MOVE, 0); // #, the first
        // Idling lets the scroll requested by the move take effect before the first visible row is
        // read.
        list(device);
        assertEquals(0, rows.findFirstVisibleItemPosition());
        // Lifting the finger hides the letter dialog as INVISIBLE, not GONE.
        touch(bar, MotionEvent.ACTION_UP, 0);
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }

    /** Touches the middle of the row that onDraw draws for b.get(index), inside the padding. */
    private static void touch(SideBar bar, int action, int index) {
        // Integer division sets the row height before the float multiply. For example, with height
        // 300, padding 20 and five letters, (300-40)/5 = 52, and index 4 gives y = 20 + 4.5*52 =
        // 254.
        int padding = UIUtils.dip2px(20);
        float y = padding + (index + 0.5f) * ((bar.getHeight() - padding * 2) / bar.letters.size());
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
    }

    private static EffectSettingObject settings() {
        return EffectSetingHelper.getInstence(RuntimeEnvironment.getApplication()).getEffectSettingObject();
    }

    /**
     * Builds a model the tests add as a recent. The brand goes into modelSortName, which the list
     * shows before the model name. A car gets a config file: audi_a4l.aeb for id 101 and bmw_3.aeb
     * otherwise. A headphone gets ten levels, with one array for id 1101 and another for any other
     * id.
     */
    private static Model model(int id, String name, String brand, int deviceType) {
        Model model = new Model();
        model.setModelId(id);
        model.setModelName(name);
        model.modelSortName = brand;
        model.setDeviceType(deviceType);
        if (deviceType == Model.DEVICE_TYPE_CAR) {
            model.setConfigFileName(id == 101 ? "audi_a4l.aeb" : "bmw_3.aeb");
        } else {
            model.setConfigArray(new ArrayList<>(Arrays.asList(id == 1101 ? new Integer[]{300, 200, 100, 0, 0, 0, 100, 200, 300, 400}
                    : new Integer[]{200, 100, 0, 0, -100, 0, 100, 300, 500, 600})));
        }
        return model;
    }

    private static SideBar sideBar(Activity activity) {
        return (SideBar) activity.findViewById(R.id.sideBar);
    }

    /** The list laid out, so its rows exist. */
    private static RecyclerView list(Activity activity) {
        // Pending layout runs on the main looper; without idling, freshly bound rows would not
        // exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    private static TextView row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position not laid out, so asking for
        // an off-screen row fails here.
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void click(RecyclerView list, int position) {
        // The click goes to the name view inside the row rather than the row itself.
        row(list, position, R.id.name).performClick();
    }
}
