/*
 * Drives AppsActivity and MainActivity under Robolectric against a shadow package manager and the
 * middleware service. Helpers install launchable user apps, start activities through tracked
 * controllers, advance the main looper, and read the pager's live page list row by row to find app
 * items by their name label. Saved positions go in through SPrefUtil before an activity starts,
 * because the pages are built at start. Each test then acts on views, broadcasts or dialogs and
 * checks pages, started intents, toasts or middleware calls. tearDown closes every controller that
 * start recorded.
 */
package com.talrarex.aero.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.internal.widget.ViewPager;
import com.talrarex.aero.launcher.common.bean.AppDataBean;
import com.talrarex.aero.launcher.common.utils.SPrefUtil;
import com.talrarex.aero.launcher.ui.activity.AppsActivity;
import com.talrarex.aero.launcher.ui.activity.MainActivity;
import com.talrarex.aero.launcher.ui.adapter.AppListPagerAdapter;
import com.talrarex.aero.launcher.ui.widget.CheckDotLayout;
import com.talrarex.aero.launcher.ui.widget.ShortcutAppLayout;
import com.talrarex.aero.launcher.ui.widget.dialog.AppLongClickDialog;
import com.talrarex.aero.launcher.ui.widget.dialog.ScreenPromptDialog;
import com.talrarex.sdk.client.ApiApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import xbh.platform.middleware.MiddleWareService;

