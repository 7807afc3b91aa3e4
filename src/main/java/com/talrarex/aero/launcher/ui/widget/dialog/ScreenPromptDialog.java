/*
 * Lets the user pick and edit the on-screen prompt, either a countdown to a chosen date with an
 * event label or a set of seven per-weekday tips. The dialog reads its starting state from
 * SPrefUtil and persists it back only when Save is pressed. Weekday tips and the event label that
 * match a built-in default string in English, Simplified or Traditional Chinese are removed from
 * storage rather than saved. After saving, it dismisses itself and posts a PromptUpdateEvent on
 * the default EventBus so listeners can redraw the prompt. A home-key receiver registered while
 * the view is built closes the dialog when Home is pressed.
 */
package com.talrarex.aero.launcher.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrarex.aero.launcher.R;
import com.talrarex.aero.launcher.common.event.PromptUpdateEvent;
import com.talrarex.aero.launcher.common.utils.DateUtils;
import com.talrarex.aero.launcher.common.utils.SPrefUtil;
import com.talrarex.aero.launcher.receiver.HomeKeyDownReceiver;
import com.talrarex.aero.launcher.ui.widget.DateNumberPicker;

import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 屏显提示
 */
public class ScreenPromptDialog extends AlertDialog implements View.OnClickListener {

    private View mRootView;
    private RelativeLayout mDateRl;
    private RelativeLayout mEditEventRl;
    private LinearLayout mWeekTips;
    private RelativeLayout mDatePickerRl;
    private ImageView mCountdownSelector;
    private ImageView mQuotesSelector;
    private EditText mEventEt;
    private TextView mDateEt;
    private Button mDialogSave;

    private DateNumberPicker datePicker;
    private TextView mEventEtLenTv;
    private Context mContext;

    private EditText mondayEt;
    private EditText tuesdayEt;
    private EditText wednesdayEt;
    private EditText thursdayEt;
    private EditText fridayEt;
    private EditText saturdayEt;
    private EditText sundayEt;
    /**
     * True shows the countdown layout and false the weekday tips layout; read from storage in
     * initStatus, changed by the mode taps and written only in doSave.
     */
    private boolean isCountDownSelected;

    /**
     * Created in registerHomeKey during onCreate and unregistered in dismiss.
     */
    private HomeKeyDownReceiver keyDownReceiver;
    /**
     * Launcher Resources fetched through PackageManager; save() switches their locale to read each
     * default string, and if the lookup failed this stays null and the defaults compared against
     * are all "".
     */
    private Resources mResources = null;
    /**
     * save() uses index 0 as a bare language, index 1 as the language for both Chinese variants,
     * and indexes 2 and 3 as their regions.
     */
    private String[] mLanguages = {"en", "zh", "CN", "TW"};

    public ScreenPromptDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        window.getAttributes();
        // From API 26 overlay windows must use TYPE_APPLICATION_OVERLAY; older releases fall back
        // to the system-error window type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        }

        // The view is handed to setView before super.onCreate because AlertDialog installs the set
        // view while it creates its content.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_screen_prompt, null);
        setView(mRootView);
        initView();
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        ImageView mDialogClose = (ImageView) mRootView.findViewById(R.id.dialog_close);
        mDialogClose.setOnClickListener(this);
        mDateRl = (RelativeLayout) mRootView.findViewById(R.id.date_rl);
        mEditEventRl = (RelativeLayout) mRootView.findViewById(R.id.edit_event_rl);
        mWeekTips = (LinearLayout) mRootView.findViewById(R.id.week_tips);
        mDatePickerRl = (RelativeLayout) mRootView.findViewById(R.id.date_picker_rl);
        RelativeLayout mCountdown = (RelativeLayout) mRootView.findViewById(R.id.prompt_countdown);
        mCountdownSelector = (ImageView) mRootView.findViewById(R.id.prompt_countdown_selector);
        mCountdown.setOnClickListener(this);
        mCountdownSelector.setOnClickListener(this);
        RelativeLayout mQuotes = (RelativeLayout) mRootView.findViewById(R.id.prompt_quotes);
        mQuotesSelector = (ImageView) mRootView.findViewById(R.id.prompt_quotes_selector);
        mQuotes.setOnClickListener(this);
        mQuotesSelector.setOnClickListener(this);

