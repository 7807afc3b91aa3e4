/*
 * Shows a confirm dialog whose cancel button counts down once a second and cancels the dialog when
 * the count runs out. The view is built in the constructor, so the setters work before show.
 * setTime stores the start value, and show resets the counter from it and starts the Handler
 * ticks. Dismiss or cancel stops the ticks and resets the counter again.
 * TouchUtil.disableSourceTouch runs on show and restoreSourceTouch on dismiss. Commit and cancel
 * results reach the caller only through the custom listener interfaces.
 */
package com.talrarex.aero.launcher.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talrarex.aero.launcher.R;
import com.talrarex.aero.launcher.common.utils.TouchUtil;

/**
 * 带有倒计时的对话框
 */
public class CountDownDialog extends AlertDialog {


    /**
     * The only message the handler acts on; removing it stops the countdown.
     */
    private static final int DEFAULT_MSG = 100;

    private Context mContext;
    private View mRootView;
    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnCancel;
    /**
     * Live countdown value, decremented on each tick; mTempTime keeps the starting value it is
     * reset from.
     */
    private int mTime;
    // 临时时间(防止退出后恢复时又从0了开始了, 让其保持一个临时的时间的挂钩)
    private int mTempTime;


    public CountDownDialog(Context context) {
        super(context);
        this.mContext = context;
        mRootView = initView();
    }

    public void setTitle(String title) {
        this.mTvTitle.setText(title);
    }

    public void setContentStr(String content) {
        if (content != null && !content.isEmpty()) {
            this.mTvContent.setText(content);
        } else {
            mTvContent.setVisibility(View.GONE);
        }
    }

    /**
     * Zero or negative seconds leave the countdown off, and the cancel button keeps its layout
     * text.
     */
    public void setTime(int second) {
        this.mTempTime = second;
        this.mTime = this.mTempTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(mRootView);
    }


    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.x600);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
    }

    private View initView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_countdown, null);
        mTvTitle = v.findViewById(R.id.dialog_title);
        mTvContent = v.findViewById(R.id.text_content);
        Button btnCommit = v.findViewById(R.id.dialog_commit);
        btnCommit.setText(mContext.getString(R.string.dialog_yes));
        btnCommit.setOnClickListener(v1 -> {
            onCommit();
        });

        mBtnCancel = v.findViewById(R.id.dialog_cancel);
        mBtnCancel.setOnClickListener(v1 -> {
            onCancel();
            dismiss();
        });

        // Back press or outside touch goes through cancel(), which calls this listener; the cancel
        // button calls onCancel directly and then dismisses, so the caller's listener fires once
        // on either path.
        setOnCancelListener(dialog -> onCancel());

        return v;
    }


    @Override
    public void show() {
        // The first tick is queued before super.show and runs on the next looper pass, after the
        // window is up.
        sendMessages();
        super.show();
        TouchUtil.disableSourceTouch();
    }

    @Override
    public void cancel() {
        // Dialog.cancel ends in dismiss, so the overridden dismiss also runs and restores touch.
        super.cancel();
        removeCallBackMessages();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        removeCallBackMessages();
        TouchUtil.restoreSourceTouch();
    }


    private void onCancel() {
        if (mCustomOnCancelListener != null) {
            mCustomOnCancelListener.onCancel();
        }
    }

    /**
     * Commit notifies only the commit listener, then dismisses, which stops the ticks.
     */
    private void onCommit() {
        if (mCustomOnCommitListener != null) {
            mCustomOnCommitListener.onCommit();
        }
        dismiss();
    }

    private void sendMessages() {
        mTime = mTempTime;
        // Only a positive starting value starts the countdown.
        if (mTempTime != 0 && mTempTime > 0) {
            mHandler.sendEmptyMessage(DEFAULT_MSG);
        }
    }

    private void removeCallBackMessages() {
        mTime = mTempTime;
        mHandler.removeMessages(DEFAULT_MSG);
        // Clears every pending message and callback on this handler, not only ticks.
        mHandler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DEFAULT_MSG) {
                // With setTime(3), the button reads 3, 2, 1 and 0 at one-second steps; the fifth
                // tick shows -1, then cancels and dismisses about four seconds after show.
                String negBtnStr = String.format(mContext.getString(R.string.dialog_no_num), mTime);
                if (mBtnCancel != null) {
                    mBtnCancel.setText(negBtnStr);
                }
                if (mTime < 0) {
                    // 如果为负数时, 就直接取消对话框
                    onCancel();
                    dismiss();
                } else {
                    sendEmptyMessageDelayed(DEFAULT_MSG, 1000);
                }
                // After a timeout this runs once the dismiss above has reset mTime, leaving it one
                // below mTempTime; show resets it from mTempTime before the next countdown.
                mTime--;
            }
        }
    };

    public interface CustomOnCommitListener {
        void onCommit();
    }

    private CustomOnCommitListener mCustomOnCommitListener;

    public void setCustomOnCommitListener(CustomOnCommitListener mCustomOnCommitListener) {
        this.mCustomOnCommitListener = mCustomOnCommitListener;
    }

    public interface CustomOnCancelListener {
        void onCancel();
    }

    private CustomOnCancelListener mCustomOnCancelListener;

    public void setCustomOnCancelListener(CustomOnCancelListener mCustomOnCancelListener) {
        this.mCustomOnCancelListener = mCustomOnCancelListener;
    }
}
