/*
 * Holds the audio-effect settings in one EffectSettingObject kept in static fields. The first
 * getInstence call loads it from preferences under "effect_setting_object", and each change writes
 * it back, so getInstence must run before the other methods. The add methods keep
 * most-recent-first lists of car and headphone models and make the added one current. The open
 * methods keep the recommend, device and equalizer switches exclusive: they reset the host's audio
 * effect before the change and report the new type to HostMsgCenter after saving.
 */
package com.baidu.music.plugin.utils;

import android.content.Context;

import com.baidu.music.plugin.config.EqualizerConfig;
import com.baidu.music.plugin.model.EffectSettingObject;
import com.baidu.music.plugin.model.Model;
import com.baidu.music.plugin.plugin.HostMsgCenter;

import java.util.ArrayList;

public class EffectSetingHelper  {
    public static PreferencesController mPreferencesController;
    private static EffectSetingHelper mInstence;
    public static EffectSettingObject effectSettingObject;


    /**
     * Builds the instance once, and later calls ignore context. The stored object is null when
     * nothing was saved, and getEffectSettingObject covers that case.
     */
    public static synchronized EffectSetingHelper getInstence(Context context) {
        if (mInstence == null) {
            mInstence = new EffectSetingHelper();

            /*
             * load pref.
             */
            mPreferencesController = PreferencesController.getPreferences(context);
            effectSettingObject = (EffectSettingObject) mPreferencesController.getObject("effect_setting_object");

        }

        return mInstence;
    }

    public EffectSettingObject getEffectSettingObject() {
        if (effectSettingObject == null) {
            effectSettingObject = new EffectSettingObject();
            effectSettingObject.seekBarlist = new ArrayList<Integer>();
        }

        return effectSettingObject;
    }

    public void saveEffectSettingObject() {
        if (effectSettingObject == null) {
            effectSettingObject = new EffectSettingObject();
        }

        mPreferencesController.setObject("effect_setting_object", effectSettingObject);
    }

    public void addCarModle(Model carModel) {
        if (effectSettingObject.cars == null) {
            effectSettingObject.cars = new ArrayList<Model>();
        }
        // Keeps the index of the last entry with the same model id, so re-adding a model moves it
        // to the front rather than listing it twice.
        int delIndex = -1;
        for ( int i = 0; i < effectSettingObject.cars.size(); i++) {
            if (effectSettingObject.cars.get(i).getModelId() == carModel.getModelId()) {
                delIndex = i;
            }
        }
        if (delIndex != -1) {
            effectSettingObject.cars.remove(delIndex);
        }

        effectSettingObject.cars.add(0, carModel);

        // Caps the list at three: [A,B,C] plus D becomes [D,A,B,C] and C is dropped, while
        // re-adding B gives [A,C] and then [B,A,C].
        if (effectSettingObject.cars.size() == 4) {
            effectSettingObject.cars.remove(3);
        }

        // Set before openDeviceSwitch so that its save already holds the new model and type. A
        // device switch that is already on is left alone, with no effect reset.
        effectSettingObject.currentSettingModel = carModel;
        effectSettingObject.effectSettingType = EffectSettingObject.EFFECT_SETTING_TYPE_CAR;
        if ( !effectSettingObject.deviceSwitch) {
            openDeviceSwitch();
        }
        saveEffectSettingObject();
    }

    public void addHeadphoneModle(Model headphoneModel) {
        if (effectSettingObject.headphones == null) {
            effectSettingObject.headphones = new ArrayList<Model>();
        }
        int delIndex = -1;
        for ( int i = 0; i < effectSettingObject.headphones.size(); i++) {
            if (effectSettingObject.headphones.get(i).getModelId() == headphoneModel.getModelId()) {
                delIndex = i;
            }
        }
        if (delIndex != -1) {
            effectSettingObject.headphones.remove(delIndex);
        }
        effectSettingObject.headphones.add(0, headphoneModel);
        if (effectSettingObject.headphones.size() == 4) {
            effectSettingObject.headphones.remove(3);
        }

        effectSettingObject.currentSettingModel = headphoneModel;
        effectSettingObject.effectSettingType = EffectSettingObject.EFFECT_SETTING_TYPE_HEADPHONE;
        // Called whether or not the device switch is on, so each headphone change resets the
        // host's effect.
        openDeviceSwitch();
        saveEffectSettingObject();
    }

    /**
     * Order matters: reset the host effect, set exactly one flag, save, then report the switch
     * type. The device and equalizer variants follow the same order.
     */
    public void openRecommendSwitch() {
        HostMsgCenter.getInstance().resetAudioEffect();
        effectSettingObject.recommendSwitch = true;
        effectSettingObject.deviceSwitch = false;
        effectSettingObject.equalizerSwitch = false;
        saveEffectSettingObject();
        HostMsgCenter.setEffectSwitchType(EqualizerConfig.RECOMMEND_SWITCH);
    }
    public void openDeviceSwitch() {
        HostMsgCenter.getInstance().resetAudioEffect();
        effectSettingObject.recommendSwitch = false;
        effectSettingObject.deviceSwitch = true;
        effectSettingObject.equalizerSwitch = false;
        saveEffectSettingObject();
        HostMsgCenter.setEffectSwitchType(EqualizerConfig.DEVICE_SWITCH);
    }
    public void openEqualizerSwitch() {
        HostMsgCenter.getInstance().resetAudioEffect();
        effectSettingObject.recommendSwitch = false;
        effectSettingObject.deviceSwitch = false;
        effectSettingObject.equalizerSwitch = true;
        saveEffectSettingObject();
        HostMsgCenter.setEffectSwitchType(EqualizerConfig.EQUALIZER_SWITCH);
    }

    /**
     * Refills the list with ten zero entries. A null list stays null and nothing is saved.
     */
    public void resetSeekList() {
        if (effectSettingObject.seekBarlist == null) {
            return ;
        }

        effectSettingObject.seekBarlist.clear();
        for (int i = 0; i < 10; i++) {
            effectSettingObject.seekBarlist.add(0);
        }

        saveEffectSettingObject();
    }
    /**
     * Only clears one flag and saves, with no host call, so afterwards no switch may be on.
     */
    public void closeDeviceSwitch() {
        effectSettingObject.deviceSwitch = false;
        saveEffectSettingObject();
    }
    public void closeRecommendSwitch() {
        effectSettingObject.recommendSwitch = false;
        saveEffectSettingObject();
    }
    public void closeEqualizerSwitch() {
        effectSettingObject.equalizerSwitch = false;
        saveEffectSettingObject();
    }

}
