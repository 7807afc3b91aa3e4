/*
 * Maps a PlatformUtil source id to a fixed English label for display; the labels are literals
 * rather than string resources, so they do not follow the device language.
 */
package com.talrarex.aero.launcher.common.utils;

import android.content.Context;

import com.talrarex.aero.launcher.common.source.PlatformUtil;

public class SourceNameUtil {

    /**
     * The default display name of a platform source id (those SourceUtil.mapHippoSourceId2PlatfromID
     * gives); an unknown id has no name ("").
     */
    public static String getNameByIndex(Context context, int platformId) {
        switch (platformId) {
            case PlatformUtil.SOURCE_HDMI1:
                return "HDMI1";
            case PlatformUtil.SOURCE_HDMI2:
                return "HDMI2";
            case PlatformUtil.SOURCE_FRONT_HDMI:
                return "Front HDMI";
            case PlatformUtil.SOURCE_OPS:
                return "OPS";
            case PlatformUtil.SOURCE_DP:
                return "DP";
            case PlatformUtil.SOURCE_VGA1:
                return "VGA";
            case PlatformUtil.SOURCE_YPBPR1:
                return "YPbPr";
            case PlatformUtil.SOURCE_CVBS1:
                return "AV";
            case PlatformUtil.SOURCE_MEDIA:
                return "Android";
            default:
                // Callers get an empty label rather than null, so an unknown id shows as blank
                // text instead of failing.
                return "";
        }
    }
}
