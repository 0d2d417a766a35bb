/*
 * Shows a user page in a WebView and handles the page's downloads, file uploads and full-screen
 * video. The page URL is built from two static HttpUtils fields plus the stored "sp_groupId". When
 * either field is empty, getAndroidJumpUrl first fetches them from the server and stores them.
 * With no network, a bundled placeholder image is shown instead. The WebView clients show a wait
 * dialog while pages load and switch between the WebView and the empty/retry layout. File-chooser
 * requests go through take and callGallery, and handlerActivityResult sends the chosen, cropped or
 * recorded file back through whichever stored ValueCallback is pending.
 */
package com.pelralia.yiyao.main.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.GsonBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yalantis.ucrop.UCrop;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.anchor.OpenRoomActivity;
import com.pelralia.yiyao.common.utils.Downloader;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.common.utils.NullStringToEmptyAdapterFactory;
import com.pelralia.yiyao.login.model.GetAndroidJumpUrl;
import com.pelralia.yiyao.login.ui.WaitDialog;
import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;
import com.pelralia.yiyao.tiktok.TikTok2Fragment;
import com.pelralia.yiyao.tiktok.TikTokGuanFragment;
import com.pelralia.yiyao.uploadvideo.ChatRecorderActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MineFragment extends BaseFragment {
    /**
     * Single-Uri upload callback, set by the openFileChooser overloads. It is answered and cleared
     * in handlerActivityResult, but only when uploadMessageAboveL is null.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * 文件上传的回调
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Container that holds the full-screen custom view passed in by
     * MyWebChromeClient.onShowCustomView.
     */
    private FrameLayout mFrameLayout;

    /**
     * Request code that take passes to callGallery; image results with this code go on to
     * cropping.
     */
    public static final int FILE_CAMERA_RESULT_CODE = 130;
    /**
     * Request code for ChatRecorderActivity; its result is read from the "path" string extra.
     */
    public static final int VIDEO_CAMERA_RESULT_CODE = 140;
    private String cameraFielPath;
    private File mySelectFile;
    /**
     * Each page start replaces this dialog. It is dismissed on page finish, on a URL-fetch error
     * or response, and when the fragment is hidden.
     */
    private WaitDialog mWaitDialog;
    private long mLastClickPubTS = 0;
    /**
     * Assigned in initView, so initView must run before loadData or any method that dereferences
     * it without a null check.
     */
    WebView webb;
    /**
     * Empty/retry layout shown in place of the WebView after a failed load; tapping it fetches the
     * URLs again.
     */
    private LinearLayout llMyEmpty;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * The hosting activity, captured in initView; it is used for the WeChat API and the JavaScript
     * interface.
     */
    private Context context;

    @Override
    protected void loadData() {
        // Settings and clients must be attached before any load, otherwise the first page would
        // miss the wait dialog and the navigation override.
        initWebViewSettings();

        if (netWorkCheck(getActivity().getApplicationContext())) {

            // If either cached part is missing, the URLs are fetched first. Otherwise the page
            // loads directly: with base "B", user path "U" and group id "7", the URL is
            // "BU?type=7".
            if (StringUtils.isEmpty(HttpUtils.BASE_URL_LIVE_ROOM) || StringUtils.isEmpty(HttpUtils.MYUSERURL)) {
//                请求跳转URL
                getAndroidJumpUrl(SPStaticUtils.getString("sp_groupId"));
            } else {
                webb.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.MYUSERURL+ "?type=" + SPStaticUtils.getString("sp_groupId"));
            }
        } else {
            // Offline branch: scroll bars are hidden so the full-size placeholder image fills the
            // view cleanly.
            webb.setHorizontalScrollBarEnabled(false);
            webb.setVerticalScrollBarEnabled(false);
            //  无网络时给webView设置占位图片
            String html = "<HTML><meta name=\"viewport\" content=\"width=device-width\" ><Div style=\"background:#f7fbfd;position:absolute;width:100%;height:100%;\" align=\"center\"  margin=\"0px\">" + "<IMG width=\"100%\" height=\"auto\" src=\"" + "file:////android_asset/aa404.png" + "\" margin=\"0px\"" + "/></Div>";
            // A file: asset base URL is used so the inline page's img tag can resolve the same
            // bundled image.
            webb.loadDataWithBaseURL("file:////android_asset/aa404.png", html, "text/html", "UTF-8", null);

        }

    }

    @Override
    protected void initView(View rootView) {
        webb = rootView.findViewById(R.id.mWebView);
        llMyEmpty = rootView.findViewById(R.id.ll_my_empty);
        mFrameLayout = rootView.findViewById(R.id.mFrameLayout);

        // Stored once here; other code reads this field instead of calling getActivity again.
        context = getActivity();
    }

    /**
     * Parses the HTML with Jsoup and sets width="100%" and height="auto" on every img tag. It
     * returns the re-serialized document, which Jsoup wraps in html/head/body. For example, "<img
     * src=a>" comes back as a full document containing <img src="a" width="100%" height="auto">.
     * If parsing throws, the input is returned unchanged.
     */
    public static String getNewContent(String htmltext) {
        try {
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("img");

            for (Element element : elements) {
                element.attr("width", "100%").attr("height", "auto");

            }
            htmltext = doc.toString();
        } catch (Exception e) {
        }
        return htmltext;
    }

    /**
     * 获取跳转的链接地址
     */
    private void getAndroidJumpUrl(String groupID) {
        // The POST sends no parameters; groupID is used only afterwards to build the page URL.
        OkHttpUtils.post().url(HttpUtils.APPSETTINGGETANDROIDJUMPURL).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failure: the dialog is dismissed and the retry layout replaces the
                // WebView.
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
                    // Gson is built with the registered NullStringToEmptyAdapterFactory. A
                    // malformed body, or a missing data object on code 1, throws and is handled by
                    // the catch block below.
                    GetAndroidJumpUrl getAndroidJumpUrl = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create().fromJson(response, GetAndroidJumpUrl.class);
                    // A code of 1 is treated as success; any other code shows the server's msg and
                    // the retry layout.
                    if (getAndroidJumpUrl.getCode() == 1) {
                        String baseUrl = getAndroidJumpUrl.getData().getBaseUrl();
                        String myUserUrl = getAndroidJumpUrl.getData().getMyUser();

                        // Every page URL is cached in static HttpUtils fields, so later loadData
                        // calls skip this request and other screens can read the values.
                        HttpUtils.BASE_URL_LIVE_ROOM = baseUrl;
                        HttpUtils.MYUSERURL = myUserUrl;
                        HttpUtils.MYSHOPURL = getAndroidJumpUrl.getData().getShop();
                        HttpUtils.MYGOODITEM = getAndroidJumpUrl.getData().getGoodItem();
                        HttpUtils.MYXIAODIAN = getAndroidJumpUrl.getData().getXiaoDian();
                        HttpUtils.RECHARGE = getAndroidJumpUrl.getData().getRecharge();
                        HttpUtils.MYPROFIT = getAndroidJumpUrl.getData().getShouyi();
                        HttpUtils.ZHIBOSHOP = getAndroidJumpUrl.getData().getZhiBoShop();
                        HttpUtils.MYGOODITEMNEW = getAndroidJumpUrl.getData().getLiveGoodItem();
                        HttpUtils.MYCOUREITEM = getAndroidJumpUrl.getData().getLiveCourItem();
                        HttpUtils.JKBRECHARGE = getAndroidJumpUrl.getData().getPpbRecharge();

                        // Same URL shape as in loadData: base + user path + "?type=" + group id.
                        webb.loadUrl(baseUrl + myUserUrl + "?type=" + groupID);
                    } else {
                        llMyEmpty.setVisibility(View.VISIBLE);
                        webb.setVisibility(View.GONE);
                        ToastUtils.showShort(getAndroidJumpUrl.getMsg());
                    }
                } catch (Exception e) {
                    // Parse or null-data failures take the same path as a non-success code.
                    llMyEmpty.setVisibility(View.VISIBLE);
                    webb.setVisibility(View.GONE);
                    ToastUtils.showShort(e.getMessage().toString());
                } finally {
                    // Runs on every branch, so the dialog shown by the retry click is always
                    // closed.
                    if (mWaitDialog != null) {
                        mWaitDialog.dismiss();
                    }
                }
            }
        });
    }

    private void jxsApply() {
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_web;
    }

    /**
     * Stops with a toast if WeChat is not installed. Otherwise it registers the app id and sends
     * an authorization request with the "snsapi_userinfo" scope and a fixed state value.
     */
    private void getWxAuth() {
        IWXAPI mWXapi = WXAPIFactory.createWXAPI(context, null);
        boolean isWXAppInstalled = mWXapi.isWXAppInstalled();
        if (!isWXAppInstalled)

        {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }
        mWXapi.registerApp("YOUR_WECHAT_APP_ID");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_auth";
        mWXapi.sendReq(req);
    }

    /**
     * Calls made before initView assigns webb are silently ignored.
     */
    public void loadUrls(String mOnLoadUrl) {
        if (webb != null) {
            webb.loadUrl(mOnLoadUrl);
        }
    }

    private void startLiveBroadCast() {
        startActivity(new Intent(getActivity(), OpenRoomActivity.class));
    }

    private void initWebViewSettings() {
        // A single Downloader is created per settings call and captured by the download listener
        // below.
        Downloader downloader = new Downloader(getContext());

        WebSettings webSetting = webb.getSettings();

        webSetting.setJavaScriptEnabled(true);  // 开启JavaScript支持
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        // 同意webview读取file文件
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
//        不显示缩放工具
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setDomStorageEnabled(true);// 开启DOM存储
        webSetting.setGeolocationEnabled(true); // 设置支持定位功能
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webb.setWebViewClient(new WebViewClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Exposes MyJavascriptInterface to page scripts under the global name "injectedObject".
        webb.addJavascriptInterface(new MyJavascriptInterface(context), "injectedObject");

        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        webb.setWebChromeClient(myWebChromeClient);
        // This client replaces the plain WebViewClient set a few lines above.
        webb.setWebViewClient(new WebViewClient() {
            //            复写WebViewClient类的shouldOverrideUrlLoading方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is handed to HttpUtils.loadSiteUrl; returning true stops the
                // WebView from loading the URL itself.
                HttpUtils.loadSiteUrl(view, url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Any earlier dialog is dismissed before the field is overwritten, so redirects or
                // quick reloads do not leave an orphaned dialog on screen.
                if (mWaitDialog != null) {
                    mWaitDialog.dismiss();
                }
                mWaitDialog = new WaitDialog(getContext(), R.style.progress_dialog);
                mWaitDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Finishing on about:blank is treated as a failed load, so the retry layout is
                // shown.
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
        // A retry always refetches the URLs from the server, even when HttpUtils already holds
        // them.
        llMyEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWaitDialog = new WaitDialog(getContext(), R.style.progress_dialog);
                mWaitDialog.show();
                getAndroidJumpUrl(SPStaticUtils.getString("sp_groupId"));
            }
        });
        webb.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The permission request and dialog creation are posted to the UI thread because
                // they touch views.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //获取手机的写入文件的权限.
                        RxPermissions rxPermissions = new RxPermissions(getActivity());
                        //                        请求存储权限
                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                            // Once granted, a non-cancelable horizontal progress dialog from 0 to
                            // 100 is shown before the download starts.
                            if (granted) { // Always true pre-M
                                progressDialog1 = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
                                ToastUtils.showLong("开始下载,请稍后...");
                                //                            设置进度条样式
                                progressDialog1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                progressDialog1.setTitle("正在下载...");
                                progressDialog1.setIcon(R.drawable.jiankangpinpin_log2);
                                //                    设置进度条最大值
                                progressDialog1.setMax(100);
                                //                   设置当前进度条的值
                                progressDialog1.setProgress(0);
                                //                    设置点击空白处代码值是否取消
                                progressDialog1.setCancelable(false);
                                progressDialog1.show();

                                // Every download is saved under the same fixed file name, whatever
                                // the URL. The progress listener is attached right after the
                                // download starts.
                                downloader.downloadAPK(url, "kekebo.apk");
                                //          更新进度条的监听
                                downloader.setOnProgressListener(new Downloader.OnProgressListener() {

                                    @Override
                                    public void onProgressListenered(int progress) {

                                        // The dialog is recreated if the field was cleared, so
                                        // progress updates always have a target.
                                        if (progressDialog1 == null) {
                                            progressDialog1 = new ProgressDialog(getContext());

                                        }
                                        progressDialog1.setProgress(progress);
                                        // Any value of 100 or more counts as complete and closes
                                        // the dialog.
                                        if (progress >= 100) {
                                            progressDialog1.dismiss();
                                        }
                                    }
                                });
                            } else {
                                ToastUtils.showShort("请打开存储权限");
                            }
                        }, Throwable::printStackTrace);


                    }
                });

            }


        });
    }


    /**
     * 图库拍照
     */
    private void take() {

        Log.e("take", "take");
        // Every chooser request from the page uses FILE_CAMERA_RESULT_CODE; videos are told apart
        // only by isVideo.
        callGallery(FILE_CAMERA_RESULT_CODE);

    }

    /**
     * 调用相册
     */
    private void callGallery(int CODE) {

        // Defaults to JPEG and PNG. When isVideo is set, the recorder activity is opened instead
        // and Matisse is never shown.
        Set<MimeType> albumType = MimeType.of(MimeType.JPEG, MimeType.PNG);
        if (isVideo) {
            albumType = MimeType.of(MimeType.MP4);
            startActivityForResult(new Intent(getActivity(), ChatRecorderActivity.class), VIDEO_CAMERA_RESULT_CODE);

        } else {
            // Matisse is set for a single countable item of one media type, with camera capture
            // through the given file provider authority and portrait orientation. Its result
            // returns to this fragment with request code CODE.
            Matisse.from(getActivity())
                    .choose(albumType, false)
                    .countable(true)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.pelralia.yiyao.fileProvider3", "test"))
                    .maxSelectable(1)
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .setOnSelectedListener((uriList, pathList) -> {
                        Log.e("onSelected", "onSelected: pathList=" + pathList);
                        if (CODE == 25) {
                            mySelectFile = new File(getRootPath + System.currentTimeMillis() + ".jpg");
                        }
                    })
                    .showSingleMediaType(true)
                    .originalEnable(false)
                    .maxOriginalSize(10)
                    .autoHideToolbarOnSingleTap(true)
                    .setOnCheckedListener(isChecked -> {
                        Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                    })
                    .forResult(CODE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        handlerActivityResult(requestCode, resultCode, data);
    }

    // Call this, for example, in Activity#onActivityResult(...) or Fragment#onActivityResult(...)
    public void handlerActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request 1200 passes the returned "seekTime" straight into the page's videowinplay
        // function as a JavaScript argument. For example, "12.5" becomes
        // "javascript:videowinplay(12.5)". This branch reads data without a null check.
        if (requestCode == 1200) {

            String seekTime = data.getStringExtra("seekTime");
            Log.e("seekTime", "result:" + seekTime);
            if (webb != null) {
//                js 方法  名称 (参数)
                webb.loadUrl("javascript:videowinplay(" + seekTime + ")");
            }


        }
        Log.e("onActivityResult", "拒绝相机权限，将不能使用拍照功能" + resultCode);

        // Processing stops here when no upload is pending, so only the 1200 branch above runs in
        // that case.
        if (uploadMessage == null && uploadMessageAboveL == null) return;
        if (resultCode != Activity.RESULT_OK) {//需要回调onReceiveValue方法防止下次无法响应js方法
            // Both callbacks are answered with null and cleared, whichever one the page opened.
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            ToastUtils.showShort("拒绝相机权限，将不能使用拍照功能");
            return;
        }

        // Matisse results carry no data Uri, so the picked paths go to addImgToImg1 for cropping.
        // The upload callback is answered only after the crop finishes.
        if (requestCode == FILE_CAMERA_RESULT_CODE) {
            Uri uri = data != null && data.getData() != null ? data.getData() : null;
            if (uri == null) {
                addImgToImg1(Matisse.obtainResult(data), Matisse.obtainPathResult(data));
            }


        }
        // The cropped file goes to the array callback if it is set, otherwise to the single-Uri
        // one. Either callback is cleared after use.
        if (requestCode == UCrop.REQUEST_CROP) {

            final Uri resultUri = UCrop.getOutput(data);
            if (uploadMessageAboveL != null) {

                uploadMessageAboveL.onReceiveValue(new Uri[]{resultUri});
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {

                uploadMessage.onReceiveValue(resultUri);
                uploadMessage = null;
            }
        }

        // The recorder returns a file path, which is wrapped as a file: Uri and delivered with the
        // same preference as the crop result.
        if (requestCode == VIDEO_CAMERA_RESULT_CODE && data != null && data.getStringExtra("path") != null) {

            File file = new File(data.getStringExtra("path"));
            Uri result1 = Uri.fromFile(file);
            if (uploadMessageAboveL != null) {

                uploadMessageAboveL.onReceiveValue(new Uri[]{result1});
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {

                uploadMessage.onReceiveValue(result1);
                uploadMessage = null;
            }

        }
    }

    /**
     * Only the first picked path is used. The crop output goes to the external cache dir, named
     * with a millisecond timestamp followed by "uCrop.jpg". UCrop is started from the activity, so
     * the crop result reaches the activity's onActivityResult, not this fragment's.
     */
    private void addImgToImg1(List<Uri> mSelected, List<String> imgPath) {

        File imgFile=new File(imgPath.get(0));
        Uri selectUri=Uri.fromFile(imgFile);

        Uri destinationUri = Uri.fromFile(
                new File(getActivity().getExternalCacheDir(), System.currentTimeMillis() +
                        "uCrop.jpg"));


        UCrop.of(selectUri, destinationUri)
                .start((AppCompatActivity) getActivity());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //通知 Fragment 屏幕发生变化
        super.onConfigurationChanged(newConfig);
        //根据屏幕发生的变化做出不同的反应
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                //竖屏时显示状态栏
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏时隐藏状态栏
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                //do nothing ...
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding the fragment closes a wait dialog left open by a load still in progress.
        if (hidden && mWaitDialog != null) {
            mWaitDialog.dismiss();
        }

    }

    /**
     * Returns false when there is no active network, otherwise that network's connected state.
     */
    @SuppressLint("MissingPermission")
    public static boolean netWorkCheck(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // 检查网络连接，如果无网络可用，就不需要执行下面
        if (networkInfo != null) {
            //有网
            return networkInfo.isConnected();
        } else {
            return false;
        }

    }

    /**
     * Not a Fragment override, so the host must call it. It returns true only when the back press
     * was used for WebView history.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webb.canGoBack()) {
            webb.goBack();
            return true;
        }

        return false;
    }

    /**
     * Returns false before initView has assigned the WebView.
     */
    public boolean canGoBack() {
        return webb != null ? webb.canGoBack() : false;
    }

    public void goBack() {
        if (webb != null) {
            webb.goBack();
        }
    }

    //界面可见时执行该方法
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Each time this page resumes, it stops the videos in the two TikTok fragments through
        // their static install references, when those are set.
        super.onResume();
        if (TikTok2Fragment.install != null) {
            TikTok2Fragment.install.stopVideo();
        }
        if (TikTokGuanFragment.install != null) {
            TikTokGuanFragment.install.stopVideo();
        }
    }

    /**
     * Handles geolocation prompts, full-screen custom views and file choosers. The chosen file is
     * returned through the fragment's upload callbacks.
     */
    private class MyWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // The choice is passed with retain set to false, so the page is asked again on its
            // next location request.
            new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setMessage(origin + " 请求获取您的位置")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .show();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
//            CustomViewCallback 例如视频全屏
            super.onShowCustomView(view, customViewCallback);
            // The WebView is hidden before the check. When a custom view is already shown, the new
            // one is rejected at once through its callback.
            webb.setVisibility(View.GONE);
            if (mCustomView != null) {
                customViewCallback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mFrameLayout.addView(mCustomView);
            mCustomViewCallback = customViewCallback;
            // Orientation is set to portrait both on entering and on leaving full screen.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onHideCustomView() {
            webb.setVisibility(View.VISIBLE);
            // Hide calls without an active custom view only restore the WebView.
            if (mCustomView == null) {
                return;
            }

            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);
            mCustomViewCallback.onCustomViewHidden();

            mCustomView = null;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadMessage = uploadMsg;
            take();

        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            uploadMessage = uploadMsg;
            take();

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;
            take();

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            try {
                if (fileChooserParams.getAcceptTypes()[0].equals("video/*")) {
                    isVideo = true;
                } else {
                    isVideo = false;
                }
            } catch (Exception e) {

            }
            take();

            // Returning true means this client takes charge of answering filePathCallback.
            return true;
        }
    }


    /**
     * Kept between chooser requests; it is changed only by onShowFileChooser.
     */
    private boolean isVideo = false;
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.VIBRATE,

    };

    /**
     * Public Pictures directory with a trailing separator; callGallery appends a timestamp file
     * name to it.
     */
    String getRootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .getAbsolutePath() + File.separator;
    /**
     * Shared by the download flow; the progress listener reads and may recreate it.
     */
    ProgressDialog progressDialog1;
    String url;
}
