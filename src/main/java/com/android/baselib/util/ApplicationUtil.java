/*
 * Reads this app's versionName from the package manager with flags 0, since only the basic package
 * info is needed, and prints the lookup failure before falling back.
 */
package com.android.baselib.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * @description: 应用信息工具类
 */
public class ApplicationUtil {

    /**
     * 取当前应用的版本名(versionName)，取不到时返回""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
