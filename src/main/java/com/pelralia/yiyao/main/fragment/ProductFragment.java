/*
 * Shows a remote web page in a WebView and gets that page's address from the server when it is not
 * yet known. loadData sets everything up only when the "key" argument is "1". It clears the cache
 * and configures the WebView. Online, it loads HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.MYPROFIT,
 * or first calls getAndroidJumpUrl when either part is empty. Offline, it shows a local asset
 * image instead. Before each navigation or back step, updateJsBridge adds or removes the
 * "injectedObject" JavaScript interface, based on whether the target host matches the base URL's
 * host. Load failures swap the WebView for the llMyEmpty panel, and tapping that panel repeats the
 * URL fetch.
 */
package com.pelralia.yiyao.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.common.utils.NullStringToEmptyAdapterFactory;
import com.pelralia.yiyao.login.model.GetAndroidJumpUrl;
import com.pelralia.yiyao.login.ui.WaitDialog;
import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;
import com.pelralia.yiyao.tiktok.TikTok2Fragment;
import com.pelralia.yiyao.tiktok.TikTokGuanFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ProductFragment extends BaseFragment {


    /**
     * Null until initView runs; canGoBack and goBack check for null, but the other methods assume
     * it is set.
     */
    WebView webb;
    private FrameLayout mFrameLayout;
    private Context context;
    /**
     * One wait dialog shared by the retry click, the fetch callbacks and the page-load callbacks;
     * each page start dismisses the current one before it creates a new one.
     */
    private WaitDialog mWaitDialog;
    private LinearLayout llMyEmpty;

    @Override
    protected int getContentId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void loadData() {

        // getArguments() must be non-null here. When "key" is not "1", the WebView is left
        // unconfigured, but the retry listener below is still attached.
        if (StringUtils.equals("1", getArguments().getString("key"))) {

            webb.clearCache(true);

            // 初始化WebView的设置
            context = getActivity();
            // context must be assigned first, because initWebViewSettings builds
            // MyJavascriptInterface with it.
            initWebViewSettings();
            if (netWorkCheck(getActivity().getApplicationContext())) {
                // The URL parts are static fields filled by an earlier successful fetch, so the
                // request is made only while either part is still empty.
                if (StringUtils.isEmpty(HttpUtils.BASE_URL_LIVE_ROOM) || StringUtils.isEmpty(HttpUtils.MYPROFIT)) {
                    getAndroidJumpUrl();
                } else {
                    webb.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.MYPROFIT);
                }
            } else {
                webb.setHorizontalScrollBarEnabled(false);//水平不显示
                webb.setVerticalScrollBarEnabled(false); //垂直不显示

                String data = "<HTML><meta name=\"viewport\" content=\"width=device-width\" ><Div style=\"background:#f7fbfd;position:absolute;width:100%;height:100%;\" align=\"center\"  margin=\"0px\"><IMG width=\"100%\" height=\"auto\" src=\"" + "file:////android_asset/aa404.png" + "\" margin=\"0px\"/></Div>";

                // The asset path is used as the base URL so that the file: image in the HTML
                // resolves; this relies on setAllowFileAccess(true) in initWebViewSettings.
                webb.loadDataWithBaseURL("file:////android_asset/aa404.png", data, "text/html", "UTF-8", null);
            }
        }

        // Retry: shows a fresh wait dialog and requests the jump URLs again; the callbacks dismiss
        // it.
        llMyEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWaitDialog = new WaitDialog(getContext(), R.style.progress_dialog);
                mWaitDialog.show();
                getAndroidJumpUrl();
            }
        });

    }

    @Override
    protected void initView(View rootView) {
        webb = rootView.findViewById(R.id.mWebView);
        mFrameLayout = rootView.findViewById(R.id.mFrameLayout);
        llMyEmpty = rootView.findViewById(R.id.ll_my_empty);

    }

    /**
     * Posts to the settings endpoint. On code 1 it copies every returned URL part into static
     * HttpUtils fields that other code reads, then loads base + shouyi. A network error, any other
     * code or a parsing exception shows the empty panel and a toast instead.
     */
    private void getAndroidJumpUrl() {

        OkHttpUtils//
                .post()//
                .url(HttpUtils.APPSETTINGGETANDROIDJUMPURL)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mWaitDialog != null) {
                            mWaitDialog.dismiss();
                        }
                        llMyEmpty.setVisibility(View.VISIBLE);
                        webb.setVisibility(View.GONE);
                        ToastUtils.showShort(e.getMessage().toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("==========", response);
                        try {
                            // Parses with the project's NullStringToEmptyAdapterFactory registered
                            // on the Gson builder.
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                            GetAndroidJumpUrl getAndroidJumpUrl = gson.fromJson(response, GetAndroidJumpUrl.class);
                            if (getAndroidJumpUrl.getCode() == 1) {
                                String baseUrl = getAndroidJumpUrl.getData().getBaseUrl();
                                String shouyi = getAndroidJumpUrl.getData().getShouyi();
                                // Storing these two makes later loadData calls skip the fetch and
                                // load the page directly.
                                HttpUtils.BASE_URL_LIVE_ROOM = baseUrl;
                                HttpUtils.MYPROFIT = shouyi;

                                HttpUtils.MYUSERURL = getAndroidJumpUrl.getData().getMyUser();
                                HttpUtils.MYSHOPURL = getAndroidJumpUrl.getData().getShop();
                                HttpUtils.MYGOODITEM = getAndroidJumpUrl.getData().getGoodItem();
                                HttpUtils.MYXIAODIAN = getAndroidJumpUrl.getData().getXiaoDian();
                                HttpUtils.RECHARGE = getAndroidJumpUrl.getData().getRecharge();
                                HttpUtils.ZHIBOSHOP = getAndroidJumpUrl.getData().getZhiBoShop();
                                HttpUtils.MYGOODITEMNEW = getAndroidJumpUrl.getData().getLiveGoodItem();
                                HttpUtils.MYCOUREITEM = getAndroidJumpUrl.getData().getLiveCourItem();
                                HttpUtils.JKBRECHARGE = getAndroidJumpUrl.getData().getPpbRecharge();

                                // The bridge is set for the target URL before loadUrl, so the
                                // interface matches the page that is about to load.
                                updateJsBridge(webb, baseUrl + shouyi);
                                webb.loadUrl(baseUrl + shouyi);
                            } else {
                                llMyEmpty.setVisibility(View.VISIBLE);
                                webb.setVisibility(View.GONE);
                                ToastUtils.showShort(getAndroidJumpUrl.getMsg().toString());
                            }
                        } catch (Exception e) {
                            llMyEmpty.setVisibility(View.VISIBLE);
                            webb.setVisibility(View.GONE);
                            ToastUtils.showShort(e.getMessage().toString());
                        } finally {
                            // The dialog is dismissed on every response path, including the
                            // success path, where onPageStarted then opens its own dialog.
                            if (mWaitDialog != null) {
                                mWaitDialog.dismiss();
                            }
                        }
                    }
                });
    }

    private void initWebViewSettings() {
        // Enables JavaScript, DOM storage, file access, geolocation and autoplay without a user
        // gesture; zoom is supported but the on-screen zoom controls are hidden.
        WebSettings webSettings = webb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webb.setWebViewClient(new WebViewClient());
        // 注意在Android 5.0以上的设备上，如果你要在Https的页面上加载Http的图片或者视频资源，你需要进行如下设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The setting exists only from API 21, hence the version check.
            webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 兼容模式：允许图片、视频，不允许http脚本
        }
        // 将JS桥接接口暴露给前端，参数2：定义JS Bridge的接口命名空间  为当前context的函数封装一个JS接口对象 前端通过传递不同的类型参数指定要执行的任务对象
        webb.addJavascriptInterface(new MyJavascriptInterface(context), "injectedObject"); // 注册一个对象给JavaScript调用  window.injectedObject

        // 给WebView设置监听事件
        MyWebChromeClient mWebChromeClient = new MyWebChromeClient();
        webb.setWebChromeClient(mWebChromeClient);


        webb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                updateJsBridge(view, url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Dismissing before creating keeps only one dialog on screen when redirects start
                // several pages in a row.
                if (mWaitDialog != null) {
                    mWaitDialog.dismiss();
                }
                mWaitDialog = new WaitDialog(getContext(), R.style.progress_dialog);
                mWaitDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished load of about:blank is treated as a failed address: the empty panel
                // and a toast are shown instead of the page.
                if (StringUtils.equals(url, "about:blank")) {
                    llMyEmpty.setVisibility(View.VISIBLE);
                    webb.setVisibility(View.GONE);
                    ToastUtils.showShort("获取地址异常，加载失败，请重试");
                } else {
                    llMyEmpty.setVisibility(View.GONE);
                    webb.setVisibility(View.VISIBLE);
                }
                if (mWaitDialog != null) {
                    mWaitDialog.dismiss();
                }
            }
        });
    }

    /**
     * Adds the interface for app pages and removes it for any other URL, so pages from other hosts
     * cannot reach window.injectedObject.
     */
    private void updateJsBridge(WebView view, String url) {
        if (isAppPage(url)) {
            view.addJavascriptInterface(new MyJavascriptInterface(context), "injectedObject");
        } else {
            view.removeJavascriptInterface("injectedObject");
        }
    }

    private boolean isAppPage(String url) {
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(HttpUtils.BASE_URL_LIVE_ROOM)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(HttpUtils.BASE_URL_LIVE_ROOM);
        String scheme = target.getScheme();
        if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost());
    }

    /**
     * goBack does not pass through shouldOverrideUrlLoading, so the bridge is set here from the
     * previous history entry. For example, at current index 2 it uses entry 1; at index 0 the
     * computed -1 is skipped.
     */
    private void prepareGoBack() {
        WebBackForwardList list = webb.copyBackForwardList();
        int index = list.getCurrentIndex() - 1;
        if (index >= 0 && list.getItemAtIndex(index) != null) {
            updateJsBridge(webb, list.getItemAtIndex(index).getUrl());
        }
    }

    /**
     * Handles full-screen video by placing the player view in mFrameLayout; mCustomView holds at
     * most one such view at a time.
     */
    private class MyWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;


        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // The WebView is hidden first. If a custom view already exists, the new one is refused
            // at once through its callback and the old one stays.
            webb.setVisibility(View.GONE);
            // 如果一个视图已经存在，那么立刻终止并新建一个
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mFrameLayout.addView(mCustomView);
            mCustomViewCallback = callback;
            // 竖屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onHideCustomView() {
            // Makes the WebView visible again even when no custom view is being shown.
            webb.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);
            // Tells the WebView that its custom view is gone, so that playback can leave
            // full-screen mode.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches the window to full screen, and portrait restores the normal window;
        // other orientations leave the flags as they are.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 显示全屏
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // 竖屏时显示
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 显示 不全屏
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }


    /**
     * 判断是否有网络连接
     */
    @SuppressLint("MissingPermission")
    public static boolean netWorkCheck(Context context) {
        // Returns true only when an active network exists and reports itself connected; no active
        // network gives false.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            // 当前网络连接可用并且已连接
            return networkInfo.isConnected();
        } else {
            return false;
        }
    }


    // 返回键优先在网页内后退
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Not a Fragment callback: the host activity must forward key events. It returns true when
        // it consumed Back by stepping back in web history, and false otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK && webb.canGoBack()) {
            prepareGoBack();
            webb.goBack();
            return true;
        }
        return false;
    }


    public boolean canGoBack() {
        if (webb != null) {
            return webb.canGoBack();
        }
        return false;
    }

    /**
     * Does nothing while the WebView is null; otherwise it sets the bridge for the previous entry
     * before stepping back.
     */
    public void goBack() {
        if (webb != null) {
            prepareGoBack();
            webb.goBack();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Stops playback in the two TikTok fragments through their static instances, when they
        // exist, each time this page comes into view.
        if (TikTok2Fragment.install != null) {
            TikTok2Fragment.install.stopVideo();
        }
        if (TikTokGuanFragment.install != null) {
            TikTokGuanFragment.install.stopVideo();
        }

    }


    @Override
    public void onHiddenChanged(boolean hide) {
        super.onHiddenChanged(hide);
        // When the fragment is hidden, any open wait dialog is closed so that it does not sit over
        // another screen.
        if (hide) {
            if (mWaitDialog != null) {
                mWaitDialog.dismiss();
            }
        }
    }

}
