// Stand-in for UpdateAppUtils (extension.CoreKtxKt): its log helper.
package extension;

import android.util.Log;

public class CoreKtxKt {
    public static void log(String msg) {
        Log.d("UpdateAppUtils", msg);
    }
}
