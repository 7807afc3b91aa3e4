/*
 * Shared launcher constants: a system property name and customer code strings, home icon codes,
 * temperature limits and refresh codes, package names, stored-setting keys, intent extras and
 * actions, and integer codes that combine Ethernet, Wi-Fi and network state.
 */
package com.talrarex.aero.launcher.common.constant;

public class Constant {
    /**
     * The ro. prefix marks a read-only Android system property, which cannot be changed at run
     * time.
     */
    public static final String RO_PRODUCT_CUSTOMER_CODE = "ro.product.customer.code";
    /**
     * aero XBH
     */
    public static final String XBH = "XBH";
    public static final String DFZY = "DFZY";

    /**
     * 系统编号
     */
    public static final int HOME_BROWSER_ICON = 0x0;
    /**
     * The home icon codes run from 0 to 6 without gaps, and HOME_NONE_ICON is the last of them.
     */
    public static final int HOME_MORE_ICON = 0x1;
    public static final int HOME_SCREEN_ICON = 0x2;
    public static final int HOME_CALCULATOR_ICON = 0x3;
    public static final int HOME_CALENDAR_ICON = 0x4;
    public static final int HOME_PHOTO_ICON = 0x5;
    public static final int HOME_NONE_ICON = 0x6;

    /**
     * The message codes UPDATE_TEMPERATURE, UPDATE_NETWORK_STATUS and UPDATE_MARQUEE_TEXT (2, 11,
     * 12) are distinct, so all three can be told apart on one handler. Each has a matching
     * _INTERVAL constant.
     */
    public static final int UPDATE_TEMPERATURE = 0x2;
    public static final int UPDATE_TEMPERATURE_INTERVAL = 1000;
    /**
     * 设置temperature更新间隔60 * 60 = 一个小时
     */
    public static final int UPDATE_TEMPERATURE_DIALOG_INTERVAL = 60 * 60;

    /**
     * These limits are ordered: THRESHOLD 60 is below HIGH 85, and HIGH 85 is below MAX_DEFAULT
     * 255.
     */
    public static final int TEMPERATURE_THRESHOLD = 60;
    public static final int TEMPERATURE_HIGH = 85;
    public static final int TEMPERATURE_MAX_DEFAULT = 255;

    public static final String LAUNCHER_PACKAGE_NAME = "com.talrarex.aero.launcher";
    /**
     * Package names must match the installed packages exactly, or lookups and launches by name
     * fail.
     */
    public static final String TVPLAYER_PACKAGE_NAME = "com.selnelor.tvui";
    /**
     * There is one key per weekday, so each day's tips are stored separately.
     */
    public static final String SP_SUNDAY_TIPS = "sunday_tips";
    public static final String SP_MONDAY_TIPS = "monday_tips";
    public static final String SP_TUESDAY_TIPS = "tuesday_tips";
    public static final String SP_WEDNESDAY_TIPS = "wednesday_tips";
    public static final String SP_THURSDAY_TIPS = "thursday_tips";
    public static final String SP_FRIDAY_TIPS = "friday_tips";
    public static final String SP_SATURDAY_TIPS = "saturday_tips";
    public static final String SP_PROMPT_TIME = "time";
    public static final String SP_PROMPT_EVENT = "event";
    public static final String SP_IS_COUNTDOWN_SELECTED = "isCountdownSelected";


    /**
     * key
     */
    public static final String KEY_TEMPERATURE_DETECT_STATUS = "KEY_TEMPERATURE_DETECT";
    public static final String KEY_STRING_WIFI = "WIFI";
    public static final String KEY_STRING_ETHERNET_IN = "ETHERNET_IN";
    public static final String KEY_STRING_ETHERNET = "Ethernet";
    public static final String KEY_STRING_WIFI_CONNECT = "WIFI_CONNECT";


    public static final String KEY_SOURCE_LIST = "source_list";
    /**
     * extras
     */
    public static final String IS_USB_PLUG_IN = "is_usb_plug_in";
    public static final String INTENT_ENTER_SOURCE = "com.talrarex.intosource";
    public static final String IS_NEED_ANIMATION = "is_need_animation";

    /**
     * ENABLE_ETH codes take 0, 1 and 2, and DISABLE_ETH codes take -1, 3, 4 and 5. The two groups
     * interleave, but all seven values are distinct.
     */
    public static final int ENABLE_ETH_LINE_IN_NO_NETWORK = 1;
    public static final int ENABLE_ETH_NO_LINE_NO_NETWORK = 0;
    public static final int ENABLE_ETH_NO_WIFI_NETWORK_OK = 2;

    public static final int DISABLE_ETH_WIFI_IN_NO_NETWORK = -1;
    public static final int DISABLE_ETH_ENABLE_WIFI_IN_NO_NETWORK = 3;
    public static final int DISABLE_ETH_WIFI_IN_NETWORK_OK = 4;
    public static final int DISABLE_ETH_DISABLE_WIFI_NO_NETWORK = 5;

    public static final int UPDATE_NETWORK_STATUS = 11;
    public static final int UPDATE_MARQUEE_TEXT = 12;
    public static final int UPDATE_NETWORK_STATUS_INTERVAL = 1000;
    public static final int UPDATE_MARQUEE_TEXT_INTERVAL = 2000;

}
