/*
 * Shows a centered title-and-message dialog over other apps, with commit and cancel buttons.
 * Cancel always just dismisses. Commit does nothing until a caller attaches a listener through
 * setOnCommitListener, after the dialog has been created.
 */
package com.talrarex.aero.launcher.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talrarex.aero.launcher.R;

public class CommonDialog extends Dialog {


    private Context mContext;
    private View mRootView;
    private String mTitle;
    private String mContent;
    private Button mDialogCommit;


    public CommonDialog(Context context, String title, String content) {
        super(context);
        this.mContext = context;
        this.mTitle = title;
        this.mContent = content;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_common, null);
        TextView tvTitle = mRootView.findViewById(R.id.dialog_title);
        tvTitle.setText(mTitle);
        TextView textContent = mRootView.findViewById(R.id.text_content);
        // A null or empty message hides the content view instead of leaving a blank line.
        if (mContent != null && !mContent.isEmpty()) {
            textContent.setText(mContent);
        } else {
            textContent.setVisibility(View.GONE);
        }
        // Kept as a field for setOnCommitListener; it stays null until onCreate runs, which Dialog
        // does on the first show, so setOnCommitListener must be called after show.
        mDialogCommit = mRootView.findViewById(R.id.dialog_commit);
        Button btDialogCancel = mRootView.findViewById(R.id.dialog_cancel);
        btDialogCancel.setOnClickListener(v -> {
            dismiss();
        });
        setContentView(mRootView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
        // The later setType wins, leaving the window as an application overlay.
        dialogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        dialogWindow.setBackgroundDrawable(null);
        lp.width = (int) mContext.getResources().getDimension(R.dimen.x464);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f; // 透明度
        lp.dimAmount = 0f; // 黑暗度
        lp.format = PixelFormat.TRANSLUCENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        // With dimAmount at 0, the dim layer this flag adds stays fully transparent.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * The commit button never dismisses on its own; the listener must call dismiss if the dialog
     * should close.
     */
    public void setOnCommitListener(View.OnClickListener listener) {
        mDialogCommit.setOnClickListener(listener);
    }

}
