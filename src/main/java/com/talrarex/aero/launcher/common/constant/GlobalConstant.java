/*
 * Constants shared across the launcher: date and time format values and the system property keys
 * that hold them, source setting keys and broadcast actions, TV intent actions, Wi-Fi AP status
 * and wallpaper keys, USB switch targets, and theme subject switching.
 */
package com.talrarex.aero.launcher.common.constant;

public class GlobalConstant {
    /**
     * date type
     */
    public static final String DATE_TYPE_MM_DD_YYYY = "TYPE_MM_DD_YYYY";
    public static final String DATE_TYPE_YYYY_MM_DD = "TYPE_YYYY_MM_DD";

    /**
     * time type
     */
    public static final String TIME_TYPE_24 = "TYPE_24";
    public static final String TIME_TYPE_12 = "TYPE_12";

    /**
     * source
     */
    public static final String KEY_SOURCE_INDEX = "source_index";
    public static final String KEY_SOURCE_AUTO_WAKE_UP = "source_auto_wake_up";
    public static final String KEY_SOURCE_CHANNEL_ON_PLUG_IN = "source_channel_on_plug_in";


    public static final String AUTO_SWITCH = "AUTO_SWITCH";
    public static final String ALERT_NOTIFY = "ALERT_NOTIFY";


    /**
     * source
     */
    public static final String ACTION_SOURCE_CHANNEL_PLUG_IN = "com.talrarex.SourceChannelPlugIn";
    public static final String ACTION_SOURCE_CHANNEL_DISCONNECT = "com.talrarex.SourceChannelDisconnect";
    public static final String ACTION_SOURCE_CHANNEL_CHANGED = "com.talrarex.SourceChannelChanged";

    /**
     * The persist. prefix makes these Android system properties survive a reboot.
     */
    public static final String KEY_TIME_CONFIG = "persist.xbh.time.format";
    public static final String KEY_DATE_CONFIG = "persist.xbh.date.format";
    public static final String INTENT_DTV = "android.intent.hisiaction.HisiDTV";
    public static final String INTENT_ATV = "android.intent.hisiaction.HisiATV";

    /**
     * date time
     */
    public static final String DATE_TIME_CONFIG_CHANGED_BROADCAST = "com.talrarex.dateTime.configChange";

    public static final String KEY_WIFI_AP_STATUS = "wifi_ap_status";


    public static final String ACTION_WALLPAPER_CHANGED = "com.talrarex.action.wallpaper_changed";

    /**
     * USB
     */
    public static final int ENUM_USB_SWITCH_ANDROID = 0x0;
    public static final int ENUM_USB_SWITCH_FRONT = 0x1;
    public static final int ENUM_USB_SWITCH_HDMI2 = 0x2;
    public static final int ENUM_USB_SWITCH_HDMI3 = 0x3;
    public static final int ENUM_USB_SWITCH_DP_VGA = 0x4;
    public static final int ENUM_USB_SWITCH_OPS = 0x5;
    public static final int ENUM_USB_SWITCH_HDMI1 = 0x6;
    public static final int ENUM_USB_SWITCH_HDMI4 = 0x7;


    /**
     * subject
     */
    public static final String ACTION_SUBJECT_SWITCH = "ACTION_SUBJECT_SWITCH";
    public static final String SUBJECT_TYPE = "subject_type";
}
