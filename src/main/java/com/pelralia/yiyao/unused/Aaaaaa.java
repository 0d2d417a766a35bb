/*
 * Shows a keyword box and a category list, filled from APPSETTINGGETLIVETYPE with the saved token.
 * Both the search button and a tapped category lead to search, which broadcasts the choice and
 * closes the page. Only answers with code 1 reach the list, through SuccessCallback.
 */
package com.pelralia.yiyao.unused;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.main.model.GetLiveTypeModle;
import com.pelralia.yiyao.utils.SuccessCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home list's search, opened from the icon beside the category strip: a keyword (extra "searchtext") or a
 * category (extra "searchtypetext", "" for 全部) goes to the list by the broadcast com.pelralia.yiyao.search, and the
 * page closes.
 */
public class Aaaaaa extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aaaaaa);
        EditText etKeyword = findViewById(R.id.et_keyword);
        // The keyword is sent as typed, including an empty one.
        findViewById(R.id.btn_search).setOnClickListener(v -> search("searchtext", etKeyword.getText().toString()));
        ListView lvTypes = findViewById(R.id.lv_types);
        OkHttpUtils.post().url(HttpUtils.APPSETTINGGETLIVETYPE)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .build().execute(new SuccessCallback() {
            @Override
            protected void onSuccess(String response) {
                List<String> names = new ArrayList<>();
                // 全部 takes row 0, so row n+1 holds the server's category n, and the tap handler
                // can index names by position directly.
                names.add("全部");
                for (GetLiveTypeModle.DataBean type : new Gson().fromJson(response, GetLiveTypeModle.class).getData()) {
                    names.add(type.getName());
                }
                lvTypes.setAdapter(new ArrayAdapter<>(Aaaaaa.this, android.R.layout.simple_list_item_1, names));
                lvTypes.setOnItemClickListener((parent, view, position, id) ->
                        search("searchtypetext", position == 0 ? "" : names.get(position)));
            }
        });
    }

    /**
     * Only one extra is set per broadcast, so the key present tells a keyword search from a
     * category search.
     */
    private void search(String extra, String value) {
        Intent intent = new Intent("com.pelralia.yiyao.search");
        intent.putExtra(extra, value);
        sendBroadcast(intent);
        finish();
    }
}
