package com.talrarex.aero.launcher.common.constant;

/**
 * Constants for one customer variant: four home icon codes from 0 to 3, two app package names, and
 * a theme switch fixed at false.
 */
public class ConstantDaHua {
    public static final int HOME_VIDEO_MEETING_ICON = 0x0;
    public static final int HOME_WHITE_BOARD_ICON = 0x1;
    public static final int HOME_FILES_ICON = 0x2;
    public static final int HOME_ALL_APP_ICON = 0x3;

    public static final String PACKAGE_NAME_DAHUA_CONFERENCE ="com.hitry.conferencesystem";
    public static final String PACKAGE_NAME_FILE_MANAGER = "com.talrarex.filemanager";


    public static final boolean PRIVATELY_TAILORED_THEME = false;


}
