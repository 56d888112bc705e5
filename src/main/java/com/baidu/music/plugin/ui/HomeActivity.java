/*
 * Runs the sound-effect home screen. It shows whether recommended effects, device effects or the
 * equalizer is active, and toggles replay gain. initData fetches the shared effect settings object
 * and starts a background task. That task copies the bundled effect archive to the device and
 * unzips it once, guarded by a stored code. onResume redraws the three status labels from the
 * settings object. It relies on the views from initView and the object from initData already being
 * set. Clicks on the rows open the matching sub-screen and report a page-view code to the host.
 */
package com.baidu.music.plugin.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.music.plugin.R;
import com.baidu.music.plugin.base.BaseActivity;
import com.baidu.music.plugin.config.Config;
import com.baidu.music.plugin.config.EqualizerConfig;
import com.baidu.music.plugin.config.LogConst;
import com.baidu.music.plugin.model.EffectSettingObject;
import com.baidu.music.plugin.plugin.HostMsgCenter;
import com.baidu.music.plugin.utils.EffectSetingHelper;
import com.baidu.music.plugin.utils.FileUtils;
import com.baidu.music.plugin.utils.PreferencesController;
import com.baidu.music.plugin.utils.ZipUtil;

import java.io.File;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton mReplayGainButton;
    private PreferencesController mPreferencesController;
    private boolean denoise;
    private EffectSettingObject effectSettingObject;
    private RelativeLayout effectLayout, deviceLayout, equalizerLayout;
    private TextView recEffectState, deviceState, equlazerState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sound_effect_home;
    }

    @Override
    protected void initView() {
        mReplayGainButton = (ImageButton) findViewById(R.id.denoise_button);
        effectLayout = (RelativeLayout) findViewById(R.id.layout_function_effect);
        deviceLayout = (RelativeLayout) findViewById(R.id.layout_function_device);
        equalizerLayout = (RelativeLayout) findViewById(R.id.layout_function_console);
        recEffectState = (TextView) findViewById(R.id.function_effect);
        deviceState = (TextView) findViewById(R.id.function_device);
        equlazerState = (TextView) findViewById(R.id.function_console);
        // Any exception while wiring listeners or setting up the title closes the screen and shows
        // a retry message. One case is a view id missing from the layout, which leaves a field
        // null.
        try {
            mReplayGainButton.setOnClickListener(this);
            effectLayout.setOnClickListener(this);
            deviceLayout.setOnClickListener(this);
            equalizerLayout.setOnClickListener(this);
            initTitle();
            performImmersion();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            Toast.makeText(this, "均衡器启动失败, 请重试.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * titleTv, returnLayout and rightButton come from the base class and may be null, so each is
     * checked before use; the title is blanked, back closes the screen, and the right button is
     * hidden.
     */
    private void initTitle() {
        if (titleTv != null) {
            titleTv.setText("");
        }
        if (returnLayout != null) {
            returnLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
        }
        if (rightButton != null) {
            rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front, so a switch changed in a sub-screen shows here when
        // the user comes back.
        refreshSwitchBt();// 进来要刷选当前均衡界面 状态
    }

    @Override
    protected void initData() {
        // Fetched once per instance; every later read, including refreshSwitchBt on each resume,
        // goes through this reference.
        effectSettingObject = EffectSetingHelper.getInstence(this).getEffectSettingObject();
        mPreferencesController = PreferencesController.getPreferences(this);
        initReplayGainView();
        new MyAsyncTask().execute();// 异步拷贝音效文件
    }

    /**
     * 刷选当前均衡界面 状态
     */
    private void refreshSwitchBt() {
        // Labels are first reset to grey "close" text, so at most one row is drawn active.
        // Recommend wins over device, and device wins over equalizer. With a null settings object,
        // all three labels keep the close text but turn white.
        resetBtState();
        String arrow = getResources().getString(R.string.device_arrow_bt_text);
        if (effectSettingObject == null) {
            recEffectState.setTextColor(getResources().getColor(R.color.white));
            deviceState.setTextColor(getResources().getColor(R.color.white));
            equlazerState.setTextColor(getResources().getColor(R.color.white));
        } else {
            if (effectSettingObject.recommendSwitch) {
                // Recommend is on but no effect is chosen, so every label stays in its reset grey
                // state.
                if (effectSettingObject.currentSettingEffectl == null)
                    return;
                recEffectState.setTextColor(getResources().getColor(R.color.red_d0021b));
                recEffectState.setText(effectSettingObject.currentSettingEffectl.getName()
                        + arrow);
            } else {
                if (effectSettingObject.deviceSwitch) {
                    // Car and headphone types show the chosen model's short name plus the arrow,
                    // or an empty label if no model is set; the speaker type shows a fixed string.
                    if (effectSettingObject.effectSettingType == EffectSettingObject.EFFECT_SETTING_TYPE_CAR
                            || effectSettingObject.effectSettingType == EffectSettingObject.EFFECT_SETTING_TYPE_HEADPHONE) {
                        if (effectSettingObject.currentSettingModel == null) {
                            deviceState.setText("");
                        } else {
                            deviceState.setText(effectSettingObject.currentSettingModel.modelSortName
                                    + arrow);
                        }
                    } else if (effectSettingObject.effectSettingType == EffectSettingObject.EFFECT_SETTING_TYPE_SPEAKER) {
                        deviceState.setText(getResources().getString(
                                R.string.device_speaker_bt_text_c));

                    }
                    deviceState.setTextColor(getResources().getColor(R.color.red_d0021b));
                } else {
                    if (effectSettingObject.equalizerSwitch) {
                        // Maps the stored equalizer preset to its Chinese name followed by the
                        // arrow. For example, EqualizerConfig.ROCK gives "摇滚" plus the arrow. Any
                        // level not listed shows "打开" plus the arrow.
                        switch (effectSettingObject.equlaizerLevel) {
                            case EqualizerConfig.POP:
                                equlazerState.setText("流行" + arrow);
                                equlazerState.setTextColor(getResources().getColor(
                                        R.color.red_d0021b));
                                break;
                            case EqualizerConfig.ROCK:
                                equlazerState.setText("摇滚" + arrow);
                                equlazerState.setTextColor(getResources().getColor(
                                        R.color.red_d0021b));
                                break;
                            case EqualizerConfig.CLASSICAL:
                                equlazerState.setText("古典" + arrow);
                                equlazerState.setTextColor(getResources().getColor(
                                        R.color.red_d0021b));

                                break;
                            case EqualizerConfig.JAZZ:
                                equlazerState.setText("爵士" + arrow);
                                equlazerState.setTextColor(getResources().getColor(
                                        R.color.red_d0021b));

                                break;
                            case EqualizerConfig.FOLK:
                                equlazerState.setText("民谣" + arrow);
                                equlazerState.setTextColor(getResources().getColor(
                                        R.color.red_d0021b));

                                break;
                            case EqualizerConfig.VOICE:
                                equlazerState.setText("人声" + arrow);
                                equlazerState.setTextColor(getResources().getColor(
                                        R.color.red_d0021b));

                                break;
                            case EqualizerConfig.DANCE:
                                equlazerState.setText("舞曲" + arrow);
                                equlazerState.setTextColor(getResources().getColor(
                                        R.color.red_d0021b));

                                break;

                            default:
                                equlazerState.setText("打开" + arrow);
                                equlazerState.setTextColor(getResources().getColor(
                                        R.color.red_d0021b));
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts every row into its closed look: close text in grey 999999. refreshSwitchBt calls this
     * first and then overrides at most one row.
     */
    private void resetBtState() {
        recEffectState.setText(getResources().getString(R.string.bt_text_close));
        deviceState.setText(getResources().getString(R.string.bt_text_close));
        equlazerState.setText(getResources().getString(R.string.bt_text_close));
        recEffectState
                .setTextColor(getResources().getColor(R.color.text_color_white_999999));
        deviceState.setTextColor(getResources().getColor(R.color.text_color_white_999999));
        equlazerState.setTextColor(getResources().getColor(R.color.text_color_white_999999));
    }

    /**
     * Sets the replay-gain icon to on or off; the icon image is the only place this state is
     * shown.
     */
    private void refreshDenoiseButton(boolean denoise) {
        if (denoise) {
            mReplayGainButton.setImageResource(R.drawable.btn_sound_on);
        } else {
            mReplayGainButton.setImageResource(R.drawable.btn_sound_off);
        }
    }

    /**
     * Reads the stored replay-gain flag into denoise and draws the button to match, so the icon
     * reflects storage when the screen opens.
     */
    private void initReplayGainView() {
        denoise = mPreferencesController.isReplayGainEnabled();
        refreshDenoiseButton(denoise);
    }

    /**
     * Copies and extracts the bundled effect archive off the main thread; onPostExecute reports
     * only failure.
     */
    class MyAsyncTask extends AsyncTask<Integer, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... arg0) {
            // The stored code is written only after the copy, delete and unzip all succeed. An
            // exception at any step leaves it unset, so the whole sequence runs again next time
            // initData runs.
            try {
                // 获取 音效文件恢复码 ，2表示已经拷贝了。 默认进来后判断 音效文件恢复码 ，如果没有拷贝音效文件效文件到手机中
                if (mPreferencesController.getEffectResCode() == Config.EFFECT_RESCODE)
                    return true;
                // The archive is copied from assets, then every file under EFFECT_PATH is removed
                // so older files do not mix with the new set.
                FileUtils.copyAssetsFile2Phone(HomeActivity.this, "effect.zip");
                // 解压前删除所有音效文件
                FileUtils.delAllFile(FileUtils.EFFECT_PATH);
                // Extracts the copied archive from HOME_PATH into the app's private files
                // directory.
                ZipUtil.unZipFile(FileUtils.HOME_PATH + "effect.zip",
                        getFilesDir().getAbsolutePath() + File.separator);
                // 保存 音效文件恢复码 ，2表示已经拷贝了。
                mPreferencesController.setEffectResCode(Config.EFFECT_RESCODE);
            } catch (Exception e) {
                e.printStackTrace();
                // A false result makes onPostExecute show the "not supported" toast.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A success, including the case where the files were already in place, shows nothing.
            if (!result) {
                Toast.makeText(HomeActivity.this, "均衡器暂不支持您的手机, 程序猿们正在加班修复.", Toast.LENGTH_LONG)
                        .show();
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.denoise_button:
                // The new value comes from the stored preference rather than the denoise field. It
                // is then saved, drawn on the icon and sent to the host as the replay-gain effect
                // state.
                denoise = !mPreferencesController.isReplayGainEnabled();
                mPreferencesController.enaleReplayGainEffect(denoise);
                refreshDenoiseButton(denoise);
                HostMsgCenter.enableEffect(HostMsgCenter.EFFECT_REPLAYGAIN, denoise);
                break;
            // The three rows each start their sub-screen and log a distinct page-view constant
            // through the host.
            case R.id.layout_function_effect:
                Intent intentEffect = new Intent(HomeActivity.this, RecommandEffectActivity.class);
                startActivity(intentEffect);
                HostMsgCenter.pvListClicked(LogConst.SOUNDEFFECT_VIEW_RECCOMMEND);
                break;
            case R.id.layout_function_device:
                Intent intentDevcie = new Intent(HomeActivity.this, DeviceSortActivity.class);
                startActivity(intentDevcie);
                HostMsgCenter.pvListClicked(LogConst.SOUNDEFFECT_VIEW_DEVICE);
                break;
            case R.id.layout_function_console:
                Intent intent = new Intent(HomeActivity.this, EqualizerActivity.class);
                startActivity(intent);
                HostMsgCenter.pvListClicked(LogConst.SOUNDEFFECT_VIEW_AJUST);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
