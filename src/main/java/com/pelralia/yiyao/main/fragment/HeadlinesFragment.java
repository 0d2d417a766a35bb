/*
 * Hosts a WebView that loads the URL passed under argument "key". When no network is connected, it
 * shows a local placeholder image page instead. initWebViewSettings turns on JavaScript and DOM
 * storage and registers a JavaScript bridge named "injectedObject"; shouldOverrideUrlLoading keeps
 * that bridge only for links on the starting URL's host. MyWebChromeClient swaps the WebView for a
 * full-screen custom view inside mFrameLayout, and onConfigurationChanged toggles the window
 * fullscreen flags by orientation. canGoBack, goBack and onKeyDown let the host route back presses
 * into web history, while onResume and onHiddenChanged pause web and short-video playback.
 */
package com.pelralia.yiyao.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelralia.yiyao.R;
import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;
import com.pelralia.yiyao.tiktok.TikTok2Fragment;
import com.pelralia.yiyao.tiktok.TikTokGuanFragment;

import java.lang.reflect.InvocationTargetException;

public class HeadlinesFragment extends Fragment {
    /**
     * Starting URL. It is also the base whose host isSameHost compares against.
     */
    String url;
    WebView webb;
    private FrameLayout mFrameLayout;
    /**
     * Activity captured in onCreateView and handed to each MyJavascriptInterface instance.
     */
    private Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_web, container, false);
        webb = view.findViewById(R.id.mWebView);
        webb.clearCache(true);
        mFrameLayout = view.findViewById(R.id.mFrameLayout);
        context = getActivity();
        // Settings, bridge and clients are applied before the first load so the first page gets
        // them.
        initWebViewSettings();
        // The fragment needs arguments with "key"; it reads the URL with no null check on
        // getArguments().
        url = getArguments().getString("key");
        if(netWorkCheck(this.getActivity().getApplicationContext())){
            webb.loadUrl(url);
        }else{
            //无网络
            webb.setHorizontalScrollBarEnabled(false);
            webb.setVerticalScrollBarEnabled(false);
            // The offline page is inline HTML that fills the view with a bundled asset image on a
            // light background.
            String path = "file:////android_asset/aa404.png";
            String content="<HTML><meta name=\"viewport\" content=\"width=device-width\" ><Div "
                    + "style=\"background:#f7fbfd;position:absolute;width:100%;height:100%;\" align=\"center\" " + " margin=\"0px\">" + "<IMG width=\"100%\" height=\"auto\" src=\"" + path
                    + "\" margin=\"0px\"/></Div>";
            webb.loadDataWithBaseURL("file:////android_asset/aa404.png",content, "text/html", "UTF-8", null);
        }
        return view;
    }

    private void initWebViewSettings() {
        WebSettings s = webb.getSettings();
        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口
        s.setAllowFileAccess(false);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//设置页面自适应
        s.setSupportZoom(true);//设置支持缩放
        s.setBuiltInZoomControls(false);//不使用内置的缩放控件
        s.setUseWideViewPort(true);
        s.setDisplayZoomControls(false);//隐藏原生的缩放控件
        s.setDomStorageEnabled(true);
        s.setGeolocationEnabled(true);
        s.setAppCacheMaxSize(Long.MAX_VALUE);
        s.setPluginState(WebSettings.PluginState.ON);
        s.setMediaPlaybackRequiresUserGesture(false);
        // The last setWebViewClient call wins, so the client set further down replaces this plain
        // one.
        webb.setWebViewClient(new WebViewClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//Android 5.0+
            webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The bridge is registered for the first page; later navigations add it or remove it per
        // host.
        webb.addJavascriptInterface(new MyJavascriptInterface(context), "injectedObject");
        MyWebChromeClient webChromeClient = new MyWebChromeClient();
        webb.setWebChromeClient(webChromeClient);

        webb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView loading the link itself; the bridge is set or
                // removed first, and then view.loadUrl loads it.
                if (isSameHost(url)) {
                    view.addJavascriptInterface(new MyJavascriptInterface(context), "injectedObject");
                } else {
                    view.removeJavascriptInterface("injectedObject");
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    private boolean isSameHost(String target) {
        if (url == null || target == null) {
            return false;
        }
        String base = Uri.parse(url).getHost();
        String host = Uri.parse(target).getHost();
        return base != null && base.equalsIgnoreCase(host);
    }

    /**
     * Tracks at most one custom full-screen view together with the callback needed to dismiss it.
     */
    private class MyWebChromeClient extends WebChromeClient {
        private View mCustomView;//自定义视图
        private CustomViewCallback mCustomViewCallback;//自定义视图返回结果

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            webb.setVisibility(View.GONE);
            //如果一个视图已经存在，那么立刻终止
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mFrameLayout.addView(mCustomView);
            mCustomViewCallback = callback;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖向
        }

        @Override
        public void onHideCustomView() {

            // The WebView is made visible again even when no custom view is being tracked.
            webb.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);//隐藏视图
            mFrameLayout.removeView(mCustomView);
            // Tells the WebView the custom view is gone and clears the reference, so a later
            // onShowCustomView accepts a new view.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖向
            super.onHideCustomView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);// 监听横竖屏切换
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network it returns false.
     */
    @SuppressLint("MissingPermission")
    public static boolean netWorkCheck(Context context) {
        // verifies if the network is connected
        boolean connected = false;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (null != info) {
            connected = info.isConnected();
        }
        return connected;
    }

    /**
     * Not a Fragment callback, so the host must call it. It returns true only when a back press
     * was used by web history.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webb.canGoBack()) {
                webb.goBack();//返回上一页面
                return true;
            }
        }
        return false;
    }

    /**
     * The null checks cover calls made before onCreateView has bound webb; with no WebView, back
     * is not handled here.
     */
    public boolean canGoBack(){
        if(webb!=null){
            return webb.canGoBack();
        }else{
            return false;
        }
    }

    public void goBack(){
        if(webb!=null){
            webb.goBack();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * When this page resumes, it stops the short-video fragments' playback through their static
     * install references, if those are set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(TikTok2Fragment.install !=null){
            TikTok2Fragment.install.stopVideo();
        }
        if(TikTokGuanFragment.install !=null){
            TikTokGuanFragment.install.stopVideo();
        }
    }


    /**
     * Calls the WebView's onPause or onResume by reflection when the fragment is hidden or shown;
     * exceptions are printed and then ignored.
     */
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (webb != null) {
                try {
                    webb.getClass().getMethod("onPause").invoke(webb);//暂停网页中正在播放的视频
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (webb != null) {
                try {
                    webb.getClass().getMethod("onResume").invoke(webb);//开启网页中正在播放的视频
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
