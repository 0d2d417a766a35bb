/*
 * Static helpers with no shared state. isWeixinAvilible reuses isInstallApk, and showKickOut is
 * the only helper that changes app state: it wipes every stored preference before restarting at
 * the code-login screen.
 */
package com.pelralia.yiyao.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.pelralia.yiyao.login.newlogin.CodeLoginActivity;

public class TCUtils {

    /**
     * "1.2.3" gives 10203 and "1.2" gives 10200: the first three parts are worth two decimal
     * places each, so "1.10" is above "1.9".
     */
    public static int versioncode(String versionName) {
        String[] parts = versionName.split("\\.");
        int code = 0;
        for (int i = 0; i < 3; i++) {
            // Non-digits are stripped from each part, so "2.0.1-beta" reads as 2, 0, 1 and gives
            // 20001. Parts after the third are ignored, and a missing or digit-free part counts as
            // 0.
            String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
            // Each part must stay below 100 to keep the order: "1.100" gives 10000 + 100*100 =
            // 20000, the same as "2.0".
            code = code * 100 + (digits.isEmpty() ? 0 : Integer.parseInt(digits));
        }
        return code;
    }

    public static String getLimitString(String source, int length) {
        if (source != null && source.length() > length) {
            // The result is the given length plus three characters; null or short input comes back
            // unchanged.
            return source.substring(0, length) + "...";
        }
        return source;
    }

    public static boolean isInstallApk(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstallApk(context, "com.tencent.mm");
    }

    /**
     * The account was logged in elsewhere: clears the session and goes back to the login screen.
     */
    public static void showKickOut(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("下线通知")
                .setMessage("您的账号已在其他设备登录，请重新登录")
                .setCancelable(false)
                .setPositiveButton("重新登录", (dialog, which) -> {
                    SPStaticUtils.clear();
                    Intent intent = new Intent(context, CodeLoginActivity.class);
                    // CLEAR_TASK together with NEW_TASK drops every activity in the task, so Back
                    // does not return to the logged-out screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                })
                .show();
    }
}
