/*
 * Static helpers that turn stored settings and track data into values for the host player.
 * getEqualizerType resolves the preset from preferences. getSurroundLevel scales a wheel index
 * into the host's surround range. The replay gain methods convert between string, double and
 * scaled int, and getCustomLevels reads the stored custom list into ten band levels. Nothing is
 * kept between calls; preferences and the host are read each time.
 */
package com.baidu.music.plugin;

import com.baidu.music.framework.utils.BaseApp;
import com.baidu.music.plugin.config.EqualizerConfig;
import com.baidu.music.plugin.utils.PreferencesController;
import com.baidu.music.plugin.utils.StringUtils;
import com.baidu.music.plugin.widget.clickwheel.WheelModel;

import java.util.ArrayList;

public class EqualizerController {

	/**
	 * Negative input always yields the default type. With automatic setting on, NONE and any type
	 * above BASS_BOOST other than the default become the default, and the rest pass through. With
	 * it off, the stored level replaces the input entirely.
	 */
	public static int getEqualizerType(int equalizerType) {
		if (equalizerType < 0) {
			equalizerType = EqualizerConfig.EQUALIZER_DEFAULT;
		} else {

			PreferencesController mPreferencesController = PreferencesController
					.getPreferences(BaseApp.getAppContext());
			// 自动调节
			if (mPreferencesController.isEqualizerAutoSet()) {
				// 非自动类型
				if ((equalizerType > EqualizerConfig.BASS_BOOST)
						&& (equalizerType != EqualizerConfig.EQUALIZER_DEFAULT)) {
					equalizerType = EqualizerConfig.EQUALIZER_DEFAULT;
				} else if (equalizerType == EqualizerConfig.NONE) {
					equalizerType = EqualizerConfig.EQUALIZER_DEFAULT;
				}
			} else {
				equalizerType = mPreferencesController.getEqulaizerLevel();
			}
		}
		return equalizerType;
	}

	public static int getSurroundLevel() {
		int index = PreferencesController.getPreferences(BaseApp.getAppContext()).getSurroundEffectLevel();
		return getSurroundLevel(index);
	}

	/**
	 * Uses the host's upper bound range[1] when it is positive, otherwise 1000. The index is
	 * multiplied before dividing by WheelModel.MAX_LEVEL, so small indexes are not cut to 0 by
	 * integer division first.
	 */
	public static int getSurroundLevel(int index) {
		int largeRange = 1000;
		int[] range = new int[2];
		HostProxy.getInstance().getSurroundLevelRange(range);

		// 判断边界值
		if (range != null && range.length > 1 && range[1] > 0) {
			largeRange = range[1];
		}
		return index * largeRange / WheelModel.MAX_LEVEL;
	}

	/**
	 * Negative input falls back to the default gain; both branches scale by REPLAYGAIN_MODULUS and
	 * truncate toward zero.
	 */
	public static int getReplayGainLevel(double level) {
		// 如果传过来的参数小于0 则使用默认增益
		if (level < 0) {
			return (int) (EqualizerConfig.REPLAYGAIN_DEFAULT * EqualizerConfig.REPLAYGAIN_MODULUS);
		} else {
			return (int) (level * EqualizerConfig.REPLAYGAIN_MODULUS);
		}
	}

	/**
	 * Empty or unparsable text yields REPLAYGAIN_DEFAULT; the parse error is only printed.
	 */
	public static double DoubleReplayGainLevel(String infoReplayGain) {
		double ret = EqualizerConfig.REPLAYGAIN_DEFAULT;
		try {
			if (!StringUtils.isEmpty(infoReplayGain)) {
				ret = Double.parseDouble(infoReplayGain);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Always returns ten levels. Entries past the end of the stored list are 0, and so are entries
	 * that fail Short.parseShort, including values outside -32768 to 32767.
	 */
	public static int[] getCustomLevels() {
		int[] equalizerLevel = new int[10];
		ArrayList<String> customEQList =PreferencesController.getPreferences(BaseApp.getAppContext())
						.getCustomEQList();
		if (null == customEQList || customEQList.isEmpty()) {
			for (int i = 0; i < 10; i++) {
				equalizerLevel[i] = 0;
			}
		} else {
			int levelCount = 10;
			if (customEQList.size() >= levelCount) {
				for (int i = 0; i < levelCount; i++) {
					try {
						short level = Short.parseShort(customEQList.get(i));
						equalizerLevel[i] = level;
					} catch (NumberFormatException e) {
						e.printStackTrace();
						equalizerLevel[i] = 0;
					}
				}
			} else {
				for (int i = 0; i < levelCount; i++) {
					try {
						if (i < customEQList.size()) {
							short level = Short.parseShort(customEQList
									.get(i));
							equalizerLevel[i] = level;
						} else {
							equalizerLevel[i] = 0;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						equalizerLevel[i] = 0;
					}
				}
			}
		}

		return equalizerLevel;
	}

}
