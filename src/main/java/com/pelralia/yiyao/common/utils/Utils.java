package com.pelralia.yiyao.common.utils;

import android.content.pm.PackageManager;

import com.pelralia.yiyao.SampleApplicationLike;

public class Utils {

    /** The package of the partner app that the page asks about. */
    public static final String JKPP_PKNAME = "com.pelralia.jkpp";

    public static boolean checkAppInstalled(String packageName) {
        try {
            SampleApplicationLike.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
