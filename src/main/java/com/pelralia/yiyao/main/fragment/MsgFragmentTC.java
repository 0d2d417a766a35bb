/*
 * Hosts a message tab that combines a notice header, a web-based conversation page and a
 * socket-driven contact list. onCreate reads the stored user id, onCreateView inflates the layout,
 * and onViewCreated binds views, reads header text and an unread count from the host activity,
 * registers a broadcast receiver, and then loads the web page. The WebView keeps same-host links
 * in place and sends other links to the system, and it answers page file requests with a
 * camera-or-gallery chooser whose result comes back through handlerActivityResult. On the socket
 * path, chatEvents dispatches incoming frames, a heartbeat thread polls every ten seconds while
 * connected, and contact replies are parsed into the list adapter. onDestroyView unregisters the
 * receiver and onDestroy tears the WebView down.
 */
package com.pelralia.yiyao.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.pelralia.socketlib.model.LoginDataModel;
import com.pelralia.socketlib.rxwebsocket.RxWebsocket;
import com.pelralia.websocketim.ChatApplication;
import com.pelralia.websocketim.activity.UserInfo;
import com.pelralia.websocketim.adapter.ConversationListAdapterNew;
import com.pelralia.websocketim.bean.ConversationBean;
import com.pelralia.websocketim.bean.ConversationItemBean;
import com.pelralia.websocketim.bean.UnreadMsg;
import com.pelralia.websocketim.chatnew.ChatActivity;
import com.pelralia.websocketim.signature.GenerateTestUserSig;
import com.pelralia.websocketim.widget.UnreadCountTextView;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.common.utils.ImageUtil;
import com.pelralia.yiyao.main.NewMainActivity;
import com.pelralia.yiyao.main.NoticeListActivity;
import com.pelralia.yiyao.main.model.UnreadMsgModel;
import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;
import com.pelralia.yiyao.tim.uikit.TUIKit;
import com.pelralia.yiyao.tim.uikit.base.IUIKitCallBack;
import com.pelralia.yiyao.tim.uikit.modules.chat.base.ChatInfo;
import com.pelralia.yiyao.tim.uikit.modules.conversation.ConversationLayout;
import com.pelralia.yiyao.tim.uikit.modules.conversation.ConversationListLayout;
import com.pelralia.yiyao.tim.uikit.modules.conversation.base.ConversationInfo;
import com.pelralia.yiyao.trtccalling.model.TRTCCalling;
import com.pelralia.yiyao.trtccalling.model.impl.TRTCCallingImpl;

