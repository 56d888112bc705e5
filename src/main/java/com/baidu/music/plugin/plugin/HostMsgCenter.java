/*
 * Sends plugin requests to the host app as broadcasts. Each method builds an Intent through
 * getIntent, names the remote operation in the PLUGIN_METHOD extra, adds its arguments as extras
 * and hands the Intent to MsgCenter.sendGlobalBroadcast. No method here waits for an answer. Any
 * reply comes back separately through PluginReceiver to the callbacks registered in DataManager.
 * The singleton starts a HandlerThread when it is constructed.
 */
package com.baidu.music.plugin.plugin;

import android.content.Intent;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.baidu.music.framework.clientlog.LogUtil;
import com.baidu.music.framework.utils.BaseApp;
import com.baidu.music.plugin.config.EqualizerConfig;
import com.baidu.music.plugin.config.LogConst;
import com.baidu.music.plugin.utils.MsgCenter;
import com.baidu.music.plugin.utils.PreferencesController;

public class HostMsgCenter {

	/**
	 * Target package for every outgoing request; getIntent passes it to setPackage so only that
	 * app receives the broadcast.
	 */
	public static final String Package_Name = "com.ixderex.mp3.android";
	
	/**
	 * Action on outgoing requests; replies arrive under PluginReceiver.PLUGIN_EQUALIZER_ACTION
	 * instead.
	 */
	public static final String PLUGIN_ACTION = "com.baidu.music.plugin.broadcast";
	/**
	 * Extra key naming the host operation; PluginReceiver reads the same key on replies, where
	 * "_return" is appended to the name.
	 */
	public static final String PLUGIN_METHOD = "plugin_method";
	public static final String TAG = "HostMsgCenter";
	public static final String PLAYSTATE_CHANGED = "com.ixderex.mp3.playing_state_changed";
    /**
     * Cached play state returned by isPlaying(); this class never assigns it, so it changes only
     * if other code writes this public field.
     */
    public boolean isPlaying = false;
	
	public static  final int EFFECT_REPLAYGAIN = 9;
	
	private static HostMsgCenter mHostMsgCenter = null;

	/**
	 * Started in the constructor; nothing in this class posts work to it or stops it.
	 */
	private HandlerThread mCallBackThread = null;

	private HostMsgCenter() {
		mCallBackThread = new HandlerThread("InfoCollector");
		mCallBackThread.start();
	}

	/**
	 * The first call builds the instance, which also starts the HandlerThread; later calls return
	 * the same object.
	 */
	public static HostMsgCenter getInstance() {
		if (mHostMsgCenter == null)
			mHostMsgCenter = new HostMsgCenter();
		return mHostMsgCenter;
	}

	//设置频谱数据
	public void getFreqData(int count, int[] data) {
		// Pushes the spectrum array and its count to the host under the "data" and "datacount"
		// extras.
		LogUtil.v(TAG, "calling getFreqData");
		Intent i = getIntent();
		i.putExtra(PLUGIN_METHOD, "getFreqData");
		i.putExtra("datacount", count);
		i.putExtra("data", data);

		MsgCenter.sendGlobalBroadcast(i);
	}

	
	/**
	 * Builds a new Intent on each call, so extras from one request never carry over into another;
	 * every sender starts here.
	 */
	@NonNull
	private static Intent getIntent() {
		LogUtil.v(TAG, "getIntent");
		Intent i = new Intent(PLUGIN_ACTION);
		i.setPackage(Package_Name);
		return i;
	}
	
	//向宿主请求播放状态，返回的是当前保存的状态
	public boolean isPlaying(){
		LogUtil.v(TAG, "calling isPlaying");
		Intent i = getIntent();
		i.putExtra(PLUGIN_METHOD, "isPlaying");
		
		// The broadcast is asynchronous, so the value returned is the one cached before this
		// request; the host's answer arrives as "isPlaying_return" and goes to
		// DataCallBack.isPlaying, not to this field.
		MsgCenter.sendGlobalBroadcast(i);
		
		return isPlaying;
	}
	
	/**
	 * 设置EQ的band的值
	 * 
	 * @param band
	 *            当前band
	 * @param value
	 *            EQ对应该band的值
	 */
	public static void setEQBandLevel(int band, int value) {
		LogUtil.v(TAG, "calling setEQBandLevel = " + value + " band = " + band);
		Intent i = getIntent();
		i.putExtra(PLUGIN_METHOD, "setEQBandLevel");
		i.putExtra("band", band);
		i.putExtra("level", value);

		MsgCenter.sendGlobalBroadcast(i);
	}

	/**
	 * 开启所有支持的音效
	 * 
	 * @param enable
	 */
	public static void enableAllEffect(boolean enable) {
		LogUtil.v(TAG, "calling enableAllEffect = " + enable);
		Intent i = getIntent();
		i.putExtra(PLUGIN_METHOD, "enableAllEffect");
		i.putExtra("enabled", enable);

		MsgCenter.sendGlobalBroadcast(i);
	}

	/**
	 * 设置当前EQ的预置，-1表示自动设置
	 */
	public static void useEQpreset(int value) {
		LogUtil.v(TAG, "calling useEQpreset = " + value);
		PreferencesController pref = PreferencesController.getPreferences(BaseApp.getAppContext());
		// Any preset other than EqualizerConfig.AUTO_ADAPTE turns auto-set off, writing only if it
		// is currently on; passing AUTO_ADAPTE turns it on. For example, choosing preset 3 clears
		// the flag before the request is sent.
		if (value != EqualizerConfig.AUTO_ADAPTE) {
			if (pref.isEqualizerAutoSet()) {
				pref.enaleEqualizerAutoSet(false);
			}
		} else {
			pref.enaleEqualizerAutoSet(true);
		}
		Intent i = getIntent();
		i.putExtra(PLUGIN_METHOD, "useEQpreset");
		i.putExtra("preset", value);

		MsgCenter.sendGlobalBroadcast(i);
		// A second broadcast, sent after the preset request, records the choice as the EQUALIZER_
		// prefix followed by the preset's text.
		saveEffectDetailType(LogConst.EQUALIZER_ + LogConst.getEqText(value));
	}

