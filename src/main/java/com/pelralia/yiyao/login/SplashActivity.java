/*
 * Runs the app's launch screen: onCreate records the installed version name, sets up a WebView,
 * and starts three independent requests: a token check, a fetch of H5 page addresses and a splash
 * status check. The splash path either shows a remote image with a two-second countdown or skips
 * straight to getUpdata, and each of its branches leads to getUpdata, either directly, after the
 * countdown or after a tap. getUpdata compares the server's newest version with the installed one
 * and either shows an update dialog or calls getUserInfo. getUserInfo picks the login or main
 * screen from saved preferences and closes this activity. Values saved through SPStaticUtils, such
 * as sp_token, are the state shared between these steps and the screens that follow.
 */
package com.pelralia.yiyao.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.open.hule.library.entity.AppUpdate;
import com.open.hule.library.utils.UpdateManager;
import com.tencent.cos.xml.utils.SharePreferenceUtils;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.net.TCHTTPMgr;
import com.pelralia.yiyao.common.utils.FileUtils;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.common.utils.NullStringToEmptyAdapterFactory;
import com.pelralia.yiyao.common.utils.TCUtils;
import com.pelralia.yiyao.login.model.BaseModleTwo;
import com.pelralia.yiyao.login.model.GetAndroidJumpUrl;
import com.pelralia.yiyao.login.model.UpdateModel;
import com.pelralia.yiyao.login.newlogin.CodeLoginActivity;
import com.pelralia.yiyao.main.NewMainActivity;
import com.pelralia.yiyao.main.model.CheckTokenModel;
import com.pelralia.yiyao.main.model.RefreshTokenModel;
import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import listener.OnBtnClickListener;
import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import update.UpdateAppUtils;

