/*
 * Checks what MainActivity does as the launcher starts, using the device pieces
 * LauncherStart.serveDevice installs before every test. Each test builds activities through
 * launch, which records every controller so tearDown can destroy those still alive; otherwise
 * their receivers and listeners would outlive the test. Tests drive the activity through intents,
 * key events, pager page changes and lifecycle steps. When only the main looper is involved they
 * settle with idle, and with LauncherStart.run when real threads are. They read results from the
 * shadows, the pager's fragments, system settings and the TvManager and HitvManager objects.
 */
package com.talrarex.aero.launcher;

import static com.talrarex.aero.launcher.LauncherStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemProperties;
import android.provider.Settings;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.KeyEvent;

import com.selnelor.android.tv.TvManager;
import com.selnelor.android.tv.TvSource;
import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.aero.launcher.common.source.SourceUtil;
import com.talrarex.aero.launcher.ui.activity.AppsActivity;
import com.talrarex.aero.launcher.ui.activity.MainActivity;
import com.talrarex.aero.launcher.ui.fragment.HomeFragment;
import com.talrarex.aero.launcher.ui.fragment.HomeFreehandFragment;
import com.talrarex.aero.launcher.ui.fragment.HomeSimpleFragment;
import com.talrarex.aero.launcher.ui.fragment.SourceFragment;
import com.talrarex.sdk.client.ApiApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import xbh.platform.middleware.MiddleWareService;

