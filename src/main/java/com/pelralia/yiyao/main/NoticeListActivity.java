/*
 * Fetches the first page of system notices, up to 20, and lists each as its title and content on
 * two lines. It collects the ids of the rows shown in the same loop. Once the list is set, it
 * posts those ids to NOTICE_READ and ignores that answer.
 */
package com.pelralia.yiyao.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.utils.SuccessCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;


/**
 * The system notices: title and content of each row that the server returns; the rows shown are then
 * marked read (NOTICE_READ), so the main screen's header shows fewer unread when it comes back.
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
                .build().execute(new SuccessCallback() {
            @Override
            protected void onSuccess(String response) {
                JsonObject json = new Gson().fromJson(response, JsonObject.class);
                List<String> items = new ArrayList<>();
                // Filled in step with items, so ids holds the id of each row shown, in the same
                // order.
                List<String> ids = new ArrayList<>();
                for (JsonElement row : json.getAsJsonObject("data").getAsJsonArray("rows")) {
                    JsonObject notice = row.getAsJsonObject();
                    // Title and content are joined by a newline so that simple_list_item_1 shows
                    // them on two lines.
                    items.add(notice.get("title").getAsString() + "\n" + notice.get("content").getAsString());
                    ids.add(notice.get("id").getAsString());
                }
                listView.setAdapter(new ArrayAdapter<>(NoticeListActivity.this, android.R.layout.simple_list_item_1, items));
                // The ids are joined with commas, for example 3 and 7 give "3,7"; with no rows the
                // string is empty.
                OkHttpUtils.post().url(HttpUtils.NOTICE_READ)
                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("ids", TextUtils.join(",", ids))
                        .build().execute(new SuccessCallback() {
                    @Override
                    protected void onSuccess(String response) {
                    }
                });
            }
        });
    }
}
