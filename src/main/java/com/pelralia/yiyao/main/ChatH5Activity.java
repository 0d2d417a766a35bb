/*
 * Hosts a web chat page in a WebView and connects it to native media pickers and to broadcast call
 * messages. onCreate builds the view and loads the page, then asks for audio, camera and storage
 * permissions and registers a receiver that forwards call messages into the page's JavaScript.
 * When the page asks for a file, the page's callback is kept in uploadMessage or
 * uploadMessageAboveL, and either a video recorder or an image picker is opened. onActivityResult
 * later sends the recorded or cropped file back through that callback. An image takes two results
 * in turn, the pick and then the crop.
 */
package com.pelralia.yiyao.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.login.ui.WaitDialog;
import com.pelralia.yiyao.main.model.H5chatModel;
import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;
import com.pelralia.yiyao.tiktok.TikTok2Fragment;
import com.pelralia.yiyao.tiktok.TikTokGuanFragment;
import com.pelralia.yiyao.uploadvideo.ChatRecorderActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Set;

public class ChatH5Activity extends AppCompatActivity {
    private String cameraFielPath;
    private FrameLayout mFrameLayout;
    private WebView webb;
    /**
     * Request code for the image picker; take() always passes this code to callGallery.
     */
    public static final int FILE_CAMERA_RESULT_CODE = 130;

    private WaitDialog waitDialog;

    /**
     * Request code for the recorder activity, whose result carries the recorded file in the "path"
     * extra.
     */
    public static final int VIDEO_CAMERA_RESULT_CODE = 140;

    /**
     * Single-Uri callback from the openFileChooser overloads; set to null once answered, so a
     * later result cannot reach it again.
     */
    public ValueCallback<Uri> uploadMessage;

    /**
     * Pictures directory path with a trailing separator, worked out once when the activity object
     * is built; the select listener in callGallery builds file names under it.
     */
    String getRootPath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator;

