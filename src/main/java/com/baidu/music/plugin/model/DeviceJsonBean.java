/*
 * Top-level JSON bean that pairs a list of index strings with a DataDictionary of brands.
 * getDeviceModles forwards to the dictionary's flattening.
 */
package com.baidu.music.plugin.model;

import java.util.ArrayList;
import java.util.List;

public class DeviceJsonBean extends BaseModel {
	private ArrayList<String> indexArray;
	private DataDictionary dataDictionary;

	public void setIndexArray(ArrayList<String> indexArray) {
		this.indexArray = indexArray;
	}

	public ArrayList<String> getIndexArray() {
		return indexArray;
	}

	public void setDataDictionary(DataDictionary dataDictionary) {
		this.dataDictionary = dataDictionary;
	}

	public DataDictionary getDataDictionary() {
		return dataDictionary;
	}

	/**
	 * Throws NullPointerException if dataDictionary was never set or was absent from the JSON.
	 */
	public List<ModelSort> getDeviceModles() {
		return dataDictionary.getDeviceModles();
	}
}
