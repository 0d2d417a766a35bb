/*
 * Hosts a WebView that shows one of several web pages (shop, recharge, map picker, payment),
 * chosen from the launching intent's extras, or a local offline image when there is no connection.
 * initWebViewSettings wires the JavaScript bridge and a chrome client. When a page asks for a
 * file, the client keeps the page's callback and starts either the image picker or the video
 * recorder. onActivityResult then sends picked images through cropping and hands the cropped
 * image, or the recorded video, back to that callback, clearing it afterwards. Back presses walk
 * the WebView history first. In map mode, leaving the screen reads the chosen coordinates from the
 * page and returns them to the caller with result code 202.
 */
package com.pelralia.yiyao.tiktok;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.main.model.DistributionRequest;
import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;
import com.pelralia.yiyao.uploadvideo.ChatRecorderActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

/**
 * 店铺的界面容器
 */
public class MarketActivity extends AppCompatActivity {

    /**
     * Request code that take() always passes to callGallery for the image picker; onActivityResult
     * matches it to start the crop step.
     */
    public static final int FILE_CAMERA_RESULT_CODE = 130;
    /**
     * Request code for ChatRecorderActivity, whose result is read from its "path" extra.
     */
    public static final int VIDEO_CAMERA_RESULT_CODE = 140;
    /**
     * Set by onShowFileChooser from the page's first accept type and read by callGallery to pick
     * the recorder or the image picker; the legacy openFileChooser paths never update it, so they
     * reuse the last value.
     */
    private boolean isVideo = false;

