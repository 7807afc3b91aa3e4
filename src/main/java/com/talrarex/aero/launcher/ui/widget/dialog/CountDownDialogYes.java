/*
 * Shows a dialog whose commit button counts down once a second and commits on its own when the
 * count runs out. The view is built in onCreate, which also starts a tick one second later when a
 * positive timeout was given. showDialog instead sets a new timeout and queues a tick at once
 * before showing. Each Handler tick relabels the commit button and reschedules itself. The commit,
 * cancel and dismiss paths remove pending ticks so no countdown outlives the dialog.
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

public class CountDownDialogYes extends AlertDialog {


    /**
     * The what value shared by every schedule and removal below.
     */
    private static final int DEFAULT_MSG = 0;

    private Context mContext;
    private View mRootView;
    private String mTitle;
    private String mContent;
    private Button mDialogCommit; // 提交
    private Button mDialogCancel; // 取消
    /**
     * Seconds left; dismissDialog resets it to 10 and onCancel to 0.
     */
    private int mCount;


    public CountDownDialogYes(Context context, String title, String content, int timeout) {
        super(context);
        this.mContext = context;
        this.mTitle = title;
        this.mContent = content;
        this.mCount = timeout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.x600);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);


        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_countdown_yes, null);
        TextView tvTitle = mRootView.findViewById(R.id.dialog_title);
        tvTitle.setText(mTitle);
        TextView textContent = mRootView.findViewById(R.id.text_content);
        if (mContent != null && !mContent.isEmpty()) {
            textContent.setText(mContent);
        } else {
            textContent.setVisibility(View.GONE);
        }
        mDialogCommit = mRootView.findViewById(R.id.dialog_commit);
        mDialogCommit.setOnClickListener(v -> {
            onCommit();
        });
        // Ticks start one second after creation, so for its first second a dialog keeps the commit
        // button's layout text.
        if (mCount != 0 && mCount > 0) {
            mHandler.removeMessages(DEFAULT_MSG);
            mHandler.sendEmptyMessageDelayed(DEFAULT_MSG, 1000);
        }

        mDialogCancel = mRootView.findViewById(R.id.dialog_cancel);
        mDialogCancel.setOnClickListener(v -> {
            onCancel();
            dismiss();
        });

        setOnCancelListener(dialog -> onCancel());

        setContentView(mRootView);
    }

    /**
     * On the first call, show triggers onCreate, whose removeMessages drops the immediate tick
     * queued here and schedules one a second later instead; later calls tick at once.
     */
    public void showDialog(int timeOut){
        mHandler.removeMessages(DEFAULT_MSG);
        mCount = timeOut;
        if (mCount != 0 && mCount > 0) {
            mHandler.sendEmptyMessage(DEFAULT_MSG);
        }
        show();
    }

    /**
     * Needs onCreate to have run, since mDialogCommit is null before the first show; the label is
     * reset for a count of 10, not for the last timeout.
     */
    public void dismissDialog(){
        mCount = 10;
        String posBtnStr = String.format(mContext.getString(R.string.dialog_yes_num), mCount);
        mDialogCommit.setText(posBtnStr);
        mHandler.removeMessages(DEFAULT_MSG);
        dismiss();
    }

    private void onCancel() {
        if (mCustomOnCancelListener != null) {
            mCustomOnCancelListener.onCancel();
        }
        // After a cancel the button stays labelled with 0, and removeCallbacksAndMessages(null)
        // clears every pending tick.
        mCount = 0;
        String posBtnStr = String.format(mContext.getString(R.string.dialog_yes_num), mCount);
        mDialogCommit.setText(posBtnStr);
        mHandler.removeCallbacksAndMessages(null);
    }

    private void onCommit() {
        if (mCustomOnCommitListener != null) {
            mCustomOnCommitListener.onCommit();
        }
        mHandler.removeCallbacksAndMessages(null);
        dismiss();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DEFAULT_MSG) {
                // The post-decrement labels the value before decreasing it: a timeout of 3 shows
                // 3, 2, 1 and 0 on successive ticks, and the tick showing 0 leaves mCount at -1
                // and commits.
                String posBtnStr = String.format(mContext.getString(R.string.dialog_yes_num), mCount--);
                mDialogCommit.setText(posBtnStr);
                if (mCount < 0) {
                    onCommit();
                    dismiss();
                } else {
                    sendEmptyMessageDelayed(DEFAULT_MSG, 1000);
                }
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

    @Override
    public void show() {
        // TouchUtil.disableSourceTouch runs once the window is shown; dismiss undoes it with
        // restoreSourceTouch.
        super.show();
        TouchUtil.disableSourceTouch();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A dialog closed from outside stops counting down, so it never commits on its own.
        mHandler.removeMessages(DEFAULT_MSG);
        TouchUtil.restoreSourceTouch();
    }
}
