/*
 * Runs an Android screen for a ten-band audio equalizer, with preset buttons, a custom curve, an
 * on/off switch and surround and bass dials with plus/minus buttons. All state lives in one
 * EffectSettingObject taken from EffectSetingHelper. Each user action changes that object, calls
 * saveEffectSettingObject, updates the views and then sends the matching command through
 * HostMsgCenter. When the equalizer is off, most actions call openEqualizer first, which switches
 * it on and resends everything. Preset band levels come back through the DataManager callback
 * getFreqData, which replaces the stored band list and redraws the seek bars.
 */
package com.baidu.music.plugin.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.baidu.music.framework.clientlog.LogUtil;
import com.baidu.music.framework.utils.BaseApp;
import com.baidu.music.plugin.R;
import com.baidu.music.plugin.base.BaseActivity;
import com.baidu.music.plugin.config.EqualizerConfig;
import com.baidu.music.plugin.config.LogConst;
import com.baidu.music.plugin.model.EffectSettingObject;
import com.baidu.music.plugin.plugin.DataManager;
import com.baidu.music.plugin.plugin.DataManager.DataCallBack;
import com.baidu.music.plugin.plugin.HostMsgCenter;
import com.baidu.music.plugin.plugin.PluginReceiver;
import com.baidu.music.plugin.utils.EffectSetingHelper;
import com.baidu.music.plugin.widget.EqualizerScrollView;
import com.baidu.music.plugin.widget.TempControlView;
import com.baidu.music.plugin.widget.TempControlView.OnTempChangeListener;
import com.baidu.music.plugin.widget.VerticalSeekbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class EqualizerActivity extends BaseActivity implements OnClickListener {

    private TempControlView mHuanRaoPro;//环绕
    private TempControlView mZhongDiYinPro;//重低音
    /**
     * The ten band bars. mBar_1 to mBar_9 hold band indices 0 to 8, and mBar_0 holds index 9 (see
     * InitSeekBar).
     */
    private VerticalSeekbar mBar_0;
    private VerticalSeekbar mBar_1;
    private VerticalSeekbar mBar_2;
    private VerticalSeekbar mBar_3;
    private VerticalSeekbar mBar_4;
    private VerticalSeekbar mBar_5;
    private VerticalSeekbar mBar_6;
    private VerticalSeekbar mBar_7;
    private VerticalSeekbar mBar_8;
    private VerticalSeekbar mBar_9;
    private EqualizerScrollView mScrollView;
    private Button mResetBt;
    private ImageButton mHuanRaoPlus;
    private ImageButton mHuanRaoMinus;
    private ImageButton mZhongdiyinPlus;
    private ImageButton mZhongdiyinMinus;

    /**
     * Maps an EqualizerConfig preset constant to its Button. The stored equlaizerLevel is looked
     * up here, so a level with no entry has no button to highlight.
     */
    HashMap<Integer, Button> ImageButtonMap = new HashMap<Integer, Button>();
    /**
     * Band index 0..9 to its bar. refreshSeekBar reads keys 0 to size()-1, so the keys must run
     * without gaps from 0.
     */
    HashMap<Integer, VerticalSeekbar> mBarMap = new HashMap<Integer, VerticalSeekbar>();

    /**
     * The highlighted preset button. It is null when the stored level has no entry in
     * ImageButtonMap.
     */
    private Button mCurrentSelectedImageButton;
    private EffectSettingObject effectSettingObject;

    /**
     * Raw bar progress per band index, on the 0..255 scale that SaveEQBandLevel converts into
     * levels.
     */
    private int[] mSeekValue = new int[10];
    /**
     * Cached copies of the stored levels, set by refreshPregressBtn and the dial listeners. The
     * send calls in onClick and openEqualizer read these fields, so they must be refreshed before
     * sending.
     */
    private int mCurrentSurroundLevel = 0;
    private int mCurrentBassLevel = 0;

    /**
     * Registered in initReceiver and unregistered in onDestroy, so it only receives while this
     * screen exists.
     */
    private PluginReceiver receiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equalizer;
    }

    @Override
    protected void initView() {
        mHuanRaoPro = (TempControlView) findViewById(R.id.progress_huanrao);
        mZhongDiYinPro = (TempControlView) findViewById(R.id.progress_zhongdiyin);
        mScrollView = (EqualizerScrollView) findViewById(R.id.scrollview);
        mResetBt = (Button) findViewById(R.id.reset_bt);
        mHuanRaoPlus = (ImageButton) findViewById(R.id.bt_huanrao_plus);
        mHuanRaoMinus = (ImageButton) findViewById(R.id.bt_huanrao_minus);
        mZhongdiyinPlus = (ImageButton) findViewById(R.id.bt_zhongdiyin_plus);
        mZhongdiyinMinus = (ImageButton) findViewById(R.id.bt_zhongdiyin_minus);
        // All four plus/minus buttons and reset go to this activity's onClick, which branches on
        // the view id.
        mHuanRaoPlus.setOnClickListener(this);
        mHuanRaoMinus.setOnClickListener(this);
        mZhongdiyinPlus.setOnClickListener(this);
        mZhongdiyinMinus.setOnClickListener(this);
        mResetBt.setOnClickListener(this);
        initTitle();
        performImmersion();
        initReceiver();
    }

    private void initReceiver() {
        // Listens only for PLUGIN_EQUALIZER_ACTION. onDestroy must unregister it.
        receiver = new PluginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PluginReceiver.PLUGIN_EQUALIZER_ACTION);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void initData() {
        LogUtil.v( " initData setDataCallBack= ");
        // Registered before any preset request, so the levels sent back by getFreqData reach this
        // screen. onDestroy removes it again.
        DataManager.getInstance().setDataCallBack(dataCallBack);
        // Every later init step reads this object, so it must load first. Later code changes its
        // fields and then calls saveEffectSettingObject, which takes no argument.
        effectSettingObject = EffectSetingHelper.getInstence(this).getEffectSettingObject();
        refreshRightButton(effectSettingObject.equalizerSwitch);
        initPregressBtn();
        initEQView();
        InitSeekBar();
    }

    /**
     * titleTv, returnLayout and rightButton come from the base class. Each is null-checked before
     * use.
     */
    private void initTitle() {
        if (titleTv != null) {
            titleTv.setText("调音台");
        }

        if (returnLayout != null) {
            returnLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (rightButton != null) {
            rightButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The right button toggles based on the stored switch, not on the icon that is
                    // shown.
                    if (effectSettingObject.equalizerSwitch) {
                        closeEqualizer();
                    } else {
                        openEqualizer();
                    }
                }
            });
        }

    }

    /**
     * 刷新圆形进度条和重低音
     */
    private void refreshPregressBtn() {
        // Copies the stored levels into the cached fields and turns them into dial angles as level
        // / 1000. For example, a level of 300 gives an angle of 0.3.
        mCurrentSurroundLevel = effectSettingObject.currentSurroundLevel;
        mCurrentBassLevel = effectSettingObject.currentBassLevel;
        mHuanRaoPro.setAngle(mCurrentSurroundLevel / 1000f);
        mZhongDiYinPro.setAngle(mCurrentBassLevel / 1000f);
        // When the equalizer is off, both dials are drawn disabled.
        if (effectSettingObject.equalizerSwitch) {
            mHuanRaoPro.setEnable(true);
            mZhongDiYinPro.setEnable(true);
        } else {
            mHuanRaoPro.setEnable(false);
            mZhongDiYinPro.setEnable(false);
        }
    }

    private void initPregressBtn() {

        refreshPregressBtn();

        // Dial listeners. onDown locks the scroll view with setSurroundTouch(true) so the drag
        // turns the dial, and change unlocks it at the end.
        mHuanRaoPro.setOnTempChangeListener(new OnTempChangeListener() {

            @Override
            public void change(float temp) {
                // This is the reverse of refreshPregressBtn. An angle of 0.45 becomes level 450.
                // The cast truncates, so 0.4567 gives 456.
                mCurrentSurroundLevel = (int) (temp * 1000f);
                effectSettingObject.currentSurroundLevel = mCurrentSurroundLevel;
                EffectSetingHelper.getInstence(EqualizerActivity.this).saveEffectSettingObject();
                // openEqualizer itself sends the cached surround and bass levels, and that send
                // does not check for a headset.
                if (!effectSettingObject.equalizerSwitch) {
                    openEqualizer();
                }
                // 环绕音效仅在耳机模式下生效
                AudioManager audiomanage = (AudioManager) BaseApp.getAppContext().getSystemService(
                        Context.AUDIO_SERVICE);
                // Surround is sent only with a wired headset plugged in. Otherwise the user gets a
                // toast and the level is only saved.
                if (audiomanage.isWiredHeadsetOn()) {
                    HostMsgCenter.setSurroundLevel(mCurrentSurroundLevel);
                } else {
                    Toast.makeText(EqualizerActivity.this, "环绕音效仅在耳机模式下生效", Toast.LENGTH_SHORT).show();
                }
                mScrollView.setSurroundTouch(false);
            }

            @Override
            public void onDown() {
                mScrollView.setSurroundTouch(true);
            }
        });

        mZhongDiYinPro.setOnTempChangeListener(new OnTempChangeListener() {

            @Override
            public void change(float temp) {
                // Same flow as the surround dial, but bass is always sent and does not depend on a
                // headset.
                mCurrentBassLevel = (int) (temp * 1000f);
                effectSettingObject.currentBassLevel = mCurrentBassLevel;
                EffectSetingHelper.getInstence(EqualizerActivity.this).saveEffectSettingObject();
                if (!effectSettingObject.equalizerSwitch) {
                    openEqualizer();
                }
                HostMsgCenter.setBassLevel(mCurrentBassLevel);
                mScrollView.setSurroundTouch(false);
            }

            @Override
            public void onDown() {
                mScrollView.setSurroundTouch(true);
            }
        });

    }

    /**
     * 刷新选中的按钮
     */
    private void refreshEQView() {

        // Clears every highlight first. Then it highlights the stored preset only while the
        // equalizer is on, so an off switch shows no selection.
        resetImagebuttonBackground();

        mCurrentSelectedImageButton = ImageButtonMap.get(effectSettingObject.equlaizerLevel);
        if (mCurrentSelectedImageButton != null && effectSettingObject.equalizerSwitch) {
            setImagebuttonHighLightBackground(mCurrentSelectedImageButton);
        }

    }

    private void initEQView() {
        ImageButtonMap.put(EqualizerConfig.NONE, (Button) findViewById(R.id.none));
        ImageButtonMap.put(EqualizerConfig.POP, (Button) findViewById(R.id.popular));
        ImageButtonMap.put(EqualizerConfig.ROCK, (Button) findViewById(R.id.rock));
        ImageButtonMap.put(EqualizerConfig.JAZZ, (Button) findViewById(R.id.jazz));
        ImageButtonMap.put(EqualizerConfig.DANCE, (Button) findViewById(R.id.dancing));
        ImageButtonMap.put(EqualizerConfig.FOLK, (Button) findViewById(R.id.folk));
        ImageButtonMap.put(EqualizerConfig.VOICE, (Button) findViewById(R.id.voice));
        ImageButtonMap.put(EqualizerConfig.CLASSICAL, (Button) findViewById(R.id.classical));
        ImageButtonMap.put(EqualizerConfig.CUSTOM, (Button) findViewById(R.id.custom));

        refreshEQView();

        // key is copied into a final local so that each listener keeps its own preset constant.
        for (Iterator<Integer> iterator = ImageButtonMap.keySet().iterator(); iterator.hasNext();) {
            final int key = iterator.next();
            ImageButtonMap.get(key).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The choice is stored and saved before the early return, so re-clicking the
                    // selected preset still saves but resends nothing and logs no click.
                    effectSettingObject.equlaizerLevel = key;
                    EffectSetingHelper.getInstence(EqualizerActivity.this).saveEffectSettingObject();
                    if (effectSettingObject.equalizerSwitch) {
                        if (mCurrentSelectedImageButton != null
                                && mCurrentSelectedImageButton == ImageButtonMap.get(key)) {
                            return;
                        }
                    }
                    resetImagebuttonBackground();
                    mCurrentSelectedImageButton = ImageButtonMap.get(key);
                    setImagebuttonHighLightBackground(mCurrentSelectedImageButton);
                    // When the equalizer is off, openEqualizer sends the preset that was just
                    // stored, so no separate send is needed here.
                    if (!effectSettingObject.equalizerSwitch) {
                        openEqualizer();
                    } else {
                        // CUSTOM resends the stored bands. NONE resets them. Any other preset is
                        // applied, and its levels are requested; they arrive later in getFreqData
                        // and redraw the bars.
                        if (EqualizerConfig.CUSTOM == key) {
                            HostMsgCenter.useEQpreset(EqualizerConfig.CUSTOM);
                            setEQBandLevel();
                        } else if (key == EqualizerConfig.NONE) {
                            onReset();
                        } else {
                            HostMsgCenter.useEQpreset(key);
                            HostMsgCenter.getInstance().getPresetEQLevels(key);

                        }
                    }
                    HostMsgCenter.pvListClicked(LogConst.EQUALIZER_ + LogConst.getEqText(key));
                }
            });
            ImageButtonMap.get(key).setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Locks the scroll view while a preset button is pressed. Returning false lets
                    // the click still fire. ACTION_UP falls through into default, which has no
                    // effect.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mScrollView.setSurroundTouch(true);
                            break;

                        case MotionEvent.ACTION_UP:
                            mScrollView.setSurroundTouch(false);
                        default:
                            break;
                    }
                    return false;
                }
            });
        }

    }

    /**
     * 设置按钮高亮背景。
     * 
     * @param view
     */
    private void setImagebuttonHighLightBackground(Button view) {
        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_bg_sound_earphone_s));
        view.setTextColor(getResources().getColor(R.color.red_d0021b));
    }

    /**
     * 重置背景。
     */
    private void resetImagebuttonBackground() {
        // Returns every preset button to the normal background and grey text, including the one
        // selected.
        for (Iterator<Entry<Integer, Button>> iterator = ImageButtonMap.entrySet().iterator(); iterator.hasNext();) {
            Entry<Integer, Button> entry = iterator.next();
            Button view = entry.getValue();
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_bg_sound_earphone));
            view.setTextColor(getResources().getColor(R.color.text_color_white_999999));
        }
    }

    private void openEqualizer() {
        // If the stored level has no button, POP becomes the level and is saved. refreshEQView
        // below then looks up the button again.
        mCurrentSelectedImageButton = ImageButtonMap.get(effectSettingObject.equlaizerLevel);
        if (mCurrentSelectedImageButton == null) { // 默认选中热门
            effectSettingObject.equlaizerLevel = EqualizerConfig.POP;
            EffectSetingHelper.getInstence(this).saveEffectSettingObject();
        }
        // Turn the switch on before refreshing, because every refresh method reads equalizerSwitch
        // to decide between the enabled and disabled look.
        EffectSetingHelper.getInstence(this).openEqualizerSwitch();
        refreshRightButton(true);
        refreshEQView();
        refreshPregressBtn();
        refreshSeekBar();
        // Chooses what to send, the same way a preset click does while the equalizer is on.
        if (effectSettingObject.equlaizerLevel == EqualizerConfig.CUSTOM) {
            setEQBandLevel();
        } else if (effectSettingObject.equlaizerLevel == EqualizerConfig.NONE) {
            onReset();
        } else {
            HostMsgCenter.useEQpreset(effectSettingObject.equlaizerLevel);
            HostMsgCenter.getInstance().getPresetEQLevels(effectSettingObject.equlaizerLevel);

        }
        // These values come from refreshPregressBtn above, so the saved levels are resent whenever
        // the equalizer opens.
        HostMsgCenter.setSurroundLevel(mCurrentSurroundLevel);
        HostMsgCenter.setBassLevel(mCurrentBassLevel);
    }

    private void closeEqualizer() {
        // Greys out the controls and then tells the host to disable all effects. The stored
        // preset, bands and levels are kept for the next open.
        EffectSetingHelper.getInstence(this).closeEqualizerSwitch();
        refreshRightButton(false);
        refreshEQView();
        refreshPregressBtn();
        refreshSeekBar();
        HostMsgCenter.enableAllEffect(false);
        HostMsgCenter.setEffectSwitchType(EqualizerConfig.NONE_SWITCH);
    }

    private void refreshRightButton(boolean open) {
        if (open) {
            rightButton.setImageResource(R.drawable.btn_sound_on);
        } else {
            rightButton.setImageResource(R.drawable.btn_sound_off);
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
       
    }

    /**
     * Converts each raw progress into a level as p / 255 * 2400 - 1200. So 0 gives -1200, 255
     * gives 1200, and 127 gives -4.7, which the cast truncates to -4. It saves the list and then
     * sends all ten bands.
     */
    private void SaveEQBandLevel() {
        ArrayList<Integer> seeklist = new ArrayList<Integer>();
        for (int i = 0; i < mSeekValue.length; i++) {
            int level = (int) ((mSeekValue[i] / 255f) * 2400 - 1200);
            seeklist.add(level);
        }
        effectSettingObject.seekBarlist = seeklist;
        EffectSetingHelper.getInstence(this).saveEffectSettingObject();
        setEQBandLevel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are undone here so that no callback or broadcast reaches a destroyed activity.
        DataManager.getInstance().removeDataCallBack(dataCallBack);
        unregisterReceiver(receiver);
    }

    private void InitSeekBar() {
        // Each bar gets the shared seek listeners. The mapping below puts bar_0 last, which
        // matches the index order used in mSeekBarListener.
        mBar_1 = _initSeekBar(R.id.bar_1);
        mBar_2 = _initSeekBar(R.id.bar_2);
        mBar_3 = _initSeekBar(R.id.bar_3);
        mBar_4 = _initSeekBar(R.id.bar_4);
        mBar_5 = _initSeekBar(R.id.bar_5);
        mBar_6 = _initSeekBar(R.id.bar_6);
        mBar_7 = _initSeekBar(R.id.bar_7);
        mBar_8 = _initSeekBar(R.id.bar_8);
        mBar_9 = _initSeekBar(R.id.bar_9);
        mBar_0 = _initSeekBar(R.id.bar_0);

        mBarMap.put(0, mBar_1);
        mBarMap.put(1, mBar_2);
        mBarMap.put(2, mBar_3);
        mBarMap.put(3, mBar_4);
        mBarMap.put(4, mBar_5);
        mBarMap.put(5, mBar_6);
        mBarMap.put(6, mBar_7);
        mBarMap.put(7, mBar_8);
        mBarMap.put(8, mBar_9);
        mBarMap.put(9, mBar_0);

        refreshSeekBar();
    }

    /**
     * Redraws every bar from the stored levels. Progress is (level + 1200) / 2400 * 255, so level
     * 0 gives 127 after truncation and 1200 gives 255.
     */
    private void refreshSeekBar() {
        for (int i = 0; i < mBarMap.size(); i++) {
            VerticalSeekbar bar = mBarMap.get(i);
            if (effectSettingObject.equalizerSwitch) {
                bar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_progress_bg));
                bar.setThumb(getResources().getDrawable(R.drawable.icon_eqline_btn_on));
            } else {
                bar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_progress_bg_dis));
                bar.setThumb(getResources().getDrawable(R.drawable.icon_eqline_btn_off));
            }
            // Used when the list is null or shorter than the band index. List entries past the
            // last bar are ignored.
            int progress = 125;
            if (effectSettingObject.seekBarlist != null && i < effectSettingObject.seekBarlist.size()) {
                int level = effectSettingObject.seekBarlist.get(i);
                progress = (int) ((level + 1200) / 2400f * 255);
            }
            bar.setProgressAndThumb(progress);
        }
    }

    /**
     * Resets the stored band list, redraws the bars from it and then applies the NONE preset.
     */
    private void onReset() {
        EffectSetingHelper.getInstence(this).resetSeekList();
        refreshSeekBar();
        HostMsgCenter.useEQpreset(EqualizerConfig.NONE);
    }

    private void setEQBandLevel() {
        // If there are fewer than ten stored bands, the list is reset first, because the loop
        // below reads indices 0 to 9.
        if (effectSettingObject.seekBarlist == null || effectSettingObject.seekBarlist.size() < 10) {
            EffectSetingHelper.getInstence(this).resetSeekList();
        }
        try {
            int[] band = new int[10];

            for (int i = 0; i < 10; i++) {
                band[i] = effectSettingObject.seekBarlist.get(i);
            }
            // send all ten bands at once, after the array is filled
            HostMsgCenter.getInstance().setEQLevels(band, EqualizerConfig.EQLEVELS_CUSTOM);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Records only the progress, into the slot for the bar's band index. Nothing is sent while
     * dragging; the touch listener saves and sends on release.
     */
    public SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            switch (seekBar.getId()) {
                case R.id.bar_1:
                    mSeekValue[0] = seekBar.getProgress();
                    break;
                case R.id.bar_2:
                    mSeekValue[1] = seekBar.getProgress();
                    break;
                case R.id.bar_3:
                    mSeekValue[2] = seekBar.getProgress();
                    break;
                case R.id.bar_4:
                    mSeekValue[3] = seekBar.getProgress();
                    break;
                case R.id.bar_5:
                    mSeekValue[4] = seekBar.getProgress();
                    break;
                case R.id.bar_6:
                    mSeekValue[5] = seekBar.getProgress();
                    break;
                case R.id.bar_7:
                    mSeekValue[6] = seekBar.getProgress();
                    break;
                case R.id.bar_8:
                    mSeekValue[7] = seekBar.getProgress();
                    break;
                case R.id.bar_9:
                    mSeekValue[8] = seekBar.getProgress();
                    break;
                case R.id.bar_0:
                    mSeekValue[9] = seekBar.getProgress();
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private OnTouchListener mOnSeekTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN locks the scroll view so a vertical drag moves the bar. On release or
            // cancel the lock is removed and the whole curve is committed.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mScrollView.setSurroundTouch(true);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    VerticalSeekbar seekBar = (VerticalSeekbar) v;
                    mScrollView.setSurroundTouch(false);
                    // Only bar_9 is read again here. The other slots keep the values from
                    // mSeekBarListener.
                    switch (seekBar.getId()) {
                        case R.id.bar_9:
                            mSeekValue[8] = seekBar.getProgress();
                            break;
                    }
                    // Saves and sends all ten bands, then marks the preset as CUSTOM. When off,
                    // openEqualizer switches on and resends the custom bands. When on, only the
                    // highlight moves to CUSTOM.
                    SaveEQBandLevel();
                    effectSettingObject.equlaizerLevel = EqualizerConfig.CUSTOM;
                    EffectSetingHelper.getInstence(EqualizerActivity.this).saveEffectSettingObject();
                    HostMsgCenter.useEQpreset(EqualizerConfig.CUSTOM);
                    if (!effectSettingObject.equalizerSwitch) {
                        openEqualizer();
                    } else {
                        refreshEQView();
                    }

                    break;
            }
            return false;
        }
    };

    /**
     * Both listeners are shared, so they tell the bars apart by view id.
     */
    private VerticalSeekbar _initSeekBar(int ResId) {
        VerticalSeekbar bar = (VerticalSeekbar) findViewById(ResId);
        bar.setOnSeekBarChangeListener(mSeekBarListener);
        bar.setOnTouchEventListener(mOnSeekTouchListener);
        return bar;
    }

    /**
     * Converts a fraction from 0 to 1 into a level as progress * 2400 - 1200, so 0.5 gives 0. It
     * sends that one band on its own.
     */
    private void setEQBandLevel(int band, float progress) {
        LogUtil.i("setEQBandLevel:  band" + band + "progress" + progress);

        int level = (int) (progress * 2400f - 1200f);
        HostMsgCenter.setEQBandLevel(band, level);
    }

    private DataCallBack dataCallBack = new DataCallBack() {

        @Override
        public void isPlaying(boolean isplaying) {

        }


        @Override
        public void getSharedPrefs(String tag, String listString) {
        }

        // Replaces the stored bands with the received array at whatever length it has, then saves
        // and redraws. Bars with no matching entry show the default 125.
        @Override
        public void getFreqData(int[] data) {
            LogUtil.i( "getFreqData  length");
            if (effectSettingObject.seekBarlist == null) {
                effectSettingObject.seekBarlist = new ArrayList<Integer>();
            }
            effectSettingObject.seekBarlist.clear();
            for (int i = 0; i < data.length; i++) {
                effectSettingObject.seekBarlist.add(data[i]);
            }
            EffectSetingHelper.getInstence(EqualizerActivity.this).saveEffectSettingObject();
            refreshSeekBar();

        }

    };

    @Override
    public void onClick(View v) {
        // Each plus/minus case saves the clamped level, then either opens the equalizer, which
        // sends both levels, or refreshes the dial and sends. refreshPregressBtn must come before
        // the send, because the send reads the cached field it updates.
        switch (v.getId()) {
            case R.id.bt_huanrao_minus:
                // A step of 100 moves the dial by 0.1 of its angle, since the angle is the level
                // divided by 1000. Levels stay within the dial's 0..1000.
                effectSettingObject.currentSurroundLevel = Math.max(0, effectSettingObject.currentSurroundLevel - 100);
                EffectSetingHelper.getInstence(EqualizerActivity.this).saveEffectSettingObject();
                if (!effectSettingObject.equalizerSwitch) {
                    openEqualizer();
                } else {
                    refreshPregressBtn();
                    HostMsgCenter.setSurroundLevel(mCurrentSurroundLevel);
                }

                break;

            // Clamped at the top: 950 plus 100 gives 1000.
            case R.id.bt_huanrao_plus:
                effectSettingObject.currentSurroundLevel = Math.min(1000, effectSettingObject.currentSurroundLevel + 100);
                EffectSetingHelper.getInstence(EqualizerActivity.this).saveEffectSettingObject();
                if (!effectSettingObject.equalizerSwitch) {
                    openEqualizer();
                } else {
                    refreshPregressBtn();
                    HostMsgCenter.setSurroundLevel(mCurrentSurroundLevel);
                }
                break;

            case R.id.bt_zhongdiyin_minus:
                effectSettingObject.currentBassLevel = Math.max(0, effectSettingObject.currentBassLevel - 100);
                EffectSetingHelper.getInstence(EqualizerActivity.this).saveEffectSettingObject();
                if (!effectSettingObject.equalizerSwitch) {
                    openEqualizer();
                } else {
                    refreshPregressBtn();
                    HostMsgCenter.setBassLevel(mCurrentBassLevel);
                }

                break;

            case R.id.bt_zhongdiyin_plus:
                effectSettingObject.currentBassLevel = Math.min(1000, effectSettingObject.currentBassLevel + 100);
                EffectSetingHelper.getInstence(EqualizerActivity.this).saveEffectSettingObject();
                if (!effectSettingObject.equalizerSwitch) {
                    openEqualizer();
                } else {
                    refreshPregressBtn();
                    HostMsgCenter.setBassLevel(mCurrentBassLevel);
                }
                break;

            // Zeros both levels and sends them even when the equalizer is off. Then it opens the
            // equalizer, which sends them again.
            case R.id.reset_bt:
                effectSettingObject.currentSurroundLevel = 0;
                effectSettingObject.currentBassLevel = 0;
                EffectSetingHelper.getInstence(EqualizerActivity.this).saveEffectSettingObject();
                refreshPregressBtn();
                HostMsgCenter.setSurroundLevel(mCurrentSurroundLevel);
                HostMsgCenter.setBassLevel(mCurrentBassLevel);
                if (!effectSettingObject.equalizerSwitch) {
                    openEqualizer();
                }
                break;

            default:
                break;
        }
    }

}
