/*
 * Starts the launcher's MainActivity as a home activity and drives it through the middleware
 * device and the TV board. The checks cover the source page, the plug-in and unplug dialogs, the
 * source broadcasts, the two source-id maps and the source order saved in Settings. Each test
 * first plugs sources into the middleware, then starts the activity and lets time pass with
 * LauncherStart.run so that the launcher's delayed work happens. The middleware answers in
 * platform ids (HDMI1 10, HDMI2 11, VGA 6, OPS 14, DP 15, Android 16), while the board answers in
 * EnumSourceItem ordinals.
 */
package com.talrarex.aero.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.selnelor.android.tv.TvManager;
import com.selnelor.android.tv.TvSource;
import com.selnelor.android.tv.vo.HSRectInfo;
import com.talrarex.aero.launcher.common.provider.XBHContentProviderImpl;
import com.talrarex.aero.launcher.common.source.SourceUtil;
import com.talrarex.aero.launcher.ui.activity.MainActivity;
import com.talrarex.aero.launcher.ui.widget.dialog.CountDownDialog;
import com.talrarex.aero.launcher.ui.widget.dialog.CountDownDialogYes;
import com.talrarex.sdk.client.ApiApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import xbh.platform.middleware.MiddleWareService;
import xbh.platform.middleware.enums.EnumSourceItem;

