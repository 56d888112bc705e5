/*
 * Integer codes for the sound-effect settings: which panel switch is active, equalizer preset ids,
 * equalizer level kinds, initial surround and equalizer values, and replay-gain defaults.
 */
package com.baidu.music.plugin.config;

public class EqualizerConfig {
    /**
     * Panel switch values 1 to 3, with 0 meaning no switch.
     */
    public final static int DEVICE_SWITCH = 1;
    public final static int RECOMMEND_SWITCH = 2;
    public final static int EQUALIZER_SWITCH = 3;
    public final static int NONE_SWITCH = 0;
    /**
     * Preset ids: -1 auto-adapt, 0 none, 1 to 9 named presets, -2 custom.
     */
    public static final int AUTO_ADAPTE = -1;
    public static final int NONE = 0;
    public static final int POP = 1;
    public static final int ROCK = 2;
    public static final int CLASSICAL = 3;
    public static final int JAZZ = 4;
    public static final int FOLK = 5;
    public static final int VOICE = 6;
    public static final int DANCE = 7;
    public static final int TREBLE_BOOST = 8;
    public static final int BASS_BOOST = 9;
    public static final int CUSTOM = -2;

    public final static int EQUALIZER_DEFAULT = 99;
    public final static int EQLEVELS_HEADPHONE = 1;
    public final static int EQLEVELS_CUSTOM = 2;

    /**
     * INIT_EQUALIZER equals AUTO_ADAPTE (-1), and EffectSettingObject.equlaizerLevel starts from
     * it.
     */
    public static final int INIT_EQUALIZER = -1;
    public static final int INIT_SURROUND_ANGLE = 255;
    public static final int INIT_SURROUND_LEVEL = 3;
    public static final boolean INIT_REPLAY_REGAIN_ENABLED = false;

    public static final double REPLAYGAIN_DEFAULT = 1.77;
    public static final int REPLAYGAIN_MODULUS = 100;
}