public class SplashActivity extends Activity {
    /**
     * Set once in onCreate from DeviceUtils.isTablet and read again in getSplah when loading the
     * splash image.
     */
    private boolean tablet;
    private Intent intent = null;
    private Context context;
    private ImageView ivAdv;
    private TextView tvSeconds;
    /**
     * Created only in getSplah, once the server returns a usable image response; the skip tap on
     * tvSeconds cancels it.
     */
    private CountDownTimer timerCount;
    private String userId;
    private RelativeLayout rl_splash;  //splash布局控件
    private SharePreferenceUtils preferenceUtils;
    /**
     * Folder on external storage that updataApk hands to the updater as the save path for
     * downloaded APK files.
     */
    String APK_PATH = Environment.getExternalStorageDirectory() + "/com.pelralia.yiyao";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView below, or the platform throws; the
        // fullscreen flag hides the status bar while the splash shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Picks the starting theme and screen orientation for tablets versus phones before the
        // layout is inflated.
        this.tablet = DeviceUtils.isTablet();
        if (tablet) {
            setTheme(R.style.StartingWindowThemePad);
            ScreenUtils.setLandscape(this);
        } else {
            setTheme(R.style.StartingWindowTheme);
            ScreenUtils.setPortrait(this);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash);
        rl_splash = findViewById(R.id.rl_splash);
        ivAdv = findViewById(R.id.image_adv);
        tvSeconds = findViewById(R.id.tvSeconds);
        context = SplashActivity.this;
        preferenceUtils = new SharePreferenceUtils(context);
        // Stores the installed version name under versionName for other screens to read; the + ""
        // turns a null versionName into the text "null" rather than storing null.
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String versionName = info.versionName;
            SPStaticUtils.put("versionName", versionName + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The WebView is cleared and configured, and the JavaScript bridge attached, before any
        // request is sent.
        webb = findViewById(R.id.mWebView);
        webb.clearCache(true);
        initWebViewSettings();
        // Skip button: cancelling the timer stops its onFinish from calling getUpdata a second
        // time, and removing the listener keeps a repeated tap from doing the same.
        tvSeconds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timerCount.cancel();
                tvSeconds.setOnClickListener(null);
                getUpdata();
            }
        });
        // These three requests run in parallel and none waits for another. checkToken goes first
        // because, when a token exists, it installs the OkHttpUtils client with the 401
        // interceptor, and the next two calls then go through that client.
        checkToken();
        getAndroidJumpUrl();
        getSplahStatus();
    }

    WebView webb;

    @SuppressLint("JavascriptInterface")
    private void initWebViewSettings() {
        // Enables JavaScript, DOM storage, file access and geolocation for pages in webb, and lets
        // media play without a user gesture.
        WebSettings settings = webb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webb.setWebViewClient(new WebViewClient());
        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets an HTTPS page load some HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // LOAD_NO_CACHE, together with clearCache(true) in onCreate, makes pages load from the
        // network each time.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Pages loaded in webb reach MyJavascriptInterface through the JavaScript name
        // injectedObject.
        webb.addJavascriptInterface(new MyJavascriptInterface(context), "injectedObject");
    }

    /**
     * 检测token
     */
    private void checkToken() {
        // Runs only when a token is saved. With no token, neither the client below is installed
        // nor a check sent, and routing is left to getUserInfo.
        if (!StringUtils.isEmpty(SPStaticUtils.getString("sp_token"))) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // Runs on the OkHttp thread for every request made through OkHttpUtils
                            // after initClient, not only this one. A 401 response closes this
                            // screen, wipes all saved preferences including the token, and opens
                            // CodeLoginActivity.
                            Response response = chain.proceed(chain.request());
                            if (response.code() == 401) {//token过期直接跳登陆页
                                ToastUtils.showLong("token过期,请重新登录");
                                // finish() comes before the preferences are cleared and login
                                // opens, so isFinishing is already true when getUserInfo checks it
                                // later.
                                finish();
                                SPStaticUtils.clear();
                                Intent intent = new Intent(SplashActivity.this, CodeLoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                SplashActivity.this.startActivity(intent);
                            }
                            // The response is returned unchanged even after a 401, so the caller's
                            // callback still receives it.
                            return response;
                        }
                    })
                    .build();
            // initClient replaces the shared OkHttpUtils client for later calls from the whole
            // app, not only from this screen.
            OkHttpUtils.initClient(client);
            OkHttpUtils
                    .post()
                    .url(HttpUtils.CHECK_TOKEN)
                    .addHeader("token", SPStaticUtils.getString("sp_token"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                CheckTokenModel model = new Gson().fromJson(response, CheckTokenModel.class);
                                // Code 1 counts as a valid token; any other code, or a parse
                                // failure caught below, leaves the saved token as it is.
                                if (model.getCode() == 1) {

                                    // Refreshes when at most 24*60*60 = 86400 remain, which is one
                                    // day if the value counts seconds. For example, 3600 triggers
                                    // a refresh and 90000 does not.
                                    if (model.getData().getExpires_in()<= 24 * 60 * 60) {

                                        OkHttpUtils
                                                .post()
                                                .url(HttpUtils.REFRESH_TOKEN)
                                                .addHeader("token", SPStaticUtils.getString("sp_token"))
                                                .build()
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                    }

                                                    @Override
                                                    public void onResponse(String response, int id) {
                                                        try {
                                                            RefreshTokenModel model = new Gson().fromJson(response, RefreshTokenModel.class);
                                                            if (model.getCode() == 1) {
                                                                // Overwrites sp_token so that later requests and
                                                                // getUserInfo use the new token; if the refresh call
                                                                // fails, the old token stays.
                                                                SPStaticUtils.put("sp_token", model.getData().getToken());
                                                            }
                                                        } catch (Exception e) {

                                                        }
                                                    }
                                                });
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
        }
    }

    /**
     * 获取splash状态
     */
    private void getSplahStatus() {
        // Asks whether the launch image is enabled. Code 1 goes on to getSplah, while a request
        // error, another code or unparsable JSON goes straight to getUpdata, so startup moves on
        // without an image.
        OkHttpUtils
                .post()
                .url(HttpUtils.GETAPPLAUNCHPAGESTATUS)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("主页面图片请求失败", e.getMessage());
                        getUpdata();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("==========", response);
                        try {
                            BaseModleTwo info = new Gson().fromJson(response, BaseModleTwo.class);
                            if (info.getCode() == 1) {
                                getSplah();
                            } else {
                                getUpdata();
                            }
                        } catch (Exception e) {
                            getUpdata();
                        }
                    }
                });
    }

    /**
     * 获取splash图片
     */
    private void getSplah() {
        // Fetches the image path. Code 0 skips the image. Any other code shows it and starts a
        // two-second countdown whose end, or a tap on tvSeconds, leads to getUpdata.
        OkHttpUtils
                .post()
                .url(HttpUtils.GETAPPSTARTIMG)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getUpdata();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("---Splah:", response);
                        try {
                            BaseModleTwo advInfoModel = new Gson().fromJson(response, BaseModleTwo.class);
                            if (advInfoModel.getCode() == 0) {
                                getUpdata();
                            } else {
                                // A non-null data value is appended to BASE_URL and loaded. With
                                // null data, the bundled splash_new_phone drawable is shown. In
                                // both cases new_bg_bitmap appears if loading fails, and the
                                // tablet and phone branches make the same call.
                                if (advInfoModel.getData() != null) {
                                    if (tablet) { 
                                        Glide.with(SplashActivity.this)
                                                .load(HttpUtils.BASE_URL + advInfoModel.getData())
                                                .error(R.drawable.new_bg_bitmap)
                                                .into(ivAdv);
                                    } else {
                                        Glide.with(SplashActivity.this)
                                                .load(HttpUtils.BASE_URL + advInfoModel.getData())
                                                .error(R.drawable.new_bg_bitmap)
                                                .into(ivAdv);
                                    }
                                } else {
                                    if (tablet) {
                                        Glide.with(SplashActivity.this)
                                                .load(R.drawable.splash_new_phone)
                                                .error(R.drawable.new_bg_bitmap)
                                                .into(ivAdv);
                                    } else {
                                        Glide.with(SplashActivity.this)
                                                .load(R.drawable.splash_new_phone)
                                                .error(R.drawable.new_bg_bitmap)
                                                .into(ivAdv);
                                    }
                                }
                                // CountDownTimer(2000, 1000) ticks about once a second for two
                                // seconds before onFinish runs.
                                timerCount = new CountDownTimer(2 * 1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Integer division plus one rounds the remaining time up
                                        // for display. The first tick near 1999 ms gives 1 + 1 =
                                        // "2s", and the next near 999 ms gives 0 + 1 = "1s". The
                                        // numeric addition happens before concatenation because
                                        // the expression is evaluated left to right.
                                        tvSeconds.setText(millisUntilFinished / 1000 + 1 + "s");
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Removing the listener here keeps a late tap from calling
                                        // getUpdata again after the countdown already has.
                                        tvSeconds.setOnClickListener(null);
                                        getUpdata();
                                    }

                                };
                                // tvSeconds is made visible here only after timerCount has been
                                // assigned.
                                tvSeconds.setVisibility(View.VISIBLE);
                                timerCount.start();
                            }
                        } catch (Exception e) {
                            getUpdata();
                        }
                    }
                });
    }

    /**
     * Chooses the next screen, then finishes this activity. With no saved token or user id, it
     * opens CodeLoginActivity. A user whose sp_groupId is "1" reaches the main screen only when
     * checkstatus is 1 and otherwise goes to login. Any other group goes to the main screen.
     */
    private void getUserInfo() {
        if (isFinishing()) {//token过期时拦截器已跳登陆页
            return;
        }
        if (StringUtils.isEmpty(SPStaticUtils.getString("sp_token")) || StringUtils.isEmpty(SPStaticUtils.getString("sp_userId"))) {
            startActivity(new Intent(SplashActivity.this, CodeLoginActivity.class));
        } else {
            if (SPStaticUtils.getString("sp_groupId").equals("1")) {
                if (SPStaticUtils.getInt("checkstatus")== 1) {
                    jumpMain();
                } else {
                    startActivity(new Intent(SplashActivity.this, CodeLoginActivity.class));
                }
            } else {
                jumpMain();
            }
        }
        SplashActivity.this.finish();
    }

    /**
     * Forwards launch extras to NewMainActivity: iSNotification defaults to false when absent, and
     * liveId is copied only when non-empty. Finishing this activity is left to the caller.
     */
    private void jumpMain() {
        Intent intentNew = new Intent(context, NewMainActivity.class);
        intentNew.putExtra("iSNotification", getIntent().getBooleanExtra("iSNotification", false));
        try {
            if (getIntent() != null && !StringUtils.isEmpty(getIntent().getStringExtra("liveId"))) {
                intentNew.putExtra("liveId", getIntent().getStringExtra("liveId"));
            }
        } catch (Exception e) {
            Log.e("ShopOrderActivity", e.getMessage());
        }
        startActivity(intentNew);
    }

    /**
     * Logs in through TCUserMgr. Success does nothing here, a failure shows a toast with the
     * returned message, and an exception thrown by the call finishes this activity.
     */
    private void login(final String username, final String password) {
        try {
            TCUserMgr.getInstance().login(username, password, new TCHTTPMgr.Callback() {
                @Override
                public void onSuccess(JSONObject data) {
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils.showShort("登录失败" + msg);
                }
            });
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Codes 200 and 612 continue with login using the same credentials. Codes 610 and 611, and any
     * other code, stop without further action. onFailure shows a toast and logs the message.
     */
    private void register(final String username, final String password) {
        TCUserMgr.getInstance().register(username, password, new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                int errorCode = data.optInt("code", 0);
                String message = data.optString("message", "");
                if (errorCode == 200) {
                    login(username, password);
                } else if (errorCode == 610) {
                } else if (errorCode == 611) {
                } else if (errorCode == 612) {
                    login(username, password);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showShort("注册失败 ：" + msg);
                Log.e("onFailure", "onFailure=" + msg);
            }
        });
    }

    /**
     * Starts an update through UpdateManager, built from the given download URL and update text.
     */
    public void newUpdate(String updateInfo, String upDataUrl, int type) {
        AppUpdate appUpdate = new AppUpdate.Builder()
                .newVersionUrl(upDataUrl)
                //新版本更新信息
                .updateInfo(updateInfo)
                .build();
        new UpdateManager().startUpdate(SplashActivity.this, appUpdate);
    }

    /**
     * Uses a fresh OkHttpClient rather than OkHttpUtils, so the 401 interceptor does not apply
     * here. Its callbacks run on an OkHttp background thread, which is why the update dialog is
     * posted with runOnUiThread.
     */
    public void getUpdata() {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(HttpUtils.UPDATEAPP)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The toast tells the user either that the device is offline or the exception
                // message; startup then continues to getUserInfo either way.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong("当前网络不可用,请检查网络");
                } else {
                    ToastUtils.showShort(e.getMessage().toString());
                }
                getUserInfo();
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                try {
                    UpdateModel model = new Gson().fromJson(str, UpdateModel.class);
                    // Only a non-null model with code 1 is checked for a newer version; any other
                    // result goes straight to getUserInfo. A parse error calls getUserInfo and
                    // finish, then shows the message in a toast.
                    if (model != null && model.getCode() == 1) {
                        final PackageManager manager = context.getPackageManager();
                        final String newversionName = model.getData().getNewversion();
                        try {
                            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                            String versionName = info.versionName;
                            // Both version names go through TCUtils.versioncode and are compared
                            // as ints. Only a strictly greater server value shows the update
                            // dialog; an equal or lower one proceeds to getUserInfo.
                            int currentvesionCode = TCUtils.versioncode(newversionName);
                            int baseversioncode = TCUtils.versioncode(versionName);
                            if (currentvesionCode > baseversioncode) {
                                final String message = model.getData().getContent();
                                final String upDataUrl = model.getData().getDownloadurl();
                                // The enforce value is passed on to updataApk, which treats 0 as
                                // optional and any other value as forced.
                                final int forced = model.getData().getEnforce();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The download path from the server is appended to
                                        // BASE_URL before it reaches the updater.
                                        updataApk(message, HttpUtils.BASE_URL + upDataUrl, forced);
                                    }
                                });
                            } else {
                                getUserInfo();
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                    } else {
                        getUserInfo();
                    }
                } catch (Exception e) {
                    getUserInfo();
                    finish();
                    ToastUtils.showShort(e.getMessage().toString());
                }
            }
        });
    }

    /**
     * Configures UpdateAppUtils with the custom layout and the APK_PATH folder, then shows the
     * dialog. The current time in milliseconds is added to the save name, so each download gets
     * its own file name. The download listener only acts when a download finishes, by showing a
     * toast.
     */
    private void updataApk(String message, String upDataUrl, final int forced) {
        //下载配置
        UpdateConfig updateConfig = new UpdateConfig();
        String apkSaveName = "kekebo" + System.currentTimeMillis();
        updateConfig.setApkSaveName(apkSaveName);
        updateConfig.setApkSavePath(APK_PATH);
        // setCheckWifi and setAlwaysShowDownLoadDialog are fixed on for every update regardless of
        // the forced flag.
        updateConfig.setCheckWifi(true);
        updateConfig.setAlwaysShowDownLoadDialog(true);
        updateConfig.setNotifyImgRes(R.mipmap.ic_launcher);
        // A forced value of 0 makes the update optional. Any other value, negatives included,
        // makes it forced.
        if (forced == 0) {
            updateConfig.setForce(false);
        } else {
            updateConfig.setForce(true);
        }
        UiConfig uiConfig = new UiConfig();
        uiConfig.setUiType("CUSTOM");
        uiConfig.setCustomLayoutId(R.layout.custom_appupdate);
        UpdateAppUtils
                .getInstance()
                .apkUrl(upDataUrl)
                .updateTitle("更新提示")
                .updateContent(message)
                .uiConfig(uiConfig)
                .updateConfig(updateConfig)
                .setCancelBtnClickListener(new OnBtnClickListener() {
                    @Override
                    public boolean onClick() {
                        // Cancelling skips the update and continues startup through getUserInfo.
                        getUserInfo();
                        return false;
                    }
                })
                .setUpdateDownloadListener(new UpdateDownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onDownload(int progress) {
                    }

                    @Override
                    public void onFinish() {
                        ToastUtils.showShort("下载完成");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                })
                .update();
    }

    private void deleteInstalledApk(String filePath) {
        FileUtils.deleteFile(filePath);
    }

    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    int REQUEST_CODE_CONTACT = 101;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result decides. If it is granted, the URL fetch and the splash
        // status check run again. A denial, or an empty result array, only asks the user to enable
        // the permissions.
        if (requestCode == REQUEST_CODE_CONTACT) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getAndroidJumpUrl();
                getSplahStatus();
            } else {
                ToastUtils.showShort("请打开相关权限");
            }
        }
    }

    /**
     * 获取webview链接
     */
    private void getAndroidJumpUrl() {
        // Loads H5 page addresses and writes them into static HttpUtils fields that other screens
        // read. Only code 1 updates them; after an error or any other code, the fields keep their
        // previous values. The splash flow does not wait for this response.
        OkHttpUtils
                .post()
                .url(HttpUtils.APPSETTINGGETANDROIDJUMPURL)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("==========", response);
                            // This parse registers NullStringToEmptyAdapterFactory, unlike the
                            // other Gson parses in this class.
                            GetAndroidJumpUrl getAndroidJumpUrl = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<GetAndroidJumpUrl>())
                                    .create().fromJson(response, GetAndroidJumpUrl.class);
                            if (getAndroidJumpUrl.getCode() == 1) {
                                HttpUtils.BASE_URL_LIVE_ROOM = getAndroidJumpUrl.getData().getBaseUrl();
                                HttpUtils.MYUSERURL = getAndroidJumpUrl.getData().getMyUser();
                                HttpUtils.MYSHOPURL = getAndroidJumpUrl.getData().getShop();
                                HttpUtils.MYGOODITEM = getAndroidJumpUrl.getData().getGoodItem();
                                HttpUtils.MYXIAODIAN = getAndroidJumpUrl.getData().getXiaoDian();
                                HttpUtils.RECHARGE = getAndroidJumpUrl.getData().getRecharge();
                                HttpUtils.MYPROFIT = getAndroidJumpUrl.getData().getShouyi();
                                HttpUtils.ZHIBOSHOP = getAndroidJumpUrl.getData().getZhiBoShop();
                                HttpUtils.MYGOODITEMNEW = getAndroidJumpUrl.getData().getLiveGoodItem();
                                HttpUtils.MYCOUREITEM = getAndroidJumpUrl.getData().getLiveCourItem();
                                HttpUtils.JKBRECHARGE = getAndroidJumpUrl.getData().getPpbRecharge();
                                HttpUtils.ZB_ADD_LIST = getAndroidJumpUrl.getData().getLiveshop();
                                HttpUtils.ZB_COURSE_LIST = getAndroidJumpUrl.getData().getLivecour();
                                HttpUtils.REN_ZHENG = getAndroidJumpUrl.getData().getRenzheng();
                                HttpUtils.YYS_WANSHAN = getAndroidJumpUrl.getData().getComInfo();
                                HttpUtils.H5_PRIVATE_CHAT = getAndroidJumpUrl.getData().getPrivateChat();
                                HttpUtils.H5_CONVERSATION = getAndroidJumpUrl.getData().getConversations();
                                HttpUtils.SHOPGOODSLIST = getAndroidJumpUrl.getData().getShopGoodsList();
                                HttpUtils.MALL_INDEXS = getAndroidJumpUrl.getData().getMall_index();
                            }
                        } catch (Exception e) {
                            // A parse failure or a null data object ends up here and leaves the
                            // HttpUtils fields as they were.
                            Log.e("==========", e.getMessage());
                        }
                    }
                });
    }

}
