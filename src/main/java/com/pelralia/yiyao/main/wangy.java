/*
 * Shows a web page in a WebView. The URL comes from the "url" intent extra; when no network is
 * connected, a local HTML page with a bundled image is shown instead. initWebViewSettings enables
 * JavaScript, exposes a Java object to page scripts as injectedObject, and sends every link
 * through HttpUtils.loadSiteUrl. It also installs a chrome client that moves fullscreen video into
 * mFrameLayout in landscape. Back navigation walks the WebView history before closing the
 * activity, and onResume stops video playback in two other fragments.
 */
package com.pelralia.yiyao.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.cos.xml.utils.SharePreferenceUtils;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.FileUtils;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;
import com.pelralia.yiyao.tiktok.TikTok2Fragment;
import com.pelralia.yiyao.tiktok.TikTokGuanFragment;

public class wangy extends AppCompatActivity {
    WebView webb;
    private FrameLayout mFrameLayout;

    private Context context;
    private SharePreferenceUtils preferenceUtils;
    private String userId;

    /**
     * Static handle to the live activity; it is set in onCreate and cleared in onDestroy.
     */
    public static wangy instance;

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wangy);

        instance = this;
        context = this;

        preferenceUtils = new SharePreferenceUtils(context);
        userId = preferenceUtils.getValue("user_id");

        mFrameLayout = this.findViewById(R.id.mFrameLayout);
        webb = this.findViewById(R.id.mWebView);
        initWebViewSettings();
        String url = getIntent().getStringExtra("url");

        //检测网络是否畅通
        if (netWorkCheck(getApplicationContext())) {
            webb.loadUrl(url);//正常显示网页布局
        } else {

            webb.setHorizontalScrollBarEnabled(false);//水平不显示
            webb.setVerticalScrollBarEnabled(false); //垂直不显示


            // Used both as the image source and as the base URL below, so the page gets a file:
            // origin and can reference the bundled asset.
            String fileUrl = "file:////android_asset/aa404.png";

            //加载自定义的网页提示布局
            String html = "<HTML><meta name=\"viewport\" content=\"width=device-width\" >" + "<Div style=\"background:#f7fbfd;position:absolute;width:100%;height:100%;\" align=\"center\"  margin=\"0px\">" + "<IMG width=\"100%\" height=\"auto\" src=\"" + fileUrl + "\" margin=\"0px\"/>" + "</Div>";
            webb.loadDataWithBaseURL(fileUrl, html, "text/html", "UTF-8", null);

        }

    }

    @Override
    protected void onStart() {
        Log.e("wany=======","onResume");
        super.onStart();

    }

    /**
     * 设置webView属性
     */
    private void initWebViewSettings() {
        WebSettings webSettings = webb.getSettings();
        //JavaScript允许
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // File access is enabled so file: URLs such as the offline page's image can load.
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //支持缩放
        webSettings.setSupportZoom(true);
        //不显示webView缩放按钮
        webSettings.setBuiltInZoomControls(false);
        // Lets the page's viewport meta tag, such as the one in the offline HTML, set the layout
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        //开启插件（对flash的支持）
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Lets media on the page start playing without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webb.setWebViewClient(new WebViewClient());
        // 混合内容只允许图片、音视频，不加载http脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //有webView向js提供接口
        webb.addJavascriptInterface(new MyJavascriptInterface(context), "injectedObject");
        //实现视频全屏的基类
        MyWebChromeClient mWebChromeClient = new MyWebChromeClient();
        webb.setWebChromeClient(mWebChromeClient);
        // Replaces the client set above. Returning true means the WebView never navigates by
        // itself, so every link request is handed to HttpUtils.loadSiteUrl.
        webb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                HttpUtils.loadSiteUrl(view, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape swaps in the fullscreen flag and portrait swaps it back; other orientation
        // values change nothing. This pairs with the orientation requests made by the chrome
        // client.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:    //切换为横屏
                wangy.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                wangy.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:    //切换为竖屏
                wangy.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                wangy.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        /**
         * Non-null while a fullscreen view sits in mFrameLayout; both callbacks check it so a view
         * is neither added twice nor removed when absent.
         */
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);

            webb.setVisibility(View.GONE);

            // 如果一个视图已经存在，则立即终止
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mFrameLayout.addView(mCustomView);
            // Kept so onHideCustomView can tell the WebView that the view was dismissed.
            mCustomViewCallback = callback;
            // 设置屏幕旋转方向为横屏
            wangy.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }

        @Override
        public void onHideCustomView() {
            // The WebView is shown again first, even when no custom view is recorded.
            webb.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);
            // Tells the WebView the fullscreen view is gone before the reference is dropped and
            // portrait is requested again.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            //竖屏
            wangy.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

    }

    /**
     * 在webView中执行js代码
     */
    public void loadJs(final String js) {
        //判断 Android SDK 版本  加载 JS 代码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4 版本及以上
            webb.evaluateJavascript(js, null);
        } else {
            //4.4 版本以下
            webb.loadUrl(js);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history available, the back key goes one page back and consumes the event;
        // otherwise the activity handles it as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && webb.canGoBack()) {
            webb.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private long exitTime = 0;

    private void processExit() {
        webb.goBack();
    }


    @SuppressLint("MissingPermission")
    public static boolean netWorkCheck(Context context) {
        boolean connecting = false;
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            connecting = activeNetworkInfo.isConnected();
        }

        return connecting;
    }


    /**
     * Finishes the activity; the View parameter matches the signature a layout onClick attribute
     * needs.
     */
    public void fanh(View view) {
        finish();
    }

    public static void deleteInstalledApk(String path) {
        // Deletion is delegated entirely to FileUtils.deleteFile.
        FileUtils.deleteFile(path);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity; onResume resumes it.
        webb.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("wany=======","onResume");
        webb.onResume();

        // Both static fields are null-checked before use; stopping their video keeps it from
        // playing while this page is shown.
        if(TikTok2Fragment.install != null){
            TikTok2Fragment.install.stopVideo();
        }
        if(TikTokGuanFragment.install != null){
            TikTokGuanFragment.install.stopVideo();
        }

    }

    @Override
    public void onBackPressed(){
        // Reached when onKeyDown did not consume the back press; it goes back in history if
        // possible and otherwise closes the activity.
        if(webb.canGoBack()){
            webb.goBack();//返回上一页面
        }else{
            super.onBackPressed();
        }

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Cleared only if it still refers to this activity, so an older instance finishing does
        // not wipe a newer one set by a later onCreate.
        if (instance == this) instance = null;
        // The WebView is destroyed last, after the static reference is cleared.
        webb.destroy();
    }



}