/**
 * MainActivity's tasks through the launcher as it starts from the HOME intent.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller made by launch, in order; only tearDown reads it.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        LauncherStart.serveDevice();
    }

    @After
    public void tearDown() {
        // Activities already destroyed are skipped, so a test that destroys its own activity, as
        // the crash-guard test does, is not destroyed twice.
        started.stream().filter(c -> !c.get().isDestroyed()).forEach(ActivityController::destroy);
    }

    private ActivityController<MainActivity> launch() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup() takes the activity through create, start, resume and making it visible before
        // the test sees it.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, home).setup();
        started.add(c);
        return c;
    }

    /** The home themes the pager holds beside the source page. */
    private static List<Class<?>> homes(MainActivity a) {
        // Every fragment the support manager holds except the source page, mapped to its class, so
        // a theme check compares a list such as [HomeFreehandFragment]. A theme fragment left over
        // after a rebuild would show up as a second entry and fail the comparison.
        return a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> !(f instanceof SourceFragment)).<Class<?>>map(Object::getClass).toList();
    }

    private static void idle() {
        // Runs only what is due now on the main looper; it neither advances the clock nor waits
        // for other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The running task on top, as the system reports it. */
    private void top(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Only the package varies between calls; the class part of the component is built from it.
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @Test
    public void startConnectsMiddlewareAndShowsHomePage() {
        MainActivity a = launch().get();
        // The callback receives the API object, which must be the very instance BaseApplication
        // stores.
        ApiApplication.getApi(api -> assertSame(api, BaseApplication.mMiddleWareAidlInterface));
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) a.mViewPager.getAdapter();
        // Two pages: index 0 is the source page, already added, and index 1 is the simple home
        // theme, which is current and resumed.
        assertEquals(2, pages.getCount());
        assertEquals(1, a.mViewPager.getCurrentItem());
        assertTrue(pages.getItem(0) instanceof SourceFragment && pages.getItem(0).isAdded());
        assertTrue(pages.getItem(1) instanceof HomeSimpleFragment && pages.getItem(1).isResumed());
    }

    @Test
    public void themeFollowsSubject() {
        // With no subject_type setting the theme comes from persist.sys.defsubject, where 2 gives
        // the freehand theme. Once subject_type is written it decides: 1 gives the simple theme
        // and 7 gives HomeFragment. Each launch is a new activity, and tearDown destroys all
        // three.
        SystemProperties.set("persist.sys.defsubject", "2");
        assertEquals(List.of(HomeFreehandFragment.class), homes(launch().get()));
        Settings.System.putInt(app.getContentResolver(), "subject_type", 1);
        assertEquals(List.of(HomeSimpleFragment.class), homes(launch().get()));
        Settings.System.putInt(app.getContentResolver(), "subject_type", 7);
        assertEquals(List.of(HomeFragment.class), homes(launch().get()));
    }

    @Test
    public void subjectSwitchBroadcastRebuildsPager() {
        MainActivity a = launch().get();
        // One broadcast both stores the new subject in settings and rebuilds the pager of the
        // running activity; idle delivers it on the main looper.
        app.sendBroadcast(new Intent("ACTION_SUBJECT_SWITCH").putExtra("subject_type", 2));
        idle();
        assertEquals(2, Settings.System.getInt(app.getContentResolver(), "subject_type", 0));
        assertEquals(List.of(HomeFreehandFragment.class), homes(a));
    }

    /** Also the rule: selection wraps both ways, the first DOWN from nothing picks the last app. */
    @Test
    public void keysMoveSelectionAndEnterOpensApp() {
        MainActivity a = launch().get();
        // ENTER with nothing selected starts no activity.
        a.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The two arrays pair up: after keys[i], the view focused[i] must hold focus. DOWN lands
        // on the application entry, UP wraps to the file manager and DOWN wraps back.
        int[] keys = {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN};
        int[] focused = {R.id.home_application_tv, R.id.home_file_manager_tv, R.id.home_application_tv};
        for (int i = 0; i < keys.length; i++) {
            a.onKeyDown(keys[i], new KeyEvent(KeyEvent.ACTION_DOWN, keys[i]));
            assertTrue(a.findViewById(focused[i]).isFocused());
        }
        // ENTER on the application entry starts AppsActivity.
        a.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(AppsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageChangeMutesPreviewsAndLeavesToAndroid() {
        HitvManager.Audio audio = HitvManager.getInstance().getAudio();
        TvSource tv = (TvSource) TvManager.getInstance().getTvSource();
        // Platform source 16 mapped through SourceUtil; the result, kept as android, is what the
        // selected source id is compared with below.
        int android = SourceUtil.mapPlatform2HippoSourceId(16);
        // Muted beforehand, so the check after launch shows that something cleared the mute.
        audio.enableAmplifierMute(true);
        ActivityController<MainActivity> c = launch();
        // The panel's current source is HDMI1, so the preview has a source to restore.
        ApiApplication.getApi(api -> ((MiddleWareService) api).changeToSource(10));
        // run rather than idle, since this work passes through real threads and delayed messages.
        run(300);
        assertFalse(audio.isAmplifierMute());

        // On the source page, after 1.6 s the amplifier is muted, the TV source is in dual display
        // with a video display set, and the selected source is not android.
        c.get().mViewPager.setCurrentItem(0);
        run(1600);
        assertTrue(audio.isAmplifierMute());
        assertTrue(tv.isDualDisplay());
        assertNotNull(tv.getVideoDisplay());
        assertNotEquals(android, tv.getSelectSourceId());

        // Another app comes on top and the launcher stops.
        top("com.android.settings");
        // With another package on top, stopping the launcher selects the android source and
        // unmutes the amplifier.
        c.pause().stop();
        run(300);
        assertEquals(android, tv.getSelectSourceId());
        assertFalse(audio.isAmplifierMute());

        top(app.getPackageName());
        // Back on top and on the home page, dual display is off and the video display is cleared.
        c.restart().resume();
        c.get().mViewPager.setCurrentItem(1);
        run(300);
        assertFalse(tv.isDualDisplay());
        assertNull(tv.getVideoDisplay());
    }

    @Test
    public void homeKeyGoesToHomePage() {
        MainActivity a = launch().get();
        a.mViewPager.setCurrentItem(0);
        // Another reason is no home key.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        idle();
        assertEquals(0, a.mViewPager.getCurrentItem());
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertEquals(1, a.mViewPager.getCurrentItem());
    }

    @Test
    public void helperServicesStartAfterProtectConnects() {
        MainActivity a = launch().get();
        // Right after launch the protect intent is the only service started; getNextStartedService
        // consumes it, so the peek sees nothing left.
        assertEquals("com.talrarex.navisetting.PROTECT", shadowOf(app).getNextStartedService().getAction());
        assertNull(shadowOf(app).peekNextStartedService());
        a.mViewPager.setCurrentItem(0); // a page change in the meantime keeps the pending start
        run(600);
        // After 600 ms three more starts follow, in this order. Each generate call consumes one
        // entry, and fewer than three would give a null that fails on getComponent.
        assertEquals(List.of("com.talrarex.navisetting.appstart.service.ProtectService",
                        "com.talrarex.navisetting.appstart.service.NavigationBarService",
                        "com.talrarex.suspendedball.FloatService"),
                Stream.generate(shadowOf(app)::getNextStartedService).limit(3)
                        .map(i -> i.getComponent().getClassName()).toList());
    }

    @Test
    public void crashGuardLogsAndKeepsRunningUntilDestroy() throws InterruptedException {
        // The default handler is replaced by one that records, and the finally block restores it
        // so later tests keep the original.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Stands for the system's handler, which would end the app.
        List<Throwable> killed = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> killed.add(e));
        try {
            ActivityController<MainActivity> c = launch();
            // crashWorker joins the thread, so any handler has already run; idle then flushes what
            // was posted to the main looper.
            crashWorker();
            idle();
            List<String> lines = ShadowLog.getLogsForTag("AndroidRuntime").stream().map(l -> l.msg).toList();
            // While the activity lives the guard logs three AndroidRuntime lines, from crash begin
            // to crash end. The recording handler gets nothing and the activity is not finishing.
            assertEquals(3, lines.size());
            assertTrue(lines.get(0).contains("crash begin") && lines.get(2).contains("crash end"));
            assertTrue(killed.isEmpty() && !c.get().isFinishing());

            // After destroy the same crash reaches the recording handler exactly once, so the
            // guard lasts only as long as the activity.
            c.pause().stop().destroy();
            crashWorker();
            assertEquals(1, killed.size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    private static void crashWorker() throws InterruptedException {
        // The thread only throws, and join waits for it to end, so its uncaught-exception handling
        // has finished when crashWorker returns.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker crash");
        });
        worker.start();
        worker.join();
    }
}
