/*
 * Bridges JavaScript in an embedded web page to native Android features. The page calls methods
 * marked @JavascriptInterface; these return strings read from local preferences, launch activities
 * with intent extras, drive the IM and call SDKs, start WeChat or Alipay flows, call the backend
 * over OkHttp, or only log. All work goes through the Context given to the constructor, and many
 * methods cast it to AppCompatActivity or to a specific activity, so it must be the hosting
 * activity. Login state lives in two stores: SPStaticUtils keys such as sp_token and sp_userId,
 * and the preferenceUtils keys user_id, nickname, avatar, money and recommed. Switching login or
 * role rewrites both stores and restarts the app, and the red-packet dialogs are kept in fields so
 * that closeDialog can dismiss them later.
 */
package com.pelralia.yiyao.tencentx5;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.nanchen.compresshelper.CompressHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.cos.xml.utils.SharePreferenceUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelralia.liteav.login.UserModel;
import com.pelralia.liteav.login.UserModelMany;
import com.pelralia.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;
import com.pelralia.liteav.trtcvideocalldemo.ui.TRTCVideoCallActivity;
import com.pelralia.websocketim.activity.ChatActivity;
import com.pelralia.websocketim.activity.UserInfo;
import com.pelralia.websocketim.signature.GenerateTestUserSig;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.SampleApplicationLike;
import com.pelralia.yiyao.X5Web2ViewActivity;
import com.pelralia.yiyao.alipay.MyPayActivity;
import com.pelralia.yiyao.anchor.OpenRoomActivity;
import com.pelralia.yiyao.audience.JkbRechargeActivity;
import com.pelralia.yiyao.common.utils.BitmapUtils;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.common.utils.NullStringToEmptyAdapterFactory;
import com.pelralia.yiyao.common.utils.TCUtils;
import com.pelralia.yiyao.dialog.TellPhoneDialog;
import com.pelralia.yiyao.javascriptInterfaceUse.DistributorCheckVideoListActivity;
import com.pelralia.yiyao.login.AgentRegisterActivity;
import com.pelralia.yiyao.login.DistributorInfoUploadActivity;
import com.pelralia.yiyao.login.SplashActivity;
import com.pelralia.yiyao.login.TCUserMgr;
import com.pelralia.yiyao.login.TeacherRegisterActivity;
import com.pelralia.yiyao.login.model.BaseModleThree;
import com.pelralia.yiyao.login.model.BaseModleTwo;
import com.pelralia.yiyao.login.model.LoginNewModel;
import com.pelralia.yiyao.login.model.MyLoginModel;
import com.pelralia.yiyao.login.newlogin.CodeLoginActivity;
import com.pelralia.yiyao.login.ui.WaitDialog;
import com.pelralia.yiyao.main.ChatH5Activity;
import com.pelralia.yiyao.main.NewMainActivity;
import com.pelralia.yiyao.main.QrCodeActivity;
import com.pelralia.yiyao.main.RenzhengActivity;
import com.pelralia.yiyao.main.ShopApplyActivity;
import com.pelralia.yiyao.main.VieoPlayActivity;
import com.pelralia.yiyao.main.WoDeFansAndFocusActivity;
import com.pelralia.yiyao.main.model.H5uploadImg;
import com.pelralia.yiyao.main.model.MerchantInfo;
import com.pelralia.yiyao.main.model.MiniProgramData;
import com.pelralia.yiyao.main.model.ShareToWxMiniModel;
import com.pelralia.yiyao.main.videolist.AuthorPlaybackListActivity;
import com.pelralia.yiyao.phonecontacts.SearchActivity;
import com.pelralia.yiyao.playback.TCPlaybackActivity;
import com.pelralia.yiyao.profile.TCEditUseInfoActivity;
import com.pelralia.yiyao.tiktok.MarketActivity;
import com.pelralia.yiyao.tiktok.TikTokPlayActivity;
import com.pelralia.yiyao.tiktok.UserMainActivity;
import com.pelralia.yiyao.tim.uikit.TUIKit;
import com.pelralia.yiyao.tim.uikit.base.IUIKitCallBack;
import com.pelralia.yiyao.tim.uikit.component.AudioPlayer;
import com.pelralia.yiyao.tim.uikit.config.TUIKitConfigs;
import com.pelralia.yiyao.tim.uikit.modules.chat.base.ChatInfo;
import com.pelralia.yiyao.uploadvideo.MyRecorderActivity;
import com.pelralia.yiyao.uploadvideo.UplaodVideoListActivity;
import com.pelralia.yiyao.utils.MyConstants;
import com.pelralia.yiyao.utils.NotificationUtils;
import com.pelralia.yiyao.utils.Utils;
import com.pelralia.yiyao.utils.richtext.ui.NewActivity;
import com.pelralia.yiyao.utils.richtext.util.CommonUtil;
import com.pelralia.yiyao.utils.sqlUtils.AutoLoginDao;
import com.pelralia.yiyao.utils.sqlUtils.AutoLoginModel;
import com.pelralia.yiyao.wxapi.PayUtils;
import com.pelralia.yiyao.wxapi.WeiXinPayEntity;
import com.pelralia.yiyao.wxapi.WxShareUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Extends X5WebViewActivity but is built with the plain constructor below and handed to the web
 * view as a bridge object. Its methods act through the context field rather than through this
 * object's own activity lifecycle.
 */
public class MyJavascriptInterface extends X5WebViewActivity {
    /**
     * Hosting screen for every call. It is cast to AppCompatActivity for RxPermissions, and to
     * ChatH5Activity, MarketActivity, NewMainActivity and others for finish() or
     * startActivityForResult. An unchecked cast throws ClassCastException when the page runs in a
     * different activity; the instanceof-guarded ones simply do nothing.
     */
    private Context context;
    /**
     * A second preference store, separate from SPStaticUtils, holding user_id, nickname, avatar,
     * money and recommed. changeLoginUser writes it, and the getters the page calls read it.
     */
    private SharePreferenceUtils preferenceUtils;

    public MyJavascriptInterface(Context context) {
        this.context = context;
        preferenceUtils = new SharePreferenceUtils(context);
    }

