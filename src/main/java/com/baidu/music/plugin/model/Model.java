/*
 * One device model with an id, a name, a sort name, a device type, a config file name and a list
 * of integer config values. It can hand the config values out as an int array and turn the file
 * name into a car config path.
 */
package com.baidu.music.plugin.model;

import com.baidu.music.plugin.utils.FileUtils;
import com.baidu.music.plugin.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Model extends BaseModel {

	/**
	 * Values meant for deviceType; setDeviceType accepts any int without checking.
	 */
	public static final int DEVICE_TYPE_CAR = 1;
	public static final int DEVICE_TYPE_HEADPHONE = 2;

	private ArrayList<Integer> configArray;
	private int modelId;
	private String modelName;
	public String modelSortName;
	private String configFileName;
	private int deviceType;

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public int getModelId() {
		return modelId;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getModelName() {
		return modelName;
	}

	public void setConfigArray(ArrayList<Integer> configArray) {
		this.configArray = configArray;
	}

	public List<Integer> getConfigArray() {
		return configArray;
	}

	/**
	 * Unboxes configArray into a new int[] of the same length, so an empty list gives a
	 * zero-length array. A null list or a null element throws NullPointerException.
	 */
	public int[] getConfigArrayInt() {
		int[] configs = new int[configArray.size()];
		for (int i = 0; i < configArray.size(); i++) {
			configs[i] = configArray.get(i);
		}
		return configs;
	}

	public String getConfigFileName() {
		return configFileName;
	}

	/**
	 * Returns null when StringUtils.isEmpty reports the name empty, and otherwise the path
	 * FileUtils.getCarPath builds from it.
	 */
	public String getCarFileName() {
		if (StringUtils.isEmpty(this.configFileName)) {
			return null;
		}
		return FileUtils.getCarPath(this.configFileName);
	}

	public void setConfigFileName(String configFileName) {
		this.configFileName = configFileName;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
}
