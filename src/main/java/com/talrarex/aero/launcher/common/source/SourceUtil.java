/*
 * Static helpers that switch the display's input source, translate source ids between the
 * PlatformUtil numbering and the HitvManager source-manager numbering, resize the source window
 * and toggle amplifier mute. A source change goes through the middleware AIDL interface held in
 * BaseApplication unless the public static isSmallWindowSourceInput flag is set. When it is set,
 * the change goes directly to HitvManager via switchToSourceID and mapPlatform2HippoSourceId.
 * startSourceChange then records the requested source in the content provider. Apart from
 * constants, the flag is the only shared state.
 */
package com.talrarex.aero.launcher.common.source;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.util.Log;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.vo.RectInfo;
import com.talrarex.aero.launcher.BaseApplication;
import com.talrarex.aero.launcher.common.provider.XBHContentProviderImpl;

import xbh.platform.middleware.enums.EnumSourceItem;

public class SourceUtil {
    private static final String TAG = "SourceUtil";

    private static final int SW0HDMI2STATUS = 0;
    private static final int SW0HDMI1STATUS = 1;
    /**
     * Passes SW0HDMI1STATUS (1) to the custom extension; changeSw0ToHDMI2 passes SW0HDMI2STATUS
     * (0).
     */
    public static void changeSw0ToHDMI1() {
        HitvManager.getInstance().getCusEx().cus_set_hdmi_sw0_status(SW0HDMI1STATUS);
    }

    public static void changeSw0ToHDMI2() {
        HitvManager.getInstance().getCusEx().cus_set_hdmi_sw0_status(SW0HDMI2STATUS);
    }

