/*
 * Holds a process-wide, lazily created list of DataCallBack listeners that PluginReceiver reads
 * when it passes host replies on. Registration skips duplicates, and the list stays null until the
 * first listener is added.
 */
package com.baidu.music.plugin.plugin;

import com.baidu.music.framework.clientlog.LogUtil;
import com.baidu.music.plugin.model.ModelSort;

import java.util.ArrayList;
import java.util.List;

public class DataManager {

	/**
	 * Null until setDataCallBack first runs; PluginReceiver treats null as having no listeners and
	 * drops incoming replies.
	 */
	public List<DataCallBack> dataCallBacks = null;
	public int type;

	public ModelSort modelSort;

	public static DataManager intensce;

	private String TAG = getClass().getSimpleName();

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static DataManager getInstance() {
		if (intensce == null) {
			intensce = new DataManager();
		}
		return intensce;
	}

	

	public void setDataCallBack(DataCallBack dataCallBack) {
		LogUtil.v(TAG, "setDataCallBack= " );
		if (dataCallBacks == null) {
			dataCallBacks = new ArrayList<DataCallBack>();
		}
		// contains compares with equals, so registering the same listener twice keeps one entry
		// and it is called once per reply.
		if (!dataCallBacks.contains(dataCallBack)) {
			dataCallBacks.add(dataCallBack);
		}
	}
	public void removeDataCallBack(DataCallBack dataCallBack) {
	    if (dataCallBacks!=null && dataCallBacks.contains(dataCallBack)) {
	        dataCallBacks.remove(dataCallBack);
	    }
	}

	/**
	 * Called by PluginReceiver; getFreqData also receives the range and EQ level arrays.
	 */
	public interface DataCallBack {
		void getFreqData(int[] data);
		void isPlaying(boolean playing);
		void getSharedPrefs(String tag, String value);
	}

}