    /**
     * 开启单个效果 
     * bEnable true:开启  false:关闭
     */
    public static void enableEffect(int nEffectType,boolean bEnable) {
    	LogUtil.v(TAG, "calling enableEffect = " + nEffectType);
		Intent i = getIntent();
		i.putExtra(PLUGIN_METHOD, "enableEffect");
		i.putExtra("effectType", nEffectType);
		i.putExtra("enable", bEnable);
		
		MsgCenter.sendGlobalBroadcast(i);
    }
	/**
	 * 设置环绕音效效果
	 * 
	 * @param value
	 */
	public static void setSurroundLevel(int value) {
		LogUtil.v(TAG, "calling setSurroundLevel = " + value + "/"
				);
		Intent i = getIntent();
		i.putExtra(PLUGIN_METHOD, "setSurroundLevel");
		// Surround and bass both use the extra key "level"; only the method name tells the host
		// which one to set.
		i.putExtra("level", value);

		MsgCenter.sendGlobalBroadcast(i);

	}

    /**
     * 设置低音增强音效效果
     * 
     * @param value
     */
    public static void setBassLevel(int value) {

		LogUtil.v(TAG, "calling setBassLevel = " + value + "/"
				);
		Intent i = getIntent();
		i.putExtra(PLUGIN_METHOD, "setBassLevel");
		i.putExtra("level", value);

		MsgCenter.sendGlobalBroadcast(i);
    }
    
    /**
     * 设置环绕效果角度  
     * @param value
     */
    public static void setSurroundEffectAngle(int value) {
		LogUtil.v(TAG, "calling setSurroundEffectAngle = " + value);
		Intent i = getIntent();
		i.putExtra(PLUGIN_METHOD, "setSurroundEffectAngle");
		i.putExtra("angle",value);
  
		MsgCenter.sendGlobalBroadcast(i);
	}



    /**
     * pv 点击
     * @param value
     */
    public static void pvListClicked(String value) {
        LogUtil.v(TAG, "calling pvListClicked = " + value);
        Intent i = getIntent();
        i.putExtra(PLUGIN_METHOD, "pvListClicked");
        i.putExtra("tag",value);

        MsgCenter.sendGlobalBroadcast(i);
    }
    
  //保存
    public void setSharedPrefs(String key, String value) {

		Intent i = getIntent();
		// The host sees the method string "saveSharedPrefs", not the Java method name.
		i.putExtra(PLUGIN_METHOD, "saveSharedPrefs");
		i.putExtra("tag", key);
		i.putExtra("value", value);

		MsgCenter.sendGlobalBroadcast(i);
	}
    
    /**
     * The reply, if the host sends one, arrives as "getSharedPrefs_return" and reaches
     * DataCallBack.getSharedPrefs.
     */
    public void getSharedPrefs(String key, String value) {

		Intent i = getIntent();
		i.putExtra(PLUGIN_METHOD, "getSharedPrefs");
		i.putExtra("tag", key);
		i.putExtra("value", value);

		MsgCenter.sendGlobalBroadcast(i);
	}

    public static void saveEffectDetailType(String t){
        LogUtil.v(TAG, "saveEffectDetailType = " + t);
        Intent i = getIntent();
        i.putExtra(PLUGIN_METHOD, "saveEffectDetailType");
        i.putExtra("type",t);
        MsgCenter.sendGlobalBroadcast(i);
    }
    public void  setAudioEffectCombine(String jsonString){
		Intent i = getIntent();
		i.putExtra(PLUGIN_METHOD, "setAudioEffectCombine");
		// The JSON string travels under the extra key "path".
		i.putExtra("path", jsonString);
		MsgCenter.sendGlobalBroadcast(i);
	}
	
   // 清除所有音效
    public void resetAudioEffect(){ 
    	Intent i = getIntent();
		i.putExtra(PLUGIN_METHOD, "resetAudioEffect");

		MsgCenter.sendGlobalBroadcast(i);
	}
    
    public void setEQLevels(int[] value,int nEffectType){
        Intent i = getIntent();
		i.putExtra(PLUGIN_METHOD, "setEQLevels");
		// The level array and the effect type travel in the same request under "levels" and
		// "type".
		i.putExtra("levels", value);
		i.putExtra("type", nEffectType);
		MsgCenter.sendGlobalBroadcast(i);
    }

    /**
    * 请求预设EQ的各频段值
    *
    * @param preset
    */
    public void getPresetEQLevels(int preset){
        // The host's answer arrives as "getPresetEQLevels_return" and is delivered through
        // DataCallBack.getFreqData.
        Intent i = getIntent();
		i.putExtra(PLUGIN_METHOD, "getPresetEQLevels");
		i.putExtra("preset", preset);
		MsgCenter.sendGlobalBroadcast(i);
    }

	public static void setEffectSwitchType(int value) {

		Intent i = getIntent();
		// Uses the same "effectType" key as enableEffect but sends no enable flag, under the
		// method name "setEnableEffectType".
		i.putExtra(PLUGIN_METHOD, "setEnableEffectType");
		i.putExtra("effectType", value);
		MsgCenter.sendGlobalBroadcast(i);
	}
}