    /**
     * A null middleware interface or a failed remote call is caught and only printed, so the
     * caller gets no signal that the switch did not happen.
     */
    public static void jumpToSourceChannel(Context ctx, int source){
        try{
            BaseApplication.mMiddleWareAidlInterface.changeToSource(source);
        }catch (NullPointerException e) {
            e.printStackTrace();
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }

    /**
     * Read by startSourceChange to choose between the AIDL path and the direct HitvManager path;
     * jumpToSourceChannelOnSmallMode sets it before every call.
     */
    public static boolean isSmallWindowSourceInput;
    public static void jumpToSourceChannelOnSmallMode(Context ctx, int source){
        isSmallWindowSourceInput=true;
        startSourceChange(ctx,source);
    }

    private static void startSourceChange(Context ctx,final int inputsource){
        Log.v(TAG,"startSourceChange===inputsource=="+inputsource);
        // 16 is the Android platform source: go back to the home screen
        if (inputsource == PlatformUtil.SOURCE_MEDIA) {
            // FLAG_ACTIVITY_NEW_TASK is needed because ctx may not be an Activity, and starting an
            // activity from a non-Activity context without it throws.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            ctx.startActivity(intent);
        } else {
            if(isSmallWindowSourceInput==false){
                try{
                    BaseApplication.mMiddleWareAidlInterface.changeToSource(inputsource);
                }catch (NullPointerException e) {
                    e.printStackTrace();
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }else{
                switchToSourceID(inputsource);
            }
        }
        // Runs for every source, including the home-screen case. The provider is written only when
        // its stored value differs, which skips redundant writes.
        if(XBHContentProviderImpl.getCurSourceFromContentProvider(ctx)!=inputsource) {
            XBHContentProviderImpl.setCurSourceToContentProvider(ctx,inputsource);
        }

    }

    public static void switchToSourceID(final int inputsource) {
        Log.v(TAG,"switchToSourceID===inputsource=="+inputsource);
        // The platform id is translated first. For example, SOURCE_DP becomes 11 before
        // selectSource is called.
        HitvManager.getInstance().getSourceManager().selectSource(mapPlatform2HippoSourceId(inputsource), 0);
    }

    public static int mapPlatform2HippoSourceId(int platForm){
        // Any value not matched below keeps 13, the same id SOURCE_MEDIA gets. Both HDMI1 and
        // HDMI2 collapse to 10, and -2 passes through unchanged.
        int hippoID = 13;
        if(platForm==PlatformUtil.SOURCE_MEDIA){
            hippoID = 13;
        }else if(platForm==PlatformUtil.SOURCE_HDMI1||platForm==PlatformUtil.SOURCE_HDMI2){
            hippoID = 10;
        }else if(platForm==PlatformUtil.SOURCE_FRONT_HDMI){
            hippoID = 9;
        }else if(platForm==PlatformUtil.SOURCE_OPS){
            hippoID = 12;
        }else if(platForm==PlatformUtil.SOURCE_DP){
            hippoID = 11;
        }else if(platForm==PlatformUtil.SOURCE_VGA1){
            hippoID = 6;
        }else if(platForm==PlatformUtil.SOURCE_YPBPR1){
            hippoID = 7;
        }else if(platForm==PlatformUtil.SOURCE_CVBS1){
            hippoID = 3;
        }else if(platForm==-2){
            hippoID = -2;
        }
        return hippoID;
    }

    /**
     * True only for VGA1, YPBPR1 and ATV; every other source returns false.
     */
    public static boolean isUnStableSource(int platForm){
        return platForm == PlatformUtil.SOURCE_VGA1
                || platForm == PlatformUtil.SOURCE_YPBPR1
                || platForm == PlatformUtil.SOURCE_ATV;
    }
    /**
     * Compares against EnumSourceItem ordinals, so reordering that enum changes the mapping.
     * Unmatched ids default to SOURCE_MEDIA, HDMI3 and FRONT_HDMI both give SOURCE_FRONT_HDMI, and
     * -2 passes through.
     */
    public static int mapHippoSourceId2PlatfromID(int hippoID){
        int platForm = PlatformUtil.SOURCE_MEDIA;
        if(hippoID == EnumSourceItem.ANDROID.ordinal()){
            platForm = PlatformUtil.SOURCE_MEDIA;
        }else if(hippoID == EnumSourceItem.HDMI1.ordinal()){
            platForm = PlatformUtil.SOURCE_HDMI1;
        }else if(hippoID == EnumSourceItem.HDMI2.ordinal()){
            platForm = PlatformUtil.SOURCE_HDMI2;
        }else if(hippoID == EnumSourceItem.HDMI3.ordinal()||hippoID == EnumSourceItem.FRONT_HDMI.ordinal()){
            platForm = PlatformUtil.SOURCE_FRONT_HDMI;
        }else if(hippoID == EnumSourceItem.OPS.ordinal()){
            platForm = PlatformUtil.SOURCE_OPS;
        }else if(hippoID == EnumSourceItem.DP.ordinal()){
            platForm = PlatformUtil.SOURCE_DP;
        }else if(hippoID == EnumSourceItem.VGA.ordinal()){
            platForm = PlatformUtil.SOURCE_VGA1;
        }else if(hippoID == EnumSourceItem.YPbPr.ordinal()){
            platForm = PlatformUtil.SOURCE_YPBPR1;
        }else if(hippoID == EnumSourceItem.ANDROID.ordinal()){
            platForm = PlatformUtil.SOURCE_MEDIA;
        }else if(hippoID == EnumSourceItem.AV.ordinal()){
            platForm = PlatformUtil.SOURCE_CVBS1;
        }else if(hippoID == -2){
            platForm = -2;
        }
        return platForm;
    }

    public static void scaleSourceView(int x,int y,int w,int h){
        // Wraps the four values in a RectInfo and applies it through the source manager.
        HitvManager.getInstance().getSourceManager().setWindowRect(new RectInfo(x, y, w, h), 0);
    }


    /**
     * Maps an input source index to the board's platform input source;
     * indexes outside 0..24 fall back to the first table entry.
     * @param bootInputSource
     * @return
     */
    private static int mapInputsource2PlatformInputSource(int bootInputSource){
        // The board-type property defaults to the string "null" when unset, which falls to the
        // generic table. Each table needs at least 25 entries, since indexes up to 24 are read
        // directly; for example, 30 reads entry 0.
        if(SystemProperties.get("ro.sys.product.boardtype" ,"null").equals("XD_M658_A")){
            if(bootInputSource>=0&&bootInputSource<=24) {
               return  PlatformUtil.inputsourceTab_XD_M658_A[bootInputSource];
            }else{
                return  PlatformUtil.inputsourceTab_XD_M658_A[0];
            }
        }else if(SystemProperties.get("ro.sys.product.boardtype" ,"null").equals("XD_M658_C")){
            if(bootInputSource>=0&&bootInputSource<=24) {
                return  PlatformUtil.inputsourceTab_XD_M658_C[bootInputSource];
            }else{
                return  PlatformUtil.inputsourceTab_XD_M658_C[0];
            }
        }else {
            if (bootInputSource>=0&&bootInputSource<=24) {
                return  PlatformUtil.inputsourceTab[bootInputSource];
            } else {
                return  PlatformUtil.inputsourceTab[0];
            }
        }
    }


    public static void enableMute() {
        HitvManager hitvManager = HitvManager.getInstance();
        // HitvManager.getInstance() is checked for null here, so the mute call is skipped rather
        // than throwing; disableMute applies the same guard.
        if (hitvManager != null) {
             Log.i(TAG,"============enableMute======");
            hitvManager.getAudio().enableAmplifierMute(true);
        }
    }

    public static void disableMute() {
        HitvManager hitvManager = HitvManager.getInstance();
        if (hitvManager != null) {
             Log.i(TAG," disableMute:============disableMute======");
            hitvManager.getAudio().enableAmplifierMute(false);
        }
    }
}
