/*
 * Reports whether any storage volume other than the primary external storage is mounted. It calls
 * StorageManager's getVolumePaths and getVolumeState by name through reflection.
 */
package com.talrarex.aero.launcher.common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.lang.reflect.Method;

public class StorageUtil {

    //查看是否有扩展内存存在
    public static boolean hasExtendStorage(Context context) {
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        int count = 0; //扩展内存数量
        try {
            Method getVolumePathsMethod = mStorageManager.getClass().getMethod("getVolumePaths");
            String[] storagePaths = (String[]) getVolumePathsMethod.invoke(mStorageManager);
            if (storagePaths == null) return false;
            for (int i = 0; i < storagePaths.length; i++) {
                //已挂载且不是主外部存储的卷算作扩展内存
                Method getVolumeStateMethod = mStorageManager.getClass().getMethod("getVolumeState", String.class);
                String state = (String) getVolumeStateMethod.invoke(mStorageManager, storagePaths[i]);
                // A volume counts only when it is mounted and its path differs from the primary
                // external path. For example, paths A and B both mounted, with A primary, give a
                // count of 1 and so true.
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    if (!storagePaths[i].equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a null state, ends the loop, but volumes counted before it
            // still give true.
            e.printStackTrace();
        }
        return count > 0;
    }
}
