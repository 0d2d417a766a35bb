package com.pelralia.yiyao.main;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The system notices: title and content of each row that the server returns.
 */
public class NoticeListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        ListView listView = findViewById(R.id.lv_notice);
        OkHttpUtils.post().url(HttpUtils.NOTICE_LIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("page", "1")
                .addParams("size", "20")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("连接超时");
            }

            @Override
            public void onResponse(String response, int id) {
                JsonObject json = new Gson().fromJson(response, JsonObject.class);
                if (json.get("code").getAsInt() != 1) {
                    ToastUtils.showShort(json.get("msg").getAsString());
                    return;
                }
                List<String> items = new ArrayList<>();
                for (JsonElement row : json.getAsJsonObject("data").getAsJsonArray("rows")) {
                    JsonObject notice = row.getAsJsonObject();
                    items.add(notice.get("title").getAsString() + "\n" + notice.get("content").getAsString());
                }
                listView.setAdapter(new ArrayAdapter<>(NoticeListActivity.this, android.R.layout.simple_list_item_1, items));
            }
        });
    }
}
