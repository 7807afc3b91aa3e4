/*
 * Keeps the home view's mute indicators in step with the media volume. The constructor gets the
 * AudioManager from the application context and registers for the volume-changed broadcast. For
 * each matching broadcast about the music stream, the receiver reads the current volume through
 * getCurrentVolume and notifies the view. destroyBroadCast removes the registration.
 */
package com.talrarex.aero.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;

import com.talrarex.aero.launcher.common.utils.LogUtils;
import com.talrarex.aero.launcher.presenter.view.HomeStatusView;

/**
 * @Desc: 音量的广播监听类 静音状态的管理类
 */

public class VolumeStatusController {
    private static final String TAG = "VolumeStatusController";
    private Context mContext;
    private HomeStatusView mView;
    private AudioManager mAudioManager;

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    public VolumeStatusController(HomeStatusView view, Context context) {
        this.mContext = context;
        this.mView = view;
        this.mAudioManager = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        startBroadcast();
    }

    //音量变化广播服务
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            if (VOLUME_CHANGED_ACTION.equals(action)) {
                // A broadcast without the stream-type extra yields -1, which never equals
                // STREAM_MUSIC, so it is ignored along with changes to any other stream.
                int streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
                if (streamType == AudioManager.STREAM_MUSIC){
                    // The volume is read from AudioManager rather than from the intent, so it
                    // reflects the stream's level at the moment of handling.
                    int curVolume = getCurrentVolume();
                    LogUtils.d(TAG,"currentVolume:" + curVolume);
                    if (curVolume <= 0){
                        mView.updateMuteStatus();
                    }else {
                        mView.updateMuteStatus();
                    }
                    // The silence indicator is only touched at exactly zero. The -1 returned when
                    // no AudioManager is available skips this block.
                    if (curVolume == 0){
                        mView.updateSilenceMute();
                        mView.updateSilenceMute();
                    }
                }
            }
        }
    };

    private void startBroadcast() {
        //音量广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(VOLUME_CHANGED_ACTION);
        mContext.registerReceiver(receiver, filter);
    }

    public void destroyBroadCast() {
        mContext.unregisterReceiver(receiver);
    }

    /**
     * 获取当前的音量
     *
     * @return 音量
     */
    public int getCurrentVolume() {
        return mAudioManager != null ? mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : -1;
    }
}
