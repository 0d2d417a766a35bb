/*
 * Loads the first page of up to 20 works for the saved user id, with the saved token, from the
 * address listUrl gives. A code-1 answer fills a plain list with one row per work. A tap opens
 * TikTokPlayActivity with the tapped position and the whole page as a JSON string. A failed
 * request or another code shows a toast and leaves the list empty.
 */
package com.pelralia.yiyao.uploadvideo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.tiktok.TikTokPlayActivity;
import com.pelralia.yiyao.tiktok.ViedeoListModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The logged-in user's own short videos (VIDEOGETAUTHORWORKLIST): title and likes of each; a tap plays the list from
 * that video.
 */
public class UplaodVideoListActivity extends AppCompatActivity {

    /**
     * Protected, so a subclass can load another list with the same parameters and screen.
     */
    protected String listUrl() {
        return HttpUtils.VIDEOGETAUTHORWORKLIST;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uplaod_video_list);
        ListView lvVideos = findViewById(R.id.lv_videos);
        // Only page 1 is asked for, so works past the twentieth are not shown.
        OkHttpUtils.post()
                .url(listUrl())
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("authorId", SPStaticUtils.getString("sp_userId"))
                .addParams("page", "1")
                .addParams("size", "20")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("获取视频失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViedeoListModel model = new Gson().fromJson(response, ViedeoListModel.class);
                        // Any code other than 1 stops here after showing the server's msg.
                        if (model.getCode() != 1) {
                            ToastUtils.showShort(model.getMsg());
                            return;
                        }
                        List<String> rows = new ArrayList<>();
                        // Rows are added in server order, so an adapter position is also an index
                        // into getRows.
                        for (ViedeoListModel.DataBean.RowsBean row : model.getData().getRows()) {
                            rows.add(row.title + "  赞 " + row.getClicklike());
                        }
                        lvVideos.setAdapter(new ArrayAdapter<>(UplaodVideoListActivity.this,
                                android.R.layout.simple_list_item_1, rows));
                        lvVideos.setOnItemClickListener((parent, view, position, rowId) -> {
                            Intent intent = new Intent(UplaodVideoListActivity.this, TikTokPlayActivity.class);
                            intent.putExtra("index", position);
                            // The whole page is sent with the index, and the tapped video sits at
                            // that index within the sent list.
                            intent.putExtra("list", JSON.toJSONString(model.getData().getRows()));
                            startActivity(intent);
                        });
                    }
                });
    }
}