        mEventEt = (EditText) mRootView.findViewById(R.id.event_et);
        mEventEtLenTv = (TextView) mRootView.findViewById(R.id.event_et_len_tv);
        mEventEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter reads as length out of 24, e.g. "Exam" gives "4/24"; Save is enabled
                // only for 1 to 24 characters, so an emptied label disables it.
                mEventEtLenTv.setText(String.format("%d/%d", s.length(), 24));
                if (s.toString().length() > 0 && s.toString().length() <= 24) {
                    mDialogSave.setEnabled(true);
                } else {
                    mDialogSave.setEnabled(false);
                }
            }
        });

        mDateEt = (TextView) mRootView.findViewById(R.id.date_et);
        datePicker = (DateNumberPicker) mRootView.findViewById(R.id.dialog_date_picker);
        mDialogSave = (Button) mRootView.findViewById(R.id.dialog_commit);
        mDialogSave.setOnClickListener(this);
        Button mDialogCancel = (Button) mRootView.findViewById(R.id.dialog_cancel);
        mDialogCancel.setOnClickListener(this);
        // initStatus must run after mDialogSave is looked up, because the setText it makes on
        // mEventEt fires the text watcher above, which enables or disables that button.
        initWeek();
        initStatus();
        initResource();
        registerHomeKey();
    }

    /**
     * On NameNotFoundException the stack trace is printed and mResources stays null.
     */
    private void initResource() {
        try {
            mResources =
                mContext.getApplicationContext().getPackageManager().getResourcesForApplication("com.talrarex.aero.launcher");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initWeek() {
        mondayEt = (EditText) mRootView.findViewById(R.id.monday_et);
        tuesdayEt = (EditText) mRootView.findViewById(R.id.tuesday_et);
        wednesdayEt = (EditText) mRootView.findViewById(R.id.wednesday_et);
        thursdayEt = (EditText) mRootView.findViewById(R.id.thursday_et);
        fridayEt = (EditText) mRootView.findViewById(R.id.friday_et);
        saturdayEt = (EditText) mRootView.findViewById(R.id.saturday_et);
        sundayEt = (EditText) mRootView.findViewById(R.id.sunday_et);

        // A missing key falls back to the default string in the current locale, which is what a
        // weekday shows once save() has removed a default-valued entry.
        String monday = SPrefUtil.getString(mContext, "monday_tips", mContext.getString(R.string.dialog_monday_default));
        mondayEt.setText(monday);
        String tuesday =
            SPrefUtil.getString(mContext, "tuesday_tips", mContext.getString(R.string.dialog_tuesday_default));
        tuesdayEt.setText(tuesday);
        String wednesday =
            SPrefUtil.getString(mContext, "wednesday_tips", mContext.getString(R.string.dialog_wednesday_default));
        wednesdayEt.setText(wednesday);
        String thursday =
            SPrefUtil.getString(mContext, "thursday_tips", mContext.getString(R.string.dialog_thursday_default));
        thursdayEt.setText(thursday);
        String friday = SPrefUtil.getString(mContext, "friday_tips", mContext.getString(R.string.dialog_friday_default));
        fridayEt.setText(friday);
        String saturday =
            SPrefUtil.getString(mContext, "saturday_tips", mContext.getString(R.string.dialog_saturday_default));
        saturdayEt.setText(saturday);
        String sunday = SPrefUtil.getString(mContext, "sunday_tips", mContext.getString(R.string.dialog_sunday_default));
        sundayEt.setText(sunday);
    }

    private void initStatus() {
        // With nothing stored, the dialog opens in countdown mode.
        isCountDownSelected = SPrefUtil.getBoolean(mContext, "isCountdownSelected", true);
        setMode();
        String event = SPrefUtil.getString(mContext, "event", mContext.getString(R.string.event));
        mEventEt.setText(event);
        Calendar calendar = Calendar.getInstance();
        // Months from Calendar are 0-based, so one is added; the date is built as year-month-day
        // with no zero padding, which is the same form the picker callback writes and the split
        // below expects.
        String today = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
        String date = SPrefUtil.getString(mContext, "time", today);
        mDateEt.setText(date);

        // The stored date is split on "-" into year, month and day; the month is converted back to
        // 0-based, so a stored month 3 becomes picker month 2.
        String[] split = date.split("-");
        // The picker's range runs from now to 999 days ahead.
        datePicker.setMinDate(System.currentTimeMillis());//限定不能选择以前的日期
        datePicker.setMaxDate(System.currentTimeMillis() + DateUtils.daysToMillis(999));//限定不能选择999天以后的日期
        datePicker.init(Integer.valueOf(split[0]), Integer.valueOf(split[1]) - 1, Integer.valueOf(split[2]),
            (view, year, monthOfYear, dayOfMonth) -> {
                mDateEt.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            });
    }

    @Override
    public void show() {
        // Calling show() while the dialog is already visible does nothing.
        if (!isShowing()) {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            // create() forces onCreate to run, so the window type and views are set before the
            // layout parameters are changed and the dialog is shown.
            create();
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width comes from a dimension resource and height wraps the content.
            lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.x464);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0; //去背景灰色
            window.setAttributes(lp);
            super.show();
        }
    }

    private void setMode() {
        // Countdown mode shows the date row, event editor and picker and hides the weekday tips;
        // quotes mode does the reverse, and each selector icon is marked selected for its own
        // mode.
        if (isCountDownSelected) {
            mCountdownSelector.setSelected(true);
            mQuotesSelector.setSelected(false);
            mDateRl.setVisibility(View.VISIBLE);
            mEditEventRl.setVisibility(View.VISIBLE);
            mWeekTips.setVisibility(View.GONE);
            mDatePickerRl.setVisibility(View.VISIBLE);
        } else {
            mCountdownSelector.setSelected(false);
            mQuotesSelector.setSelected(true);
            mDateRl.setVisibility(View.GONE);
            mEditEventRl.setVisibility(View.GONE);
            mWeekTips.setVisibility(View.VISIBLE);
            mDatePickerRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping either the row or its selector icon switches the mode on screen only;
            // nothing is stored until Save.
            case R.id.prompt_countdown:
            case R.id.prompt_countdown_selector:
                isCountDownSelected = true;
                setMode();
                break;
            case R.id.prompt_quotes:
            case R.id.prompt_quotes_selector:
                isCountDownSelected = false;
                setMode();
                break;
            // Close and Cancel dismiss without saving, so edits and mode changes are discarded.
            case R.id.dialog_close:
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.dialog_commit:
                doSave();
                break;
            default:
                break;
        }
    }


    //更新语言
    private static void updateResource(Resources resources, Locale locale) {
        // Sets the locale on the given Resources in place, so later getString calls on them return
        // strings for that locale.
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, null);
    }

    //判断是否为默认的字符串
    private void save(String content, String key, int id) {
        // Collects the default text for the given id in three locales: English for i = 0, Chinese
        // with region CN for i = 1, and Chinese with region TW for i = 2.
        String[] defaults = new String[]{"", "", ""};
        if (mResources != null) {
            for (int i = 0; i < defaults.length; i++) {
                if (i > 0) {
                    updateResource(mResources, new Locale(mLanguages[1], mLanguages[i + 1]));
                } else {
                    updateResource(mResources, new Locale(mLanguages[i]));
                }
                defaults[i] = mResources.getString(id);
            }
        }
        // Content equal to any of the three defaults removes the key, so the default follows the
        // current language the next time the dialog opens; any other content is stored as given.
        if (defaults[0].equals(content) || defaults[1].equals(content) || defaults[2].equals(content)) {
            SPrefUtil.removeKey(mContext, key);
        } else {
            SPrefUtil.putString(mContext, key, content);
        }
    }

    private void doSave() {
        // The mode is persisted in both branches, but only the active mode's fields are written
        // and the other mode's stored values are left as they were.
        SPrefUtil.putBoolean(mContext, "isCountdownSelected", isCountDownSelected);
        if (isCountDownSelected) {
            String eventS = mEventEt.getText().toString().trim();
            save(eventS, "event", R.string.event);
            // The date is stored directly, without the default-string check used for the event
            // label.
            SPrefUtil.putString(mContext, "time", mDateEt.getText().toString().trim());
        } else {
            save(mondayEt.getText().toString().trim(), "monday_tips", R.string.dialog_monday_default);
            save(tuesdayEt.getText().toString().trim(), "tuesday_tips", R.string.dialog_tuesday_default);
            save(wednesdayEt.getText().toString().trim(), "wednesday_tips", R.string.dialog_wednesday_default);
            save(thursdayEt.getText().toString().trim(), "thursday_tips", R.string.dialog_thursday_default);
            save(fridayEt.getText().toString().trim(), "friday_tips", R.string.dialog_friday_default);
            save(saturdayEt.getText().toString().trim(), "saturday_tips", R.string.dialog_saturday_default);
            save(sundayEt.getText().toString().trim(), "sunday_tips", R.string.dialog_sunday_default);
        }
        dismiss();
        // The event is posted after dismissing, so receivers read values that are already stored.
        EventBus.getDefault().post(new PromptUpdateEvent());
    }

    @Override
    public void dismiss() {
        // The dialog is always dismissed first and the home-key receiver is unregistered after it,
        // whether closing came from a button, Save or the Home key.
        super.dismiss();
        unRegisterHomeKey();
    }

    private void registerHomeKey() {
        keyDownReceiver = new HomeKeyDownReceiver(mContext);
        keyDownReceiver.registerHomeKeyReceiver(new HomeKeyDownReceiver.HomeKeyListener() {
            @Override
            public void onHomeKeyDown() {
                ScreenPromptDialog.this.dismiss();
            }
        });
    }

    private void unRegisterHomeKey() {
        keyDownReceiver.unregisterHomeKeyReceiver();
    }
}
