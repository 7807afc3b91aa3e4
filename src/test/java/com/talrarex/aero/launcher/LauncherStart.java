/*
 * Boots the launcher inside Robolectric the way the device would and prints what ends up on
 * screen. serveDevice installs the content provider, the bind target for the protect intent and a
 * one-task running list before any activity is built, because the activity's setup reads them.
 * start then applies the system properties and builds either MainActivity from a HOME intent or
 * AppsActivity. It lets the main looper and the background threads run together through run, and
 * finally prints connection state, pager state and the view tree through the recursive print. run
 * and serveDevice are public static so other tests reuse them.
 */
package com.talrarex.aero.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrarex.aero.launcher.common.provider.XBHContentProviderImpl;
import com.talrarex.aero.launcher.ui.activity.AppsActivity;
import com.talrarex.aero.launcher.ui.activity.MainActivity;
import com.talrarex.navisetting.ProtectBinder;
import com.talrarex.sdk.client.ApiApplication;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;

import xbh.platform.middleware.MiddleWareService;
import xbh.platform.middleware.contentprovider.XBHContentProvider;
import xbh.platform.middleware.enums.EnumSourceItem;

/**
 * The launcher's start in its host (Robolectric, on the panel's 1920x1080 screen): it serves the device's pieces the host must
 * serve, starts MainActivity as the system does (HOME intent) and prints what the screen shows.
 * It is no test and asserts nothing; surefire's default patterns leave it out of `mvn test`.
 * -Dsubject=N picks the home theme, -Dplugged=HDMI1,OPS plugs sources in on the middleware
 * stand-in first, -Dscreen=source shows the source page, -Dscreen=apps opens AppsActivity instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class LauncherStart {

    /**
     * The middleware's settings provider, the protect service MainActivity binds, and the running
     * task list (the launcher on top) that CommonUtil.getTopPackageName reads.
     */
    public static void serveDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the provider under XBHContentProviderImpl.AUTOHORITY, so content-resolver
        // calls against that authority reach an XBHContentProvider instance instead of finding no
        // provider.
        Robolectric.setupContentProvider(XBHContentProvider.class, XBHContentProviderImpl.AUTOHORITY);
        Intent protect = new Intent("com.talrarex.navisetting.PROTECT").setPackage("com.talrarex.navisetting");
        // Without this mapping Robolectric has nothing to hand back when the protect intent is
        // bound. Here the bind connects to a ProtectBinder under the ProtectService component
        // name.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(protect,
                new ComponentName("com.talrarex.navisetting", "com.talrarex.navisetting.appstart.service.ProtectService"),
                new ProtectBinder());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // setTasks replaces the whole list with this single task; MainActivityTest.top later swaps
        // it for a task of another package.
        am.setTasks(Collections.singletonList(task));
    }

    /**
     * Runs the main looper and the real background threads (Rx, the listener thread) together
     * for about the given time.
     */
    public static void run(long millis) {
        // Each step sleeps 50 ms of wall time so real threads progress, then advances the paused
        // main looper by the same 50 ms so due and delayed messages run. Time is rounded up to a
        // step: run(120) loops for t = 0, 50 and 100, which is 150 ms, and zero or negative millis
        // does nothing.
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the loop early without restoring the interrupt flag, so the
                // caller simply gets less time.
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void start() {
        serveDevice();
        Context app = RuntimeEnvironment.getApplication();
        // subject goes through Integer.parseInt, so a non-numeric value throws
        // NumberFormatException before any activity is built.
        String subject = System.getProperty("subject");
        if (subject != null) {
            // Written before the activity is built so the theme chosen at creation sees it.
            Settings.System.putInt(app.getContentResolver(), "subject_type", Integer.parseInt(subject));
        }
        // An absent plugged property becomes the empty string, which splits to one empty item that
        // the isEmpty check skips; "HDMI1,,OPS" skips its empty middle item the same way. Each
        // name must match an EnumSourceItem constant exactly, or valueOf throws
        // IllegalArgumentException.
        for (String source : System.getProperty("plugged", "").split(",")) {
            if (!source.isEmpty()) {
                ApiApplication.getApi(api -> ((MiddleWareService) api).plugIn(EnumSourceItem.valueOf(source)));
            }
        }
        Activity activity;
        if ("apps".equals(System.getProperty("screen"))) {
            // AppsActivity is built with no intent at all, while MainActivity below gets the HOME
            // intent.
            activity = Robolectric.buildActivity(AppsActivity.class).setup().get();
        } else {
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        }
        // Five seconds after setup so the asynchronous start work has settled before anything is
        // printed.
        run(5000);
        // Page 0 is the source page; it is shown without a smooth scroll and given two more
        // seconds for its own work. The cast holds only because screen=source took the
        // MainActivity branch above.
        if ("source".equals(System.getProperty("screen"))) {
            ((MainActivity) activity).mViewPager.setCurrentItem(0, false);
            run(2000);
        }
        // Connected means the binder field is set and its binder still alive; a null field prints
        // false rather than throwing, thanks to the short-circuit &&.
        System.out.println("== " + activity.getClass().getSimpleName() + ", middleware connected: "
                + (BaseApplication.mMiddleWareAidlInterface != null
                && BaseApplication.mMiddleWareAidlInterface.asBinder().isBinderAlive()));
        if (activity instanceof MainActivity) {
            MainActivity main = (MainActivity) activity;
            System.out.println("page on screen: " + main.mViewPager.getCurrentItem() + " of "
                    + main.mViewPager.getAdapter().getCount() + ", home theme: "
                    + main.getSupportFragmentManager().getFragments());
        }
        // The walk starts at the decor view so window-level views are included too.
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Depth-first walk that returns at the first view not VISIBLE, which skips its whole subtree.
     * A TextView with text prints its id and quoted text, and an ImageView with a drawable prints
     * [icon]. Any other view with an id prints the id plus [background] if it has one, and views
     * without an id and without content print nothing.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + id + " [icon]");
        } else if (!id.isEmpty()) {
            System.out.println(indent + id + (view.getBackground() != null ? " [background]" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children indent two more spaces only under a parent that has an id, so unnamed
                // wrapper layouts add no depth: the children of a named layout nested in two
                // unnamed ones are one level in, not three.
                print(group.getChildAt(i), id.isEmpty() ? indent : indent + "  ");
            }
        }
    }
}
