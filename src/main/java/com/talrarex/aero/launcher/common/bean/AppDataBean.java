/*
 * Mutable record for one app entry, filled through setters and read back by whoever builds the
 * pages; nothing is checked, so every field is 0 or null until it is set.
 */
package com.talrarex.aero.launcher.common.bean;

import android.content.pm.ResolveInfo;

/**
 * One app of the all-apps screen: a pre-installed app has an icon resource, any other app leaves
 * it 0 and takes its icon from the ResolveInfo. Screen and index give its saved place.
 */
public class AppDataBean {
    /**
     * 0 is the only value that means no bundled icon, which works because Android never assigns
     * resource id 0.
     */
    private int iconResId;
    private String titleRes;
    private String packageName;
    private String activityName;
    private ResolveInfo resolveInfo;
    /**
     * Both this and screen default to 0, so an entry whose place was never set cannot be told
     * apart from one saved at index 0 on screen 0.
     */
    private int index;
    private int screen;

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(String titleRes) {
        this.titleRes = titleRes;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getScreen() {
        return screen;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }
}
