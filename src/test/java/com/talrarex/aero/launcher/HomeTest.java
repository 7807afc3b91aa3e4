/*
 * Starts MainActivity by the HOME intent with a chosen home theme and drives it the way the
 * launcher runs. Preferences, settings and system properties are set beforehand, broadcasts go
 * through send, and LauncherStart.run lets the main looper and Rx work move on. Each check then
 * reads views, the started-activity queue, dialogs or the middleware service. home empties the
 * started queue first, so started and settingsPage see only what the test's own tap opened. setUp
 * resets the hotspot shadow and turns off the entry animation before any start.
 */
package com.talrarex.aero.launcher;

import static com.talrarex.aero.launcher.LauncherStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrarex.aero.launcher.common.event.PromptUpdateEvent;
import com.talrarex.aero.launcher.common.utils.DateUtils;
import com.talrarex.aero.launcher.common.utils.NetworkUtils;
import com.talrarex.aero.launcher.common.utils.SPrefUtil;
import com.talrarex.aero.launcher.ui.activity.AppsActivity;
import com.talrarex.aero.launcher.ui.activity.MainActivity;
import com.talrarex.aero.launcher.ui.fragment.HomeFragment;
import com.talrarex.aero.launcher.ui.widget.dialog.CountDownDialogYes;
import com.talrarex.aero.launcher.ui.widget.dialog.ScreenPromptDialog;
import com.talrarex.aero.launcher.ui.widget.dialog.TemperatureDialog;
import com.talrarex.sdk.client.ApiApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.StorageVolumeBuilder;

import xbh.platform.middleware.MiddleWareService;
import xbh.platform.middleware.enums.EnumSystemPowerLossItem;

