/*
 * Receives host replies and passes each one to every DataCallBack registered in DataManager. Only
 * intents whose action matches PLUGIN_EQUALIZER_ACTION, ignoring case, are handled. The
 * PLUGIN_METHOD extra, whose values end in "_return", decides which callback runs. Spectrum data
 * is trimmed to the count the host reports. Range and EQ level arrays go through getFreqData
 * unchanged, so a listener cannot tell them apart from spectrum data.
 */
package com.baidu.music.plugin.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.music.framework.clientlog.LogUtil;

import java.util.Arrays;
import java.util.List;

public class PluginReceiver extends BroadcastReceiver {

	public static final String PLUGIN_EQUALIZER_ACTION = "com.baidu.music.plugin.equalizer.broadcast";

	public static final String PLUGIN_METHOD = "plugin_method";
	
	private String TAG = getClass().getSimpleName();

	@Override
	public void onReceive(Context cxt, Intent intent) {
		LogUtil.v(TAG, "PluginReceiver intent= " + intent.toString());
		if (intent == null) {
			return;
		}
		
		// Read on every broadcast rather than kept, so listeners added after this receiver was
		// created are still reached.
		List<DataManager.DataCallBack> dataCallBacks = DataManager.getInstance().dataCallBacks;
		// no callback registered yet, nothing to deliver
		if (dataCallBacks == null) {
			return;
		}
		
		String actionStr = intent.getAction();
		// Broadcasts with any other action are ignored without logging.
		if (!TextUtils.isEmpty(actionStr)&& actionStr.equalsIgnoreCase(PluginReceiver.PLUGIN_EQUALIZER_ACTION)) {
			Bundle bundle = intent.getExtras();
			String method = (String) bundle.get(PLUGIN_METHOD);
			if ("getFreqData_return".equals(method)) {
				int[] data = intent.getIntArrayExtra("data");
				// Defaults to 30 when the host sends no count.
				int datacount = intent.getIntExtra("datacount", 30);
				
				LogUtil.v(TAG, "get host data = " + data);
				
				// Clamps the count to the array size: a datacount of 30 with a 20-element array
				// gives 20, a negative count gives 0, and null data gives an empty array, so
				// listeners never receive null here.
				int available = data == null ? 0 : data.length;
				int count = Math.max(0, Math.min(datacount, available));
				int[] freData = new int[count];
				for (int i = 0; i < count; i++) {
					freData[i] = data[i];
				}

				// Listeners are called in the order they were registered.
				for (int i = 0;i < dataCallBacks.size(); i++) {
					dataCallBacks.get(i).getFreqData(freData);
				}
			} else if ("isPlaying_return".equals(method)) {
				boolean isPlaying = intent.getBooleanExtra("playing", false);
				LogUtil.v(TAG, "get isPlaying = " + isPlaying);
				if (dataCallBacks != null && dataCallBacks.size() > 0) {
					for (int i = 0; i < dataCallBacks.size(); i++) {
						dataCallBacks.get(i).isPlaying(isPlaying);
					}
				}
			} else if("getSharedPrefs_return".equals(method)){
				// The "tagKay" extra names the key, and the value is read from the extra with that
				// name; for example, a tagKay of "theme" means the value is in the "theme" extra.
				String key = intent.getStringExtra("tagKay");
				String value = intent.getStringExtra(key);
				if (dataCallBacks != null && dataCallBacks.size() > 0) {
					for (int i = 0; i < dataCallBacks.size(); i++) {
						dataCallBacks.get(i).getSharedPrefs(key, value);
					}
				}
			} else if ("getSurroundLevelRange_return".equals(method)) {
				// This reply and the two below reuse getFreqData and pass the "rang" array as
				// received, possibly null, without the trimming applied to spectrum data.
				int[] data = intent.getIntArrayExtra("rang");
				LogUtil.i("getSurroundLevelRange_return:" + Arrays.toString(data));
				for (int i = 0;i < dataCallBacks.size(); i++) {
					dataCallBacks.get(i).getFreqData(data);
				}
			}else if ("getEQLevels_return".equals(method)) {
				int[] data = intent.getIntArrayExtra("rang");
				LogUtil.i("getEQLevels_return:" + Arrays.toString(data));
				for (int i = 0;i < dataCallBacks.size(); i++) {
					dataCallBacks.get(i).getFreqData(data);
				}
			}else if ("getPresetEQLevels_return".equals(method)) {
				int[] data = intent.getIntArrayExtra("rang");
				LogUtil.i("getPresetEQLevels_return:" + dataCallBacks.size() + Arrays.toString(data));
				for (int i = 0;i < dataCallBacks.size(); i++) {
					dataCallBacks.get(i).getFreqData(data);
				}
			}
		}
	}
}
