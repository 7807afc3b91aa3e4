// Stand-in for the device's vendor SDK client application (not the real thing).
package com.talrarex.sdk.client;

import android.app.Application;

import xbh.platform.middleware.MiddleWareService;

/**
 * The middleware stand-in starts with the application, so each start of the host gets a fresh
 * device, and getApi hands it to the listener at once.
 */
public class ApiApplication extends Application {

    private static MiddleWareService sMiddleWare;

    @Override
    public void onCreate() {
        super.onCreate();
        sMiddleWare = new MiddleWareService();
    }

    public static void getApi(ServiceConnectListener listener) {
        listener.onConnected(sMiddleWare);
    }
}
