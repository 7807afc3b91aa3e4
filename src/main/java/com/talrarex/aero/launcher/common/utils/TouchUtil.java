/*
 * Forwards touch-region changes to the middleware interface held in the static field
 * BaseApplication.mMiddleWareAidlInterface. Each region is addressed by a fixed int id. The update
 * methods pass that id and the corners (lX,lY) to (rX,rY) to setThroughZoom, the remove methods
 * pass only the id to deleteThroughZoom, and the two source-touch methods send a flag through
 * updateTouchState. Every method logs first, then catches a null field or a RemoteException and
 * only logs it, so callers get no signal of failure.
 */
package com.talrarex.aero.launcher.common.utils;

import android.os.RemoteException;
import android.util.Log;

import com.talrarex.aero.launcher.BaseApplication;

public class TouchUtil {

    private static final String TAG = "TouchUtil";

    //全屏区域
    private static final int FULL_SCREEN_TOUCH_REGION_ID = 0;
    //球
    private static final int FLOAT_BALL_TOUCH_REGION_ID = 1;
    //导航条左
    private static final int NAVI_LEFT_TOUCH_REGION_ID = 2;
    //导航条右
    private static final int NAVI_RIGHT_TOUCH_REGION_ID = 3;
    //导航条
    private static final int NAVI_SUB_TOUCH_REGION_ID = 4;

    /**
     * 更新左边区域的触摸区域
     *
     * @param lX x起点
     * @param lY y起点
     * @param rX x终点
     * @param rY y终点
     */
    public static void updateLeftTouchRegion(int lX, int lY, int rX, int rY) {
        Log.d(TAG, "updateLeftTouchRegion: " + NAVI_LEFT_TOUCH_REGION_ID + " lX:" + lX + " lY:" + lY + " rX:" + rX + " rY:" + rY);
        try {
            // Nothing here checks that lX<rX or lY<rY, so the corners go out in whatever order the
            // caller gives. For example, (0,0,200,80) sends id 2 followed by those four values.
            BaseApplication.mMiddleWareAidlInterface.setThroughZoom(NAVI_LEFT_TOUCH_REGION_ID, lX, lY, rX, rY);
        } catch (NullPointerException | RemoteException e) {
            Log.e(TAG, "updateLeftTouchRegion: " + e.toString());
        }
    }

    /**
     * 移除左边区域的触摸区域
     */
    public static void removeLeftTouchRegion() {
        Log.d(TAG, "removeLeftTouchRegion: " + NAVI_LEFT_TOUCH_REGION_ID);
        try {
            // Removes by id alone, so it pairs with updateLeftTouchRegion through the shared id 2.
            // If the field is null, no request is sent and only an error is logged.
            BaseApplication.mMiddleWareAidlInterface.deleteThroughZoom(NAVI_LEFT_TOUCH_REGION_ID);
        } catch (NullPointerException | RemoteException e) {
            Log.e(TAG, "removeLeftTouchRegion: " + e.toString());
        }
    }

    /**
     * 更新右边区域的触摸区域
     *
     * @param lX x起点
     * @param lY y起点
     * @param rX x终点
     * @param rY y终点
     */
    public static void updateRightTouchRegion(int lX, int lY, int rX, int rY) {
        Log.d(TAG, "updateRightTouchRegion: " + NAVI_RIGHT_TOUCH_REGION_ID + " lX:" + lX + " lY:" + lY + " rX:" + rX + " rY:" + rY);
        try {
            // This is the same call as the left variant but with id 3, so the left and right
            // regions are set and removed on their own.
            BaseApplication.mMiddleWareAidlInterface.setThroughZoom(NAVI_RIGHT_TOUCH_REGION_ID, lX, lY, rX, rY);
        } catch (NullPointerException | RemoteException e) {
            Log.e(TAG, "updateRightTouchRegion: " + e.toString());
        }
    }

    /**
     * 移除右边区域的触摸区域
     */
    public static void removeRightTouchRegion() {
        Log.d(TAG, "removeRightTouchRegion: " + NAVI_RIGHT_TOUCH_REGION_ID);
        try {
            BaseApplication.mMiddleWareAidlInterface.deleteThroughZoom(NAVI_RIGHT_TOUCH_REGION_ID);
        } catch (NullPointerException | RemoteException e) {
            Log.e(TAG, "removeRightTouchRegion: " + e.toString());
        }
    }

    /**
     * 更新触摸区域
     *
     * @param lX x起点
     * @param lY y起点
     * @param rX x终点
     * @param rY y终点
     */
    public static void updateTouchRegion(int lX, int lY, int rX, int rY) {
        Log.d(TAG, "updateLeftTouchRegion: " + NAVI_SUB_TOUCH_REGION_ID + " lX:" + lX + " lY:" + lY + " rX:" + rX + " rY:" + rY);
        try {
            // Id 4 keeps this region apart from ids 2 and 3.
            BaseApplication.mMiddleWareAidlInterface.setThroughZoom(NAVI_SUB_TOUCH_REGION_ID, lX, lY, rX, rY);
        } catch (NullPointerException | RemoteException e) {
            Log.e(TAG, "updateTouchRegion: " + e.toString());
        }
    }

    /**
     * 移除触摸区域
     */
    public static void removeTouchRegion() {
        Log.d(TAG, "removeLeftTouchRegion: " + NAVI_SUB_TOUCH_REGION_ID);
        try {
            BaseApplication.mMiddleWareAidlInterface.deleteThroughZoom(NAVI_SUB_TOUCH_REGION_ID);
        } catch (NullPointerException | RemoteException e) {
            Log.e(TAG, "removeTouchRegion: " + e.toString());
        }
    }

    /**
     * 禁止源的触摸
     */
    public static void disableSourceTouch() {
        Log.d(TAG, "updateTouchState: ");
        try {
            // Sends id 2 with flag 1. restoreSourceTouch sends the same id with flag 0, so the two
            // calls differ only in the flag.
            BaseApplication.mMiddleWareAidlInterface.updateTouchState(NAVI_LEFT_TOUCH_REGION_ID, 1);//禁止源的触摸
        } catch (NullPointerException | RemoteException e) {
            Log.e(TAG, "disableSourceTouch: " + e.toString());
        }
    }

    /**
     * 恢复源的触摸
     */
    public static void restoreSourceTouch() {
        Log.d(TAG, "updateTouchState: ");
        try {
            BaseApplication.mMiddleWareAidlInterface.updateTouchState(NAVI_LEFT_TOUCH_REGION_ID, 0);//恢复源的触摸
        } catch (NullPointerException | RemoteException e) {
            Log.e(TAG, "restoreSourceTouch: " + e.toString());
        }
    }
}
