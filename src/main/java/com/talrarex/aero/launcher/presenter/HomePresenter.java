/*
 * Reads the system setting KEY_TEMPERATURE_DETECT and reports it as a boolean.
 */
package com.talrarex.aero.launcher.presenter;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class HomePresenter {

    private Context mContext;

    public HomePresenter(Context context) {
        mContext = context;
    }

    public boolean getTemperatureDetect() {
        String value = Settings.System.getString(mContext.getContentResolver(), "KEY_TEMPERATURE_DETECT");
        // An unset or empty value means false, and Boolean.valueOf gives true only for "true",
        // ignoring case.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return Boolean.valueOf(value);
    }

}
