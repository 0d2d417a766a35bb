/*
 * Lists the recordings of a live room, or of an author when no room is given, and plays one on
 * tap. onCreate posts a single request with the liveId and authorId from the two overridable
 * hooks. It turns each row into a two-line label, and a tap starts TCPlaybackActivity with that
 * row's play URL, viewer count and author nickname. AuthorPlaybackListActivity changes only the
 * hooks.
 */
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
 * The recordings of a live room ("liveId"; without one, all of the author "authorId"), newest first, each with its
 * date and viewer count; a tap plays one.
 */
public class PlaybackListActivity extends AppCompatActivity {

    /**
     * Read from the launching intent; a subclass can override it, as the author list does by
     * returning an empty id.
     */
    protected String liveId() {
        return getIntent().getStringExtra("liveId");
    }

    /** "objecttype" is the author too (the Defult list sends both). */
    protected String authorId() {
        String authorId = getIntent().getStringExtra("authorId");
        // Falls back to objecttype only when authorId is missing, so an intent that carries both
        // uses authorId.
        return authorId != null ? authorId : getIntent().getStringExtra("objecttype");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_list);
        ListView listView = findViewById(R.id.lv_playback);
        // Only page 1 with size 50 is requested, so a room with more recordings shows at most 50
        // of them.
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
                // Kept as the raw array so that the tap handler reads play_url and user from the
                // same index as the label.
                JsonArray rows = json.getAsJsonObject("data").getAsJsonArray("rows");
                List<String> titles = new ArrayList<>();
                for (int i = 0; i < rows.size(); i++) {
                    JsonObject row = rows.get(i).getAsJsonObject();
                    // The title goes on the first line, and the creation time and viewer count go
                    // on the second; a row with personnum 12 ends in "观看 12".
                    titles.add(row.get("title").getAsString() + "\n" + row.get("createtime").getAsString()
                            + "  观看 " + row.get("personnum").getAsString());
                }
                listView.setAdapter(new ArrayAdapter<>(PlaybackListActivity.this, android.R.layout.simple_list_item_1, titles));
                listView.setOnItemClickListener((parent, view, position, itemId) -> {
                    JsonObject row = rows.get(position).getAsJsonObject();
                    Intent intent = new Intent(PlaybackListActivity.this, TCPlaybackActivity.class);
                    intent.putExtra("play_url", row.get("play_url").getAsString());
                    intent.putExtra("member_count", row.get("personnum").getAsString());
                    intent.putExtra("pusher_name", row.getAsJsonObject("user").get("nickname").getAsString());
                    startActivity(intent);
                });
            }
        });
    }
}
