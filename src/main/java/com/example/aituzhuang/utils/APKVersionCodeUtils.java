package com.example.aituzhuang.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed version of this app.
 */
public class APKVersionCodeUtils {

    /**
     * versionName, e.g. "1.6.9"; "" if it can't be read.
     */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
