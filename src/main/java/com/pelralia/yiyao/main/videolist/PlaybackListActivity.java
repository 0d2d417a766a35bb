package com.pelralia.yiyao.main.videolist;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.playback.TCPlaybackActivity;
import com.pelralia.yiyao.utils.SuccessCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;


/**
 * The playbacks of a live room ("liveId", of the author "authorId"); a tap plays one.
 */
public class PlaybackListActivity extends AppCompatActivity {

    protected String liveId() {
        return getIntent().getStringExtra("liveId");
    }

    protected String authorId() {
        return getIntent().getStringExtra("authorId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_list);
        ListView listView = findViewById(R.id.lv_playback);
        OkHttpUtils.post().url(HttpUtils.PLAYBACK_LIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("liveId", liveId())
                .addParams("authorId", authorId())
                .addParams("page", "1")
                .addParams("size", "50")
                .build().execute(new SuccessCallback() {
            @Override
            protected void onSuccess(String response) {
                JsonObject json = new Gson().fromJson(response, JsonObject.class);
                JsonArray rows = json.getAsJsonObject("data").getAsJsonArray("rows");
                List<String> titles = new ArrayList<>();
                for (int i = 0; i < rows.size(); i++) {
                    titles.add(rows.get(i).getAsJsonObject().get("title").getAsString());
                }
                listView.setAdapter(new ArrayAdapter<>(PlaybackListActivity.this, android.R.layout.simple_list_item_1, titles));
                listView.setOnItemClickListener((parent, view, position, itemId) -> {
                    Intent intent = new Intent(PlaybackListActivity.this, TCPlaybackActivity.class);
                    intent.putExtra("play_url", rows.get(position).getAsJsonObject().get("play_url").getAsString());
                    intent.putExtra("member_count", "0");
                    intent.putExtra("pusher_name", "");
                    startActivity(intent);
                });
            }
        });
    }
}
