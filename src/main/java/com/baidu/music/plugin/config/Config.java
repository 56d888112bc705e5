/*
 * Holds two app-wide constants: a debug flag that is fixed off and an effect-related integer code.
 */
package com.baidu.music.plugin.config;

public class Config {
    public static final boolean APP_DEBUG = false;

    public final static int EFFECT_RESCODE = 2;

}
