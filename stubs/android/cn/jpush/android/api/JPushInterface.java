// Stands in for JPushInterface of the JPush Android SDK (cn.jpush.android.api): no push service runs here; it reports each call.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    public static void deleteAlias(Context context, int sequence) {
        Log.i(TAG, "deleteAlias sequence=" + sequence + " (no JPush service here, no alias set)");
    }
}
