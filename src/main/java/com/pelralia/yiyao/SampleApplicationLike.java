package com.pelralia.yiyao;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * The application (android:name in the manifest). getInstance() gives the application context to
 * code that has none of its own, e.g. HttpUtils reads its base address through it.
 */
public class SampleApplicationLike extends Application {

    private static SampleApplicationLike instance;

    public static SampleApplicationLike getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
    }
}