/**
 * The all-apps screen (and the home key closing AppsActivity and ScreenPromptDialog) and the
 * rules under it: paging at 21 with saved positions, the page dots, ShortcutAppLayout's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest {

    /**
     * The names the first page must open with, in this order, before any saved or user app.
     */
    private static final List<String> PRE_INSTALLED =
            List.of("Browser", "Calendar", "Calculator", "Screen Share", "Gallery", "Music");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by start, so tearDown can pause, stop and destroy each activity.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Set in setUp from ApiApplication's callback; tests read back from it what the launcher asked
     * the middleware to do.
     */
    private MiddleWareService mw;

    @Before
    public void setUp() {
        LauncherStart.serveDevice();
        ApiApplication.getApi(api -> mw = (MiddleWareService) api);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    /** A launchable user app (under /data/app, not a system app). */
    private void install(String pkg, String label) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(pi);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The label set here is what names and item read from each app item.
        pm.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Installs n user apps "App 0".."App n-1" (com.example.app0..). */
    private void installUserApps(int n) {
        for (int i = 0; i < n; i++) {
            install("com.example.app" + i, "App " + i);
        }
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume; idle(0) then runs
        // main-looper work already posted, so views are built before the test reads them.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        idle(0);
        return c.get();
    }

    private AppsActivity startApps() {
        return start(AppsActivity.class, new Intent(app, AppsActivity.class));
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task due by then; 0 runs
        // only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper with the Rx threads until the condition holds, at most 3 s. */
    private static void runUntil(BooleanSupplier condition) {
        // Checks the condition at every 50 ms step, at most 60 steps; when time runs out it
        // returns without failing and the caller's assert reports it.
        for (int t = 0; t < 3000 && !condition.getAsBoolean(); t += 50) {
            LauncherStart.run(50);
        }
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(R.id.apps_viewpager);
    }

    private static List<View> pages(Activity a) {
        // The adapter's live list, so the pages read here are the ones the pager shows now.
        return ((AppListPagerAdapter) pager(a).getAdapter()).getAppListLayouts();
    }

    /** The app names shown on a page, row by row. */
    private static List<String> names(View page) {
        List<String> names = new ArrayList<>();
        for (View item : items(page)) {
            names.add(((TextView) item.findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }

    /** The app items of a page (each tagged with its AppDataBean), row by row. */
    private static List<View> items(View page) {
        List<View> items = new ArrayList<>();
        ViewGroup rows = (ViewGroup) page;
        // Casts each page to a ViewGroup of row ViewGroups; a page of any other shape throws
        // ClassCastException.
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                items.add(row.getChildAt(i));
            }
        }
        return items;
    }

    /**
     * Number of items in each row of a page, top to bottom.
     */
    private static List<Integer> rowSizes(ViewGroup page) {
        List<Integer> sizes = new ArrayList<>();
        for (int r = 0; r < page.getChildCount(); r++) {
            sizes.add(((ViewGroup) page.getChildAt(r)).getChildCount());
        }
        return sizes;
    }

    /**
     * Scans every page in order and returns the first item whose name matches, or null, which
     * tests use to show that an app is absent.
     */
    private static View item(Activity a, String name) {
        for (View page : pages(a)) {
            for (View item : items(page)) {
                if (name.equals(((TextView) item.findViewById(R.id.app_name)).getText().toString())) {
                    return item;
                }
            }
        }
        return null;
    }

    private void homeKey(String reason) {
        // The reason extra decides the outcome: "homekey" closes the screens, while "recentapps"
        // leaves AppsActivity open.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        idle(0);
    }

    /** Long-presses the app's icon; the menu opens after the shake. */
    private static Dialog longPressMenu(Activity a, String name) {
        item(a, name).performLongClick();
        // 500 ms of looper time passes before the latest dialog is checked to be a showing
        // AppLongClickDialog.
        idle(500);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof AppLongClickDialog && menu.isShowing());
        return menu;
    }

    /** Taps a menu entry and returns the confirm dialog it opens. */
    private static Dialog choose(Dialog menu, int entry) {
        menu.findViewById(entry).performClick();
        idle(0);
        // The menu must close first, so the latest dialog is a different, showing one.
        assertFalse(menu.isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != menu && confirm.isShowing());
        return confirm;
    }

    // ---- all-apps screen ----

    @Test
    public void allAppsListsPreinstalledThenSavedThenUserAppsAndClosesOnTapOutside() {
        installUserApps(15); // 6 pre-installed + the launcher + 15 = 22: two pages
        // Saved on screens 1 and 3: screens 0 and 2 were left empty by uninstalls.
        SPrefUtil.putString(app, "com.example.app4com.example.app4.Main", "3;0");
        SPrefUtil.putString(app, "com.example.app9com.example.app9.Main", "1;0");
        AppsActivity apps = startApps();

        List<String> first = names(pages(apps).get(0));
        assertEquals(PRE_INSTALLED, first.subList(0, 6));
        // Saved apps follow the six pre-installed ones in screen order: App 9 from screen 1 comes
        // before App 4 from screen 3.
        assertEquals(List.of("App 9", "App 4"), first.subList(6, 8));
        assertEquals(2, pages(apps).size());

        CheckDotLayout dots = apps.findViewById(R.id.apps_check_layout);
        assertEquals(View.VISIBLE, dots.getVisibility());
        pager(apps).setCurrentItem(1);
        // Each dot is a ViewGroup whose first child carries the selected state; after the move to
        // page 2 only the second dot is selected.
        assertFalse(((ViewGroup) dots.getChildAt(0)).getChildAt(0).isSelected());
        assertTrue(((ViewGroup) dots.getChildAt(1)).getChildAt(0).isSelected());

        // A tap on the container around the pages finishes the activity.
        apps.findViewById(R.id.apps_container).performClick();
        assertTrue(apps.isFinishing());
    }

    // ---- launch from all-apps ----

    @Test
    public void tapOnAnIconStartsItsAppAfterTheFade() {
        installUserApps(1);
        AppsActivity apps = startApps();

        item(apps, "App 0").performClick();
        // Nothing starts at the tap itself; the launch waits for the fade and appears only after
        // 300 ms of looper time.
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(300);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertNotNull(launch);
        assertEquals(new ComponentName("com.example.app0", "com.example.app0.Main"), launch.getComponent());
    }

    // ---- long-press menu ----

    @Test
    public void uninstallConfirmedRunsPmUninstallAsRootAndToasts() {
        installUserApps(1);
        // Registers the package with the middleware service, so the uninstall shows as
        // isPackageInstalled turning false.
        mw.installPackage("com.example.app0");
        AppsActivity apps = startApps();

        Dialog confirm = choose(longPressMenu(apps, "App 0"), R.id.dialog_uninstall);
        confirm.findViewById(R.id.btYes).performClick();
        // runUntil lets the Rx work run until the toast appears.
        runUntil(() -> ShadowToast.getLatestToast() != null);

        assertFalse(mw.isPackageInstalled("com.example.app0"));
        assertEquals(app.getString(R.string.dialog_uninstall_finished), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uninstallWithoutTheMiddlewareOpensTheSystemDeleteScreen() {
        installUserApps(1);
        AppsActivity apps = startApps();
        BaseApplication.mMiddleWareAidlInterface = null; // connection lost: the root call throws

        Dialog confirm = choose(longPressMenu(apps, "App 0"), R.id.dialog_uninstall);
        confirm.findViewById(R.id.btYes).performClick();
        // Waits for the fallback intent without taking it from the queue, then reads it as
        // ACTION_DELETE with a package URI.
        runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:com.example.app0"), delete.getData());
    }

    @Test
    public void forceStopAndClearActionsRunOnlyAfterConfirm() {
        installUserApps(1);
        AppsActivity apps = startApps();
        // The ActivityManager shadow records force-stopped packages, so the checks read it
        // directly.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

        // Nothing is force-stopped while the confirm dialog only shows; the commit button does it
        // and closes the dialog.
        Dialog stop = choose(longPressMenu(apps, "App 0"), R.id.dialog_stop);
        assertFalse(shadowOf(am).isPackageForceStopped("com.example.app0"));
        stop.findViewById(R.id.dialog_commit).performClick();
        assertTrue(shadowOf(am).isPackageForceStopped("com.example.app0"));
        assertFalse(stop.isShowing());

        // Each action needs a fresh long-press, because choose has already closed the menu.
        choose(longPressMenu(apps, "App 0"), R.id.dialog_del_setting).findViewById(R.id.dialog_commit).performClick();
        assertEquals(List.of("com.example.app0"), mw.getPreferredActivitiesCleared());

        Dialog clear = choose(longPressMenu(apps, "App 0"), R.id.dialog_del_data);
        // Cancel leaves the data untouched; only a commit from a reopened dialog adds the package
        // to the cleared list.
        clear.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(mw.getUserDataCleared().isEmpty());
        choose(longPressMenu(apps, "App 0"), R.id.dialog_del_data).findViewById(R.id.dialog_commit).performClick();
        assertEquals(List.of("com.example.app0"), mw.getUserDataCleared());
    }

    // ---- app list refresh ----

    @Test
    public void packageAddedBroadcastRebuildsThePages() {
        installUserApps(15);
        start(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        AppsActivity apps = startApps();
        assertNull(item(apps, "Fresh"));
        // Page 2 is shown before the broadcast, so the later checks can see whether the rebuild
        // keeps it.
        pager(apps).setCurrentItem(1);

        install("com.example.fresh", "Fresh");
        // The PACKAGE_ADDED broadcast carries the package URI; idle(0) lets the receiver rebuild
        // the pages before the checks.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fresh")));
        idle(0);

        assertNotNull(item(apps, "Fresh"));
        // The pager stays on page 2, and so does the checked dot.
        assertEquals(1, pager(apps).getCurrentItem());
        CheckDotLayout dots = apps.findViewById(R.id.apps_check_layout);
        assertTrue(((ViewGroup) dots.getChildAt(1)).getChildAt(0).isSelected());
    }

    // ---- home key closes AppsActivity and ScreenPromptDialog ----

    @Test
    public void homeKeyClosesAppsActivityButOtherReasonsDoNot() {
        AppsActivity apps = startApps();
        homeKey("recentapps");
        assertFalse(apps.isFinishing());
        homeKey("homekey");
        assertTrue(apps.isFinishing());
    }

    @Test
    public void homeKeyClosesScreenPromptDialog() {
        MainActivity main = start(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        // A long-press on the prompt area opens ScreenPromptDialog, which the home-key broadcast
        // then has to dismiss.
        main.findViewById(R.id.home_right_msg_rl).performLongClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof ScreenPromptDialog && prompt.isShowing());

        homeKey("homekey");
        assertFalse(prompt.isShowing());
    }

    // ---- rules ----

    @Test
    public void appsArePagedAt21WithSavedPositionsFirstAndAnEmptyScreenStopsTheRead() {
        installUserApps(14); // 6 + launcher + 14 = 21: exactly one page
        SPrefUtil.putString(app, "com.example.app3com.example.app3.Main", "0;5");
        // Both are saved on screen 0: App 7 in slot 2 comes before App 3 in slot 5.
        SPrefUtil.putString(app, "com.example.app7com.example.app7.Main", "0;2");
        AppsActivity apps = startApps();
        assertEquals(1, pages(apps).size());
        assertEquals(List.of("App 7", "App 3"), names(pages(apps).get(0)).subList(6, 8));

        // One more app makes 22: the first page still holds 21 and a second page holds the one
        // left over.
        install("com.example.app14", "App 14");
        AppsActivity again = startApps();
        assertEquals(2, pages(again).size());
        assertEquals(21, names(pages(again).get(0)).size());
        assertEquals(1, names(pages(again).get(1)).size());

        // A saved position without its screen: the read of the apps stops there.
        SPrefUtil.putString(app, "com.example.app14com.example.app14.Main", ";4");
        // A new AppsActivity reads the changed preference, and App 14 is then on no page at all.
        assertNull(item(startApps(), "App 14"));
    }

    @Test
    public void dotsFollowThePageCountAndADotPastTheLastPageIsIgnored() {
        installUserApps(15);
        AppsActivity apps = startApps();
        CheckDotLayout dots = apps.findViewById(R.id.apps_check_layout);
        assertEquals(2, dots.getChildCount());

        // A dot past the last page: its tap is ignored.
        dots.initCheckLayout(apps, 3);
        ((ViewGroup) dots.getChildAt(2)).getChildAt(0).performClick();
        assertEquals(0, pager(apps).getCurrentItem());

        ((ViewGroup) dots.getChildAt(1)).getChildAt(0).performClick();
        // The second dot's tap, by contrast, moves the pager to index 1.
        assertEquals(1, pager(apps).getCurrentItem());

        // One page needs no dots, so the layout is hidden.
        dots.initCheckLayout(apps, 1);
        assertEquals(View.GONE, dots.getVisibility());
    }

    @Test
    public void pagesHoldRowsOfSevenAndMoreThanTwentyOneShowNothing() {
        installUserApps(15);
        AppsActivity apps = startApps();
        ShortcutAppLayout first = (ShortcutAppLayout) pages(apps).get(0);
        ShortcutAppLayout second = (ShortcutAppLayout) pages(apps).get(1);
        // 22 apps fill three rows of 7 on the first page and one row of 1 on the second.
        assertEquals(List.of(7, 7, 7), rowSizes(first).subList(0, 3));
        assertEquals(List.of(1), rowSizes(second));

        // 22 apps on one page, over its 3 rows of 7: nothing is shown.
        List<AppDataBean> all = new ArrayList<>();
        // Each item's tag holds its AppDataBean, so the 22 beans are collected from the two pages.
        for (View item : items(first)) {
            all.add((AppDataBean) item.getTag());
        }
        all.add((AppDataBean) items(second).get(0).getTag());
        first.setApps(all);
        assertEquals(0, first.getChildCount());
    }
}
