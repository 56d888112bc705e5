/*
 * Equalizer constants. They cover initial defaults and preset ids: 0 for none, 1 to 9 for named
 * presets, negatives for automatic and custom, and 99 for the default. Replay gain values are
 * included too.
 */
package com.baidu.music.plugin;

public class EqualizerConfig {

	// Set the key and default
	public static final int INIT_EQUALIZER = -1;
	public static final boolean INIT_REPLAY_REGAIN_ENABLED = true;
	public final static int INIT_SURROUND_LEVEL = 3;
	public final static int INIT_SURROUND_ANGLE = 255;
	// equalizer
	public static final int NONE = 0;
	public static final int AUTO_ADAPTE = -1;
	public static final int CUSTOM = -2;
	public static final int POP = 1;
	public static final int ROCK = 2;
	public static final int CLASSICAL = 3;
	public static final int JAZZ = 4;
	public static final int FOLK = 5;
	public static final int VOICE = 6;
	public static final int DANCE = 7;
	public static final int TREBLE_BOOST = 8;
	public static final int BASS_BOOST = 9;
	public static final int EQUALIZER_DEFAULT = 99;// 99：默认
	
	//Replay Gain
	public static final double REPLAYGAIN_DEFAULT = 1.77;
	/**
	 * Scale for replay gain: a gain of 1.5 corresponds to 150 at this modulus.
	 */
	public static final int REPLAYGAIN_MODULUS = 100;
}
