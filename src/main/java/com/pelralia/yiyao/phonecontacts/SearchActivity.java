/*
 * Lets the user pick recipients from a server-side user search and hands the picks to the message
 * editor. search posts the keyword with the session token, refills the parallel lists ids and
 * names from data.rows, and gives the list a fresh multiple-choice adapter over names. On confirm,
 * the list's checked positions are mapped back through the same indexes, so ids and names must
 * stay aligned row for row. The screen runs an empty-keyword search on opening and closes once the
 * editor is started.
 */
package com.pelralia.yiyao.phonecontacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.utils.SuccessCallback;
import com.pelralia.yiyao.utils.richtext.ui.NewActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the addressees of a message (extra "msgType", "qunfa" for a group message) among the users
 * that SEARCH_USER finds by name or phone, then writes the message to them in NewActivity.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Parallel to names: index i of both lists is row i of the last search result and position i
     * of the list.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ListView lvUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        String msgType = getIntent().getStringExtra("msgType");
        ((TextView) findViewById(R.id.tv_msg_type)).setText("qunfa".equals(msgType) ? "群发消息：选择收件人" : msgType);
        EditText etKeyword = findViewById(R.id.et_keyword);
        lvUsers = findViewById(R.id.lv_users);
        lvUsers.setEmptyView(findViewById(R.id.tv_empty));
        // The keyword is trimmed, so a blank entry runs the same empty-keyword search as on
        // opening.
        findViewById(R.id.btn_search).setOnClickListener(v -> search(etKeyword.getText().toString().trim()));
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            List<String> pickedIds = new ArrayList<>();
            List<String> pickedNames = new ArrayList<>();
            // Checked positions are read against the current ids and names; for example, checks at
            // 0 and 2 of a three-row result pick ids[0] and ids[2].
            SparseBooleanArray checked = lvUsers.getCheckedItemPositions();
            for (int i = 0; i < ids.size(); i++) {
                if (checked.get(i)) {
                    pickedIds.add(ids.get(i));
                    pickedNames.add(names.get(i));
                }
            }
            // ids are joined with commas and names with the 、 mark; with nothing checked, both
            // extras are empty strings.
            startActivity(new Intent(this, NewActivity.class).putExtra("msgType", msgType)
                    .putExtra("ids", TextUtils.join(",", pickedIds)).putExtra("names", TextUtils.join("、", pickedNames)));
            finish();
        });
        // The first search runs with an empty keyword, before the user types anything.
        search("");
    }

    /**
     * Asks for page 1 with at most 20 rows; only onSuccess is overridden here, so the lists change
     * only when it runs.
     */
    private void search(String keyword) {
        OkHttpUtils.post().url(HttpUtils.SEARCH_USER)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("keyword", keyword)
                .addParams("page", "1")
                .addParams("size", "20")
                .build().execute(new SuccessCallback() {
            @Override
            protected void onSuccess(String response) {
                // Cleared before refilling so each result replaces the last one instead of adding
                // to it.
                ids.clear();
                names.clear();
                // Expects a body shaped like {data:{rows:[{id, nickname}, ...]}}; id is read as a
                // string even when the reply gives a number.
                for (JsonElement row : new Gson().fromJson(response, JsonObject.class).getAsJsonObject("data").getAsJsonArray("rows")) {
                    ids.add(row.getAsJsonObject().get("id").getAsString());
                    names.add(row.getAsJsonObject().get("nickname").getAsString());
                }
                lvUsers.setAdapter(new ArrayAdapter<>(SearchActivity.this, android.R.layout.simple_list_item_multiple_choice, names));
            }
        });
    }
}
