// Stand-in for okhttputils (com.zhy.http.okhttp): one shared OkHttpClient and the entry to the request builders.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient client = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void initClient(OkHttpClient okHttpClient) {
        // Each call swaps the client here; the library keeps the first one.
        client = okHttpClient;
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static void runOnMain(Runnable r) {
        MAIN.post(r);
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
