/*
 * XBH constants: simplified home icon codes from 0 to 4 and three theme subject types from 0 to 2.
 * Each set is numbered without gaps.
 */
package com.talrarex.aero.launcher.common.constant;

public class ConstantXBH {
    public static final int HOME_SIMPLE_FILE_MANAGER_ICON = 0x0;
    public static final int HOME_SIMPLE_OPS_ICON = 0x1;
    public static final int HOME_SIMPLE_WHITE_BOARD_ICON = 0x2;
    public static final int HOME_SIMPLE_MIRACAST_ICON = 0x3;
    public static final int HOME_SIMPLE_APPLICATION_ICON = 0x4;

    public static final int SUBJECT_TYPE_TRANSPARENT_GLASS = 0;
    public static final int SUBJECT_TYPE_LINEAR_FLAT = 1;
    public static final int SUBJECT_TYPE_BUSINESS = 2;
}
