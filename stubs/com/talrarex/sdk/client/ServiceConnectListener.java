// Stand-in for the device's vendor SDK client callback (not the real thing).
package com.talrarex.sdk.client;

import xbh.platform.middleware.IMiddleWareAidlInterface;

/**
 * Told when the middleware service is connected.
 */
public interface ServiceConnectListener {

    void onConnected(IMiddleWareAidlInterface api);
}
