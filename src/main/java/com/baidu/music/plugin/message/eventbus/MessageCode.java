/*
 * Codes returned by Message.getCode: 0 is the default, and 1000 to 1002 name the
 * open-recommended-effect, car-device and headphone-device events.
 */
package com.baidu.music.plugin.message.eventbus;

public class MessageCode {
    public static final int DEFAULT_CODE = 0 ;
    public static final int EVENT_OPEN_RECOMMEND_EFFECT = 1000 ;
    public static final int EVENT_OPEN_DEVICE_CAR = 1001 ;
    public static final int EVENT_OPEN_DEVICE_HEADPHONE = 1002;
}
