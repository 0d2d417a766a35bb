package com.pelralia.yiyao.utils.richtext.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.utils.FinishOnSuccessCallback;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Writes and sends a message of the type in the extra "msgType" to SEND_NOTICE: "gonggao" is a notice
 * to everyone, "qunfa" a message to the addressees that SearchActivity picked (extras "ids", "names").
 * On code 1 the screen closes.
 */
public class NewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);
        String msgType = getIntent().getStringExtra("msgType");
        String ids = StringUtils.null2Length0(getIntent().getStringExtra("ids"));
        ((TextView) findViewById(R.id.tv_title)).setText("gonggao".equals(msgType) ? "发布公告" : "发布消息");
        ((TextView) findViewById(R.id.tv_to)).setText(StringUtils.isEmpty(ids) ? "" : "收件人：" + getIntent().getStringExtra("names"));
        EditText etTitle = findViewById(R.id.et_title);
        EditText etContent = findViewById(R.id.et_content);
        findViewById(R.id.btn_send).setOnClickListener(v -> OkHttpUtils.post()
                .url(HttpUtils.SEND_NOTICE)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("msgType", msgType)
                .addParams("ids", ids)
                .addParams("title", etTitle.getText().toString().trim())
                .addParams("content", etContent.getText().toString().trim())
                .build()
                .execute(new FinishOnSuccessCallback(this)));
    }
}
