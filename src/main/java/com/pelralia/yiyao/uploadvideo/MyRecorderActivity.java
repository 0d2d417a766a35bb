/*
 * A button starts ChatRecorderActivity for a result. onActivityResult takes the returned path and
 * uploads that file as the multipart part "file" with the saved token. Progress, the server's
 * answer or the error is written into one text view.
 */
package com.pelralia.yiyao.uploadvideo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonParser;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

/**
 * Uploads a short video: records it (ChatRecorderActivity), sends the file to H5_UPLOAD and shows the
 * address that the server keeps it under.
 */
public class MyRecorderActivity extends AppCompatActivity {
    private static final int REQUEST_RECORD = 1;
    /**
     * The only status display: set to uploading, then replaced by the success, failure or
     * not-recorded text.
     */
    private TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recorder);
        tvResult = findViewById(R.id.tv_result);
        findViewById(R.id.btn_record).setOnClickListener(v ->
                startActivityForResult(new Intent(this, ChatRecorderActivity.class), REQUEST_RECORD));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK) {
            // Only reached on RESULT_OK, which ChatRecorderActivity sets only together with the
            // "path" extra.
            File file = new File(data.getStringExtra("path"));
            tvResult.setText("上传中...");
            OkHttpUtils.post()
                    .url(HttpUtils.H5_UPLOAD)
                    .addHeader("token", SPStaticUtils.getString("sp_token"))
                    .addFile("file", file.getName(), file)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            tvResult.setText("上传失败: " + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The answer must be a JSON array whose first item is a string;
                            // ["v.mp4"] shows 上传成功: v.mp4.
                            tvResult.setText("上传成功: " + JsonParser.parseString(response).getAsJsonArray().get(0).getAsString());
                        }
                    });
        } else if (requestCode == REQUEST_RECORD) {
            // Any other result code for the recorder request, such as a cancel, means no video was
            // recorded.
            tvResult.setText("未录制视频");
        }
    }
}
