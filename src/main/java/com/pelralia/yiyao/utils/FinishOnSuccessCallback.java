/*
 * Parses each answer as a BaseModel and shows its msg whether or not it succeeded. The given
 * activity closes only on code 1, and a failed request shows a timeout toast and leaves it open.
 */
package com.pelralia.yiyao.utils;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.pelralia.yiyao.login.model.BaseModel;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Shows the server's msg and closes the activity when the answer has code 1.
 */
public class FinishOnSuccessCallback extends StringCallback {

    private final Activity activity;

    public FinishOnSuccessCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        ToastUtils.showShort("连接超时，稍后重试");
    }

    @Override
    public void onResponse(String response, int id) {
        BaseModel model = new Gson().fromJson(response, BaseModel.class);
        ToastUtils.showShort(model.getMsg());
        // Any other code leaves the screen open, so the user can change the input and send again.
        if (model.getCode() == 1) {
            activity.finish();
        }
    }
}