    private WebView webb;
    private LinearLayout mLinearLayout;
    private RelativeLayout rlTitleBack;
    private TextView rlTitleName;
    private File mySelectFile;
    /**
     * Pending callback from onShowFileChooser; each branch of onActivityResult nulls it after
     * answering so a result is delivered at most once.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    public ValueCallback<Uri> uploadMessage;
    private String cameraFielPath;
    /**
     * Public Pictures directory with a trailing separator; only read when building mySelectFile in
     * the picker's selection listener.
     */
    String getRootPath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator;

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_market);
        initView();
        initShareBtn();
    }

    private void initShareBtn() {
        TextView rl_share = findViewById(R.id.rl_share);
        // The share button is shown only when the stored group id is exactly "3"; otherwise it
        // keeps its layout visibility and has no listener.
        String str_groupid = SPStaticUtils.getString("sp_groupId");
        if (StringUtils.equals("3", str_groupid)) {
            rl_share.setVisibility(View.VISIBLE);
            // The launching intent is captured once so the later click can read its authorId
            // extra.
            Intent intent = getIntent();
            rl_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MarketActivity.this);
                    View layout = View.inflate(MarketActivity.this, R.layout.confirm_sign, null);
                    ImageView ivClose = layout.findViewById(R.id.ivClose);
                    Button mBtnSign = layout.findViewById(R.id.btn_sign);
                    Button mBtnLook = layout.findViewById(R.id.btn_look);
                    AlertDialog mDialog = builder.setView(layout).create();
                    // A transparent window background lets the inflated layout's own shape show
                    // instead of the default dialog frame.
                    mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    mDialog.show();

                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });


                    mBtnSign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Posts the author id as accessId with the stored token; the + ""
                            // turns a missing extra into the text "null" rather than a null
                            // parameter.
                            OkHttpUtils.post().url(HttpUtils.DISTRIBUTION_CREATE)
                                    .addHeader("token", SPStaticUtils.getString("sp_token"))
                                    .addParams("accessId", intent.getStringExtra("authorId") + "")
                                    .build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastUtils.showShort("稍后重试");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        // Any parse failure, including a response that is not
                                        // JSON, falls into the catch and shows the retry toast
                                        // instead.
                                        DistributionRequest request = new Gson().fromJson(response, DistributionRequest.class);
                                        ToastUtils.showShort(request.getMsg());
                                    } catch (Exception e) {
                                        ToastUtils.showShort("稍后重试");
                                    }
                                }
                            });
                            // The dialog closes as soon as the request is queued; the toast from
                            // the callback appears later.
                            mDialog.dismiss();

                        }
                    });

                    // INVISIBLE hides the look button but keeps its space, so the dialog layout
                    // does not shift.
                    mBtnLook.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void initView() {
        webb = findViewById(R.id.mWebView);
        // Clearing the cache here together with LOAD_NO_CACHE below makes every visit fetch the
        // page again.
        webb.clearCache(true);
        initWebViewSettings();
        mLinearLayout = findViewById(R.id.mLinearLayout);
        rlTitleBack = findViewById(R.id.rl_title_back);
        rlTitleName = findViewById(R.id.rl_title_name);
        TextView tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                backInfo();
            }
        });

        Intent intent = getIntent();
        if (netWorkCheck(this.getApplicationContext())) {
            // Because StringUtils.equals treats a null extra as unequal, a missing shoptype also
            // loads the mall index; the type extra is consulted only when shoptype is exactly "0".
            // For example, shoptype "1" with type "3" opens the mall, not the map.
            if (!StringUtils.equals("0", intent.getStringExtra("shoptype"))) {
                webb.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.MALL_INDEXS + "?shopId=" + intent.getStringExtra("shopId"));
            } else if (StringUtils.equals("1", intent.getStringExtra("type"))) {
                rlTitleBack.setVisibility(View.VISIBLE);
                rlTitleName.setText("店铺");
                // A shopId of "0" loads nothing, leaving only the title bar.
                if (!intent.getStringExtra("shopId").equals("0")) {
                    String shop_type = intent.getStringExtra("shop_type");
                    // Defaults shop_type to "1" when the extra is missing or empty.
                    if (StringUtils.isEmpty(shop_type)) shop_type = "1";
                    StringBuffer url = new StringBuffer();
                    // For shopId "12", authorId "7" and no shop_type, the query becomes
                    // ?shopid=12&userId=7&type=1&isLiveIn=0.
                    url.append(HttpUtils.BASE_URL_LIVE_ROOM)
                            .append(HttpUtils.ZHIBOSHOP)
                            .append("?shopid=")
                            .append(intent.getStringExtra("shopId"))
                            .append("&userId=")
                            .append(intent.getStringExtra("authorId"))
                            .append("&type=" + shop_type)
                            .append("&isLiveIn=0");
                    webb.loadUrl(url.toString());
                }
            } else if (StringUtils.equals("2", intent.getStringExtra("type"))) {
                rlTitleBack.setVisibility(View.GONE);
                // Either piece of the recharge address may be empty, for example before login has
                // filled them, so the page is not loaded and the user is told to log in again.
                if (StringUtils.isEmpty(HttpUtils.BASE_URL_LIVE_ROOM) || StringUtils.isEmpty(HttpUtils.RECHARGE)) {
                    ToastUtils.showShort("充值异常,请重新登录后重试");
                } else {
                    webb.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.RECHARGE);
                }
            } else if (StringUtils.equals("3", intent.getStringExtra("type"))) {
                rlTitleName.setText("选择位置");
                rlTitleBack.setVisibility(View.VISIBLE);
                // The map page must define getlatlng(); backInfo calls it to read the chosen
                // location.
                webb.loadUrl("https://maps.example/gaodexx/index.html");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The prompt cannot be cancelled; the OK handler is empty, so pressing it only
                // dismisses the dialog.
                builder.setCancelable(false);
                builder.setMessage("请点击地图,选取自己店铺/公司的位置");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            } else if (StringUtils.equals("4", intent.getStringExtra("type"))) {
                rlTitleName.setText("支付");
                rlTitleBack.setVisibility(View.GONE);
                // The four extras are serialized to JSON and appended as the json query value;
                // Gson leaves out null values by default, so a missing extra drops its key instead
                // of sending null.
                HashMap map = new HashMap<>();
                map.put("paymoney", getIntent().getStringExtra("paymoney"));
                map.put("doctorId", getIntent().getStringExtra("authorId"));
                map.put("shop_id", getIntent().getStringExtra("shopId"));
                map.put("store_id", getIntent().getStringExtra("storeId"));
                webb.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM+"#/pages/orders/consult-fee/consult-fee?json="+new Gson().toJson(map));
            }
        } else {
            // Offline fallback: a full-screen page showing the bundled aa404.png asset, loaded
            // with the asset as base URL.
            webb.setHorizontalScrollBarEnabled(false);//水平不显示
            webb.setVerticalScrollBarEnabled(false); //垂直不显示
            String html = "<HTML><meta name=\"viewport\" content=\"width=device-width\" >" +
                    "<Div style=\"background:#f7fbfd;position:absolute;width:100%;height:100%;\" align=\"center\" " +
                    " margin=\"0px\">" +
                    "<IMG width=\"100%\" height=\"auto\" src=\"" + "file:////android_asset/aa404.png" + "\" margin=\"0px\"/>" +
                    "</Div>";
            webb.loadDataWithBaseURL("file:////android_asset/aa404.png", html, "text/html", "UTF-8", null);
        }
    }


    private void backInfo() {
        // Only map mode returns data; every other mode simply finishes.
        if (StringUtils.equals("3", getIntent().getStringExtra("type"))) {
            // evaluateJavascript returns the function's value JSON-encoded, so a string result
            // arrives wrapped in quotes, and an undefined result arrives as the text null.
            webb.evaluateJavascript("javascript:getlatlng()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                    // A result such as null, or one without a comma, means nothing was chosen, so
                    // the screen closes with no result set.
                    if (StringUtils.isEmpty(s) || !s.contains(",")) {
                        ToastUtils.showShort("暂未选取位置");
                        MarketActivity.this.finish();
                        return;
                    }

                    try {
                        // Example: "116.4,39.9,Main Rd" loses its quotes and splits into lng
                        // 116.4, lat 39.9, address Main Rd; an address containing a comma is cut
                        // at its first comma.
                        String str = s.replaceAll("\"", "");
                        String[] split = str.split(",");
                        String lng = split[0];
                        String lat = split[1];
                        String address = split[2];
                        Intent intent = new Intent();
                        intent.putExtra("my_lng", lng);
                        intent.putExtra("my_lat", lat);
                        intent.putExtra("my_address", address);
                        // Result 202 is set only when all three parts exist; fewer parts throw an
                        // index error, which is caught and shown as a toast, and finally closes
                        // the screen in every case.
                        MarketActivity.this.setResult(202, intent);
                    } catch (Exception e) {
                        ToastUtils.showLong("未获取到精确的位置信息,请稍后重试");
                    } finally {
                        MarketActivity.this.finish();
                    }
                }
            });
        } else {
            MarketActivity.this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 表示按返回键 时的操作
            // Page history is walked first; only at the first page does the key fall through to
            // backInfo.
            if (webb.canGoBack()) {
                webb.goBack();// 后退
                return true;// 已处理
            } else {
                backInfo();
            }
        }  // 退出H5界面

        // Returning false leaves the key, and any key other than back, to the default handling.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops video in any live static instance of the two feed fragments while this screen is
        // in front.
        if (TikTok2Fragment.install != null) {
            TikTok2Fragment.install.stopVideo();
        }
        if (TikTokGuanFragment.install != null) {
            TikTokGuanFragment.install.stopVideo();
        }
    }


    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    public static boolean netWorkCheck(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }

    /**
     * 设置H5 的一些状态
     */
    private void initWebViewSettings() {
        WebSettings webSetting = webb.getSettings();
        //告诉WebView启用JavaScript支持
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);//启用地理定位
        // Sets the cache limit to the largest long value; with LOAD_NO_CACHE set below, pages are
        // still fetched from the network.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webb.setWebViewClient(new WebViewClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some plain http content load inside https pages; the setter
            // only exists from Lollipop on.
            webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        MyJavascriptInterface myJavascriptInterface = new MyJavascriptInterface(MarketActivity.this);
        // Exposes MyJavascriptInterface to page scripts under the name injectedObject.
        webb.addJavascriptInterface(myJavascriptInterface, "injectedObject");

        MyWebChromeClient client = new MyWebChromeClient();
        webb.setWebChromeClient(client);
        // This client replaces the plain WebViewClient set earlier, since a WebView holds one
        // client at a time.
        webb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the page starts is handed to HttpUtils.loadSiteUrl; returning
                // true stops the WebView from loading the URL itself.
                HttpUtils.loadSiteUrl(view, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        //申请相机权限
        myJavascriptInterface.requestCameraPermission();
    }


    /**
     * Shows full-screen custom views such as web video inside mLinearLayout and records the page's
     * file-upload callbacks for onActivityResult.
     */
    private class MyWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // Only one custom view is shown at a time; a second request is declined at once
            // through its own callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mLinearLayout.addView(mCustomView);
            mCustomViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            if (mCustomView == null) {
                return;
            }
            // Hides, removes and releases the view, then clears it so the next onShowCustomView is
            // accepted.
            mCustomView.setVisibility(View.GONE);
            mLinearLayout.removeView(mCustomView);
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            super.onHideCustomView();
        }


        /**
         * These overloads are not overrides; some older WebView versions call them by name, and
         * each stores a single-Uri callback.
         */
        public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            uploadMessage = filePathCallback;
            take();
        }

        public void openFileChooser(ValueCallback filePathCallback, String acceptType) {
            uploadMessage = filePathCallback;
            take();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;
            take();
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;

            try {
                String[] params = fileChooserParams.getAcceptTypes();
                if (params[0].equals("video/*")) {
                    fileChooserParams.getFilenameHint();
                    isVideo = true;
                } else {
                    isVideo = false;
                }
            } catch (Exception e) {
            }

            take();
            // Returning true tells the WebView that this activity will answer the stored callback.
            return true;
        }

    }


    /**
     * 开启相机
     */
    private  void take(){
        callGallery(FILE_CAMERA_RESULT_CODE);
    }

    private void callGallery(int requestCode) {
        // 判断是否是图片
        Set<MimeType> mimeTypes;
        // Video mode skips the picker, opens the recorder and returns, so no Matisse screen
        // appears.
        if (!isVideo) {
            mimeTypes = MimeType.of(MimeType.JPEG, MimeType.PNG);
        } else {
            mimeTypes = MimeType.of(MimeType.MP4);
            startActivityForResult(new Intent(MarketActivity.this, ChatRecorderActivity.class), VIDEO_CAMERA_RESULT_CODE);
            return;
        }

        // Single-image JPEG/PNG picker with in-picker camera capture through the app's file
        // provider, locked to portrait; the result arrives in onActivityResult under requestCode.
        Matisse.from(this)
                .choose(mimeTypes, false)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.pelralia.yiyao.fileProvider3", "test"))
                .maxSelectable(1)
                .gridExpectedSize(getResources()
                        .getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .setOnSelectedListener((uriList, pathList) -> {
                    Log.e("onSelected", "onSelected: pathList=" + pathList);
                    if (requestCode == 25) {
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
                .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The 1201 result carries a seekTime value that is inserted unquoted into the page's
        // videowinplay call.
        if (requestCode == 1201) {
            String result = data.getStringExtra("seekTime");
            Log.e("seekTime", "result:" + result);
            if (webb != null) {
                webb.loadUrl("javascript:videowinplay(" + result + ")");
            }
        }

        // With no pending upload callback there is nothing more to deliver.
        if (uploadMessage == null && uploadMessageAboveL == null) {
            return;
        }
        // Any non-OK result, such as backing out of the picker, crop or recorder, answers each
        // pending callback with null so the page can open a chooser again.
        if (resultCode != RESULT_OK) {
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

        // Matisse returns its selection in extras rather than getData, so a null data Uri starts
        // the crop step and the callback stays pending until UCrop returns.
        if (requestCode == FILE_CAMERA_RESULT_CODE) {

            //如果data.getData =null ，则拍照返回！
            Uri uri = data != null && data.getData() != null ? data.getData() : null;
            if (uri == null) {
                addImgToImg1(Matisse.obtainResult(data), Matisse.obtainPathResult(data));
                return;
            }
        }

        // The cropped image goes to whichever callback is pending, the array form first.
        if (requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(new Uri[]{resultUri});
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(resultUri);
                uploadMessage = null;
            }
        }

        if (requestCode == VIDEO_CAMERA_RESULT_CODE) {
            // With no path extra the method returns and the callback stays pending.
            if (data == null || data.getStringExtra("path") == null) return;
            File file = new File(data.getStringExtra("path"));
            Uri uri = Uri.fromFile(file);
            if(uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(uri);
                uploadMessage = null;
            }
        }

    }

    /**
     * Only the first picked path is cropped, into the external cache directory as <current
     * millis>uCrop.jpg; UCrop reports back under UCrop.REQUEST_CROP.
     */
    private void addImgToImg1(List<Uri> list, List<String> path) {
        File originalFile = new File(path.get(0));

        Uri source = Uri.fromFile(originalFile);
        File targetFile = new File(getExternalCacheDir(), System.currentTimeMillis() + "uCrop" + ".jpg");
        Uri target = Uri.fromFile(targetFile);
        UCrop.of(source, target).start(MarketActivity.this);
    }

}
