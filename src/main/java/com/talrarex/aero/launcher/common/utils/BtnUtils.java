/*
 * Thin wrapper that flips CommonUtil.isFrequentClick into a click-allowed check; it keeps no
 * timing state of its own.
 */
package com.talrarex.aero.launcher.common.utils;

public class BtnUtils {

    /**
     * True when the click is allowed, i.e. not a frequent click in CommonUtil's sense (within
     * 800 ms of the previous one).
     */
    public static boolean isFastClick() {
        return !CommonUtil.isFrequentClick();
    }
}
