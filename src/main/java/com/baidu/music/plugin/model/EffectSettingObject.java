/*
 * Snapshot of sound-effect settings: the chosen device type, three panel switches, the current
 * model and effect, surround and bass levels, and equalizer slider values and level. It also keeps
 * lists of recent headphone and car models.
 */
package com.baidu.music.plugin.model;

import com.baidu.music.plugin.config.EqualizerConfig;

import java.util.ArrayList;

public class EffectSettingObject extends BaseModel {

	public static final int EFFECT_SETTING_TYPE_HEADPHONE = 1;
	public static final int EFFECT_SETTING_TYPE_CAR       = 2;
    public static final int EFFECT_SETTING_TYPE_SPEAKER   = 3;
	
	/**
	 * The default 0 matches none of the three EFFECT_SETTING_TYPE constants.
	 */
	public int effectSettingType = 0;
	public boolean deviceSwitch;
	public boolean recommendSwitch;
	public boolean equalizerSwitch;
	public Model currentSettingModel;
	public Effect currentSettingEffectl;
	public int currentSurroundLevel = 0;
    public int currentBassLevel = 0;
    public ArrayList<Integer> seekBarlist;
	/**
	 * Starts at INIT_EQUALIZER, which is -1.
	 */
	public int equlaizerLevel = EqualizerConfig.INIT_EQUALIZER;
	public ArrayList<Model> headphones;
	public ArrayList<Model> cars;

	/**
	 * True only when the list is non-null and has at least one element; the headphone check below
	 * follows the same rule.
	 */
	public boolean isValidRecentCars() {
		return cars == null || cars.size() == 0 ? false : true;
	}

	public boolean isValidRecentHeadphones() {
		return headphones == null || headphones.size() == 0 ? false : true;
	}

}
