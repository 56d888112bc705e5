/*
 * Shows the recommended effects read from aeb_recommand.json and lets the title-bar switch turn
 * recommend mode on or off. Turning it on picks a default effect when none is set, saves the
 * settings and sends the effect file to the host. Turning it off clears the host's switch type and
 * disables all effects. The activity registers with EventBus in initView and unregisters in
 * onDestroy. While registered, EVENT_OPEN_RECOMMEND_EFFECT messages redraw the switch icon on the
 * main thread. The switch handler uses effectSettingObject and adapter, which initData sets.
 */
package com.baidu.music.plugin.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.music.plugin.R;
import com.baidu.music.plugin.base.BaseActivity;
import com.baidu.music.plugin.config.EqualizerConfig;
import com.baidu.music.plugin.config.LogConst;
import com.baidu.music.plugin.message.eventbus.MessageCode;
import com.baidu.music.plugin.message.eventbus.UIMessage;
import com.baidu.music.plugin.model.Effect;
import com.baidu.music.plugin.model.EffectSettingObject;
import com.baidu.music.plugin.model.RecJsonBean;
import com.baidu.music.plugin.plugin.HostMsgCenter;
import com.baidu.music.plugin.ui.adatper.RecommandEffectAdapter;
import com.baidu.music.plugin.utils.EffectSetingHelper;
import com.baidu.music.plugin.utils.FileUtils;
import com.baidu.music.plugin.utils.StringUtils;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommandEffectActivity extends BaseActivity {

    private List<Effect> effects;
    private RecyclerView mRecyclerView;
    private RecommandEffectAdapter adapter;
    private LinearLayoutManager manager;
    private EffectSettingObject effectSettingObject;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; onEvent only receives messages between
        // these two calls.
        EventBus.getDefault().register(this);// 注册事件接收
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        if (titleTv != null) {
            titleTv.setText("推荐音效");
        }
        if (returnLayout != null) {
            returnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecommandEffectActivity.this.finish();
                }
            });
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is redrawn from recommendSwitch after the helper call, and the list
                    // is notified so its rows reflect the new state.
                    if (effectSettingObject.recommendSwitch) {// 如果是打开状态，就关闭
                        EffectSetingHelper.getInstence(RecommandEffectActivity.this)
                                .closeRecommendSwitch();
                        HostMsgCenter.setEffectSwitchType(EqualizerConfig.NONE_SWITCH);
                        HostMsgCenter.enableAllEffect(false);
                    } else {// 如果关闭状态，就打开
                        openRecommendSwitch();
                    }
                    refreshRightButton(effectSettingObject.recommendSwitch);
                    adapter.notifyDataSetChanged();
                    Effect effect = effectSettingObject.currentSettingEffectl;
                    // With the device switch on and the current effect having a file name, the
                    // combined recommend file is sent again. The detail type is logged as
                    // RECOMMAND_ plus the effect name.
                    if (effectSettingObject.deviceSwitch && !StringUtils.isEmpty(effect.getFilename())) {// 如果当前
                                                                                             // 设备音效开关
                                                                                             // 是打开状态
                                                                                             // 并且
                                                                                             // 音效fileName
                                                                                             // 不能为空
                        HostMsgCenter.getInstance().setAudioEffectCombine(
                                effect.getRecommentFilename());
                        HostMsgCenter.getInstance().saveEffectDetailType(
                                LogConst.RECOMMAND_ + effect.getName());
                    }
                }
            });
        }
        performImmersion();
    }

    /**
     * 打开 推荐 开关
     */
    private void openRecommendSwitch() {
        // When the list is not empty and no effect is chosen, the first one becomes the default;
        // for example, the first switch-on picks effects.get(0). The settings are saved before
        // anything is sent to the host.
        EffectSetingHelper.getInstence(this).openRecommendSwitch();
        if (effects != null && effects.size() != 0
                && effectSettingObject.currentSettingEffectl == null) {
            effectSettingObject.currentSettingEffectl = effects.get(0);
        }
        EffectSetingHelper.getInstence(this).saveEffectSettingObject();
        // No effect, or one with an empty file name, only flips the switch; nothing is sent to the
        // host.
        if (effectSettingObject.currentSettingEffectl != null
                && !StringUtils.isEmpty(effectSettingObject.currentSettingEffectl.getFilename())) {
            HostMsgCenter.getInstance().setAudioEffectCombine(
                    effectSettingObject.currentSettingEffectl.getRecommentFilename());
            HostMsgCenter.getInstance().saveEffectDetailType(
                    LogConst.RECOMMAND_ + effectSettingObject.currentSettingEffectl.getName());
        }
    }

    /**
     * 刷选 开关状态
     * 
     * @param isOpen
     */
    private void refreshRightButton(boolean isOpen) {
        // Uses the same on/off icons as the home screen's replay-gain button.
        if (isOpen) {
            rightButton.setImageResource(R.drawable.btn_sound_on);
        } else {
            rightButton.setImageResource(R.drawable.btn_sound_off);
        }
    }

    @Override
    protected void initData() {
        // Gson parses the JSON read by FileUtils into RecJsonBean, and its effect list feeds the
        // adapter. The switch icon starts from the stored recommend flag.
        effectSettingObject = EffectSetingHelper.getInstence(this).getEffectSettingObject();
        String recJson = FileUtils.getJson("aeb_recommand.json", this);
        Gson gson = new Gson();
        RecJsonBean recJsonBean = gson.fromJson(recJson, RecJsonBean.class);
        effects = recJsonBean.getEffects();
        adapter = new RecommandEffectAdapter(this, effects);
        mRecyclerView.setAdapter(adapter);
        refreshRightButton(effectSettingObject.recommendSwitch);
    }

    /**
     * 所有耗时 更新 都是发送 循环栈 接到通知 在更新UI 不能在子线程中更新UI
     * 
     * @param uiMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UIMessage<?> uiMessage) {
        // Only the recommend-open code is handled; any other message code is ignored.
        switch (uiMessage.getCode()) {
            case MessageCode.EVENT_OPEN_RECOMMEND_EFFECT:
                refreshRightButton(effectSettingObject.recommendSwitch);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering to, and keeping a reference to, the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
