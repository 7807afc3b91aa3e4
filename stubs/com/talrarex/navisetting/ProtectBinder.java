// Stand-in for the device's navigation-bar app protect service binder (not the real thing).
package com.talrarex.navisetting;

/**
 * What the host hands MainActivity when it binds com.talrarex.navisetting.PROTECT.
 */
public class ProtectBinder extends IProtectAidlInterface.Stub {

    private static final String SERVICE_NAME = "com.talrarex.navisetting.appstart.service.ProtectService";

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }
}
