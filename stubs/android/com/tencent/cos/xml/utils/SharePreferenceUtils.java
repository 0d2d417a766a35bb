// Stands in for SharePreferenceUtils of the Tencent COS XML SDK (com.tencent.cos.xml.utils): string values in SharedPreferences.
package com.tencent.cos.xml.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {

    private static final String PREFERENCE_NAME = "SharePreferenceUtils";

    private final SharedPreferences preferences;

    public SharePreferenceUtils(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        return preferences.getString(key, null);
    }

    public boolean updateValue(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }
}
