/*
 * Callbacks a home screen implements so status sources can push Bluetooth, Wi-Fi, hotspot,
 * network, time, temperature, USB, mute and selection changes into its UI.
 */
package com.talrarex.aero.launcher.presenter.view;

public interface HomeStatusView  {

    void updateBlueToothStatus(Boolean isOpen);
    void updateWIFIStatus(int state);
    void updateWifiAPStatus(Boolean isOpen);
    void updateNetworkStatus(int state);
    void updateTime();
    void updateDateAndWeek();
    void updateTemperatureStatus();
    void updateUsbStatus();
    void updateMuteStatus();
    void updateSilenceMute();
    void updatePrompt();
    void updateSelectedPos(int pos);
    void onAppSelected(int pos);
}
