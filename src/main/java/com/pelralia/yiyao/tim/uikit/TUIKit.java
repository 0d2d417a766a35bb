package com.pelralia.yiyao.tim.uikit;

import com.pelralia.yiyao.tim.uikit.base.IUIKitCallBack;
import com.pelralia.yiyao.tim.uikit.config.TUIKitConfigs;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * The chat kit's entry: logs the user in to IM and keeps the signature in the kit's settings.
 */
public class TUIKit {

    public static void login(String userid, String usersig, IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userid, usersig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                TUIKitConfigs.getConfigs().getGeneralConfig().setUserSig(usersig);
                callback.onSuccess(null);
            }
        });
    }
}
