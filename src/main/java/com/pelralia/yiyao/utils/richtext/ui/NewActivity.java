package com.pelralia.yiyao.utils.richtext.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.utils.FinishOnSuccessCallback;
import com.zhy.http.okhttp.OkHttpUtils;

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
                .execute(new FinishOnSuccessCallback(this)));
    }
}
