/*
 * Device and app helpers: memory and storage sizes from ActivityManager, /proc files and StatFs,
 * byte-size formatting, launching or checking a package, reading running-task package names, and a
 * click debounce. Two pieces of static state are shared: the public ACTIVITIE_LIST and the
 * lastClickTime read by isFrequentClick. The /proc readers return 0 when the file cannot be read.
 * Their kB readings are multiplied by 1024 to give bytes.
 */
package com.talrarex.aero.launcher.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CommonUtil {

    /**
     * 栈管理
     */
    public static final ArrayList<Activity> ACTIVITIE_LIST = new ArrayList<>();

    public static long getAvailableMemory(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is reported by the system in bytes.
        return mi.availMem;
    }

    /**
     * 获取系统总内存大小
     *
     * @return 系统总内存大小, Byte.
     */
    public static long getTotalMemory() {
        long total = 0;
        StringBuilder sb = new StringBuilder();
        File dir = new File("/proc/meminfo");
        try (BufferedReader br = new BufferedReader(new FileReader(dir))) {
            String firstLine = br.readLine();
            // Every digit of the first line is kept, so "MemTotal:  3882184 kB" yields 3882184, a
            // value in kB.
            char[] chars = firstLine.toCharArray();
            for (char c : chars) {
                if (c >= '0' && c <= '9') {
                    sb.append(c);
                }
            }

            total = Long.parseLong(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // kB to bytes, e.g. 3882184 * 1024 = 3975356416.
        return total * 1024;
    }


    /**
     * getAvailableSize:获取Rom可用空间大小 byte.
     *
     * @return long
     */
    public static long getAvailableRomSize() {
        // 创建出一个磁盘面板
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSzie = statFs.getBlockSize();// 获取block的大小
        long totalBlockCount = statFs.getBlockCount();// 获取block的总数
        long aviableBlcokCount = statFs.getAvailableBlocks();// 获取可用block的总数
        System.out.println("" + aviableBlcokCount * blockSzie);
        // Free blocks times block size, in bytes, e.g. 1000 blocks of 4096 bytes give 4096000. The
        // int counts are widened to long before the multiply, so large partitions do not overflow
        // int.
        return aviableBlcokCount * blockSzie;

    }

    /**
     * getEmmcSize:获取机器存储大小 byte.
     *
     * @return long
     */
    public static long getEmmcSize() {
        long emmcSize = 0;
        try {
            //用这种方法获取当前机型的emmc大小
            File emmcDataPath = new File("/proc/partitions");
            FileReader fileReader = new FileReader(emmcDataPath);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 2048);
            String buffer = "";
            String line = "";
            //查找名为emmc的分区，这个值表示全部大小。
            while ((buffer = bufferedReader.readLine()) != null) {
                // Only a line whose last field is exactly "mmcblk0" matches; its size is the field
                // just before it.
                if ((buffer.length() > 7) && (buffer.lastIndexOf(" ") > 0)
                        && buffer.substring(buffer.lastIndexOf(" ") + 1, buffer.length()).equals("mmcblk0")) {
                    // For "  179  0  7634944 mmcblk0", cutting off the name and trimming leaves
                    // "179  0  7634944". The text after its last space, 7634944, is the size in 1
                    // KB blocks.
                    line = buffer.substring(0, buffer.lastIndexOf(" ")).trim();
                    line = line.substring(line.lastIndexOf(" ") + 1);
                    break;
                }
            }
            //关闭流
            bufferedReader.close();

            // If no line matched, line stays empty and parseLong throws NumberFormatException.
            // That is caught, leaving emmcSize at 0.
            emmcSize = Long.parseLong(line, 10);

        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        //获取到的是KB，需要把单位转换成byte
        return emmcSize * 1024;
    }

    public static String FormetDataSize(long fileS) {//将文件大小转化为B、KB或MB的形式
        // "#" rounds to a whole number with half-even rounding: 1536 bytes (1.5 KB) gives "2KB",
        // and 2560 (2.5 KB) also gives "2KB". Sizes of 1048576 and up stay in MB, so 5 GB prints
        // as "5120MB".
        DecimalFormat format = new DecimalFormat("#");
        String fileSizeString;
        if (fileS < 1024) {
            fileSizeString = format.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = format.format((double) fileS / 1024) + "KB";
        } else {
            fileSizeString = format.format((double) fileS / 1048576) + "MB";
        }
        return fileSizeString;
    }

    /**
     * startApp:(打开app). <br/>
     *
     * @param packageName packageName
     */
    public static void startApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity; nothing is started then.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    //防止误操作
    private static long lastClickTime;
    private final static int MIN_DELAY_TIME = 800;

    /**
     * Returns true when less than 800 ms have passed since the previous call. Every call,
     * including a rejected one, updates lastClickTime, so taps 500 ms apart keep being rejected.
     * The first call compares against 0 and returns false.
     */
    public static boolean isFrequentClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < MIN_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * Walks at most five tasks, which getRunningTasks lists most recent first. Returns the top
     * activity's package of the task at position index. Returns "" if index is negative or out of
     * range, or if the call throws.
     */
    public static String getRunningActivityPackageNameForIndex(Context context, int index) {
        String packageName = "";
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo runningTaskInfo = null;
        try {
            @SuppressWarnings("deprecation")
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(5);
            if (tasks != null) {
                int tempIndex = 0;
                for (ActivityManager.RunningTaskInfo task : tasks) {
                    Log.i("GenegalSetting", "getRunningActivityPackageNameForIndex: index=" + index + " packageName=" + task.topActivity.getPackageName());
                    if (tempIndex == index) {
                        runningTaskInfo = task;
                        break;
                    }
                    tempIndex++;
                }
            }
        } catch (Exception e) {
            Log.e("GenegalSetting", "have no permission to getRunningActivityPackageNameForIndex index=" + index + " e:" + e.getMessage());
        }
        if (runningTaskInfo == null) {
            return packageName;
        }
        packageName = runningTaskInfo.topActivity.getPackageName();
        return packageName;
    }

    public static String getTopPackageName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);

        // Precondition: the returned list must hold at least one task, or get(0) throws.
        return runningTaskInfos.get(0).topActivity.getPackageName();
    }

    /**
     * checkApkExist:(检测该包名对应的程序是否存在 ). <br/>
     *
     * @param packageName packageName
     * @return boolean
     */
    public static boolean checkApkExist(Context context, String packageName) {
        // Null or empty names return false without querying. GET_UNINSTALLED_PACKAGES also finds
        // packages that were uninstalled but kept their data, so such a package counts as
        // existing.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
