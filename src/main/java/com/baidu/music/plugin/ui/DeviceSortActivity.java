/*
 * Lets the user choose an audio output category (headphone, car or speaker) and, for headphone and
 * car, browse an alphabetically indexed list of device models. initData parses two bundled catalog
 * JSON files. It then builds realCars and realHeadphones by putting the user's recent models under
 * the "最近" letter ahead of the catalog entries. Each tab change goes through onClick, which
 * restyles the three buttons, swaps the adapter data and resets the SideBar letters. The title
 * bar's right button toggles the device switch in the shared EffectSettingObject and re-applies
 * the effect for the saved type.
 */
package com.baidu.music.plugin.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.music.plugin.R;
import com.baidu.music.plugin.base.BaseActivity;
import com.baidu.music.plugin.config.EqualizerConfig;
import com.baidu.music.plugin.config.LogConst;
import com.baidu.music.plugin.message.eventbus.MessageCode;
import com.baidu.music.plugin.message.eventbus.UIMessage;
import com.baidu.music.plugin.model.DeviceJsonBean;
import com.baidu.music.plugin.model.EffectSettingObject;
import com.baidu.music.plugin.model.Model;
import com.baidu.music.plugin.model.ModelSort;
import com.baidu.music.plugin.plugin.HostMsgCenter;
import com.baidu.music.plugin.ui.adatper.DeviceSortAdapter;
import com.baidu.music.plugin.utils.EffectSetingHelper;
import com.baidu.music.plugin.utils.FileUtils;
import com.baidu.music.plugin.utils.StringUtils;
import com.baidu.music.plugin.widget.SideBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSortActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager manager;
    private SideBar sideBar;
    private TextView dialog;
    private DeviceSortAdapter adapter;
    /**
     * Catalog entries only, as parsed from the JSON files; the adapter is given realCars and
     * realHeadphones instead.
     */
    private List<ModelSort> cars;
    private List<ModelSort> headphones;
    private DeviceJsonBean headphoneJsonBean;
    private DeviceJsonBean carJsonBean;
    private Button carBt;
    private Button headPhoneBt;
    private Button speakerBt;
    private ImageView speakerImg;
    /**
     * Fetched once in initData and kept; the rest of the class reads and writes its fields
     * directly, for example effectSettingType in the speaker branch of onClick.
     */
    private EffectSettingObject effectSettingObject;
    /**
     * Recent entries followed by the catalog. addRecentModles clears and refills these two lists
     * in place rather than replacing them, so the same list objects passed to adapter.setData stay
     * in use.
     */
    private List<ModelSort> realCars=new ArrayList<>();
    private List<ModelSort> realHeadphones=new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_device;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, pairing the two calls over the activity's
        // lifetime.
        EventBus.getDefault().register(this);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        dialog = (TextView) findViewById(R.id.dialog);
        carBt = (Button) findViewById(R.id.bt_car);
        headPhoneBt = (Button) findViewById(R.id.bt_headphone);
        speakerBt=(Button) findViewById(R.id.bt_speaker);
        speakerImg=(ImageView) findViewById(R.id.equalizer_defaule_img);
        carBt.setOnClickListener(this);
        headPhoneBt.setOnClickListener(this);
        speakerBt.setOnClickListener(this);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // "#" jumps to the top. Any other letter is resolved by the adapter from its first
                // character, and -1 (no entry with that letter) leaves the scroll position
                // unchanged.
                int position=0;
                if ("#".equals(s))position=0;
                else position = adapter.getPositionForSection(s.charAt(0));
                if(position!=-1) {
                    manager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The index stays visible while the list moves and is hidden with a delay once
                // scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    sideBar.delayHide();
                } else {
                    sideBar.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        if(titleTv!=null){
            titleTv.setText("设备适配");
        }
        if(returnLayout!=null){
            returnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Toggles the device switch, then reads deviceSwitch again from the settings object rather
        // than assuming the new value. Turning it off also disables host effects and sets the
        // switch type to NONE_SWITCH. If the switch is on afterwards, the effect for the stored
        // effectSettingType is applied again.
        if(rightButton!=null){
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(effectSettingObject.deviceSwitch){
                        EffectSetingHelper.getInstence(DeviceSortActivity.this).closeDeviceSwitch();
                        HostMsgCenter.enableAllEffect(false);
                        HostMsgCenter.setEffectSwitchType(EqualizerConfig.NONE_SWITCH);
                    }else{
                        EffectSetingHelper.getInstence(DeviceSortActivity.this).openDeviceSwitch();
                    }
                    refreshRightButton(effectSettingObject.deviceSwitch);
                    Model model=effectSettingObject.currentSettingModel;
                    if(effectSettingObject.deviceSwitch){
                        // For a headphone, selecting the tab only shows the list. The saved
                        // model's EQ levels are pushed only when it has a config array, and the
                        // current effect is reset first.
                        if(effectSettingObject.effectSettingType==EffectSettingObject.EFFECT_SETTING_TYPE_HEADPHONE){//耳机
                            userOnClick(headPhoneBt);
                            EffectSetingHelper.getInstence(DeviceSortActivity.this).saveEffectSettingObject();
                            List<Integer> list = model.getConfigArray();
                            if (list != null) {
                                HostMsgCenter.getInstance().resetAudioEffect();
                                HostMsgCenter.getInstance().setEQLevels(model.getConfigArrayInt(), EqualizerConfig.EQLEVELS_HEADPHONE);
                            }
                            // The detail type is the headphone prefix followed by the brand name
                            // and then the model name. DeviceSubPageActivity sets modelSortName on
                            // each model.
                            HostMsgCenter.getInstance().saveEffectDetailType(LogConst.DEVICE_HEADPHONE_+model.modelSortName+model.getModelName());
                        }else if(effectSettingObject.effectSettingType==EffectSettingObject.EFFECT_SETTING_TYPE_CAR){
                            userOnClick(carBt);
                            EffectSetingHelper.getInstence(DeviceSortActivity.this).saveEffectSettingObject();
                            // A car model carries a file rather than EQ levels. The check is on
                            // getConfigFileName, but the file applied is getCarFileName. With an
                            // empty config file name nothing is applied and no detail type is
                            // saved.
                            if (!StringUtils.isEmpty(model.getConfigFileName())) {
                                HostMsgCenter.getInstance().resetAudioEffect();
                                HostMsgCenter.getInstance().setAudioEffectCombine(model.getCarFileName());
                                HostMsgCenter.getInstance().saveEffectDetailType(LogConst.DEVICE_CAR_+model.modelSortName+model.getModelName());
                            }
                        }else if(effectSettingObject.effectSettingType==EffectSettingObject.EFFECT_SETTING_TYPE_SPEAKER){
                            userOnClick(speakerBt);
                        }else{
                            userOnClick(speakerBt);
                        }

                    }else {
                        // With the switch off, no tab is highlighted and the speaker image takes
                        // the place of the list.
                        refreshDeviceBt(0);
                        setViewVisibility(false);
                    }
                }
            });
        }
        performImmersion();
    }

    @Override
    protected void initData() {
        effectSettingObject = EffectSetingHelper.getInstence(this).getEffectSettingObject();
        // Car and headphone catalogs come from bundled JSON parsed with Gson. The side bar starts
        // with the car index together with the flag for whether the recent cars are valid.
        String carjson = FileUtils.getJson("se_car.json", this);
        carJsonBean = new Gson().fromJson(carjson, DeviceJsonBean.class);
        sideBar.setLetters(carJsonBean.getIndexArray(), effectSettingObject.isValidRecentCars());
        cars = carJsonBean.getDeviceModles();
        String headphonejson = FileUtils.getJson("se_headphone.json", this);
        headphoneJsonBean = new Gson().fromJson(headphonejson, DeviceJsonBean.class);
        headphones = headphoneJsonBean.getDeviceModles();
        // Must run after both catalogs are loaded, since it appends cars and headphones after the
        // recent entries.
        addRecentModles();

        adapter = new DeviceSortAdapter(this);
        mRecyclerView.setAdapter(adapter);
        refreshRightButton(effectSettingObject.deviceSwitch);
        // Restores the tab for the saved type. Because userOnClick goes through onClick, this also
        // logs a list view, and for the speaker type it saves the settings and applies the speaker
        // effect again. An unknown type leaves every button unstyled by this code and the list
        // visibility as the layout set it.
        if(effectSettingObject.deviceSwitch){
            if(effectSettingObject.effectSettingType==EffectSettingObject.EFFECT_SETTING_TYPE_HEADPHONE){
                userOnClick(headPhoneBt);
            }else if(effectSettingObject.effectSettingType==EffectSettingObject.EFFECT_SETTING_TYPE_CAR){
                userOnClick(carBt);
            }else if(effectSettingObject.effectSettingType==EffectSettingObject.EFFECT_SETTING_TYPE_SPEAKER){
                userOnClick(speakerBt);
            }
        }else {
            refreshDeviceBt(0);
            setViewVisibility(false);
        }

    }

    /**
     * Each recent Model is wrapped in a ModelSort under the "最近" letter and placed before the
     * catalog entries, keeping the order of the recents. With 2 recent cars and 40 catalog cars,
     * realCars holds 42 entries, with the recents at positions 0 and 1. A null recent list yields
     * the catalog alone.
     */
    private void addRecentModles() {
        List<Model> recentCars =effectSettingObject.cars;
        realCars.clear();
        if(recentCars!=null) {
            for (Model model : recentCars) {
                ModelSort modelSort=new ModelSort();
                modelSort.setModel(model);
                modelSort.setLetters("最近");
                realCars.add(modelSort);
            }
        }
        realCars.addAll(cars);


        List<Model> recentHeadphones =effectSettingObject.headphones;
        realHeadphones.clear();
        if(recentHeadphones!=null){
            for(Model model:recentHeadphones){
                ModelSort modelSort=new ModelSort();
                modelSort.setModel(model);
                modelSort.setLetters("最近");
                realHeadphones.add(modelSort);
            }
        }
        realHeadphones.addAll(headphones);

    }

    /**
     * Only the icon changes here; the switch state itself lives in effectSettingObject.
     */
    private void refreshRightButton(boolean open){
        if(open){
            rightButton.setImageResource(R.drawable.btn_sound_on);
        }else{
            rightButton.setImageResource(R.drawable.btn_sound_off);
        }
    }
    /**
     * Highlights the button for the given type in red on the selected background and greys the
     * other two. An index of 0 greys all three, and any other value leaves the styling unchanged.
     */
    private void refreshDeviceBt(int index){
        switch(index){
            case 0:
                headPhoneBt.setBackgroundResource(R.drawable.icon_bg_sound_earphone);
                carBt.setBackgroundResource(R.drawable.icon_bg_sound_earphone);
                speakerBt.setBackgroundResource(R.drawable.icon_bg_sound_earphone);
                headPhoneBt.setTextColor(getResources().getColor(R.color.text_color_white_999999));
                carBt.setTextColor(getResources().getColor(R.color.text_color_white_999999));
                speakerBt.setTextColor(getResources().getColor(R.color.text_color_white_999999));
                break;
            case EffectSettingObject.EFFECT_SETTING_TYPE_HEADPHONE:
                headPhoneBt.setBackgroundResource(R.drawable.icon_bg_sound_earphone_s);
                carBt.setBackgroundResource(R.drawable.icon_bg_sound_earphone);
                speakerBt.setBackgroundResource(R.drawable.icon_bg_sound_earphone);
                headPhoneBt.setTextColor(getResources().getColor(R.color.red_d0021b));
                carBt.setTextColor(getResources().getColor(R.color.text_color_white_999999));
                speakerBt.setTextColor(getResources().getColor(R.color.text_color_white_999999));
                break;
            case EffectSettingObject.EFFECT_SETTING_TYPE_CAR:
                headPhoneBt.setBackgroundResource(R.drawable.icon_bg_sound_earphone);
                carBt.setBackgroundResource(R.drawable.icon_bg_sound_earphone_s);
                speakerBt.setBackgroundResource(R.drawable.icon_bg_sound_earphone);
                headPhoneBt.setTextColor(getResources().getColor(R.color.text_color_white_999999));
                carBt.setTextColor(getResources().getColor(R.color.red_d0021b));
                speakerBt.setTextColor(getResources().getColor(R.color.text_color_white_999999));
                break;
            case EffectSettingObject.EFFECT_SETTING_TYPE_SPEAKER:
                carBt.setBackgroundResource(R.drawable.icon_bg_sound_earphone);
                headPhoneBt.setBackgroundResource(R.drawable.icon_bg_sound_earphone);
                speakerBt.setBackgroundResource(R.drawable.icon_bg_sound_earphone_s);
                headPhoneBt.setTextColor(getResources().getColor(R.color.text_color_white_999999));
                carBt.setTextColor(getResources().getColor(R.color.text_color_white_999999));
                speakerBt.setTextColor(getResources().getColor(R.color.red_d0021b));
                break;
            default:
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so views can be updated directly. Car and
     * headphone open events refresh the switch icon and load that category's letters into the side
     * bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final UIMessage<?> event) {
        switch (event.getCode()) {
            case MessageCode.EVENT_OPEN_DEVICE_CAR:
                refreshRightButton(effectSettingObject.deviceSwitch);
                sideBar.setLetters(carJsonBean.getIndexArray(), effectSettingObject.isValidRecentCars());
                break;
            case MessageCode.EVENT_OPEN_DEVICE_HEADPHONE:
                refreshRightButton(effectSettingObject.deviceSwitch);
                sideBar.setLetters(headphoneJsonBean.getIndexArray(), effectSettingObject.isValidRecentHeadphones());
                break;
            default:
                break;
        }
    }
    /**
     * Lets code take the same path as a real tap on a tab button.
     */
    public void userOnClick(View v){
        onClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, stopping further EventBus deliveries to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Headphone and car taps only swap the list shown and log the view; they change neither
     * deviceSwitch nor effectSettingType. A speaker tap applies the speaker effect at once. It
     * turns the switch on first if it is off, then stores SPEAKER as the type and saves before
     * calling the host.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_headphone:
                refreshDeviceBt(EffectSettingObject.EFFECT_SETTING_TYPE_HEADPHONE);
                adapter.setData(realHeadphones, Model.DEVICE_TYPE_HEADPHONE);
                // The new list starts at its first entry rather than at the previous tab's offset.
                mRecyclerView.scrollToPosition(0);
                setViewVisibility(true);
                sideBar.setLetters(headphoneJsonBean.getIndexArray(), effectSettingObject.isValidRecentHeadphones());
                HostMsgCenter.pvListClicked(LogConst.DEVICE_HEADPHONE);
                break;
            case R.id.bt_car:
                refreshDeviceBt(EffectSettingObject.EFFECT_SETTING_TYPE_CAR);
                adapter.setData(realCars, Model.DEVICE_TYPE_CAR);
                mRecyclerView.scrollToPosition(0);
                setViewVisibility(true);
                sideBar.setLetters(carJsonBean.getIndexArray(), effectSettingObject.isValidRecentCars());
                HostMsgCenter.pvListClicked(LogConst.DEVICE_CAR);
                break;
            case R.id.bt_speaker:
                refreshDeviceBt(EffectSettingObject.EFFECT_SETTING_TYPE_SPEAKER);
                setViewVisibility(false);
                if(!effectSettingObject.deviceSwitch){
                    EffectSetingHelper.getInstence(this).openDeviceSwitch();
                }
                effectSettingObject.effectSettingType=EffectSettingObject.EFFECT_SETTING_TYPE_SPEAKER;
                EffectSetingHelper.getInstence(this).saveEffectSettingObject();
                refreshRightButton(true);
                HostMsgCenter.getInstance().setAudioEffectCombine(FileUtils.getSpeakerPath("扬声器.aeb"));
                HostMsgCenter.getInstance().saveEffectDetailType(LogConst.DEVICE_SPEAKER);
                HostMsgCenter.pvListClicked(LogConst.DEVICE_SPEAKER);

                break;
            default:
                break;
        }
    }

    /**
     * Always shows exactly one of the model list and the speaker image; true shows the list.
     */
    private void setViewVisibility(boolean listVisible){
        if(listVisible){
            mRecyclerView.setVisibility(View.VISIBLE);
            speakerImg.setVisibility(View.GONE);
        }else {
            mRecyclerView.setVisibility(View.GONE);
            speakerImg.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        addRecentModles();
        adapter.notifyDataSetChanged();
    }
}
