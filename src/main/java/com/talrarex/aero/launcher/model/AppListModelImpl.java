/*
 * Builds the launcher's app pages. It queries every activity with MAIN action and LAUNCHER
 * category and sorts the results into three groups: preset system apps named in
 * R.array.pre_system_apps, apps that already have a "screen;index" position saved through
 * SPrefUtil, and unpositioned apps that pass the filters. Positioned apps are ordered by screen
 * and then by index. The three groups are merged as system, positioned, new. The merged list is
 * cut into pages of MAX_APPS, and every app's new position is written back to preferences. After
 * one call, every app shown has a saved position for the next call.
 */
package com.talrarex.aero.launcher.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.talrarex.aero.launcher.R;
import com.talrarex.aero.launcher.common.bean.AppBaseBean;
import com.talrarex.aero.launcher.common.bean.AppDataBean;
import com.talrarex.aero.launcher.common.utils.AppControlUtils;
import com.talrarex.aero.launcher.common.utils.LogUtils;
import com.talrarex.aero.launcher.common.utils.SPrefUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * App相关管理
 */
public class AppListModelImpl implements AppListModel {
    private static final String TAG = "AppListModelImpl";

    // 预装App
    private static final String SYSTEM_WELCOME = "live data 预留";
    /**
     * Matched in getAppDataBean; the resource array R.array.pre_system_apps decides which of these
     * appear.
     */
    public static final String SYSTEM_BROWSER = "com.opera.browser";
    public static final String VIDEO_CONFERENCING = "com.xylink.flo";
    public static final String SYSTEM_CALENDAR = "com.android.calendar";
    public static final String SYSTEM_CALCULATOR = "com.android.calculator2";
    public static final String SYSTEM_GALLERY = "com.android.gallery3d";
    public static final String SYSTEM_MUSIC = "com.android.music";
    public static final String SYSTEM_ESHARE = "com.ecloud.eshare.server";

    public static final String SYSTEM_GOOGLE_BROWSER = "com.android.chrome";
    public static final String WHITE_BOARD = "com.talrarex.whiteboard";

    /**
     * Page size; getMapByScreen starts a new screen after 21 apps.
     */
    private static final int MAX_APPS = 21;
    /**
     * Separates screen and index in a saved value, for example "1;4" for screen 1, slot 4.
     */
    private static final String SEPARATOR_FLAG = ";";

    private static final String USER_APP = "user.app";
    /**
     * Assigned by getAppDataBean but overwritten when getMapByScreen lays the apps out.
     */
    private static final int DEFAULT_SCREEN = 0;
    private Context mContext;

    public AppListModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public TreeMap<Integer, AppBaseBean> getUserAppDataBean() {
        //System pre-installed app
        ArrayList<AppDataBean> systemList = new ArrayList<>();
        //User app
        ArrayList<AppDataBean> userList = new ArrayList<>();
        //sort screen app
        ArrayList<AppDataBean> finalList = new ArrayList<>();
        Intent intent = new Intent("android.intent.action.MAIN");
        // category
        intent.addCategory("android.intent.category.LAUNCHER");
        // MAIN action + LAUNCHER category = all launchable apps
        PackageManager packageManager = mContext.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        // Maps screen to (index to app); as a TreeMap it yields screens in ascending order.
        Map<Integer, TreeMap<Integer, AppDataBean>> virtualMap = new TreeMap<>();
        //Initialize system app
        initSystemApps(systemList);

        for (ResolveInfo info : resolveInfos) {
            // Traverse to get all app information
            String key = info.activityInfo.packageName + info.activityInfo.name;
            // Preference key is package name followed by activity class name; null means the
            // activity has never been laid out.
            String pos = SPrefUtil.getString(mContext, key);
            if (pos == null) {
                Log.d(TAG, "getUserAppDataBean: " + info.activityInfo.packageName);
                // There is no location information for possible user installed
                if (!AppControlUtils.filterApp(info.activityInfo.applicationInfo) || isPassApp(info.activityInfo.packageName)) {
                    AppDataBean userAppBean = new AppDataBean();
                    userAppBean.setIconResId(info.icon);
                    userAppBean.setTitleRes(info.loadLabel(mContext.getPackageManager()).toString());
                    userAppBean.setPackageName(info.activityInfo.packageName);
                    userAppBean.setActivityName(info.activityInfo.name);
                    userAppBean.setResolveInfo(info);
                    userList.add(userAppBean);
                }
                // Unpositioned apps never enter virtualMap; they are added after all positioned
                // ones.
                continue;
            }

            // Sort by app position
            String[] posList = pos.split(SEPARATOR_FLAG);
            // An empty field stops the whole loop, so every resolve info after this one is
            // skipped, including unpositioned apps.
            if ("".equals(posList[0]) || "".equals(posList[1])) {
                break;
            }
            int screen = Integer.valueOf(posList[0]);
            int index = Integer.valueOf(posList[1]);
            AppDataBean appDataBean = new AppDataBean();
            appDataBean.setIconResId(info.icon);
            appDataBean.setTitleRes(info.loadLabel(mContext.getPackageManager()).toString());
            appDataBean.setPackageName(info.activityInfo.packageName);
            appDataBean.setActivityName(info.activityInfo.name);
            appDataBean.setResolveInfo(info);
            appDataBean.setIndex(index);
            appDataBean.setScreen(screen);
            if (!virtualMap.containsKey(screen)) {
                // The comparator never returns 0, so two apps saved with the same index are both
                // kept. For example, A and B both saved as "0;3" end up with A before B, in
                // insertion order.
                TreeMap<Integer, AppDataBean> treeMap = new TreeMap<>((key1, key2) -> {
                    if (key1 < key2) {
                        return -1;
                    } else {
                        return 1;
                    }
                });
                treeMap.put(index, appDataBean);
                virtualMap.put(screen, treeMap);
            } else {
                TreeMap<Integer, AppDataBean> tree = virtualMap.get(screen);
                tree.put(index, appDataBean);
            }
        }

        // Add sorted app sets, screen by screen
        for (TreeMap<Integer, AppDataBean> integerAppDataBeanTreeMap : virtualMap.values()) {
            for (Map.Entry<Integer, AppDataBean> entry : integerAppDataBeanTreeMap.entrySet()) {
                finalList.add(entry.getValue());
            }
        }

        // Merge the three lists and split the result into screens
        return getMapByScreen(mergeList(systemList, userList, finalList));
    }


