// Stand-in for the device's TV board API entry (not the real thing).
package com.selnelor.android.tvapi;

import com.selnelor.android.tv.TvSourceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The source manager is the board's TvSourceManager; CusEx and Audio keep the GPIO levels, the
 * USB/HDMI switch states and the amplifier mute that the launcher sets.
 */
public class HitvManager {

    private static final HitvManager sInstance = new HitvManager();

    private final CusEx mCusEx = new CusEx();
    private final Audio mAudio = new Audio();

    public static HitvManager getInstance() {
        return sInstance;
    }

    public TvSourceManager getSourceManager() {
        return TvSourceManager.getInstance();
    }

    public CusEx getCusEx() {
        return mCusEx;
    }

    public Audio getAudio() {
        return mAudio;
    }

    public static class CusEx {

        private final Map<String, Integer> mGpioValues = new HashMap<>();
        private boolean mUsbToVga;
        private int mHdmiSw0Status = -1;

        public synchronized void cus_set_gpio_value(int group, int pin, int value) {
            mGpioValues.put(group + "," + pin, value);
        }

        /**
         * -1 for a GPIO never set.
         */
        public synchronized int cus_get_gpio_value(int group, int pin) {
            Integer value = mGpioValues.get(group + "," + pin);
            return value == null ? -1 : value;
        }

        public void cus_set_usb_to_vga() {
            mUsbToVga = true;
        }

        public boolean isUsbToVga() {
            return mUsbToVga;
        }

        public void cus_set_hdmi_sw0_status(int status) {
            mHdmiSw0Status = status;
        }

        public int cus_get_hdmi_sw0_status() {
            return mHdmiSw0Status;
        }
    }

    public static class Audio {

        private volatile boolean mAmplifierMute;

        public void enableAmplifierMute(boolean mute) {
            mAmplifierMute = mute;
        }

        public boolean isAmplifierMute() {
            return mAmplifierMute;
        }
    }
}