/**
 * The source page and the rules under it: the id maps and the saved source order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SourceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The cast holds because the shown TvManager always hands out a TvSource; the preview test
     * reads its device-side getters.
     */
    private final TvSource tv = (TvSource) TvManager.getInstance().getTvSource();
    /**
     * getApi hands over the application's middleware, so plugIn and getCurSourceId act on the same
     * device the launcher sees.
     */
    private MiddleWareService mw;
    /**
     * Only start() sets this, so for a test that never starts the activity it stays null and
     * tearDown skips it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        LauncherStart.serveDevice();
        ApiApplication.getApi(api -> mw = (MiddleWareService) api);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // setup() left the activity resumed, so it is walked down to destroyed before the next
            // test.
            controller.pause().stop().destroy();
        }
    }

    /** Starts the launcher as the system does; its plug listener registers after a real 400 ms. */
    private MainActivity start() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        // The 600 ms covers the 400 ms delay before the plug listener registers, so plugIn calls
        // made after start() reach the launcher.
        LauncherStart.run(600);
        return controller.get();
    }

    private MainActivity startOnSourcePage() {
        MainActivity main = start();
        // no smooth scroll: the host never draws, so the pager's scroller would never settle
        main.mViewPager.setCurrentItem(0, false);
        // Lets time pass after the page switch, so the list has loaded and laid out before names()
        // reads it.
        LauncherStart.run(500);
        return main;
    }

    private static List<String> names(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.source_list_rv);
        List<String> names = new ArrayList<>();
        // Reads only attached rows, in child order, so rows scrolled out of view would be missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_source_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void sourcePageListsSourcesInSavedOrderWithNames() {
        mw.plugIn(EnumSourceItem.HDMI1);
        mw.plugIn(EnumSourceItem.VGA);
        mw.plugIn(EnumSourceItem.OPS);
        // The saved order holds OPS (14) and then HDMI1 (10). VGA (6) is plugged in but not saved,
        // so it comes after them. OPS is shown under the custom name set on the next line.
        Settings.System.putString(app.getContentResolver(), "source_list", "14,10");
        XBHContentProviderImpl.setCustomSourceNameBySourceID(app, "Meeting PC", 14);

        MainActivity main = startOnSourcePage();

        assertEquals(Arrays.asList("Meeting PC", "HDMI1", "VGA"), names(main));
        // With sources present, the list shows and the no-signal tip is hidden;
        // emptySourceListShowsNoSignalTips checks the reverse.
        assertTrue(main.findViewById(R.id.source_list_rv).isShown());
        assertFalse(main.findViewById(R.id.source_no_plug_tips).isShown());
    }

    @Test
    public void tappingSourcePreviewsItInPlace() {
        mw.plugIn(EnumSourceItem.OPS);
        mw.plugIn(EnumSourceItem.HDMI1);
        MainActivity main = startOnSourcePage();
        SurfaceView preview = main.findViewById(R.id.minvideo);
        // Clears what startup set on the board, so the asserts below see only what the tap sets.
        tv.clearVideoDisplay(null);
        tv.setWindowRect(new HSRectInfo(), 0);

        ((RecyclerView) main.findViewById(R.id.source_list_rv)).getChildAt(1).performClick();
        // the host never creates surfaces: do the system's part for the shown preview
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }

        // With no saved order the list follows plug order (OPS, then HDMI1), so child 1 is HDMI1.
        // The board records the middleware ordinal, not the platform id 10.
        assertEquals(EnumSourceItem.HDMI1.ordinal(), tv.getSelectSourceId());
        assertSame(preview.getHolder(), tv.getVideoDisplay());
        // the 960x540 preview sits centred, 140 px down, on the 1920x1080 panel
        HSRectInfo rect = tv.getWindowRect();
        // x = (1920 - 960) / 2 = 480. Width and height are the preview's own 960 by 540.
        assertEquals(Arrays.asList(480, 140, 960, 540), Arrays.asList(rect.getX(), rect.getY(), rect.getW(), rect.getH()));
    }

    @Test
    public void tappingPreviewShowsSourceFullScreen() {
        mw.plugIn(EnumSourceItem.DP);
        MainActivity main = startOnSourcePage();

        main.findViewById(R.id.minvideo).performClick();

        // 15 is DP's platform id. Going full screen goes through the middleware, which records the
        // platform id.
        assertEquals(15, mw.getCurSourceId());
    }

    @Test
    public void plugInAsksOrSwitchesAndLastUnplugOffersAndroid() {
        // The source page is not opened here; the plug listener alone brings up the dialogs.
        start();

        mw.plugIn(EnumSourceItem.DP);
        // Runs what is queued on the main looper, so the dialog the plug-in brings up is shown
        // before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("ask-to-switch dialog", ask instanceof CountDownDialog && ask.isShowing());
        assertEquals("DP is plugged in. Switch to it?", ((TextView) ask.findViewById(R.id.text_content)).getText().toString());
        // Asking does not switch: the panel stays on Android (16) until the dialog's commit is
        // pressed.
        assertEquals(16, mw.getCurSourceId());
        ask.findViewById(R.id.dialog_commit).performClick();
        assertEquals(15, mw.getCurSourceId());

        // With auto change on, a plug-in switches at once and asks nothing; HDMI2 is platform id
        // 11.
        XBHContentProviderImpl.setAutoChangeSourceEnable(app, true);
        mw.plugIn(EnumSourceItem.HDMI2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, mw.getCurSourceId());

        mw.plugOut(EnumSourceItem.DP);
        // HDMI2 is still plugged in, so unplugging DP opens no dialog and the latest one is still
        // the earlier ask.
        assertSame(ask, ShadowDialog.getLatestDialog());
        // HDMI2 was the last source left, so this unplug brings up the dialog offering Android.
        mw.plugOut(EnumSourceItem.HDMI2);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue("dialog offering Android", offer instanceof CountDownDialogYes && offer.isShowing());
        // closed from outside, it no longer counts down to its commit
        offer.dismiss();
        // Twelve seconds would let a running countdown reach its commit; the source staying on 11
        // shows that the dismissed dialog stopped counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(11, mw.getCurSourceId());
        // Shown again and committed by hand, the offer switches to Android (16).
        offer.show();
        offer.findViewById(R.id.dialog_commit).performClick();
        assertEquals(16, mw.getCurSourceId());
    }

    @Test
    public void sourceBroadcastsSwitchAndRefreshList() {
        mw.plugIn(EnumSourceItem.HDMI1);
        mw.plugIn(EnumSourceItem.HDMI2);
        mw.plugIn(EnumSourceItem.VGA);
        MainActivity main = startOnSourcePage();

        // source_index carries the platform id, so 11 names HDMI2 and the launcher switches to it.
        app.sendBroadcast(new Intent("com.talrarex.SourceChannelPlugIn").putExtra("source_index", 11));
        LauncherStart.run(100);
        assertEquals(11, mw.getCurSourceId());

        // with other sources left the middleware's listener does not reload the list
        mw.plugOut(EnumSourceItem.HDMI2);
        // This broadcast is what reloads the list, so HDMI2 drops out of it.
        app.sendBroadcast(new Intent("com.talrarex.SourceChannelChanged"));
        LauncherStart.run(100);
        assertEquals(Arrays.asList("HDMI1", "VGA"), names(main));

        // an unstable source back within the second leaves later broadcasts working
        app.sendBroadcast(new Intent("com.talrarex.SourceChannelDisconnect").putExtra("source_index", 6));
        // VGA (6) is still plugged into the middleware. The 1100 ms pass the one-second window
        // after the disconnect before the next broadcast arrives.
        LauncherStart.run(1100);
        app.sendBroadcast(new Intent("com.talrarex.SourceChannelPlugIn").putExtra("source_index", 10));
        LauncherStart.run(100);
        // The plug-in broadcast for HDMI1 (10) still switches, so the disconnect left broadcast
        // handling working.
        assertEquals(10, mw.getCurSourceId());

        mw.plugOut(EnumSourceItem.VGA);
        // This time VGA is unplugged before its disconnect broadcast, so once the second has
        // passed it leaves the list.
        app.sendBroadcast(new Intent("com.talrarex.SourceChannelDisconnect").putExtra("source_index", 6));
        LauncherStart.run(1100);
        assertEquals(Arrays.asList("HDMI1"), names(main));
    }

    @Test
    public void idMapsAgree() {
        // Checks round trips both ways. Each listed platform id goes to a middleware ordinal and
        // back unchanged, and each listed EnumSourceItem ordinal goes to a platform id and back,
        // so on these values the two maps invert each other.
        for (int platform : new int[]{3, 6, 8, 10, 13, 14, 15, 16}) {
            assertEquals(platform, SourceUtil.mapHippoSourceId2PlatfromID(SourceUtil.mapPlatform2HippoSourceId(platform)));
        }
        for (EnumSourceItem item : new EnumSourceItem[]{EnumSourceItem.AV, EnumSourceItem.VGA, EnumSourceItem.YPbPr,
                EnumSourceItem.FRONT_HDMI, EnumSourceItem.HDMI1, EnumSourceItem.DP, EnumSourceItem.OPS, EnumSourceItem.ANDROID}) {
            assertEquals(item.ordinal(), SourceUtil.mapPlatform2HippoSourceId(SourceUtil.mapHippoSourceId2PlatfromID(item.ordinal())));
        }
        // an unknown id falls back to Android on both sides
        assertEquals(16, SourceUtil.mapHippoSourceId2PlatfromID(99));
        // 16 on the platform side and ANDROID's ordinal on the middleware side name the same
        // source, so the fallbacks agree.
        assertEquals(EnumSourceItem.ANDROID.ordinal(), SourceUtil.mapPlatform2HippoSourceId(99));
    }

    @Test
    public void sourceOrderIsKeptInSettings() {
        mw.plugIn(EnumSourceItem.HDMI1);
        mw.plugIn(EnumSourceItem.VGA);
        MainActivity main = startOnSourcePage();
        // With no saved order, the launcher writes one in plug order: HDMI1 (10), then VGA (6).
        assertEquals("10,6", Settings.System.getString(app.getContentResolver(), "source_list"));

        // the user's order; 99 is no source and is dropped, a new source goes last
        Settings.System.putString(app.getContentResolver(), "source_list", "6,99");
        mw.plugIn(EnumSourceItem.HDMI2);
        // Gives the plug-in time to be handled and the list to be rebuilt and saved again.
        LauncherStart.run(1100);

        // Worked through: from "6,99", 6 (VGA) is kept and 99 is dropped. HDMI1 (10) is plugged in
        // but not saved, so it follows. The new HDMI2 (11) goes last, which gives "6,10,11" on
        // screen and when written back.
        assertEquals(Arrays.asList("VGA", "HDMI1", "HDMI2"), names(main));
        assertEquals("6,10,11", Settings.System.getString(app.getContentResolver(), "source_list"));
    }

    @Test
    public void emptySourceListShowsNoSignalTips() {
        // No source is plugged in, so the list is empty.
        MainActivity main = startOnSourcePage();

        assertTrue(main.findViewById(R.id.source_no_plug_tips).isShown());
        // The preview hides along with the list, not only the list.
        assertFalse(main.findViewById(R.id.minvideo).isShown());
        assertFalse(main.findViewById(R.id.source_list_rv).isShown());
    }
}
