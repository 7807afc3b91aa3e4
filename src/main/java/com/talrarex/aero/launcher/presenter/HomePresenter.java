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
        String key = Settings.System.getString(mContext.getContentResolver(), "KEY_TEMPERATURE_DETECT");
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return Boolean.valueOf(key);
    }

}