    /**
     * Set only by onShowFileChooser from the first accept type, and read by callGallery to choose
     * between recorder and picker; the openFileChooser overloads leave it as it was.
     */
    private boolean isVideo = false;
    /**
     * Uri-array callback from onShowFileChooser; like uploadMessage, it is set to null after it
     * gets a value.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_chat);
        // The page starts loading before the permission request, and a denial only shows a toast,
        // so the page opens either way.
        initView();
        try {
            //获取授权录音和存储功能
            new RxPermissions(this)
                    .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> {
                        // RxPermissions emits true only when every requested permission is
                        // granted.
                        if (!aBoolean) {
                            ToastUtils.showLong("请打开相关权限");
                        }
                    }, Throwable::printStackTrace);
        } catch (Exception ex) {
        }
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        initReciver();
    }

    //广播消息接收
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Both extras are required; a tctype other than "audio" or "video" is ignored.
                if (intent.getStringExtra("tcmsg") != null && intent.getStringExtra("tctype") != null) {
                    //语音消息
                    if (intent.getStringExtra("tctype").equals("audio")) {
                        // JSONObject.quote turns the message into an escaped, double-quoted JS
                        // string, so a message such as a"b becomes "a\"b" and cannot break the
                        // call; the second argument tells the page the call type.
                        webb.loadUrl("javascript:appFun_send(" + JSONObject.quote(intent.getStringExtra("tcmsg")) + ",'call_audio')");//'数据',类型
                    }
                    //视频消息
                    if (intent.getStringExtra("tctype").equals("video")) {
                        webb.loadUrl("javascript:appFun_send(" + JSONObject.quote(intent.getStringExtra("tcmsg")) + ",'call_video')");
                    }
                }
            } catch (Exception ex) {
            }
        }
    };

    private void initReciver() {
        IntentFilter pushfilter = new IntentFilter();
        // Only broadcasts with this one action reach the receiver.
        pushfilter.addAction("com.sanfu.kekbo.tcdata");
        registerReceiver(broadcastReceiver, pushfilter);
    }


    /**
     * 初始化界面
     */
    private void initView() {
        // The dialog stays up until onPageFinished dismisses it.
        waitDialog = new WaitDialog(this, R.layout.wait_dialog);
        waitDialog.show();
        webb = this.findViewById(R.id.mWebView);
        webb.clearCache(true);
        mFrameLayout = this.findViewById(R.id.mFrameLayout);
        initWebViewSettings();
        // The query ends in "?json=", so the Gson JSON of H5chatModel is appended directly as the
        // value, e.g. ...?json={...}.
        String url = HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.H5_PRIVATE_CHAT + "?json=";
        // With no active network, a local image page is shown in place of the chat.
        if (netWorkCheck(getApplicationContext())) {
            if (getIntent() != null) {
                // A "chaturl" extra wins over "send_id"; when neither is present, nothing is
                // loaded.
                if (getIntent().getStringExtra("chaturl") != null) {
                    webb.loadUrl(getIntent().getStringExtra("chaturl"));
                    return;
                }
                if (getIntent().getStringExtra("send_id") != null) {
                    H5chatModel h5chatModel = new H5chatModel();
                    h5chatModel.setSend_id(getIntent().getStringExtra("send_id"));
                    h5chatModel.setShop_id(getIntent().getStringExtra("shop_id"));
                    h5chatModel.setNickname(getIntent().getStringExtra("nickname"));
                    h5chatModel.setChat_id(getIntent().getStringExtra("chat_id"));
                    h5chatModel.setStore_id(getIntent().getStringExtra("store_id"));
                    Log.e("---ChatH5Activity", url + new Gson().toJson(h5chatModel));
                    webb.loadUrl(url + new Gson().toJson(h5chatModel));
                    return;
                }
            }
        } else {
            webb.setHorizontalScrollBarEnabled(false);//水平不显示
            webb.setVerticalScrollBarEnabled(false); //垂直不显示
            String msg404 = "<HTML><meta name=\"viewport\" content=\"width=device-width\" >" +
                    "<Div style=\"background:#f7fbfd;position:absolute;width:100%;height:100%;\" align=\"center\"  margin=\"0px\">" +
                    "<IMG width=\"100%\" height=\"auto\" " + "src=\"" + "file:////android_asset/aa404.png" + "\" " + "margin=\"0px\"/></Div>";
            // The base URL is the asset image itself, so the file URL in the inline HTML loads
            // under file access.
            webb.loadDataWithBaseURL("file:////android_asset/aa404.png", msg404, "text/html", "UTF-8", null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first and finishes the activity only when there is none
        // left; keys other than back return false so the system handles them.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webb.canGoBack()) {
                webb.goBack();
                return true;
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Handles full-screen custom views by putting them in mFrameLayout, and turns page file
     * requests into take() calls.
     */
    private class MyWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // Only one custom view is shown at a time; a second request is told at once that it is
            // hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mFrameLayout.addView(mCustomView);
            mCustomViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            // Guards against a hide call that comes without a matching show.
            if (mCustomView == null)
                return;
            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);
            // WebView must be told the view is hidden before the reference is cleared, or its
            // full-screen state is left unfinished.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            super.onHideCustomView();
        }

        /**
         * Older WebView versions call these openFileChooser overloads; all three ignore the accept
         * type and capture hint and store a single-Uri callback.
         */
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

        /**
         * Used from Android 5.0 on; the callback takes an array of Uris.
         */
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            //如果种类是视频，拿到视频名字
            try {
                if (fileChooserParams.getAcceptTypes()[0].equals("video/*")) {
                    fileChooserParams.getFilenameHint();
                    isVideo = true;
                } else {
                    isVideo = false;
                }
            } catch (Exception ex) {
            }

            take();

            // Returning true tells WebView that this activity will answer filePathCallback, which
            // onActivityResult does.
            return true;
        }
    }

    /**
     * 判断手机是否联网
     */
    public static boolean netWorkCheck(Context context) {
        //NetworkInfo是一个代表了网络连接信息的类
        NetworkInfo networkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    private void initFuncs() {
    }

    /**
     * 设置webview属性信息
     */
    private void initWebViewSettings() {
        WebSettings webViewSetter = webb.getSettings();
        webViewSetter.setJavaScriptEnabled(true);//设置可以执行js脚本
        webViewSetter.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSetter.setAllowFileAccess(true);
        webViewSetter.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webViewSetter.setSupportZoom(true);
        webViewSetter.setBuiltInZoomControls(false);//设置内建缩放
        webViewSetter.setUseWideViewPort(true);
        webViewSetter.setDisplayZoomControls(false);//隐藏webview缩放按钮
        webViewSetter.setDomStorageEnabled(true); //设置扩充数据库，支持js存储
        webViewSetter.setGeolocationEnabled(true);//设置启用地理定位
        webViewSetter.setAppCacheMaxSize(Long.MAX_VALUE);//设置应用缓存最大容量
        webViewSetter.setPluginState(WebSettings.PluginState.ON);//启用插件
        webViewSetter.setMediaPlaybackRequiresUserGesture(false);

        webb.setWebViewClient(new WebViewClient());

        // 在 5.0 上Webview默认不会允许加载Http与Https混合内容。兼容模式允许https页面加载http的图片、音视频，不允许http脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load http images and media but not http
            // scripts.
            webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        /*
          将不缓存
         */
        webViewSetter.setCacheMode(WebSettings.LOAD_NO_CACHE);

        MyJavascriptInterface mji = new MyJavascriptInterface(this);
        // The page's JavaScript reaches MyJavascriptInterface through the global name
        // injectedObject.
        webb.addJavascriptInterface(mji, "injectedObject");
        MyWebChromeClient wcc = new MyWebChromeClient();
        webb.setWebChromeClient(wcc);
        // Replaces the plain WebViewClient set above, so this one handles navigation and
        // page-finish.
        webb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation from the page goes to HttpUtils.loadSiteUrl; returning true
                // stops WebView from loading the URL itself.
                HttpUtils.loadSiteUrl(view, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Dismisses the loading dialog that initView showed.
                if (waitDialog != null)
                    waitDialog.dismiss();
            }
        });
        mji.requestCameraPermission();
    }


    private File mySelectFile;


    /**
     * Every file request uses the image request code; callGallery decides on video from isVideo.
     */
    private void take() {
        callGallery(FILE_CAMERA_RESULT_CODE);
    }

    private void callGallery(int code) {
        Set<MimeType> mimeTypeSet = MimeType.of(MimeType.JPEG, MimeType.PNG);
        // The video branch opens the recorder directly, and its result arrives under
        // VIDEO_CAMERA_RESULT_CODE.
        if (isVideo) {
            mimeTypeSet = MimeType.of(MimeType.MP4);
            startActivityForResult(new Intent(ChatH5Activity.this, ChatRecorderActivity.class), VIDEO_CAMERA_RESULT_CODE);
        } else {
            // Matisse shows a single-choice JPEG/PNG grid that can also take a photo, saved
            // through the given FileProvider authority; forResult returns the choice under the
            // passed code.
            Matisse.from(ChatH5Activity.this)
                    .choose(mimeTypeSet, false)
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
                        if (25 == code) {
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
                    .forResult(code);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results matter only while the page is waiting on a chooser callback.
        if (uploadMessage != null || uploadMessageAboveL != null) {
            // Any result other than RESULT_OK, a cancel included, answers both callbacks with
            // null, so the page can open its chooser again.
            if (resultCode != RESULT_OK) {
                if (null != uploadMessageAboveL) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
                if (null != uploadMessage) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                ToastUtils.showShort("拒绝相机权限，将不能使用拍照功能");
                return;
            }
            // Matisse returns its choice in extras, not in getData, so a null data Uri leads into
            // the crop step; the crop's result comes back later under UCrop.REQUEST_CROP.
            if (requestCode == FILE_CAMERA_RESULT_CODE) {
                Uri result = data != null && data.getData() != null ? data.getData() : null;
                if (result == null) {
                    addImgToImg1(Matisse.obtainResult(data), Matisse.obtainPathResult(data));
                }
            }
            if (requestCode == UCrop.REQUEST_CROP) {
                // The cropped image goes to the array callback first, and to the single-Uri
                // callback only when the array callback is absent.
                final Uri resultUri = UCrop.getOutput(data);
                if (null != uploadMessageAboveL) {
                    uploadMessageAboveL.onReceiveValue(new Uri[]{resultUri});
                    uploadMessageAboveL = null;
                } else if (null != uploadMessage) {
                    uploadMessage.onReceiveValue(resultUri);
                    uploadMessage = null;
                }
            }
            if (requestCode == VIDEO_CAMERA_RESULT_CODE) {
                //视频录制
                if (data != null && data.getStringExtra("path") != null) {
                    Uri uri = Uri.fromFile(new File(data.getStringExtra("path")));
                    if (null != uploadMessageAboveL) {
                        uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
                        uploadMessageAboveL = null;
                    } else if (null != uploadMessage) {
                        uploadMessage.onReceiveValue(uri);
                        uploadMessage = null;
                    }
                }
            }
        }
    }

    private void addImgToImg1(List<Uri> fileList, List<String> filePaths) {
        // Only the first picked path is cropped; the picker allows one item, and an empty list
        // would throw here.
        File tempFile = new File(filePaths.get(0));
        // A timestamp name in the app's external cache gives each crop its own output file.
        Uri destinationUri = Uri.fromFile(new File(getExternalCacheDir(), System.currentTimeMillis() + "uCrop.jpg"));
        UCrop.of(Uri.fromFile(tempFile), destinationUri).start(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops playback in the two video fragments through their static install references while
        // the chat is in front.
        if (TikTok2Fragment.install != null) {
            TikTok2Fragment.install.stopVideo();
        }
        if (TikTokGuanFragment.install != null) {
            TikTokGuanFragment.install.stopVideo();
        }

        if (webb != null) {
            // resumeTimers works for every WebView in the process, not just this one.
            webb.onResume();
            webb.resumeTimers();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(broadcastReceiver);
        if (webb != null) {
            if (mFrameLayout != null) {
                // The WebView is taken out of the layout and its child views removed before
                // destroy, and the field is then cleared so later calls see null.
                mFrameLayout.removeView(webb);
                webb.removeAllViews();
            }
            webb.destroy();
            webb = null;
        }
        super.onDestroy();
    }
}
