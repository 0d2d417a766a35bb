package com.pelralia.yiyao;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The application (android:name in the manifest). getInstance() gives the application context to
 * code that has none of its own, e.g. HttpUtils reads its base address through it.
 */
public class SampleApplicationLike extends Application {

    private static SampleApplicationLike instance;

    static {
        // The pull-to-refresh lists get their header and footer here; without them a refresh never starts.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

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