/**
 * The home page's tasks (open apps, clock, status icons and taps, temperature watch, prompt,
 * date/time settings, wallpaper blur, hotspot restore) and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowHotspot.Wifi.class, ShadowHotspot.Tethering.class})
public class HomeTest {

    private Application app;
    private MiddleWareService mw;

    @Before
    public void setUp() {
        LauncherStart.serveDevice();
        app = RuntimeEnvironment.getApplication();
        ApiApplication.getApi(api -> mw = (MiddleWareService) api);
        // ShadowHotspot.on is static and outlives each test, so it is reset here; hotspotRestore
        // reads it.
        ShadowHotspot.on = false;
        // Without the entry animation the home shows at once.
        SPrefUtil.putBoolean(app, "is_need_animation", false);
    }

    /** MainActivity started by the HOME intent with the subject's home theme. */
    private MainActivity home(int subject) {
        // subject_type picks the home theme: the tests use 1 for the simple home, 2 for the
        // freehand one and 3 for the classic one.
        Settings.System.putInt(app.getContentResolver(), "subject_type", subject);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets the home finish its first load before the test looks at it.
        run(200);
        // getNextStartedActivity removes what it returns, so the empty loop drains the queue.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        return activity;
    }

    /** Installs packages with a launcher activity, for getLaunchIntentForPackage. */
    private void launchable(String... packages) throws Exception {
        // Adds only an activity with a MAIN/LAUNCHER filter per package, which is enough for
        // getLaunchIntentForPackage to find it.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String pkg : packages) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    /** A finger tap on a sector of the circle menu: 0 upper right, then every 60° clockwise. */
    private static void tapSector(View menu, int sector) {
        // Sector s sits at 60 - 60s degrees counterclockwise from the right: sector 0 at 60°
        // (upper right), sector 1 at 0° (right), sector 4 at -180° (left).
        double angle = Math.toRadians(60 - 60 * sector);
        // The point lies 0.4 times the R.dimen.x398 size from the centre.
        float r = menu.getResources().getDimensionPixelSize(R.dimen.x398) * 0.4f;
        float x = menu.getWidth() / 2f + (float) (r * Math.cos(angle));
        // Minus, because screen y grows downward while the angle grows upward.
        float y = menu.getHeight() / 2f - (float) (r * Math.sin(angle));
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make one tap.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private Intent started() {
        Intent started = shadowOf(app).getNextStartedActivity();
        // Fails with "nothing started" when the queue is empty.
        assertNotNull("nothing started", started);
        return started;
    }

    private String startedPackage() {
        return started().getComponent().getPackageName();
    }

    /** The page that the started system settings open at. */
    private String settingsPage() {
        // The settings intent names its page in the "page" extra.
        return started().getStringExtra("page");
    }

    /** Sends the broadcast, with an int extra unless extra is null. */
    private void send(String action, String extra, int value) {
        app.sendBroadcast(extra == null ? new Intent(action) : new Intent(action).putExtra(extra, value));
        // 100 ms for the receivers and any Rx work they start.
        run(100);
    }

    private void ethernetNetworkUp() {
        // Adds a connected Ethernet NetworkInfo to the shadow ConnectivityManager;
        // networkStatusCodes shows that it moves code 1 to 2.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_ETHERNET, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Ethernet switched on, cable in, network up: status code 2. */
    private void ethernetConnected() {
        // The network is made known before the open and link-up broadcasts arrive.
        ethernetNetworkUp();
        send("com.talrarex.intent.EVENT_ETHERNET_OPEN", null, 0);
        send("com.talrarex.intent.EVENT_LINK_UP", null, 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Bitmap bitmap(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private static String now(String pattern) {
        // Locale.US keeps day names in English, which the "_tips" key and the "EE" checks rely on.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** The date days from today as the prompt stores it. */
    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // Calendar months start at 0, hence the +1; there is no zero padding, so month 3 and day 5
        // end in -3-5.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /** The view shows the clock in the pattern as of before or after this read. */
    private static void assertClock(String before, String pattern, Activity activity, int id) {
        String shown = text(activity, id);
        // Either reading passes, since the minute may turn between the reading taken before and
        // the home drawing it.
        assertTrue(shown, shown.equals(before) || shown.equals(now(pattern)));
    }

    @Test
    public void openAppFromHome() throws Exception {
        launchable("com.android.chrome", "com.talrarex.whiteboard");
        View menu = home(3).findViewById(R.id.home_circle_menu_layout);
        assertNotNull(menu.getBackground()); // the menu shows before its first touch
        // Sector 0 starts the browser package, and sector 1 starts the all-apps screen.
        tapSector(menu, 0);
        assertEquals("com.android.chrome", startedPackage());
        tapSector(menu, 1);
        assertEquals(AppsActivity.class.getName(), started().getComponent().getClassName());

        View freehand = home(2).findViewById(R.id.home_circle_menu_layout);
        assertNotNull(freehand.getBackground());
        // On the freehand home, sector 4 (on the left) opens the whiteboard package.
        tapSector(freehand, 4);
        assertEquals("com.talrarex.whiteboard", startedPackage());

        Activity simple = home(1);
        // The simple home has buttons instead of the circle menu; the second one switches the
        // middleware's current source to id 14.
        simple.findViewById(R.id.home_white_board_tv).performClick();
        assertEquals("com.talrarex.whiteboard", startedPackage());
        simple.findViewById(R.id.home_ops_tv).performClick();
        assertEquals(14, mw.getCurSourceId());
    }

    @Test
    public void clockByFormatProperties() {
        ShadowSystemProperties.override("persist.xbh.time.format", "TYPE_12");
        ShadowSystemProperties.override("persist.xbh.date.format", "TYPE_MM_DD_YYYY");
        // Read before the home starts, so assertClock accepts this value or the time after.
        String time12 = now("h:mm");
        Activity activity = home(3);
        View amPmView = activity.findViewById(R.id.home_left_time_am_pm_tv);
        assertClock(time12, "h:mm", activity, R.id.home_left_time_tv);
        // The 12-hour format shows the AM/PM view, the date month first, and a short weekday name.
        assertEquals(View.VISIBLE, amPmView.getVisibility());
        assertEquals(now("MM/dd/yyyy"), text(activity, R.id.home_left_date_tv));
        assertEquals(now("EE"), text(activity, R.id.home_left_week_tv));

        // TimeStatusController redraws on a time broadcast, now in 24 h and year first.
        ShadowSystemProperties.override("persist.xbh.time.format", "TYPE_24");
        ShadowSystemProperties.override("persist.xbh.date.format", "TYPE_YYYY_MM_DD");
        String time24 = now("HH:mm");
        send(Intent.ACTION_TIME_CHANGED, null, 0);
        assertClock(time24, "HH:mm", activity, R.id.home_left_time_tv);
        // The 24-hour format hides the AM/PM view.
        assertEquals(View.GONE, amPmView.getVisibility());
        assertEquals(now("yyyy/MM/dd"), text(activity, R.id.home_left_date_tv));
    }

    @Test
    public void statusIcons() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume 5 at start, so the mute icon begins hidden.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        Activity activity = home(1);
        ImageView network = activity.findViewById(R.id.home_right_wifi_icon);
        // The status row is hidden before any state is set and visible afterwards.
        assertEquals(View.GONE, activity.findViewById(R.id.home_status_info_rl).getVisibility());

        ethernetConnected();
        assertEquals(R.mipmap.home_network_ok_icon, shadowOf(network.getDrawable()).getCreatedFromResId());
        send("android.net.wifi.WIFI_AP_STATE_CHANGED", "wifi_state", 13);
        send(BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON);
        File usb = new File("/mnt/usb");
        // The USB volume is registered before MEDIA_MOUNTED is sent for its path.
        shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
                new StorageVolumeBuilder("usb", usb, "USB", UserHandle.of(0), Environment.MEDIA_MOUNTED).build());
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
        // Volume 0 shows the mute icon.
        volume(audio, 0);
        for (int id : new int[]{R.id.home_right_wifi_ap_icon, R.id.home_right_bluetooth_icon,
                R.id.home_right_usb_icon, R.id.home_right_mute_ap_icon, R.id.home_status_info_rl}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // The classic and freehand homes show and hide the mute icon each time the volume changes.
        for (int subject : new int[]{3, 2}) {
            View mute = home(subject).findViewById(R.id.home_right_mute_ap_icon);
            // 5, 0, 5 must give hidden, shown, hidden.
            for (int volume : new int[]{5, 0, 5}) {
                volume(audio, volume);
                assertEquals(volume == 0 ? View.VISIBLE : View.GONE, mute.getVisibility());
            }
        }
    }

    private void volume(AudioManager audio, int volume) {
        // The stream's volume is changed before the broadcast that names the music stream.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        send("android.media.VOLUME_CHANGED_ACTION", "android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC);
    }

    @Test
    public void statusIconTaps() throws Exception {
        launchable("com.talrarex.filemanager");
        Activity activity = home(3);
        View network = activity.findViewById(R.id.home_right_wifi_icon);
        // With Wi-Fi enabled, the network icon opens the WLAN page.
        send(WifiManager.WIFI_STATE_CHANGED_ACTION, WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED);
        run(850); // BtnUtils lets a tap through 800 ms (real time) after the one before
        network.performClick();
        assertEquals("network_wlan", settingsPage());
        // Once Ethernet is connected, the same icon opens the Ethernet page instead.
        ethernetConnected();
        run(850);
        network.performClick();
        assertEquals("network_ethernet", settingsPage());
        send("android.net.wifi.WIFI_AP_STATE_CHANGED", "wifi_state", 13);
        run(850);
        activity.findViewById(R.id.home_right_wifi_ap_icon).performClick();
        assertEquals("network_hotspot", settingsPage());
        // The USB icon opens the file manager package made launchable above.
        activity.findViewById(R.id.home_right_usb_icon).performClick();
        assertEquals("com.talrarex.filemanager", startedPackage());
    }

    @Test
    public void temperatureWatch() {
        TextView reading = home(3).findViewById(R.id.home_temperature_tv);
        // Hidden until temperature detection is turned on.
        assertEquals(View.GONE, reading.getVisibility());
        // The device's temperature reading is set before the detection flag and its broadcast.
        mw.setDeviceTemperature(1, 50);
        Settings.System.putString(app.getContentResolver(), "KEY_TEMPERATURE_DETECT", "true");
        send("com.action.xbhTempDetectChanged", null, 0);
        assertEquals("50 °C", reading.getText().toString());
        assertEquals(View.VISIBLE, reading.getVisibility());
        // The broadcast again half a second later restarts the one reading a second, adds none.
        run(500);
        send("com.action.xbhTempDetectChanged", null, 0);
        mw.setDeviceTemperature(1, 70);
        // 400 ms on, the old 50 still shows; the new 70 appears only about a second after the
        // second broadcast.
        run(400);
        assertEquals("50 °C", reading.getText().toString());
        run(600);
        assertEquals("70 °C", reading.getText().toString());
        // 70 lies in the 60..84 band that opens CountDownDialogYes, as temperatureBands shows.
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown instanceof CountDownDialogYes && countdown.isShowing());
        // Confirming the countdown powers the device off and sets the power-loss state to OFF.
        countdown.findViewById(R.id.dialog_commit).performClick();
        assertFalse(mw.isPowerOn());
        assertEquals(EnumSystemPowerLossItem.OFF, mw.getPowerLossState());
    }

    @Test
    public void promptCountdownOrTip() {
        // An event five days ahead: the day counter shows 5 and the tips line is hidden.
        SPrefUtil.putString(app, "time", day(5));
        SPrefUtil.putString(app, "event", "Exam");
        Activity activity = home(1);
        assertEquals("5", text(activity, R.id.home_right_day_tv));
        assertEquals("Exam", text(activity, R.id.home_right_main_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.home_right_tips_tv).getVisibility());

        // With the countdown unselected, today's weekday tip shows in place of the countdown.
        SPrefUtil.putBoolean(app, "isCountdownSelected", false);
        SPrefUtil.putString(app, now("EEEE").toLowerCase(Locale.US) + "_tips", "Bring a pen");
        activity = home(1);
        assertEquals("Bring a pen", text(activity, R.id.home_right_tips_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.home_prompt_countdown_rl).getVisibility());
    }

    @Test
    public void editPrompt() {
        Activity activity = home(3);
        View prompt = activity.findViewById(R.id.home_right_msg_rl);
        prompt.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ScreenPromptDialog && dialog.isShowing());
        EditText event = dialog.findViewById(R.id.event_et);
        event.setText(""); // nothing to save
        assertFalse(dialog.findViewById(R.id.dialog_commit).isEnabled());
        event.setText("Exam");
        // Committing stores the event and today's date and dismisses the dialog.
        dialog.findViewById(R.id.dialog_commit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Exam", SPrefUtil.getString(app, "event"));
        assertEquals(day(0), SPrefUtil.getString(app, "time"));
        assertEquals("Exam", text(activity, R.id.home_right_main_tv));

        // The default text is not stored, so the home falls back to the default.
        prompt.performLongClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.event_et)).setText(app.getString(R.string.event));
        dialog.findViewById(R.id.dialog_commit).performClick();
        assertNull(SPrefUtil.getString(app, "event"));
        assertEquals(app.getString(R.string.event), text(activity, R.id.home_right_main_tv));
    }

    @Test
    public void dateTimeSettingsFromClock() {
        View clock = home(3).findViewById(R.id.home_left_time_rl);
        // After this broadcast, one long-press opens nothing and a second one opens the date-time
        // page.
        send("com.talrarex.fivePoint", null, 0);
        clock.performLongClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        clock.performLongClick();
        assertEquals("system_dateTime", settingsPage());
    }

    @Test
    public void blurredWallpaper() {
        // The simple and classic homes both show the wallpaper bitmap itself as the background.
        assertSame(ShadowWallpaper.wallpaper, bitmap(home(1), R.id.wallpaper_background));
        Activity activity = home(3);
        assertSame(ShadowWallpaper.wallpaper, bitmap(activity, R.id.wallpaper_background));
        // Black left half, white right half: the blur leaves grey at the edge.
        Bitmap part = bitmap(activity, R.id.home_info_gaussian_blur_bg);
        // The red channel is enough because a grey has equal channels; 64..192 keeps clear of pure
        // black 0 and pure white 255.
        int y = part.getHeight() / 2, grey = Color.red(part.getPixel(part.getWidth() / 2, y));
        assertEquals(Color.BLACK, part.getPixel(0, y));
        assertEquals(Color.WHITE, part.getPixel(part.getWidth() - 1, y));
        assertTrue("grey " + grey, grey > 64 && grey < 192);

        Bitmap before = ShadowWallpaper.wallpaper;
        ShadowWallpaper.wallpaper = Bitmap.createBitmap(before.getWidth(), before.getHeight(), Bitmap.Config.ARGB_8888);
        ShadowWallpaper.wallpaper.eraseColor(Color.BLUE);
        try {
            // The changed-wallpaper broadcast reloads the background and both blurred panels; a
            // blur of plain blue stays blue.
            send("com.talrarex.action.wallpaper_changed", null, 0);
            run(200); // the blur runs on an io thread
            assertSame(ShadowWallpaper.wallpaper, bitmap(activity, R.id.wallpaper_background));
            assertEquals(Color.BLUE, bitmap(activity, R.id.home_info_gaussian_blur_bg).getPixel(0, 0));
            assertEquals(Color.BLUE, bitmap(activity, R.id.source_gaussian_blur_bg).getPixel(0, 0));
        } finally {
            // Restores the static wallpaper so later tests see the original.
            ShadowWallpaper.wallpaper = before;
        }
    }

    @Test
    public void hotspotRestore() {
        // A stored hotspot status of true makes the home switch the hotspot on at start.
        Settings.System.putString(app.getContentResolver(), "wifi_ap_status", "true");
        // On the host's own SDK, WifiApMgr switches the hotspot on by tethering.
        home(3);
        assertTrue(ShadowHotspot.on);

        // Already on at the next start: the open state is announced and shown.
        Activity activity = home(3);
        // On a start with the hotspot already on, the home sends the AP2 state broadcast with
        // wifi_state 13 and shows the icon.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getIntExtra("wifi_state", 0) == 13
                && "android.net.wifi.WIFI_AP2_STATE_CHANGED".equals(i.getAction())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_right_wifi_ap_icon).getVisibility());
    }

    /** The status code with the given stored flags on and the others off. */
    private int networkStatus(String... on) {
        // All four flags are written on every call, so no flag from an earlier call carries over.
        for (String flag : new String[]{"Ethernet", "ETHERNET_IN", "WIFI", "WIFI_CONNECT"}) {
            SPrefUtil.putBoolean(app, flag, Arrays.asList(on).contains(flag));
        }
        // 99 is not a status code, so it stays if nothing is emitted and the assert then fails.
        int[] status = {99};
        NetworkUtils.getNetworkStatusByRx(app).subscribe(code -> status[0] = code);
        // Runs the main looper, so a code delivered there reaches status before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return status[0];
    }

    @Test
    public void networkStatusCodes() {
        // No flags give 5; WIFI alone gives 3; WIFI with WIFI_CONNECT gives 4; Ethernet with WIFI
        // and WIFI_CONNECT gives 0.
        assertEquals(5, networkStatus());
        assertEquals(3, networkStatus("WIFI"));
        assertEquals(4, networkStatus("WIFI", "WIFI_CONNECT"));
        assertEquals(0, networkStatus("Ethernet", "WIFI", "WIFI_CONNECT"));
        // Cable in but the host knows no Ethernet network: line in, no network.
        assertEquals(1, networkStatus("Ethernet", "ETHERNET_IN"));
        ethernetNetworkUp();
        // With the Ethernet network known to the host, the same flags give 2.
        assertEquals(2, networkStatus("Ethernet", "ETHERNET_IN"));
    }

    @Test
    public void temperatureBands() {
        Settings.System.putString(app.getContentResolver(), "KEY_TEMPERATURE_DETECT", "true");
        MainActivity activity = home(3);
        TextView reading = activity.findViewById(R.id.home_temperature_tv);
        assertEquals("45 °C", reading.getText().toString()); // the sensor's 0 (no reading)
        // The first fragment is the HomeFragment; updateTemperature is called directly, without
        // the sensor.
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // 59 gives the normal color and no dialog; 255 the high color and still no dialog; 60
        // mid-high with a countdown; 84 mid-high with no new dialog; 85 high with
        // TemperatureDialog.
        int[] temperatures = {59, 255, 60, 84, 85};
        int[] colors = {R.color.temperature_normal, R.color.temperature_high, R.color.temperature_mid_high,
                R.color.temperature_mid_high, R.color.temperature_high};
        Class<?>[] dialogs = {null, null, CountDownDialogYes.class, CountDownDialogYes.class, TemperatureDialog.class};
        for (int i = 0; i < temperatures.length; i++) {
            home.updateTemperature(temperatures[i]);
            assertEquals(app.getColor(colors[i]), reading.getCurrentTextColor());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(dialogs[i], dialog == null ? null : dialog.getClass());
        }
        // Two shown dialogs in all: the countdown at 60 and the warning at 85.
        assertEquals(2, ShadowDialog.getShownDialogs().size()); // 84 brings no second countdown
    }

    @Test
    public void daysLeftNeverNegative() {
        SPrefUtil.putString(app, "time", day(-1));
        Activity activity = home(1);
        // A date already past shows 0, not -1.
        assertEquals("0", text(activity, R.id.home_right_day_tv));
        for (int days : new int[]{0, 1, -400}) {
            SPrefUtil.putString(app, "time", day(days));
            // Posting PromptUpdateEvent redraws the counter without a restart: 0 gives 0, 1 gives
            // 1, -400 gives 0.
            EventBus.getDefault().post(new PromptUpdateEvent());
            assertEquals(String.valueOf(Math.max(days, 0)), text(activity, R.id.home_right_day_tv));
        }
    }

    @Test
    public void dateUtilsFormats() {
        assertTrue(DateUtils.getTimeType() && DateUtils.getDateType()); // defaults: 24 h, year first
        ShadowSystemProperties.override("persist.xbh.time.format", "TYPE_12");
        ShadowSystemProperties.override("persist.xbh.date.format", "TYPE_MM_DD_YYYY");
        assertFalse(DateUtils.getTimeType() || DateUtils.getDateType());
        // An hour from 1 to 12 without a leading zero, then two minute digits.
        assertTrue(DateUtils.getTime12(app).matches("(1[0-2]|[1-9]):[0-5]\\d"));
        // Leap year: Feb 27 to Mar 2 is four days, minus four the other way.
        assertEquals(4, DateUtils.getLaveDay(DateUtils.toDate("2024-2-27"), DateUtils.toDate("2024-03-2")));
        assertEquals(-4, DateUtils.getLaveDay(DateUtils.toDate("2024-3-2"), DateUtils.toDate("2024-2-27")));
        // Returns null rather than throwing for text not in year-month-day order.
        assertNull(DateUtils.toDate("2/27/2024")); // not year-month-day
    }
}