    @JavascriptInterface
    public void startRecordAudio() {
        try {
            // Recording goes through the shared AudioPlayer singleton, and the completion callback
            // is empty. The recorded file is only picked up later by stopRecordAudio, or left in
            // place by cancelRecordAudio. Any exception is swallowed, so JavaScript gets no signal
            // that recording failed to start.
            AudioPlayer.getInstance().startRecord(new AudioPlayer.Callback() {
                @Override
                public void onCompletion(Boolean success) {
                }
            });
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public String stopRecordAudio() {
        // Stops recording and uploads the file at the player's path as multipart field "file" to
        // H5_UPLOAD. It returns a JSON string holding the duration and the first element of the
        // server's JSON array. execute() runs synchronously, so the calling thread blocks until
        // the response arrives. The result stays "" on a non-2xx response or on any exception,
        // including a body that is not a JSON array.
        String json = "";
        try {
            AudioPlayer.getInstance().stopRecord();
            File file = new File(AudioPlayer.getInstance().getPath());
            Response response = OkHttpUtils.post()
                    .url(HttpUtils.H5_UPLOAD)
                    .addFile("file", file.getName(), file)
                    .build()
                    .execute();
            if (response.isSuccessful()) {
                H5uploadImg h5uploadImg = new H5uploadImg();
                // The duration is concatenated with "" so the model stores it as a string, e.g. 5
                // becomes "5".
                h5uploadImg.setDuration(AudioPlayer.getInstance().getDuration() + "");
                String json2 = response.body().string();
                JsonParser p = new JsonParser();
                JsonArray jArray = p.parse(json2).getAsJsonArray();
                // toString on a JsonElement keeps JSON quoting. A string element such as /a.mp3 is
                // therefore stored with its quotes, as "\"/a.mp3\"", and the page must strip them
                // if it needs the bare path.
                h5uploadImg.setJsonUrl(jArray.get(0).toString());
                json = new Gson().toJson(h5uploadImg);
            }
        } catch (Exception e) {

        }
        return json;

    }

    @JavascriptInterface
    public void cancelRecordAudio() {
        try {
            // Only stops the recorder; nothing is uploaded, and the file stays wherever
            // AudioPlayer wrote it.
            AudioPlayer.getInstance().stopRecord();
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void audioCall(String userIdTemp, String nickName, String userAvatar) {
        // Starts a one-to-one audio call. The page's id is prefixed with "user" to form the IM id,
        // so 42 becomes user42, the same scheme used by videoCall, loginIm and toChatActivity. An
        // empty id shows a toast and returns before any permission prompt.
        if (StringUtils.isEmpty(userIdTemp)) {
            ToastUtils.showShort("userId 为空，请联系管理员..");
            return;
        }
        List<UserModel> list = new ArrayList<>();
        UserModel userModel = new UserModel();
        userModel.userId = "user" + userIdTemp;
        userModel.userName = nickName;
        // A relative avatar path is prefixed with BASE_URL, while anything starting with "http" is
        // kept as is. userAvatar must be non-null or startsWith throws NullPointerException out of
        // the bridge call.
        if (userAvatar.startsWith("http")) {
            userModel.userAvatar = userAvatar;
        } else {
            userModel.userAvatar = HttpUtils.BASE_URL + userAvatar;
        }
        // The entry for the callee carries the current user's own UserSig from the TUIKit config;
        // no signature is generated for the callee.
        userModel.userSig = TUIKitConfigs.getConfigs().getGeneralConfig().getUserSig();
        list.add(userModel);

        // Camera and microphone are both requested, even for an audio call. The call starts only
        // if both are granted, and the cast requires the host to be an AppCompatActivity.
        RxPermissions rxPermissions = new RxPermissions((AppCompatActivity) context);
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(aBoolean -> {
            if (aBoolean) {
                TRTCAudioCallActivity.startCallSomeone(context.getApplicationContext(), list);
            } else {
                Toast.makeText(context, "请打开相机拍照和录音权限", Toast.LENGTH_LONG).show();
            }
        }, Throwable::printStackTrace);
    }

    @JavascriptInterface
    public void videoCall(String userIdTemp, String nickName, String userAvatar) {
        if (StringUtils.isEmpty(userIdTemp)) {
            ToastUtils.showShort("userId 为空，请联系管理员..");
            return;
        }
        List<UserModel> list = new ArrayList<>();
        UserModel userModel = new UserModel();
        userModel.userId = "user" + userIdTemp;
        userModel.userName = nickName;
        if (userAvatar.startsWith("http")) {
            userModel.userAvatar = userAvatar;
        } else {
            userModel.userAvatar = HttpUtils.BASE_URL + userAvatar;
        }
        userModel.userSig = TUIKitConfigs.getConfigs().getGeneralConfig().getUserSig();
        list.add(userModel);
        if (StringUtils.isEmpty(userIdTemp)) {
            ToastUtils.showShort(userIdTemp + "is null");
        }
        RxPermissions rxPermissions = new RxPermissions((AppCompatActivity) context);
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(aBoolean -> {
            if (aBoolean) {
                TRTCVideoCallActivity.startCallSomeone(context.getApplicationContext(), list);
            } else {
                Toast.makeText(context, "请打开相机拍照和录音权限", Toast.LENGTH_LONG).show();
            }
        }, Throwable::printStackTrace);
    }

    /**
     * 用户支持多人实时音视频通话 自动创建一个音视频群
     */
    @JavascriptInterface
    public void videoCall(String jstrs) {
        // Multi-party version. jstrs is a JSON array of user objects with id, nickname and avatar.
        // It creates a meeting-type IM group with every listed user except the logged-in one, then
        // opens the video call screen with the same users once the group exists. Example:
        // [{id:7},{id:9}] while sp_userId is "7" yields one member, user9.
        String curTime = TimeUtils.getNowString();
        V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
        v2TIMGroupInfo.setGroupName("MeetingGroup");
        v2TIMGroupInfo.setGroupType(V2TIMManager.GROUP_TYPE_MEETING);
        // The current time is put before the fixed introduction text, so each created group
        // carries a different description.
        v2TIMGroupInfo.setIntroduction(curTime + "this is a test Work group");
        List<UserModel> userModels = new ArrayList<>();
        List<V2TIMCreateGroupMemberInfo> memberInfoList = new ArrayList<>();

        // Read once so the loop can skip the caller. The comparison is on strings, so id 7 matches
        // only if the stored value is exactly "7".
        String sp_userId = SPStaticUtils.getString("sp_userId");
        String userSig = TUIKitConfigs.getConfigs().getGeneralConfig().getUserSig();

        Gson gson = new Gson();
        JsonParser p = new JsonParser();
        // parse throws on invalid JSON, and getAsJsonArray throws on non-array input. Nothing in
        // this method catches either, so the exception leaves the bridge call before any group is
        // created.
        JsonArray jArray = p.parse(jstrs).getAsJsonArray();
        for (JsonElement jsonElement : jArray) {
            UserModelMany usermodelmany = gson.fromJson(jsonElement, UserModelMany.class);

            if (StringUtils.equals(sp_userId, usermodelmany.getId() + "")) {
                continue;
            }
            UserModel userModel = new UserModel();
            userModel.userId = "user" + usermodelmany.getId();
            userModel.userName = usermodelmany.getNickname();
            userModel.userSig = userSig;
            // Each avatar must be present: a member without one makes startsWith throw and aborts
            // the whole loop.
            if (usermodelmany.getAvatar().startsWith("http")) {
                userModel.userAvatar = usermodelmany.getAvatar();
            } else {
                userModel.userAvatar = HttpUtils.BASE_URL + usermodelmany.getAvatar();
            }

            V2TIMCreateGroupMemberInfo memberInfo = new V2TIMCreateGroupMemberInfo();
            memberInfo.setUserID(userModel.userId);

            memberInfoList.add(memberInfo);
            userModels.add(userModel);
        }

        // The group id passed to onSuccess is not forwarded; only the userModels gathered above go
        // to the call screen. The permission request waits until group creation succeeds, and a
        // failure only shows the SDK code and description.
        V2TIMManager.getGroupManager().createGroup(v2TIMGroupInfo, memberInfoList, new V2TIMValueCallback<String>() {

            @Override
            public void onSuccess(String groupId) {
                RxPermissions rxPermissions = new RxPermissions((AppCompatActivity) context);
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(aBoolean -> {
                    if (aBoolean) {
                        TRTCVideoCallActivity.startCallSomeone(context.getApplicationContext(), userModels);
                    } else {
                        Toast.makeText(context, "请打开相机拍照和录音权限", Toast.LENGTH_LONG).show();
                    }
                }, Throwable::printStackTrace);

            }

            @Override
            public void onError(int code, String desc) {
                ToastUtils.showShort("创建音视频群失败 :code" + code + desc);
            }
        });
    }

    @JavascriptInterface
    public void chatUnreadCount(String countStr) {
        // Parses the unread count sent by the page and broadcasts it with action
        // com.pelralia.yiyao and the int extra unreadnums. A non-numeric string such as "3a"
        // throws NumberFormatException, which is caught silently, so no broadcast is sent.
        try {
            Log.e("chatUnreadCount", countStr);
            int unreadCount = Integer.parseInt(countStr);
            Intent intent = new Intent();
            intent.setAction("com.pelralia.yiyao");
            intent.putExtra("unreadnums", unreadCount);
            context.sendBroadcast(intent);
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void jumpChatActivity(String jsonStr) {
        Log.e("jumpChatActivity", jsonStr);
        // The raw string from the page goes in as the chaturl extra. CLEAR_TOP reuses an existing
        // ChatH5Activity in the task and closes any activities above it.
        Intent intent = new Intent(context, ChatH5Activity.class);
        intent.putExtra("chaturl", jsonStr);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void closeChatActivity() {
        // Finishes the host only if it is ChatH5Activity, MarketActivity or X5Web2ViewActivity; on
        // any other host the call has no effect.
        if (context instanceof ChatH5Activity) {
            ((ChatH5Activity) context).finish();
        }
        if (context instanceof MarketActivity) {
            ((MarketActivity) context).finish();
        }
        if (context instanceof X5Web2ViewActivity) {
            ((X5Web2ViewActivity) context).finish();
        }
    }


    /**
     * 获取常用账号
     */
    @JavascriptInterface
    public String getLoginList() {

        // Returns every saved account from the local auto-login table as a Gson JSON array, e.g.
        // [] when the table is empty. It returns "" if the query or serialization throws. Each
        // record carries the fields written by addLoginUser or changeLoginUser.
        AutoLoginDao autoLoginDao = new AutoLoginDao(context);
        String jsonStr = "";
        try {
            List<AutoLoginModel> autoLoginModels = autoLoginDao.queryAutoLoginModelsAll();
            jsonStr = new Gson().toJson(autoLoginModels);

        } catch (Exception e) {

        }
        return jsonStr;
    }

    /**
     * 删除常用账号
     */
    @JavascriptInterface
    public void deleteLoginUser(String account) {
        try {
            // An empty account shows a toast. Otherwise the record is looked up by name and
            // deleted by its row id; an unknown account does nothing, and any database error is
            // shown in a toast with the exception message.
            if (StringUtils.isEmpty(account)) {
                ToastUtils.showShort("删除失败,账号为空");
                return;
            }
            AutoLoginDao autoLoginDao = new AutoLoginDao(context);
            AutoLoginModel autoLoginModel = autoLoginDao.querAutoLoginModelByName(account);
            if (autoLoginModel != null) {
                autoLoginDao.deleteAutoLoginModel(autoLoginModel.getId());
            }
        } catch (Exception e) {
            ToastUtils.showShort("删除失败" + e.getMessage());
        }


    }

    /**
     * 添加常用账号
     */
    @JavascriptInterface
    public void addLoginUser(String account, String password, String nickName, String token, String headImg) {
        try {
            // Inserts a saved account only when none with that name exists. Calling it twice with
            // the same account keeps the first record and ignores the new password, token,
            // nickname and avatar. isEncrypt is written as 0, and creation and update time are
            // both set to now.
            if (StringUtils.isEmpty(account)) {
                ToastUtils.showShort("添加失败,账号为空");
                return;
            }
            AutoLoginDao autoLoginDao = new AutoLoginDao(context);
            AutoLoginModel autoLoginModelCur = autoLoginDao.querAutoLoginModelByName(account);
            if (autoLoginModelCur == null) {
                AutoLoginModel autoLoginModel = new AutoLoginModel();
                autoLoginModel.setNickName(nickName);
                autoLoginModel.setIsEncrypt(0);
                autoLoginModel.setAccount(account);
                autoLoginModel.setToken(token);
                autoLoginModel.setPwd(password);
                autoLoginModel.setHeadimg(headImg);
                autoLoginModel.setCreateTime(CommonUtil.date2string(new Date()));
                autoLoginModel.setUpdateTime(CommonUtil.date2string(new Date()));
                autoLoginDao.insertAutoLoginModel(autoLoginModel);
            }
        } catch (Exception e) {
            ToastUtils.showShort("添加失败" + e.getMessage());
        }


    }

    /**
     * 切换账号
     */
    @JavascriptInterface
    public void changeLoginUser(String username, String pwd) {
        // Logs in with the given account and password; on success it overwrites the stored session
        // and restarts from SplashActivity. The request is asynchronous, so this method returns at
        // once and the page gets no result value.
        Log.e("changeLoginUser", username);

        if (StringUtils.isEmpty(username)) {
            ToastUtils.showShort("切换失败,账号为空");
            return;
        }
        // Shown before the request. onError dismisses it, and onResponse dismisses it at the end
        // whichever branch ran.
        WaitDialog mWaitDialog = new WaitDialog(context, R.style.progress_dialog);
        mWaitDialog.show();
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(HttpUtils.LOGIN_URL);
        postFormBuilder.addParams("account", username).addParams("password", pwd);

        postFormBuilder
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("连接超时，稍后重试");
                        mWaitDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("requestLogin", response);
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                                    new NullStringToEmptyAdapterFactory<LoginNewModel>()).create();

                            LoginNewModel loginNewModel = gson.fromJson(response, LoginNewModel.class);
                            // Code 1 means success. Any other code shows the server message and
                            // leaves the current session untouched.
                            if (loginNewModel.getCode() == 1) {
                                // sp_loadType 1 and sp_reload_or_firstIn "2" are the values
                                // written for an account switch; changeRole writes 2 and "1"
                                // instead.
                                SPStaticUtils.put("sp_loadType", 1);
                                SPStaticUtils.put("sp_reload_or_firstIn", "2");

                                // The same id is written under sp_id, sp_userId and uid in
                                // SPStaticUtils and under user_id in preferenceUtils, so readers
                                // of any of these keys see the new account.
                                SPStaticUtils.put("sp_id", loginNewModel.getData().getId() + "");
                                SPStaticUtils.put("sp_userName", loginNewModel.getData().getUsername());
                                SPStaticUtils.put("sp_nickName", loginNewModel.getData().getNickname());
                                SPStaticUtils.put("sp_mobile", loginNewModel.getData().getMobile());
                                SPStaticUtils.put("sp_avatar", loginNewModel.getData().getAvatar());
                                SPStaticUtils.put("sp_userId", String.valueOf(loginNewModel.getData().getId()));
                                SPStaticUtils.put("uid", String.valueOf(loginNewModel.getData().getId()));
                                preferenceUtils.updateValue("user_id", String.valueOf(loginNewModel.getData().getId()));
                                preferenceUtils.updateValue("nickname", loginNewModel.getData().getNickname());
                                preferenceUtils.updateValue("avatar", loginNewModel.getData().getAvatar());
                                // money and recommed in preferenceUtils mirror virtualmoney and
                                // sp_code. setMoney and setRecommed return these values to the
                                // page.
                                preferenceUtils.updateValue("money", loginNewModel.getData().getVirtualmoney() + "");
                                preferenceUtils.updateValue("recommed", loginNewModel.getData().getOnlycode());
                                SPStaticUtils.put("sp_token", loginNewModel.getData().getToken());
                                SPStaticUtils.put("sp_groupId", loginNewModel.getData().getGroup_id() + "");
                                SPStaticUtils.put("sp_shopId", loginNewModel.getData().getShop_id() + "");
                                SPStaticUtils.put("sp_agentId", loginNewModel.getData().getAgent_id() + "");
                                SPStaticUtils.put("sp_liveId", loginNewModel.getData().getLive_id() + "");
                                SPStaticUtils.put("sp_liveAuth", loginNewModel.getData().getLive_auth() + "");
                                SPStaticUtils.put("sp_uploadAuth", loginNewModel.getData().getUpload_auth() + "");
                                SPStaticUtils.put("sp_shopauth", loginNewModel.getData().getShop_auth());
                                SPStaticUtils.put("sp_code", loginNewModel.getData().getOnlycode());
                                SPStaticUtils.put("virtualmoney", loginNewModel.getData().getVirtualmoney());
                                SPStaticUtils.put("auth_status", loginNewModel.getData().getAuth_status());
                                SPStaticUtils.put("checkstatus", loginNewModel.getData().getCheckstatus());
                                SPStaticUtils.put("commitInfoStatus", loginNewModel.getData().getCommitInfoStatus());

                                SPStaticUtils.put("lng", loginNewModel.getData().getLng());
                                SPStaticUtils.put("lat", loginNewModel.getData().getLat());

                                SPStaticUtils.put("organ_id", loginNewModel.getData().getOrgan_id() + "");
                                SPStaticUtils.put("topshop_id", loginNewModel.getData().getTopshop_id() + "");
                                SPStaticUtils.put("chat_role", loginNewModel.getData().getChat_role() + "");

                                // getShop() must be non-null. A response without a shop object
                                // throws here, after the keys above are already written, and lands
                                // in the outer catch with the timeout toast.
                                SPStaticUtils.put("shop_type", loginNewModel.getData().getShop().getType() + "");

                                // Saving the account has its own try, so a database error is only
                                // logged and does not stop the restart below.
                                try {
                                    AutoLoginDao autoLoginDao = new AutoLoginDao(context);
                                    AutoLoginModel autoLoginModelCur = autoLoginDao.querAutoLoginModelByName(username);
                                    // As in addLoginUser, an existing entry is left unchanged even
                                    // if the password now differs.
                                    if (autoLoginModelCur == null) {
                                        AutoLoginModel autoLoginModel = new AutoLoginModel();
                                        autoLoginModel.setNickName(loginNewModel.getData().getNickname());
                                        autoLoginModel.setIsEncrypt(0);
                                        autoLoginModel.setAccount(username);
                                        autoLoginModel.setToken(loginNewModel.getData().getToken());
                                        autoLoginModel.setPwd(pwd);
                                        autoLoginModel.setHeadimg(loginNewModel.getData().getAvatar());
                                        autoLoginModel.setCreateTime(CommonUtil.date2string(new Date()));
                                        autoLoginModel.setUpdateTime(CommonUtil.date2string(new Date()));
                                        autoLoginDao.insertAutoLoginModel(autoLoginModel);
                                    }
                                } catch (Exception e) {
                                    Log.e("AutoLoginDao", e.getMessage());
                                }

                                // NEW_TASK is added and the host is finished, so the switch ends
                                // on a fresh SplashActivity. The cast to Activity requires an
                                // activity host.
                                Intent intent = new Intent(context, SplashActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            } else {
                                ToastUtils.showShort(loginNewModel.getMsg());
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("连接超时，稍后重试");
                        }
                        // Runs on both the success and the failure path; any exception from
                        // dismiss is ignored.
                        try {
                            mWaitDialog.dismiss();
                        } catch (Exception e) {

                        }


                    }
                });

    }

    /**
     * 关闭充值页面
     */
    @JavascriptInterface
    public void GoBack() {

        // Finishes the host only when it is JkbRechargeActivity; otherwise nothing happens.
        if (context instanceof JkbRechargeActivity) {
            ((JkbRechargeActivity) context).finish();
        }


    }

    @JavascriptInterface
    public void jumpMini() {
        // Opens the release build of a fixed WeChat mini program. The result of sendReq is not
        // checked, so nothing is reported to the page if WeChat is missing.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    @JavascriptInterface
    public void shareWxMini(String jsonStr) {
        try {
            // Parses the JSON into ShareToWxMiniModel and passes six of its fields, in this order,
            // to Utils.shareLiveToWx. Malformed JSON or any failure inside the share is swallowed.
            ShareToWxMiniModel shareToWxMiniModelTemp = new Gson().fromJson(jsonStr, ShareToWxMiniModel.class);
            Utils.shareLiveToWx(shareToWxMiniModelTemp.getDescrintion(), shareToWxMiniModelTemp.getPath(),
                    shareToWxMiniModelTemp.getThumbData(), shareToWxMiniModelTemp.getUserName(),
                    shareToWxMiniModelTemp.getTitle(), shareToWxMiniModelTemp.getWebpageUrl());
        } catch (Exception e) {

        }


    }

    /**
     * 关闭认证页面
     */
    @JavascriptInterface
    public void closeYysAuth() {

        // Finishes the host only when it is RenzhengActivity.
        if (context instanceof RenzhengActivity) {
            ((RenzhengActivity) context).finish();
        }
    }

    /**
     * 直播回放
     */
    @JavascriptInterface
    public void huifang(String url) {
        // Opens the playback player for the given URL. member_count "0" and an empty pusher_name
        // are fixed extras, not values from the page.
        Intent intent = new Intent(context, TCPlaybackActivity.class);
        intent.putExtra("play_url", url);
        intent.putExtra("member_count", "0");
        intent.putExtra("pusher_name", "");
        context.startActivity(intent);
    }

    /**
     * 回放管理
     */
    @JavascriptInterface
    public void huifangManage() {
        // Takes no data from the page and opens the playback management list.
        Intent intent = new Intent(context, AuthorPlaybackListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 查看作者主页
     */
    @JavascriptInterface
    public void jumpVideoMainpage() {
        // Opens the current user's own page by passing preferenceUtils user_id as authorId.
        // jumpUserMainPage opens the same screen for any author id the page supplies.
        Intent intent = new Intent(context, UserMainActivity.class);
        intent.putExtra("authorId", this.preferenceUtils.getValue("user_id"));
        context.startActivity(intent);
    }

    /**
     * 店铺申请
     */

    @JavascriptInterface
    public void shopApply() {
        Intent intent = new Intent(context, ShopApplyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 更改用户信息
     */

    @JavascriptInterface
    public void updateUserinfo(String picurl, String nickname) {

        // Pushes a new nickname and avatar to the IM profile via setSelfInfo, the UserInfo
        // singleton, local preferences, and the backend via TCUserMgr. picurl is a relative path:
        // BASE_URL is prepended for every remote copy, while sp_avatar keeps the relative form.
        // The preference writes and the backend upload do not wait for the IM callback.
        Log.e("updateUserinfo", picurl + "---" + nickname);
        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
        v2TIMUserFullInfo.setNickname(nickname);
        v2TIMUserFullInfo.setFaceUrl(HttpUtils.BASE_URL + picurl);

        UserInfo.getInstance().setAvatar(HttpUtils.BASE_URL + picurl);
        UserInfo.getInstance().setName(nickname);


        // TUIKit's cached face URL and nickname are updated only when the IM update succeeds. On
        // error a log line is written, and the other stores still hold the new values.
        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                try {
                    TUIKitConfigs.getConfigs().getGeneralConfig().setUserFaceUrl(HttpUtils.BASE_URL + picurl);
                    TUIKitConfigs.getConfigs().getGeneralConfig().setUserNickname(nickname);
                } catch (Exception e) {
                    Log.e("updateUserinfo", picurl + "---" + nickname);
                }

            }

            @Override
            public void onError(int code, String desc) {

                Log.e("updateUserinfo", picurl + "---" + nickname);
            }
        });

        SPStaticUtils.put("sp_nickName", nickname);
        SPStaticUtils.put("sp_avatar", picurl);
        // has_upload is set to "yes" on every call, whatever the IM result.
        SPStaticUtils.put("has_upload",  "yes");

        TCUserMgr.getInstance().uploadUserInfo(null, HttpUtils.BASE_URL + picurl, nickname);

    }

    /**
     * 关闭店铺申请界面
     */
    @JavascriptInterface
    public void finishShopApply() {

        // Logs under the finishMarketPage tag but finishes only a ShopApplyActivity host.
        Log.e("finishMarketPage", "finishMarketPage");
        if (context instanceof ShopApplyActivity) {
            ((ShopApplyActivity) context).finish();
        }
    }

    /**
     * 小视频列表
     */
    @JavascriptInterface
    public void getVideoList() {
        // CLEAR_TOP reuses an existing video list screen in the task instead of stacking a second
        // one.
        Intent intent = new Intent(context, UplaodVideoListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 关闭 MarketActivity 界面
     */
    @JavascriptInterface
    public void finishMarketPage() {

        // Finishes the host only when it is MarketActivity.
        Log.e("finishMarketPage", "finishMarketPage");
        if (context instanceof MarketActivity) {
            ((MarketActivity) context).finish();
        }
    }


    /**
     * 图片点击
     */
    @JavascriptInterface
    public void imageClick(String src) {
        // Only logs the clicked image source; no native action follows.
        Log.e("imageClick", "----点击了图片");
        Log.e("src", src);

    }

    /**
     * 文字与图片点击事件
     */
    @JavascriptInterface
    public void textClick(String type, String item_pk) {
        // Returns quietly if either argument is empty or null; otherwise it only logs both values.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(item_pk)) return;
        Log.e("textClick", "----点击了文字");
        Log.e("type", type);
        Log.e("item_pk", item_pk);
    }


    /**
     * 调起前端函数
     */
    @JavascriptInterface
    public void startFunction() {
        // 无参调用
        Log.e("startFunction", "----无参");
    }

    /**
     * 调起前端函数
     */
    @JavascriptInterface
    public void startFunction(String str) {
        // 有参调用
        Log.e("startFunction", "----有参" + str);

    }

    @JavascriptInterface
    public String setNickName() {
        // Returns the nickname that changeLoginUser stored in preferenceUtils; nothing is written.
        return preferenceUtils.getValue("nickname");
    }

    @JavascriptInterface
    public String setUid() {
        // setUid, uid and uuid all return the same preferenceUtils user_id value; uid and uuid
        // also log it.
        return preferenceUtils.getValue("user_id");
    }

    @JavascriptInterface
    public String uid() {
        String uid = preferenceUtils.getValue("user_id");
        Log.e("uid======", uid);

        return uid;
    }

    @JavascriptInterface
    public String uuid() {
        String uid = preferenceUtils.getValue("user_id");
        Log.e("uuid======", uid);

        return uid;
    }

    @SuppressLint("MissingPermission")
    @JavascriptInterface
    public void tel() {
        // Only shows TellPhoneDialog, bound to the host context.
        new TellPhoneDialog(context).show();
    }

    @SuppressLint("MissingPermission")
    @JavascriptInterface
    public void call(String tel) {
        // After CALL_PHONE is granted, it dials at once with ACTION_CALL. The page's string is
        // appended unchanged to "tel:", so "12345" becomes tel:12345. A denial shows a long toast,
        // and the cast needs an AppCompatActivity host.
        Log.e("call======", tel);
        RxPermissions rxPermissions = new RxPermissions((AppCompatActivity) context);
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(aBoolean -> {
            if (aBoolean) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "请打开手机通话权限", Toast.LENGTH_LONG).show();
            }
        }, Throwable::printStackTrace);
    }

    @JavascriptInterface
    public String setRecommed() {
        // Returns the code saved under recommed, which changeLoginUser copies from getOnlycode.
        String uid = preferenceUtils.getValue("recommed");
        Log.e("recommed======", uid);

        return uid;
    }

    @JavascriptInterface
    public String setMoney() {
        // Returns the string saved under money, which is whatever virtualmoney + "" produced at
        // the last changeLoginUser.
        String money = preferenceUtils.getValue("money");
        Log.e("money======", money);

        return money;
    }

    @JavascriptInterface
    public void screen() {
        // Passes the literal string "null" as qrCode, distinct from otherScreen, which passes the
        // page's own code.
        Intent intent = new Intent(context, QrCodeActivity.class);
        intent.putExtra("qrCode", "null");
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void otherScreen(String qrCode) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        intent.putExtra("qrCode", qrCode);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void qrcodeGenerate() {
        // Sends no qrCode extra. SINGLE_TOP means a QrCodeActivity already on top receives the
        // intent instead of a new one starting.
        Log.e("json======", "qrcodeGenerate");
        Intent intent = new Intent(context, QrCodeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    @JavascriptInterface
    public void getWeiXinPay(String json) {
        // payType "1" is cached before the install check, so it is written even when WeChat is
        // missing; getWeiXinPayVideo writes "2" instead.
        CacheDiskStaticUtils.put("payType", "1");
        Log.e("json======", "json==" + json);
        if (!TCUtils.isWeixinAvilible(context)) {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }
        // json must hold the prepay fields logged below: appid, partnerid, prepayid, noncestr,
        // timestamp and sign. Invalid JSON throws out of the bridge call.
        WeiXinPayEntity wx = new Gson().fromJson(json, WeiXinPayEntity.class);
        // The API object is created without an app id and registered separately before PayUtils
        // sends the payment request.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp("YOUR_WX_APP_ID"); // appID

        Log.e("appId======", "appId==" + wx.getAppid() + ",partnerId==" + wx.getPartnerid() + ",prepayId==" + wx.getPrepayid() + ",nonceStr==" + wx.getNoncestr() + ",timeStamp==" + wx.getTimestamp() + ",sign==" + wx.getSign());

        PayUtils.weixinPay(wxApi, wx);
    }

    @JavascriptInterface
    public void getWeiXinPayVideo(String json) {
        // Same flow as getWeiXinPay, except for payType "2" and the order of the log line and the
        // install check.
        CacheDiskStaticUtils.put("payType", "2");
        if (!TCUtils.isWeixinAvilible(context)) {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }
        Log.e("json======", "json==" + json);
        WeiXinPayEntity wx = new Gson().fromJson(json, WeiXinPayEntity.class);
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp("YOUR_WX_APP_ID"); // appID

        Log.e("appId======", "appId==" + wx.getAppid() + ",partnerId==" + wx.getPartnerid() + ",prepayId==" + wx.getPrepayid() + ",nonceStr==" + wx.getNoncestr() + ",timeStamp==" + wx.getTimestamp() + ",sign==" + wx.getSign());
        PayUtils.weixinPay(wxApi, wx);
    }

    @JavascriptInterface
    public void updateUser() {
        Intent intent = new Intent(context, TCEditUseInfoActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void getPayVieoUrl(String url, boolean max, boolean pay, int free) {
        // Opens the paid-video player only when max is true, passing free as time and pay as
        // ispay. With max false the call does nothing.
        if (max) {
            Intent intent = new Intent(context, VieoPlayActivity.class);
            intent.putExtra("time", free);
            intent.putExtra("ispay", pay);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }


    @JavascriptInterface
    public void getPayVieoUrlNew(String url, boolean max, boolean pay, int free, int seekTime) {

        // Like getPayVieoUrl, but it also passes seekTime and starts for a result with request
        // code 1200. The cast requires a NewMainActivity host, so its onActivityResult receives
        // the outcome.
        Log.e("getPayVieoUrlNew", "getPayVieoUrlNew" + seekTime);
        if (max) {
            Intent intent = new Intent(context, VieoPlayActivity.class);
            intent.putExtra("time", free);
            intent.putExtra("ispay", pay);
            intent.putExtra("url", url);
            intent.putExtra("seekTime", seekTime);
            ((NewMainActivity) context).startActivityForResult(intent, 1200);
        }
    }


    @JavascriptInterface
    public void getPayVieoUrlSc(String url, boolean max, boolean pay, int free, int seekTime) {
        // Same as getPayVieoUrlNew, but from a MarketActivity host with request code 1201, so each
        // host can tell its own returns apart.
        if (max) {
            Log.e("getPayVieoUrlSc", "getPayVieoUrlSc");
            Intent intent = new Intent(context, VieoPlayActivity.class);
            intent.putExtra("time", free);
            intent.putExtra("ispay", pay);
            intent.putExtra("url", url);
            intent.putExtra("seekTime", seekTime);
            ((MarketActivity) context).startActivityForResult(intent, 1201);
        }
    }


    @JavascriptInterface
    public void jumpChat(String fromUid, String toUid, String userAvatar, String toName, String phone) {
        Log.e("phone===", fromUid + "==from_uid," + toUid + "==to_uid," + userAvatar +
                "==userAvatar," + toName + "==to_name===" + phone);

        // Both ids must be non-empty; it then logs in to IM as the sender and opens the chat only
        // after login succeeds.
        if (StringUtils.isEmpty(fromUid) || StringUtils.isEmpty(toUid)) {
            ToastUtils.showShort("id为空，请稍后重试");
            return;
        }
        loginIm(fromUid, toUid, userAvatar, toName, phone);

    }

    private void loginIm(String from_uid, String to_uid, String userAvatar, String to_name, String phone) {
        // Sets the sender as user<from_uid> in UserInfo and logs in to TUIKit. The chat screen
        // starts only on success, and login errors are ignored silently. The fromUserId extra uses
        // a "jpys" prefix, so from_uid 5 is user5 for IM but jpys5 in the intent.
        String userId = "user" + from_uid;

        UserInfo.getInstance().setUserId(userId);
        // The signature comes from GenerateTestUserSig for this id, whereas the call methods reuse
        // the UserSig already held in the TUIKit config.
        String userSig = GenerateTestUserSig.genTestUserSig(userId);
        UserInfo.getInstance().setUserSig(userSig);

        TUIKit.login(userId, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("toUserId", to_uid);
                intent.putExtra("toUserName", to_name);
                intent.putExtra("toUserAvatar", userAvatar);
                intent.putExtra("fromUserId", "jpys" + from_uid);
                intent.putExtra("phone", phone);
                intent.putExtra("fromUserAvater", preferenceUtils.getValue("avatar"));
                context.startActivity(intent);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * 分享网页
     */
    @JavascriptInterface
    public void shareToWX(String url, String title, String description, String img) {
        // Shares a web page to WeChat Moments once the thumbnail is ready. thumb is a one-element
        // array because the share lambda must read a value that the Glide callbacks set later.
        // Whether Glide loads img, fails, or throws while building the request, share runs once,
        // with either the loaded image or the send_img resource.
        Bitmap[] thumb = new Bitmap[1];
        // 缩略图加载完（或失败）后再分享
        Runnable share = () -> WxShareUtils.shareWeb(context, "YOUR_WX_APP_ID", url, title, description, thumb[0], SendMessageToWX.Req.WXSceneTimeline);

        try {
            // Glide loads asynchronously and calls the target on the main thread, so this method
            // returns before sharing happens.
            Glide.with(context).load(img)
                    .error(R.drawable.send_img)
                    .centerCrop()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // The drawable is converted because the share helper takes a Bitmap;
                            // see drawableToBitmap for the size and config rules.
                            thumb[0] = drawableToBitmap(resource);
                            share.run();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // On a failed load the bundled send_img is decoded as the thumbnail,
                            // so the share is still sent.
                            thumb[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.send_img);
                            share.run();
                        }
                    });
        } catch (Exception e2) {
            // Reached only if building the Glide request throws, for example when Glide.with
            // rejects a destroyed activity. share still runs, with the default image.
            thumb[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.send_img);
            share.run();
        }

    }

    /**
     * 分享网页
     */
    @JavascriptInterface
    public void shareToWX(String url, String title, String description, String img, String scene) {
        // Same flow as the four-argument version, but scene "0" shares to a chat session and any
        // other value to Moments. A null scene throws NullPointerException inside the lambda when
        // it runs.
        Bitmap[] thumb = new Bitmap[1];
        // 缩略图加载完（或失败）后再分享
        Runnable share = () -> {
            if (scene.equals("0")) {
                WxShareUtils.shareWeb(context, "YOUR_WX_APP_ID", url, title, description, thumb[0], SendMessageToWX.Req.WXSceneSession);
            } else {
                WxShareUtils.shareWeb(context, "YOUR_WX_APP_ID", url, title, description, thumb[0], SendMessageToWX.Req.WXSceneTimeline);
            }
        };

        try {
            Glide.with(context).load(img)
                    .error(R.drawable.send_img)
                    .centerCrop()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            thumb[0] = drawableToBitmap(resource);
                            share.run();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            thumb[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.send_img);
                            share.run();
                        }
                    });
        } catch (Exception e2) {
            thumb[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.send_img);
            share.run();
        }


    }

    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void shareMiniprogram(String miniProgramInfo) {
        // Shares a mini-program card to a WeChat chat session. The thumbnail URL is fetched to a
        // file with downloadOnly and preload, compressed twice, and attached. If the download
        // fails or building the request throws, shareErrorDefaultMIniprogram sends the same card
        // with the share_launcher image. Invalid JSON is caught by the outer try and only logged.
        Log.e("shareMiniprogram", miniProgramInfo);

        try {
            MiniProgramData programData = new Gson().fromJson(miniProgramInfo, MiniProgramData.class);

            // Only the fallback path fills this slot; the success path builds its bitmap locally.
            Bitmap[] thumb = new Bitmap[1];
            try {
                Glide.with(context).downloadOnly().load(programData.getThumbData()).addListener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        shareErrorDefaultMIniprogram(thumb, programData);
                        // Returning false lets Glide continue its normal failure handling; preload
                        // has no visible target to update.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
                        wxMiniProgramObject.webpageUrl = programData.getWebpageUrl();
                        wxMiniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
                        wxMiniProgramObject.userName = programData.getUserName();
                        wxMiniProgramObject.path = programData.getPath();
                        WXMediaMessage msg = new WXMediaMessage(wxMiniProgramObject);
                        msg.title = programData.getTitle();
                        msg.description = programData.getDescrintion();
                        // CompressHelper first shrinks the downloaded file, then
                        // BitmapUtils.compressImage reduces the decoded bitmap, keeping the
                        // thumbData bytes small.
                        File file = CompressHelper.getDefault(SampleApplicationLike.getInstance()).compressToFile(resource);

                        Bitmap bitmap = BitmapUtils.compressImage(BitmapFactory.decodeFile(file.getPath()));
                        msg.thumbData = BitmapUtils.File2byte(bitmap);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The transaction is "miniProgram" followed by the current milliseconds,
                        // e.g. miniProgram123456.
                        req.transaction = buildTransaction("miniProgram");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前只支持会话
                        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
                        api.registerApp("YOUR_WX_APP_ID"); // appID
                        api.sendReq(req);
                        // false keeps Glide's default handling of the downloaded file; the share
                        // has already been sent above.
                        return false;
                    }
                }).preload();
            } catch (Exception e) {
                shareErrorDefaultMIniprogram(thumb, programData);
            }
        } catch (Exception e) {
            Log.e("shareMiniprogram", e.getMessage());
        }
    }

    private void shareErrorDefaultMIniprogram(Bitmap[] thumb, MiniProgramData programData) {
        // Fallback for shareMiniprogram. It builds the same mini-program message from programData,
        // but with the bundled share_launcher image. The bitmap is also written into the caller's
        // thumb array.
        thumb[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_launcher);
        WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
        wxMiniProgramObject.webpageUrl = programData.getWebpageUrl();
        wxMiniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        wxMiniProgramObject.userName = programData.getUserName();
        wxMiniProgramObject.path = programData.getPath();
        WXMediaMessage msg = new WXMediaMessage(wxMiniProgramObject);
        msg.title = programData.getTitle();
        msg.description = programData.getDescrintion();
        Bitmap bmp = thumb[0];
        // Converted to bytes with Util.bmpToByteArray and used as thumbData in place of a
        // downloaded image.
        msg.thumbData = Util.bmpToByteArray(bmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前只支持会话
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WX_APP_ID"); // appID
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Id for WeChat requests: type followed by the current milliseconds, or the milliseconds
        // alone for a null type. Two calls in the same millisecond with the same type give equal
        // ids.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * drawableToBitamp, 将一个Drawable转换成Bitmap
     */
    public static final  Bitmap drawableToBitmap(Drawable drawable) {

        // Draws the drawable at its intrinsic size into a new bitmap. RGB_565 is chosen only for
        // fully opaque drawables and ARGB_8888 otherwise, so transparency survives. A drawable
        // with no intrinsic size, such as a ColorDrawable that reports -1, makes createBitmap
        // throw IllegalArgumentException.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), config);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set before draw; otherwise the drawable would paint into whatever bounds it
        // already had.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @JavascriptInterface
    public void wxAuthorization() {
        // Starts WeChat login with scope snsapi_userinfo. Nothing in this class receives the
        // response; getWxAuthorizationOpenId later reads whatever was stored under sp_wx_openid.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");

        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_auth";
        wxApi.sendReq(req);

    }

    @JavascriptInterface
    public String getWxAuthorizationOpenId() {
        // Returns SPStaticUtils' default when authorization has not yet stored an open id.
        return SPStaticUtils.getString("sp_wx_openid");


    }

    @JavascriptInterface
    public void CopyShopUrl(String url) {
        // Copies the URL to the clipboard as plain text with label "Label", then launches WeChat's
        // launcher activity in a new task. The copy happens before the install check, so the
        // clipboard is set even when WeChat is absent. ActivityNotFoundException on launch is
        // ignored.
        Log.d("url============", url);
        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData myClip;
        String text = url;
        String label = "Label";
        myClip = ClipData.newPlainText(label, text);
        myClipboard.setPrimaryClip(myClip);

        if (!TCUtils.isWeixinAvilible(context)) {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }

        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {


        }
    }

    @JavascriptInterface
    public void jumpUserMainPage(String authorId) {
        Log.e("authorId=======", authorId);

        // authorId is passed through unchanged; the same screen with the user's own id is opened
        // by jumpVideoMainpage.
        Intent intent = new Intent(context, UserMainActivity.class);
        intent.putExtra("authorId", authorId);
        context.startActivity(intent);

    }

    /**
     * 获取登入id
     */
    @JavascriptInterface
    public String getLoadUserId() {
        // Returns sp_userId. changeLoginUser sets it to the account id; changeRole sets it to
        // getUser_id from the role-switch response.
        return SPStaticUtils.getString("sp_userId");
    }

    /**
     * 获取登入token
     */
    @JavascriptInterface
    public String getLoadToken() {
        // Returns the token used as the "token" header by signOut, changeRole and RedbaoBalance.
        return SPStaticUtils.getString("sp_token");
    }

    /**
     * 开启直播
     */
    @JavascriptInterface
    public void openRoom() {
        Intent intent = new Intent(context, OpenRoomActivity.class);
        context.startActivity(intent);
    }

    /**
     * 上传视频
     */
    @JavascriptInterface
    public void uploadVideo() {

        // CLEAR_TOP reuses an existing recorder screen in the task.
        Intent intent = new Intent(context, MyRecorderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 申请相机权限
     */
    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void requestCameraPermission() {

        // Requests storage-write and camera permissions. Only a denial is reported, with a long
        // toast, and the page gets no return value. A host that is not an AppCompatActivity makes
        // the cast throw, and the catch swallows it.
        try {
            RxPermissions rxPermissions = new RxPermissions((AppCompatActivity) context);
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(aBoolean -> {
                if (!aBoolean) {
                    ToastUtils.showLong("请打开相机拍照权限");
                }
            }, Throwable::printStackTrace);
        } catch (Exception e) {

        }
    }

    /**
     * 重新登录
     */
    @JavascriptInterface
    public void LogOut() {
        // Logout that never contacts the server. It clears every SPStaticUtils key, removes the
        // JPush alias with sequence 0, opens CodeLoginActivity and finishes the host if it is
        // NewMainActivity. preferenceUtils values are not cleared. signOut performs the same local
        // steps after telling the server.
        SPStaticUtils.clear();
        JPushInterface.deleteAlias(context, 0);// 极光删除别名
        context.startActivity(new Intent(context, CodeLoginActivity.class));
        if (context instanceof NewMainActivity) {
            ((NewMainActivity) context).finish();
        }
    }

    /**
     * 退出登录
     */
    @JavascriptInterface
    public void signOut() {
        // Removes the JPush alias, then posts the stored token to USERLOGOUT. Both callbacks end
        // the same way: clear SPStaticUtils, open CodeLoginActivity in a new task, and finish a
        // NewMainActivity host. The token header is read while building the request, before any
        // clearing happens.
        JPushInterface.deleteAlias(context, 0);
        OkHttpUtils.post()
                .url(HttpUtils.USERLOGOUT)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SPStaticUtils.clear();
                        Intent intent = new Intent(context, CodeLoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        if (context instanceof NewMainActivity) {
                            ((NewMainActivity) context).finish();
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            BaseModleTwo baseModleTwo = new Gson().fromJson(response, BaseModleTwo.class);
                            // A code other than 1 only shows the server message; logout still
                            // proceeds in finally.
                            if (baseModleTwo.getCode() != 1) {
                                Toast.makeText(context, baseModleTwo.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A return inside catch does not skip finally, so a malformed response
                            // still logs the user out.
                            return;
                        } finally {

                            // 无论接口结果如何都清除本地登录信息并回到登录页
                            SPStaticUtils.clear();
                            Intent intent = new Intent(context, CodeLoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            if (context instanceof NewMainActivity) {
                                ((NewMainActivity) context).finish();
                            }

                        }
                    }
                });
    }

    /**
     * 用户关注和粉丝
     */
    @JavascriptInterface
    public void startFocusAndFans(String fansNum, String focusNum) {
        Intent intent = new Intent(context, WoDeFansAndFocusActivity.class);
        // Only fansNum is sent, parsed as an int under the jump extra; a non-numeric value throws
        // NumberFormatException out of the bridge call.
        intent.putExtra("jump", Integer.parseInt(fansNum));
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void startDistributorCheckVideo() {
        context.startActivity(new Intent(context, DistributorCheckVideoListActivity.class));
    }

    /**
     * 播放视频列表
     *
     * @param videoList 视频列表
     */
    @JavascriptInterface
    public void starVideoActivity(String videoList) {
        // The page's video list string is passed unchanged under list, and playback always starts
        // at index 0.
        Intent intent = new Intent(context, TikTokPlayActivity.class);
        intent.putExtra("index", 0);
        intent.putExtra("list", videoList);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void saveImgForJs(final String imgName, String imgUrl) {
        // Downloads imgUrl with Glide and writes it as a PNG to DCIM/Camera/<imgName>.png on
        // external storage. The handler then inserts the file into MediaStore and broadcasts a
        // media scan. An empty URL shows a toast and returns before any work starts.
        if (StringUtils.isEmpty(imgUrl)) {
            ToastUtils.showShort("请检查图片是否存在");
            return;
        }
        // The no-argument Handler binds to the looper of the thread that calls this method, and
        // handleMessage runs there with the saved file path.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String path = (String) msg.obj;

                //把文件加载到系统图库
                String[] paths = path.split("/");
                // The gallery title is the last path segment plus the current milliseconds, e.g.
                // pic.png1234.
                String fileName = paths[paths.length - 1];

                try {
                    // insertImage adds the file to the media store. A missing file only prints a
                    // stack trace, and the success toast still appears.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), path, fileName + System.currentTimeMillis(), null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                //通知图库更新
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                Toast.makeText(context, "图片保存图库成功", Toast.LENGTH_LONG).show();
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.with(context).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull @NotNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        String rootDir = Environment.getExternalStorageDirectory().getPath();
                        File dir = new File(rootDir + "/DCIM/Camera/");
                        // imgName comes from the page and is joined straight into the path, which
                        // is why the containment check below exists.
                        File file = new File(rootDir + "/DCIM/Camera/" + imgName + ".png");
                        try {
                            // Canonical paths resolve ".." and symlinks, so a name such as ../x is
                            // rejected. The appended separator stops a sibling directory like
                            // Camera2 from passing the prefix test. A rejected file is neither
                            // saved nor reported.
                            if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                                return;
                            }
                            file.createNewFile();
                            FileOutputStream output = new FileOutputStream(file);
                            // Quality 100 has no effect for PNG, which is lossless.
                            resource.compress(Bitmap.CompressFormat.PNG, 100, output);
                            Message message = Message.obtain();
                            message.obj = file.getPath();
                            handler.sendMessage(message);
                            output.flush();
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * 选择私信人员
     */
    @JavascriptInterface
    public void startSelectAddressee() {
        Intent intent = new Intent(context, SearchActivity.class);
        // Opens SearchActivity with msgType "qunfa"; sendMsg opens NewActivity with msgType
        // "gonggao".
        intent.putExtra("msgType", "qunfa");
        context.startActivity(intent);
    }

    /**
     * 发送公告消息
     */
    @JavascriptInterface
    public void sendMsg() {
        Intent intent = new Intent(context, NewActivity.class);
        intent.putExtra("msgType", "gonggao");
        context.startActivity(intent);
    }


    @JavascriptInterface
    public void finshPage() {
        // Finishes the host only when it is MarketActivity.
        if (context instanceof MarketActivity) {
            ((MarketActivity) context).finish();
        }
    }


    /**
     * 用户切换角色
     */
    @JavascriptInterface
    public void changeRole() {
        // Asks the server to switch the current user's role, sending the stored token and user id.
        // On code 1 it rewrites the session keys from the response and relaunches the app's launch
        // intent with CLEAR_TOP. Other codes show the server message, while network errors and
        // parse failures are silent.
        OkHttpUtils.post()
                .url(HttpUtils.USERSWITCHROLE)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            MyLoginModel myLoginModel = new Gson().fromJson(response, MyLoginModel.class);
                            if (myLoginModel.getCode() == 1) {
                                MyLoginModel.DataBean resultBean = myLoginModel.getData();
                                // sp_loadType 2 and sp_reload_or_firstIn "1" are the values
                                // written for a role switch, against 1 and "2" after
                                // changeLoginUser.
                                SPStaticUtils.put("sp_loadType", 2);
                                SPStaticUtils.put("sp_reload_or_firstIn", "1");
                                SPStaticUtils.put("sp_id", resultBean.getId() + "");
                                SPStaticUtils.put("sp_userName", resultBean.getUsername());
                                SPStaticUtils.put("sp_nickName", resultBean.getNickname());
                                SPStaticUtils.put("sp_mobile", resultBean.getMobile());
                                SPStaticUtils.put("sp_avatar", resultBean.getAvatar());
                                SPStaticUtils.put("sp_score", resultBean.getScore() + "");

                                SPStaticUtils.put("sp_groupId", resultBean.getGroup_id() + "");
                                SPStaticUtils.put("sp_merchantId", resultBean.getMerchant_id() + "");
                                SPStaticUtils.put("sp_companyId", resultBean.getCompany_id() + "");
                                SPStaticUtils.put("sp_shopId", resultBean.getShop_id() + "");
                                SPStaticUtils.put("sp_agentId", resultBean.getAgent_id() + "");
                                SPStaticUtils.put("sp_liveId", resultBean.getLive_id() + "");
                                // sp_userId takes getUser_id while sp_id takes getId, so the two
                                // keys can differ after a role switch. After changeLoginUser both
                                // hold the same id.
                                SPStaticUtils.put("sp_userId", String.valueOf(resultBean.getUser_id()));
                                SPStaticUtils.put("sp_liveAuth", resultBean.getLive_auth() + "");
                                SPStaticUtils.put("sp_uploadAuth", resultBean.getUpload_auth() + "");
                                SPStaticUtils.put("sp_token", resultBean.getToken());
                                SPStaticUtils.put("sp_code", resultBean.getCode());
                                SPStaticUtils.put("sp_shopauth", resultBean.getShop_auth());
                                SPStaticUtils.put("sp_binding_merchant_id", resultBean.getBinding_merchant_id());

                                SPStaticUtils.put("sp_createtime", resultBean.getCreatetime() + "");
                                SPStaticUtils.put("sp_expiretime", resultBean.getExpiretime() + "");
                                SPStaticUtils.put("sp_expires_in", resultBean.getExpires_in() + "");
                                SPStaticUtils.put("sp_binding_merchant_ids", resultBean.getBinding_merchant_ids());
                                SPStaticUtils.put("sp_binding_merchant_id", resultBean.getBinding_merchant_id());

                                SPStaticUtils.put("sp_onlinestatus", resultBean.getOnlinestatus());

                                // 切换角色后需要重启应用
                                PackageManager packageManager = context.getPackageManager();
                                // A null package manager stops here, after all keys above are
                                // already written, so the app is not relaunched.
                                if (null == packageManager) {
                                    LogUtils.e("null == packageManager");
                                    return;
                                }
                                // getLaunchIntentForPackage returns null when the package has no
                                // launcher activity. In that case the stored session changes
                                // without any restart.
                                Intent app = packageManager.getLaunchIntentForPackage(context.getPackageName());
                                if (null != app) {
                                    app.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(app);
                                }
                            } else {
                                ToastUtils.showShort(myLoginModel.getMsg());
                            }

                        } catch (Exception e) {

                        }

                    }
                });

    }

    /**
     * @param jumpType 要申请的角色 1经销商，3讲师，4代理商
     */
    @JavascriptInterface
    public void updateRole(int jumpType) {
        // Maps jumpType to a registration screen: 1 opens DistributorInfoUploadActivity, 3
        // TeacherRegisterActivity, and 4 AgentRegisterActivity. Any other value, such as 2, only
        // shows a toast.
        if (jumpType == 1) {
            Intent intent = new Intent(context, DistributorInfoUploadActivity.class);
            context.startActivity(intent);
        } else if (jumpType == 3) {
            Intent intent = new Intent(context, TeacherRegisterActivity.class);
            context.startActivity(intent);
        } else if (jumpType == 4) {
            Intent intent = new Intent(context, AgentRegisterActivity.class);
            context.startActivity(intent);
        } else {
            ToastUtils.showShort("敬请期待");
        }
    }


    /**
     * @param toUserId 对方userId
     *                 去聊天界面
     */
    @JavascriptInterface
    public void toChatActivity(String isMerchant, String toUserId) {
        // Fetches the other user's profile from PERSONINFO to get a display name, then opens the
        // one-to-one chat with id user<toUserId>. An empty nickname falls back to the raw id, e.g.
        // toUserId 8 with no nickname shows "8". A code other than 1 opens nothing, and a network
        // error shows a toast.
        Log.e("toChatActivity", toUserId);


        OkHttpUtils.post().url(HttpUtils.PERSONINFO).addParams("userId", toUserId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("网络波动,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                        new NullStringToEmptyAdapterFactory<MerchantInfo>()).create();
                MerchantInfo merchantInfo = gson.fromJson(response, MerchantInfo.class);
                if (merchantInfo.getCode() == 1) {
                    ChatInfo imChatInfo = new ChatInfo();
                    imChatInfo.setType(V2TIMConversation.V2TIM_C2C);
                    imChatInfo.setId("user" + toUserId);
                    imChatInfo.setChatName(!TextUtils.isEmpty(merchantInfo.getData().getNickname()) ? merchantInfo.getData().getNickname() : toUserId);
                    Intent intent = new Intent(context, com.pelralia.websocketim.chatnew.ChatActivity.class);
                    intent.putExtra("chatInfo", imChatInfo);
                    // NEW_TASK lets startActivity succeed even when context is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            }
        });

    }

    /**
     * @param toUserId 对方userId
     *                 去聊天界面
     */
    @JavascriptInterface
    public void toChatActivity(String isMerchant, String toUserId, String nickName) {
        // Opens the same one-to-one chat without a network call. An empty nickName falls back to
        // the IM id, so toUserId 8 shows "user8", whereas the two-argument version would show "8".
        ChatInfo imChatInfo = new ChatInfo();
        imChatInfo.setType(V2TIMConversation.V2TIM_C2C);
        imChatInfo.setId("user" + toUserId);
        if (StringUtils.isEmpty(nickName)) {
            imChatInfo.setChatName("user" + toUserId);

        } else {
            imChatInfo.setChatName(nickName);

        }
        Intent intent = new Intent(context, com.pelralia.websocketim.chatnew.ChatActivity.class);
        intent.putExtra("chatInfo", imChatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 调起支付宝
     */
    @JavascriptInterface
    public void alipayUtil(String orderInfo) {
        // Checks that some app handles the alipays: scheme, then passes the order string unchanged
        // to MyPayActivity under orderInfo.
        if (!checkAliPayInstalled(context)) {
            ToastUtils.showShort("未安装支付宝");
            return;
        }

        Log.e("alipayUtil", orderInfo);

        Intent intent = new Intent(context, MyPayActivity.class);
        intent.putExtra("orderInfo", orderInfo);
        context.startActivity(intent);


    }


    /**
     * 判断设备是否安装了支付宝。
     *
     * @param context 上下文环境
     */
    public static boolean checkAliPayInstalled(Context context) {
        // Detects the app by resolving a VIEW intent for an alipays: URI; returns true when any
        // activity resolves it, and false otherwise.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = it.resolveActivity(context.getPackageManager());
        return componentName != null;
    }


    @JavascriptInterface
    public boolean isInstalled() {
        try {
            // Returns the result of checkAppInstalled for JKPP_PKNAME, or false if that check
            // throws.
            return com.pelralia.yiyao.common.utils.Utils.checkAppInstalled(com.pelralia.yiyao.common.utils.Utils.JKPP_PKNAME);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 红包点击事件
     */
    @JavascriptInterface
    public void redbigclick() {

        // First broadcasts com.kekebo.close.redbao_coming with close_redbao true. It then branches
        // on MyConstants.isRedbaoHave: 1 fetches the amount and shows the win dialog, 2 shows the
        // not-have dialog with flag 2, and any other value shows it with flag 0.
        Intent intent = new Intent();
        intent.putExtra("close_redbao", true);
        intent.setAction("com.kekebo.close.redbao_coming");
        context.sendBroadcast(intent);

        if (MyConstants.isRedbaoHave == 1) {
            RedbaoBalance();
        } else if (MyConstants.isRedbaoHave == 2) {
            showRedBaoNotHave(2);
        } else {

            showRedBaoNotHave(0);

        }

    }


    /**
     * Win dialog currently shown. It is kept in a field so closeDialog and its own click listeners
     * can dismiss it, and each showRedBaoHave call replaces it.
     */
    private AlertDialog showDialogOk;

    private void showRedBaoHave(String money) {
        // Inflates redbao_have into a non-cancelable dialog using TransparentDialog and shows the
        // money text. Back presses do not close it; the close_redbao_have and red_bao_have images
        // or closeDialog do.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.TransparentDialog);
        final View dialogView = View.inflate(context, R.layout.redbao_have, null);
        dialog.setCancelable(false);
        TextView redbao_money = dialogView.findViewById(R.id.redbao_money);
        ImageView close_redbao_have = dialogView.findViewById(R.id.close_redbao_have);
        ImageView close_redbao_have_backaround = dialogView.findViewById(R.id.close_redbao_have_backaround);
        ImageView red_bao_have = dialogView.findViewById(R.id.red_bao_have);
        redbao_money.setText(money);
        dialog.setView(dialogView).create();
        showDialogOk = dialog.show();
        close_redbao_have.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogOk.dismiss();

            }
        });
        red_bao_have.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogOk.dismiss();

            }
        });


    }


    /**
     * Not-have dialog currently shown, replaced on each showRedBaoNotHave call and dismissed by
     * its own images or closeDialog.
     */
    private AlertDialog showDialogNotOk;

    private void showRedBaoNotHave(int flag) {
        // flag 0 and flag 2 each set their own pair of text lines. Any other flag keeps the text
        // from the redbao_not_have layout. Like the win dialog it is non-cancelable, so only its
        // two images or closeDialog dismiss it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.TransparentDialog);
        final View dialogView = View.inflate(context, R.layout.redbao_not_have, null);
        dialog.setCancelable(false);
        ImageView close_redbao_nothave = dialogView.findViewById(R.id.close_redbao_nothave);
        ImageView red_bao_nothave = dialogView.findViewById(R.id.red_bao_nothave);
        TextView text_late1 = dialogView.findViewById(R.id.text_late1);
        TextView text_late2 = dialogView.findViewById(R.id.text_late2);
        if (flag == 0) {
            text_late1.setText("很遗憾,您来晚了！");
            text_late2.setText("红包已经被抢完了");
        } else if (flag == 2) {
            text_late1.setText("红包冷却中");
            text_late2.setText("请稍后再试");
        }
        dialog.setView(dialogView).create();
        showDialogNotOk = dialog.show();
        close_redbao_nothave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogNotOk.dismiss();

            }
        });
        red_bao_nothave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogNotOk.dismiss();

            }
        });

    }

    public void closeDialog() {
        // Dismisses either red-packet dialog; a null field or a dialog no longer showing is
        // skipped.
        if (showDialogOk != null && showDialogOk.isShowing()) {
            showDialogOk.dismiss();
        }

        if (showDialogNotOk != null && showDialogNotOk.isShowing()) {
            showDialogNotOk.dismiss();
        }

    }


    /**
     * 获取直播活动红包金额
     */

    private void RedbaoBalance() {
        // A LiveId of "0" stops here with a toast, before any request. Otherwise it posts the
        // token and liveId and, on code 1, shows the win dialog with data.money; other codes show
        // the server message.
        if (StringUtils.equals("0", MyConstants.LiveId)) {
            ToastUtils.showShort("网络异常,请稍后再试");
            return;
        }
        OkHttpUtils.post().url(HttpUtils.USERGETLIVEACTIVITYMONEY)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("liveId", MyConstants.LiveId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort(e.getMessage().toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                                    new NullStringToEmptyAdapterFactory<BaseModleThree>()).create();
                            BaseModleThree baseModleThree = gson.fromJson(response, BaseModleThree.class);
                            if (baseModleThree.getCode() == 1) {
                                showRedBaoHave(baseModleThree.getData().getMoney());
                            } else {
                                ToastUtils.showShort(baseModleThree.getMsg());
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort(e.getMessage().toString());
                        }
                    }
                });


    }


    /**
     * 输出弹出框，用于显示中奖状态
     */
    private void showAlterDialog() {

        // Shows the raw MyConstants.isRedbaoHave value as its message; both buttons only dismiss
        // the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        dialog.setTitle("中奖状态为");

        dialog.setMessage("中奖状态为" + MyConstants.isRedbaoHave);

        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.show();


    }

    /**
     * 发送通知
     */

    @JavascriptInterface
    public void showNotification(int type, String title, String content) {

        // type is passed as both the first and the last argument to sendNotification.
        // NotificationUtils is built from the application instance, not the host activity.
        new NotificationUtils(SampleApplicationLike.getInstance()).sendNotification(type, title, content, type);

    }

    /**
     * 版本号
     */

    @JavascriptInterface
    public String getVersionName() {
        // Returns the versionName value stored in SPStaticUtils by other code; it is not read from
        // the package manager.
        return SPStaticUtils.getString("versionName");

    }

    @JavascriptInterface
    public void closeAuth() {
    }

    @JavascriptInterface
    public void showSource(String html) {
    }
}