    /**
     * Initialize the system pre-installed application information
     *
     * @param systemList
     */
    private void initSystemApps(ArrayList<AppDataBean> systemList) {
        // The array's order fixes the order of system apps at the front of the first screen.
        String[] allPreAppPackageName = mContext.getResources().getStringArray(R.array.pre_system_apps);
        for (String pkg : allPreAppPackageName) {
            // A name not handled by getAppDataBean's switch yields a bean without a package name,
            // which mergeList later discards.
            systemList.add(getAppDataBean(pkg));
        }
    }


    /**
     * The platform TV blacklist needs to be filtered
     */
    private boolean isPassApp(String packageName) {
        // Returns false only on an exact match with an entry in R.array.black_list_apps.
        String[] blackList = mContext.getResources().getStringArray(R.array.black_list_apps);
        for (String s : blackList) {
            if (s.equals(packageName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * merge app bean list
     */
    private ArrayList<AppDataBean> mergeList(ArrayList<AppDataBean> systemList,
                                             ArrayList<AppDataBean> userList, ArrayList<AppDataBean> finalList) {

        // Order is system apps, then previously positioned apps, then new apps, so new installs
        // always land at the end.
        ArrayList<AppDataBean> allList = new ArrayList<>();

        for (AppDataBean bean : systemList) {
            // Skips null beans and beans with an empty package name, such as preset names the
            // switch does not recognise.
            if (bean != null && !TextUtils.isEmpty(bean.getPackageName())) {
                allList.add(bean);
            }
        }

        for (AppDataBean bean : finalList) {
            if (bean != null && !TextUtils.isEmpty(bean.getPackageName())) {
                allList.add(bean);
            }
        }

        for (AppDataBean bean : userList) {
            if (bean != null && !TextUtils.isEmpty(bean.getPackageName())) {
                allList.add(bean);
            }
        }

        return allList;
    }

    /**
     * Gets app information saved by location
     *
     * @param list
     * @return sort sreen map
     */
    private TreeMap<Integer, AppBaseBean> getMapByScreen(ArrayList<AppDataBean> list) {
        LogUtils.d(TAG, "getMapByScreen: all app size:" + list.size());
        // currentIndex restarts at 0 on each screen because it is the current page's size. With 45
        // apps, screens 0 and 1 hold 21 each and screen 2 holds 3; the 22nd app gets "1;0".
        int currentIndex = 0;
        int screen = 0;
        ArrayList<AppDataBean> dataBeans = new ArrayList<>();
        TreeMap<Integer, AppBaseBean> resultMap = new TreeMap<>();

        for (int i = 0; i < list.size(); i++) {
            AppDataBean appDataBean = list.get(i);
            currentIndex = dataBeans.size();
            appDataBean.setIndex(currentIndex);
            appDataBean.setScreen(screen);
            dataBeans.add(appDataBean);
            // Saves the recomputed position, so the next getUserAppDataBean call treats this app
            // as positioned.
            SPrefUtil.putString(mContext, appDataBean.getPackageName() + appDataBean.getActivityName(), appDataBean.getScreen() + SEPARATOR_FLAG + appDataBean.getIndex());
            // A full page is stored and a fresh list begun for the next screen.
            if (dataBeans.size() == MAX_APPS) {
                AppBaseBean baseBean = new AppBaseBean();
                baseBean.setAppDataBeanList(dataBeans);
                baseBean.setScreen(screen);
                resultMap.put(screen, baseBean);
                screen = screen + 1;
                dataBeans = new ArrayList<>();
            }

            // Stores the last partial page. When the count is an exact multiple of 21 the list is
            // empty here and no empty screen is added; an empty input gives an empty map.
            if (i == list.size() - 1 && !dataBeans.isEmpty()) {
                AppBaseBean baseBean = new AppBaseBean();
                baseBean.setAppDataBeanList(dataBeans);
                baseBean.setScreen(screen);
                resultMap.put(screen, baseBean);
            }
        }

        return resultMap;
    }


    /**
     * Gets the application of the specified package name
     *
     * @param packageName
     * @return AppDataBean app bean
     */
    private AppDataBean getAppDataBean(String packageName) {
        AppDataBean appDataBean = new AppDataBean();
        // No default branch: an unlisted package leaves every field unset, and getResolveInfo is
        // then asked about a null package.
        switch (packageName) {
            case SYSTEM_BROWSER:
                appDataBean.setScreen(DEFAULT_SCREEN);
                appDataBean.setPackageName(SYSTEM_BROWSER);
                appDataBean.setIconResId(R.mipmap.system_browser);
                appDataBean.setTitleRes(mContext.getString(R.string.system_browser));
                break;
            case SYSTEM_CALENDAR:
                appDataBean.setScreen(DEFAULT_SCREEN);
                appDataBean.setPackageName(SYSTEM_CALENDAR);
                appDataBean.setIconResId(R.mipmap.system_calendar);
                appDataBean.setTitleRes(mContext.getString(R.string.system_calendar));
                break;
            case SYSTEM_CALCULATOR:
                appDataBean.setScreen(DEFAULT_SCREEN);
                appDataBean.setPackageName(SYSTEM_CALCULATOR);
                appDataBean.setIconResId(R.mipmap.system_calc);
                appDataBean.setTitleRes(mContext.getString(R.string.system_calculator));
                break;
            case SYSTEM_ESHARE:
                appDataBean.setScreen(DEFAULT_SCREEN);
                appDataBean.setPackageName(SYSTEM_ESHARE);
                appDataBean.setIconResId(R.mipmap.system_eshare);
                appDataBean.setTitleRes(mContext.getString(R.string.system_eshare));
                break;
            case SYSTEM_GALLERY:
                appDataBean.setScreen(DEFAULT_SCREEN);
                appDataBean.setPackageName(SYSTEM_GALLERY);
                appDataBean.setIconResId(R.mipmap.system_gallery);
                appDataBean.setTitleRes(mContext.getString(R.string.system_gallery));
                break;
            case SYSTEM_MUSIC:
                appDataBean.setScreen(DEFAULT_SCREEN);
                appDataBean.setPackageName(SYSTEM_MUSIC);
                appDataBean.setIconResId(R.mipmap.system_music);
                appDataBean.setTitleRes(mContext.getString(R.string.system_music));
                break;
            case SYSTEM_WELCOME:
                appDataBean.setScreen(DEFAULT_SCREEN);
                appDataBean.setPackageName(SYSTEM_WELCOME);
                appDataBean.setIconResId(R.mipmap.system_hello);
                appDataBean.setTitleRes(mContext.getString(R.string.system_welcome));
                break;
        }

        // Intent
        appDataBean.setResolveInfo(getResolveInfo(appDataBean.getPackageName()));
        return appDataBean;
    }


    /**
     * Customize the app to get resolveInfo
     *
     * @param packageName pacakge name
     * @return ResolveInfo  resolveInfo
     */
    private ResolveInfo getResolveInfo(String packageName) {
        Intent mainIntent = new Intent("android.intent.action.MAIN");
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        mainIntent.setPackage(packageName);
        List<ResolveInfo> query = mContext.getPackageManager().queryIntentActivities(mainIntent, 0);
        if (query.size() > 0) {
            // Only the first matching activity is used.
            return query.get(0);
        }

        return null;
    }
}
