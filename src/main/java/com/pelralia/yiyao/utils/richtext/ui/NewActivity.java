package com.pelralia.yiyao.utils.richtext.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.login.model.BaseModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Writes and sends a new message of the type in the extra "msgType" ("gonggao" is an
 * announcement) to HttpUtils.SEND_NOTICE; on code 1 the screen closes.
 */
public class NewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);
        String msgType = getIntent().getStringExtra("msgType");
        ((TextView) findViewById(R.id.tv_title)).setText("gonggao".equals(msgType) ? "发布公告" : "发布消息");
        EditText etContent = findViewById(R.id.et_content);
        findViewById(R.id.btn_send).setOnClickListener(v -> OkHttpUtils.post()
                .url(HttpUtils.SEND_NOTICE)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("msgType", msgType)
                .addParams("content", etContent.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("连接超时，稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseModel model = new Gson().fromJson(response, BaseModel.class);
                        ToastUtils.showShort(model.getMsg());
                        if (model.getCode() == 1) {
                            finish();
                        }
                    }
                }));
    }
}
