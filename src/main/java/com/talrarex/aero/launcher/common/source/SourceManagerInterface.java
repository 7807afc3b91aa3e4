/*
 * One static call that registers the launcher's package name as the current holder with the
 * platform TvSourceManager singleton; it keeps no state.
 */
package com.talrarex.aero.launcher.common.source;

import com.selnelor.android.tv.TvSourceManager;
import com.talrarex.aero.launcher.common.constant.Constant;

public class SourceManagerInterface {

    /**
     * Tells the board's source manager that the launcher holds the source preview.
     */
    public static void setSourceHolder() {
        TvSourceManager.getInstance().setSourceHolder(Constant.LAUNCHER_PACKAGE_NAME);
    }
}
