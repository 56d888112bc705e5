/*
 * Statistics labels for the sound-effect screen. They include keys for the three panel switch
 * buttons and Chinese labels for headphone, speaker and car device adaptation. There are also
 * prefixes ending in an underscore that a further name can follow. getEqText maps an
 * EqualizerConfig preset id to its Chinese display label.
 */
package com.baidu.music.plugin.config;

/**
 * 音效界面统计
 */
public class LogConst {


    //设备适配切换按钮
    public final static String SOUNDEFFECT_VIEW_DEVICE = "soundeffectview_device";

    //推荐音效切换按钮
    public final static String SOUNDEFFECT_VIEW_RECCOMMEND = "soundeffectview_reccommend";

    //调音台切换按钮
    public final static String SOUNDEFFECT_VIEW_AJUST = "soundeffectview_ajust";


    //设备适配_耳机
    public final static String DEVICE_HEADPHONE = "设备适配_耳机";
    //设备适配_扬声器
    public final static String DEVICE_SPEAKER = "设备适配_扬声器";
    //设备适配_汽车
    public final static String DEVICE_CAR = "设备适配_汽车";



    //设备适配_耳机_ 前缀
    public final static String DEVICE_HEADPHONE_ = "设备适配_耳机_";

    //设备适配_汽车_ 前缀
    public final static String DEVICE_CAR_ = "设备适配_汽车_";


    //推荐音效_ 前缀
    public final static String RECOMMAND_ = "推荐音效_";

    //调音台_ 前缀
    public final static String EQUALIZER_ = "调音台_";



    /**
     * Returns null for any id without a case, including AUTO_ADAPTE (-1), TREBLE_BOOST (8) and
     * BASS_BOOST (9), so callers must handle null. NONE maps to the label for "reset" rather than
     * to a preset name.
     */
    public static String getEqText(int id) {

        switch (id) {

            case EqualizerConfig.NONE:
                return "重置";

            case EqualizerConfig.POP:
                return "流行";

            case EqualizerConfig.ROCK:
                return "摇滚";

            case EqualizerConfig.CLASSICAL:
                return "古典";

            case EqualizerConfig.JAZZ:
                return "爵士";

            case EqualizerConfig.FOLK:
                return "民谣";
            case EqualizerConfig.VOICE:
                return "人声";

            case EqualizerConfig.DANCE:
                return "舞曲";
            case EqualizerConfig.CUSTOM:
                return "手动";

            default:
                return null;
        }

    }
}