import extension.CoreKtxKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MsgFragmentTC extends Fragment {
    ListView chatListRv;
    RelativeLayout rlTitle;
    /**
     * Created empty in initData; setListData clears it and refills it with the parsed contacts
     * that have both a name and a message.
     */
    private List<ConversationItemBean> listBeanMsg;
    /**
     * Read from preferences in onCreate, before any view exists, so socket requests and chat
     * intents built later already carry it.
     */
    private String fromUid;
    /**
     * Set to true when the socket reports an Open event; the heartbeat thread checks it before
     * each ten-second sleep.
     */
    private boolean isConnected;
    /**
     * The action and the permission hold the same string, and sendToChatActivity and the receiver
     * registered in initData both use this pair, so only apps holding that permission can exchange
     * these broadcasts.
     */
    private static final String BROADCAST_ACTION_DISC = "com.kekebo.websocketim.MY_BROADCAST";
    private static final String BROADCAST_PERMISSION_DISC = "com.kekebo.websocketim.MY_BROADCAST";
    /**
     * Built in updateConversation; setListData calls getCount on it, so updateConversation has to
     * run before any contact reply is handled.
     */
    private ConversationListAdapterNew mAdapter;
    /**
     * socket
     */
    private RxWebsocket mWebSocket;
    private View inflateView;
    private TextView msgHeaderContent;
    private UnreadCountTextView countTextView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Assigned in initWebview and set back to null in onDestroy; refreshWebview checks for null
     * before using it.
     */
    private WebView webb;

    /**
     * Only logs; the WebView is resumed separately through refreshWebview.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume3", "onResume");
    }

    /**
     * updateConversation creates a new adapter while this is 0 and otherwise only notifies the
     * existing one.
     */
    private long nextSeq = 0L;
    /**
     * initWebview appends the stored uid, so a uid of 42 loads the conversation page with
     * is_send_id=42 as its query.
     */
    String url = HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.H5_CONVERSATION + "?is_send_id=";
    /**
     * Holds the merged IM conversations in their display order; the adapter is given this same
     * list, so in-place edits followed by a notify update the screen.
     */
    List<V2TIMConversation> uiConvList = new ArrayList<>();
    private View mView;
    private String TAG = "MsgFragment";
    private ReceiveBroadCast receiveBroadCast;

    /**
     * Shows the "msgnum" extra on the badge when it is positive; a missing extra defaults to 0,
     * which hides the badge.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("msgnum", 0) > 0) {
                countTextView.setText("" + intent.getIntExtra("msgnum", 0));
                countTextView.setVisibility(View.VISIBLE);
            } else {
                countTextView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Both parameters are ignored, and the fragment is returned with no arguments bundle.
     */
    public static MsgFragmentTC newInstance(String param1, String param2) {
        return new MsgFragmentTC();
    }

    /**
     * initView and initData must finish first because they bind views that later steps use. mView
     * is stored before the runnable runs, and initWebview is called with that stored view.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData(view);
        mView = view;
        // Activity.runOnUiThread runs the runnable at once when called from the main thread, which
        // is where onViewCreated runs, so the page starts loading during view creation.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                initWebview(mView);
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Resumes the page and its JavaScript timers once the view has been created and before
     * onDestroy has nulled webb; any exception is swallowed.
     */
    public void refreshWebview() {
        try {
            if (mView != null && webb != null) {

                webb.onResume();
                webb.resumeTimers();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Clears the cache and applies the settings before loading, so the first load already uses
     * JavaScript, the link filter and the no-cache mode.
     */
    private void initWebview(View view) {
        webb = view.findViewById(R.id.mWebView);
        webb.clearCache(true);
        initWebViewSettings();
        // The network is checked only once, here: when online the remote page is loaded with the
        // user's uid, and otherwise a local placeholder page is shown.
        if (netWorkCheck(getActivity())) {
            webb.loadUrl(url + SPStaticUtils.getString("uid"));
        } else {
            webb.setHorizontalScrollBarEnabled(false);//滚动条水平不显示
            webb.setVerticalScrollBarEnabled(false); //垂直不显示

            // The offline page is a viewport meta tag plus a full-size div that centres the
            // bundled 404 image at full width.
            String style = "<HTML><meta name=\"viewport\" content=\"width=device-width\" >";

            String body = "<Div style=\"background:#f7fbfd;position:absolute;width:100%;height:100%;\" align=\"center\"  margin=\"0px\"><IMG width=\"100%\" height=\"auto\" " +
                    "src=\""+"file:////android_asset/aa404.png"+"\" margin=\"0px\"/></Div>";

            // The base URL points into the app's assets, so the inline page is given that asset
            // location as its origin.
            webb.loadDataWithBaseURL("file:////android_asset/aa404.png", style + body, "text/html", "UTF-8", null);

        }
    }

    /**
     * 检查网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean netWorkCheck(Context context) {
        // Returns true only when there is an active network and it reports connected; no active
        // network gives false. The context must be non-null, or the service lookup throws.
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();// 获取当前活动的网络连接信息
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }


    /**
     * webview初始化数据
     */
    @SuppressLint({"JavascriptInterface","NewApi"})
    private void initWebViewSettings() {
        // Turns on JavaScript, DOM storage, geolocation and media autoplay without a user gesture,
        // and turns file access off for the page.
        WebSettings webSettings = webb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 支持Js脚本打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //缩放操作
        //设置支持缩放 默认为true。是下面那个的前提。
        webSettings.setSupportZoom(true);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setDisplayZoomControls(false);// 是否显示缩放按钮，默认false
        //启用或禁用WebView是否应该通过Dom存储API访问本地存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //自动播放音乐
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // The plain client set here is replaced further down by the link-filtering client; a
        // WebView uses only the last client that was set.
        webb.setWebViewClient(new WebViewClient());
        // setMixedContentMode exists only from API 21, so on older devices this step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 不使用缓存，只从网络获取数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page scripts reach this object under the name injectedObject; MyJavascriptInterface
        // decides what they can call.
        MyJavascriptInterface mji = new MyJavascriptInterface(getActivity());
        webb.addJavascriptInterface(mji, "injectedObject");
        // The chrome client handles full-screen video views and file chooser requests.
        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        webb.setWebChromeClient(myWebChromeClient);
        webb.setWebViewClient(new WebViewClient() {

            /**
             * 本站链接在当前 WebView 中打开，其他链接交给系统处理
             * @param view 浏览器视图
             * @param url 点击浏览器链接
             * @return true 由当前 WebView 自行加载链接
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same-site links load in this WebView, and any other link goes to an ACTION_VIEW
                // intent; if no app can handle it, the exception is ignored. Returning true in
                // every case means the WebView never navigates by itself.
                if (isSiteUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
                return true;

            }

            @Override
            public void onPageFinished(WebView wv, String url) {
                super.onPageFinished(wv, url);
            }

        });
    }


    /**
     * Accepts only http or https links whose host matches the host of BASE_URL_LIVE_ROOM, ignoring
     * case. An empty link, a tel: link or a link with no host returns false.
     */
    private boolean isSiteUrl(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        Uri target = Uri.parse(link);
        Uri base = Uri.parse(HttpUtils.BASE_URL_LIVE_ROOM);
        String scheme = target.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String host = target.getHost();
        return host != null && host.equalsIgnoreCase(base.getHost());
    }

    /**
     * Single-Uri callback stored by the openFileChooser overloads; it is answered and cleared in
     * handlerActivityResult.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Path that take gives to the camera apps; handlerActivityResult falls back to this file when
     * the result carries no data URI.
     */
    private String cameraFielPath;
    public final  static int FILE_CAMERA_RESULT_CODE = 131;
    /**
     * Array callback from onShowFileChooser; when both callbacks are set, this one is answered
     * first.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    private class MyWebChromeClient extends WebChromeClient {

        /**
         * mCustomView marks a full-screen view as showing; while it is set, a second show request
         * is declined at once through its callback.
         */
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        private View mCustomView;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mCustomViewCallback = callback;
        }

        /**
         * Returns early when nothing is showing. Otherwise it hides the view, tells the page
         * through the stored callback, and clears mCustomView so a later show request is accepted.
         */
        @Override
        public void onHideCustomView() {
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            super.onHideCustomView();
        }


        /**
         * The three openFileChooser overloads each store the single-Uri callback and open the same
         * chooser that onShowFileChooser uses.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            take();
        }

        public void openFileChooser(ValueCallback valueCallback, String s) {
            uploadMessage = valueCallback;
            take();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadMessage = valueCallback;
            take();
        }

        /**
         * Returning true means the WebView waits for filePathCallback; handlerActivityResult must
         * answer it, even with null, before the page can pick a file again.
         */
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            take();
            return true;
        }
    }

    /**
     * Builds a target file named IMG_ plus the current milliseconds with .jpg, inside a MyApp
     * folder under the public Pictures directory. It creates one capture intent per installed
     * camera app, each pinned to its component and told to write to that file. The gallery pick
     * intent is the chooser's main target, and the camera intents are added as initial choices;
     * with no camera apps, only picking is offered.
     */
    private void take() {
        Log.e("take", "take");
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_PICTURES), "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        cameraFielPath = imageStorageDir + File.separator + "IMG_"
                + String.valueOf(System.currentTimeMillis()) + ".jpg";
        File file = new File(cameraFielPath);
        List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getActivity().getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent i = new Intent(captureIntent);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            i.setPackage(packageName);
            i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            cameraIntents.add(i);

        }
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        Intent chooserIntent = Intent.createChooser(i, "选择模式");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        startActivityForResult(chooserIntent, FILE_CAMERA_RESULT_CODE);
    }

    /**
     * Sends every result to handlerActivityResult, which is public so other code can deliver
     * results to it as well.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        handlerActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing when no web callback is pending. A non-OK result answers both callbacks with
     * null, clears them and shows a toast. An OK result with the chooser's request code uses the
     * returned data URI from the gallery, or else the camera file if it exists; if neither is
     * found, the null uri is passed on. An OK result with any other request code leaves the
     * callbacks pending.
     */
    public void handlerActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("onActivityResult", "拒绝相机权限，将不能使用拍照功能"+resultCode);
        //取消请求文件
        if (null == uploadMessage && null == uploadMessageAboveL) return;
        //拒绝授权
        if (resultCode != Activity.RESULT_OK) {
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
        //选择图片
        if (requestCode == FILE_CAMERA_RESULT_CODE) {
            Uri uri = null;
            if (data != null && data.getData() != null) {
                uri = data.getData();
            }
            if (uri == null && ImageUtil.isFileExists(cameraFielPath)) {
                uri = Uri.fromFile(new File(cameraFielPath));
            }
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(uri);
                uploadMessage = null;
            }
        }
    }

    /**
     * Sets up the IM conversation list with default settings, hides its title bar, and opens a
     * one-to-one chat when an item is tapped.
     */
    private void initTcData(View view) {
        ConversationLayout mConversationLayout = view.findViewById(R.id.conversation_layout);
        mConversationLayout.initDefault();
        mConversationLayout.mTitleBarLayout.setVisibility(View.GONE);
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                startChatActivity(conversationInfo);
            }
        });
    }



    /**
     * Opens a C2C chat using the conversation id and title, then sends a friend request to the
     * same id; the FLAG_ACTIVITY_NEW_TASK flag lets the start work without a task stack.
     */
    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        addFriend(conversationInfo.getId());
    }

    /**
     * Returns when the account is empty; otherwise it sends a request with empty wording and
     * source "android". Both callbacks are empty, so neither success nor failure is reported.
     */
    public void addFriend(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(account);
        application.setAddWording("");
        application.setAddSource("android");
        V2TIMManager.getFriendshipManager().addFriend(application, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
            }
        });
    }

    /**
     * Prefixes the uid, so 42 becomes user42, generates the signature locally with
     * GenerateTestUserSig, and logs in to the calling service; both result callbacks are empty.
     */
    public void getToken(String uid){
        // 登录到trtc
        String userId = "user" + uid;
        final String mUserSig = GenerateTestUserSig.genTestUserSig(userId);

        TRTCCallingImpl.sharedInstance(getActivity()).login(
                GenerateTestUserSig.SDKAPPID,
                userId,
                mUserSig,
                new TRTCCalling.ActionCallBack() {
                    @Override
                    public void onError(int code, String msg) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
    }


    private void initView(View view) {
        rlTitle= view.findViewById(R.id.rl_title);
        chatListRv= view.findViewById(R.id.chat_list_rv);
    }

    /**
     * Casts the host to NewMainActivity to read msgHeader and unSystemReadCount, so any other host
     * activity throws ClassCastException here. The badge appears only for a positive count. The
     * notice row opens NoticeListActivity through a debouncing listener, which filters out rapid
     * repeat taps.
     */
    private void initData(View view) {
        listBeanMsg = new ArrayList<>();
        String head = ((NewMainActivity)getActivity()).msgHeader;
        msgHeaderContent = view.findViewById(R.id.msg_content);

        msgHeaderContent.setText(head);
        countTextView = view.findViewById(R.id.msg_unread);
        if (((NewMainActivity)getActivity()).unSystemReadCount > 0) {
            countTextView.setText(((NewMainActivity)getActivity()).unSystemReadCount+"");
            countTextView.setVisibility(View.VISIBLE);
        } else {
            countTextView.setVisibility(View.GONE);
        }
        LinearLayout ll_notice = view.findViewById(R.id.ll_notice);
        ll_notice.setVisibility(View.VISIBLE);
        ll_notice.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {

                Intent intent = new Intent(getActivity(), NoticeListActivity.class);
                getActivity().startActivity(intent);
            }
        });
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION_DISC);
        // Registered with the permission string, so only senders holding it are delivered;
        // onDestroyView unregisters it, one unregister for each view created.
        getContext().registerReceiver(receiveBroadCast, intentFilter, BROADCAST_PERMISSION_DISC, null);

    }


    /**
     * 合并会话列表并刷新
     * @param conversationList
     */
    private void updateConversation(List<V2TIMConversation> conversationList, boolean isForceSort) {
        for (int i = 0; i < conversationList.size(); i++) {
            V2TIMConversation v2TIMConversation = conversationList.get(i);
            boolean isExist = false;
            for (int j = 0; j < uiConvList.size(); j++) {
                V2TIMConversation globV2TIMConversation = uiConvList.get(j);
                if (globV2TIMConversation.getConversationID().equals(v2TIMConversation.getConversationID())) {
                    uiConvList.set(j, v2TIMConversation);
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                uiConvList.add(v2TIMConversation);
            }
        }

        // When sorting is asked for, the list is put in descending order of last-message
        // timestamp, so the most recently active conversation comes first.
        if (isForceSort) {
            //根据会话活跃时间排序
            Collections.sort(uiConvList, new Comparator<V2TIMConversation>() {
                @Override
                public int compare(V2TIMConversation o1, V2TIMConversation o2) {
                    if (o1.getLastMessage().getTimestamp() > o2.getLastMessage().getTimestamp()) {
                        return -1;
                    }
                    return 1;
                }
            });
        }

        if (nextSeq == 0L) {
            mAdapter = new ConversationListAdapterNew(getActivity(), uiConvList);
            chatListRv.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();

        }
        // The listener is set again on every call. A tap opens the socket-based chat screen with
        // both users' ids, the peer's name and avatar, and the local avatar built from BASE_URL;
        // exceptions, such as a position that is out of range, are swallowed.
        mAdapter.setOnItemClickListener(new ConversationListAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    Intent intent = new Intent(getActivity(), com.pelralia.websocketim.activity.ChatActivity.class);
                    intent.putExtra("fromUserId", fromUid);
                    intent.putExtra("fromUserAvater", HttpUtils.BASE_URL + SPStaticUtils.getString("sp_avatar"));
                    V2TIMConversation conversationBeans = uiConvList.get(position);
                    intent.putExtra("toUserId", conversationBeans.getUserID());
                    intent.putExtra("toUserName", conversationBeans.getShowName());
                    intent.putExtra("toUserAvatar", conversationBeans.getFaceUrl());
                    intent.putExtra("lastmsg", conversationBeans.getFaceUrl());
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Builds the same user-prefixed id as getToken and stores both the id and the generated
     * signature in the UserInfo singleton before TUIKit.login is called; the login callbacks are
     * empty.
     */
    private void loginIm(String uid) {
        // 登录到im
        String userId = "user" + uid;
        UserInfo.getInstance().setUserId(userId);
        // 生成UserSig
        final String userSig = GenerateTestUserSig.genTestUserSig(userId);
        UserInfo.getInstance().setUserSig(userSig);
        TUIKit.login(userId, userSig, new IUIKitCallBack() {

            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * 跟新msg列表头部的文字
     *
     * @param txt
     */
    public void changeMsgTitle(String txt) {
        // The null check covers calls that arrive before initData has bound the header view.
        if (msgHeaderContent != null) {
            msgHeaderContent.setText(txt);
        }
    }

    /**
     * Applies the same badge rule as initData: a positive count is shown as text, and zero or a
     * negative value hides the badge.
     */
    public void changeNoticMsgNoReadNum(int count) {
        if (countTextView != null) {
            if (count > 0) {
                countTextView.setVisibility(View.VISIBLE);
                countTextView.setText(count+"");
            } else {
                countTextView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("onCreate", "is");
        fromUid = SPStaticUtils.getString("sp_userId");
    }

    private void initSocket() {
        // The socket comes from a new ChatApplication instance. Event handlers are subscribed
        // through chatEvents before connect is called, so they are in place when the connection
        // opens, and a successful connect sends the get_contact login.
        mWebSocket = new ChatApplication()
                .getSocket();

        chatEvents();

        mWebSocket.connect()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(open -> {
                    loginChat();
                }, this::logError);
    }


    /**
     * Does nothing while mWebSocket is null; the reply to the send is ignored.
     */
    private void loginChat() {
        if (mWebSocket != null) {
            mWebSocket.send(new LoginDataModel("get_contact", fromUid))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(message -> {
                    }, this::logError);
        }
    }

    /**
     * Logs only errors that have a non-empty message.
     */
    protected void logError(Throwable error) {
        String str = error.getMessage();
        if (!TextUtils.isEmpty(str)) Log.e(TAG, str);

    }

    /**
     * Runs on a separate thread. Every ten seconds while isConnected is true, it sends a
     * heartbeat, an unread-count request and a contact-list request. Errors from these sends go to
     * the inner logError, which hides the fragment's method and discards them. An interrupt ends
     * the loop, and each Open event starts another thread.
     */
    private void sendHeart() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isConnected) {
                        Thread.sleep(10000);
                        if (mWebSocket != null) {
                            CoreKtxKt.log("===heart");
                            mWebSocket.send("heart")
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(message -> {
                                    }, error -> {
                                        logError(error);
                                    });
                            //消息未读数
                            mWebSocket.send(new UnreadMsg("unpush", fromUid))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(message -> {
                                    }, error -> {
                                        logError(error);
                                    });
                            mWebSocket.send(new UnreadMsg("get_contact", fromUid))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(message -> {
                                    }, error -> {
                                        logError(error);
                                    });
                        }

                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            private void logError(Throwable error) {

            }
        });
        thread.start();
    }

    /**
     * Handlers run on the main thread because of observeOn, so they can touch views. Messages are
     * matched by substring: "chatsend" refreshes the contact list and forwards the raw JSON to the
     * chat screen, "get_contact" rebuilds the list, and a message containing both strings runs
     * both branches.
     */
    private void chatEvents() {
        mWebSocket.eventStream()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(event -> {
                    if (event instanceof RxWebsocket.Open) {
                        CoreKtxKt.log("CONNECTED");
                        isConnected = true;
                        sendHeart();
                    } else if (event instanceof RxWebsocket.Closed) {
                        CoreKtxKt.log("DISCONNECTED");
                    } else if (event instanceof RxWebsocket.QueuedMessage) {
                        String msg = ((RxWebsocket.QueuedMessage) event).message().toString();
                        CoreKtxKt.log("[MESSAGE QUEUED]:" + msg);
                    } else if (event instanceof RxWebsocket.Message) {
                        String data = ((RxWebsocket.Message) event).data();


                        if (data.contains("chatsend")) {
                            CoreKtxKt.log(data);
                            //更新message列表
                            getListData();
                            //更新和对话的聊天记录
                            sendToChatActivity(data);
                        }
                        if (data.contains("get_contact")) {

                            setListData(data);
                            Log.e("getcontactlist", "get_contact_cov" + data);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.emptyConsumer(), this::logError);
    }


    /**
     * Sends type 9 and the raw JSON under the shared action, and only receivers holding
     * BROADCAST_PERMISSION_DISC get it; the call needs an attached activity.
     */
    private void sendToChatActivity(String data) {
        Intent intent = new Intent();
        intent.putExtra("type", 9);
        intent.putExtra("json", data);
        intent.setAction(BROADCAST_ACTION_DISC);
        getActivity().sendBroadcast(intent, BROADCAST_PERMISSION_DISC);
    }


    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra("type", 0);
        }
    }

    /**
     * mWebSocket must already be set by initSocket, because this method does no null check; the
     * contact list returned by the server arrives later through the event stream.
     */
    public void getListData() {
        mWebSocket.send(new LoginDataModel("get_contact", fromUid))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                }, this::logError);

    }


    /**
     * Parses the JSON into UnreadMsgModel and broadcasts its msg under a separate action. Parse
     * errors and a detached activity are swallowed.
     */
    private void updateUnreadTip(String data) {
        try {
            UnreadMsgModel model = new Gson().fromJson(data, UnreadMsgModel.class);
            Intent intent = new Intent();
            intent.setAction("com.sanfu.jiankangpinpin.xiaozhibo.msg");
            intent.putExtra("msg", model.getMsg());
            getActivity().sendBroadcast(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Clears the list and parses the reply, then rebuilds the list only while the adapter is
     * empty. Items without a name or a message are dropped, and any null online value becomes "0",
     * even for dropped items. On API levels above N, items are sorted so that higher online values
     * come first: with o1 "0" and o2 "1", df is 1 and o1 goes after o2. The notify runs on this
     * thread, and the scroll back to the top runs on the UI thread.
     */
    public void setListData(String data) {
        listBeanMsg.clear();
        Log.e("setListData", listBeanMsg.size() + "----");
        ConversationBean conversationBean = new Gson().fromJson(data, ConversationBean.class);
        if (mAdapter.getCount() == 0) {
            for (ConversationItemBean item : conversationBean.getMsg()) {
                if (item.getName() != null && item.getMsg() != null) {
                    listBeanMsg.add(item);
                }
                if (item.getOnline() == null) {
                    item.setOnline("0");
                }
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                listBeanMsg.sort(new Comparator<ConversationItemBean>() {       //排序，在线的靠前
                    @Override
                    public int compare(ConversationItemBean o1, ConversationItemBean o2) {
                        int df = Integer.parseInt(o2.getOnline()) - Integer.parseInt(o1.getOnline());
                        if (df > 0) {
                            return 1;
                        } else if (df < 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
            }
            mAdapter.notifyDataSetChanged();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatListRv.setSelection(0);
                    chatListRv.invalidate();
                }
            });
        }
    }

    /**
     * Inflates without attaching, because the fragment manager adds the view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_msgtc, container, false);
    }

    /**
     * Balances the registerReceiver call in initData; without it, the receiver would outlive the
     * view it was created with.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().unregisterReceiver(receiveBroadCast);
    }

    /**
     * Returns early when initWebview never ran. Otherwise the WebView is destroyed and webb is set
     * to null, so refreshWebview does nothing afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webb == null) {
            return;
        }
        webb.destroy();
        webb.clearCache(true);
        webb.clearHistory();
        webb = null;

    }

}
