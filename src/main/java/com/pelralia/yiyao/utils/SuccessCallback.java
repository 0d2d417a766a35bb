package com.pelralia.yiyao.utils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.pelralia.yiyao.login.model.BaseModel;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Hands an answer with code 1 to onSuccess; otherwise shows the server's msg, or 连接超时 when the request fails.
 */
public abstract class SuccessCallback extends StringCallback {

    protected abstract void onSuccess(String response);

    @Override
    public void onError(Call call, Exception e, int id) {
        ToastUtils.showShort("连接超时");
    }

    @Override
    public void onResponse(String response, int id) {
        BaseModel model = new Gson().fromJson(response, BaseModel.class);
        if (model.getCode() != 1) {
            ToastUtils.showShort(model.getMsg());
            return;
        }
        onSuccess(response);
    }
}
