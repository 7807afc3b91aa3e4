/*
 * Starts the launcher process: it stores the application context in a static field, connects to
 * the middleware service, logs build info, sets the "is_need_animation" preference to true and
 * pre-builds the blurred wallpaper off the main thread. The middleware interface lives in a static
 * field that the ApiApplication listener fills. When the binder it delivers is already dead, a
 * fallback bind through mServiceConnection fills the field instead.
 */
package com.talrarex.aero.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.talrarex.aero.launcher.common.utils.GitUtils;
import com.talrarex.aero.launcher.common.utils.RenderScriptGaussianBlur;
import com.talrarex.aero.launcher.common.utils.SPrefUtil;
import com.talrarex.aero.launcher.helper.MiddleWareManager;
import com.talrarex.sdk.client.ApiApplication;
import com.talrarex.sdk.client.ServiceConnectListener;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import xbh.platform.middleware.IMiddleWareAidlInterface;

public class BaseApplication extends ApiApplication {

	public static Context applicationContext;

	private static final String TAG = "BaseApplication";

	/**
	 * Null until a connection is delivered and again after onServiceDisconnected, so readers must
	 * check for null.
	 */
	public static IMiddleWareAidlInterface mMiddleWareAidlInterface;

	private static final String PACKAGE_NAME_MIDDLE_WARE = "xbh.platform.middleware";

	private static final String ACTION_MIDDLE_WARE = "xbh.platform.middleware.MiddleWareService";

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the wallpaper task below, which reads it.
		applicationContext = getApplicationContext();

		initMiddleWareService();

		//打印apk当前的git、编译类型等信息
		GitUtils.showApkInfo(this);

        SPrefUtil.putBoolean(this, "is_need_animation", true);

        //在后台线程预先生成虚化的壁纸图片
        Flowable.empty().doOnSubscribe(subscription -> RenderScriptGaussianBlur.getInstance(applicationContext).initCurrentWallpaperBitmap())
				.subscribeOn(Schedulers.io()).subscribe();
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mMiddleWareAidlInterface = IMiddleWareAidlInterface.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mMiddleWareAidlInterface = null;
		}
	};

	private void initMiddleWareService() {
		MiddleWareManager.getInstance().init();
		ApiApplication.getApi(new ServiceConnectListener() {
			@Override
			public void onConnected(IMiddleWareAidlInterface ins) {
				mMiddleWareAidlInterface = ins;

				//服务端已失效时重新绑定中间件服务
				if (!mMiddleWareAidlInterface.asBinder().isBinderAlive()) {
					Log.d(TAG, "onConnected: isBinderAlive = false");
					Intent intent = new Intent(ACTION_MIDDLE_WARE);
					intent.setPackage(PACKAGE_NAME_MIDDLE_WARE);
					// Binding through mServiceConnection replaces the field again once the rebound
					// service connects.
					bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
				}
			}
		});
	}
}
