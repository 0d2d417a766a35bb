/*
 * Holds one helper that shares a WeChat mini-program card. It checks that WeChat is installed and
 * loads the thumb as a bitmap through Glide. In either Glide outcome it builds the card and sends
 * it to a chat through the WeChat SDK, so the share happens in Glide's callback rather than in
 * shareLiveToWx itself.
 */
package com.pelralia.yiyao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.SampleApplicationLike;
import com.pelralia.yiyao.common.utils.BitmapUtils;
import com.pelralia.yiyao.common.utils.TCUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class Utils {

    /**
     * Shares a mini-program card to a WeChat chat. The thumb is loaded from its address first;
     * if that fails the app's share picture is used.
     */
    public static void shareLiveToWx(String description, String path, String thumb, String userName,
                                     String title, String webpageUrl) {
        SampleApplicationLike app = SampleApplicationLike.getInstance();
        // Without WeChat, nothing is loaded or sent; the user only sees a toast.
        if (!TCUtils.isWeixinAvilible(app)) {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }
        // Loaded with the application context, so the load is not tied to any screen.
        Glide.with(app).asBitmap().load(thumb).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                send(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                send(BitmapFactory.decodeResource(app.getResources(), R.drawable.share_launcher));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            private void send(Bitmap bitmap) {
                WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                miniProgram.webpageUrl = webpageUrl;
                // The release build of the mini program is opened.
                miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
                miniProgram.userName = userName;
                miniProgram.path = path;
                WXMediaMessage msg = new WXMediaMessage(miniProgram);
                msg.title = title;
                msg.description = description;
                // The picture is compressed before it is turned into bytes for the card thumb.
                msg.thumbData = BitmapUtils.File2byte(BitmapUtils.compressImage(bitmap));
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The time makes the transaction tag differ between shares.
                req.transaction = "miniProgram" + System.currentTimeMillis();
                req.message = msg;
                // WXSceneSession sends to a chat, not to Moments.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                IWXAPI api = WXAPIFactory.createWXAPI(app, null);
                api.registerApp("YOUR_WX_APP_ID");
                api.sendReq(req);
            }
        });
    }
}
