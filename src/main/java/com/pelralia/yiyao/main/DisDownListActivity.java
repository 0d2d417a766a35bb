/*
 * Shows a paged, pull-to-refresh list of the users in the list whose id comes in the "listid"
 * intent extra, each row with a checkbox that switches that user's visibility on the server.
 * requestData posts the current PAGE_NUM and PAGE_SIZE with the stored token. A page-1 response
 * replaces the list and adapter, and later pages are appended to mDatalist and the existing
 * adapter is notified. Refresh resets PAGE_NUM to 1 and load-more increments it; failed or
 * rejected requests step it back, so the next load-more asks for the same page again. A checkbox
 * change is written into the row model first and reverted if the server call fails.
 */
package com.pelralia.yiyao.main;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.login.model.BaseModel;
import com.pelralia.yiyao.main.model.DisDownlistModel;
import com.pelralia.yiyao.tiktok.TikTok2Fragment;
import com.pelralia.yiyao.tiktok.TikTokGuanFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DisDownListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    /**
     * One-based page counter shared by both listeners and both request callbacks. A value of 1 is
     * what makes a successful response rebuild the list instead of appending to it.
     */
    int PAGE_NUM = 1;
    /**
     * Rows asked for per page, sent as the "size" parameter.
     */
    int PAGE_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_dis_downlist);
        initView();
    }

    private void initView() {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //从第一页请求
                PAGE_NUM = 1;
                // PAGE_NUM is already 1 here, so a successful response discards every earlier page
                // and builds a new adapter.
                requestData();

                // The request is asynchronous, so the refresh indicator closes right away and the
                // list changes later in onResponse.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. onError and a non-1 response code both
                // undo the step when it is above 1: page 3 failing returns PAGE_NUM to 2, so the
                // next load-more asks for 3 again.
                PAGE_NUM++;
                requestData();
                refreshLayout.finishLoadMore();
            }
        });
        // First load. PAGE_NUM starts at 1, so the first successful response creates mDatalist and
        // the adapter.
        requestData();
    }

    /**
     * Backing rows shared with the adapter, which keeps this same list object. Appending here and
     * calling notifyDataSetChanged is how later pages appear. Both stay null until the first
     * successful page-1 response.
     */
    List<DisDownlistModel.DataDTO.RowsDTO> mDatalist;
    private MyAdapter adapter;

    private void requestData() {
        try {
            // Without the "listid" extra no request is sent and the list is left as it is.
            if (getIntent().getStringExtra("listid") != null) {
                OkHttpUtils.post().url(HttpUtils.DISTRIBUTION_DOWNLIST)
                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("listId", getIntent().getStringExtra("listid"))
                        .addParams("page", "" + PAGE_NUM)
                        .addParams("size", "" + PAGE_SIZE)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // After a network failure only later pages are rolled back; page 1 stays
                        // at 1.
                        if (PAGE_NUM > 1) {
                            PAGE_NUM--;
                        }
                        Log.e("DisDownListActivity", e.getMessage() + "---" + getIntent().getStringExtra("listid"));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("DisDownListActivity", response);
                        try {
                            DisDownlistModel disDownlistModel = new Gson().fromJson(response, DisDownlistModel.class);
                            // Response code 1 counts as success; any other code goes to the else
                            // branch.
                            if (disDownlistModel.getCode() == 1) {
                                if (PAGE_NUM == 1) {
                                    mDatalist = new ArrayList<>();
                                    mDatalist.addAll(disDownlistModel.getData().getRows());
                                    adapter = new MyAdapter(mDatalist);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    // Appending depends on an earlier page-1 success having
                                    // created mDatalist and the adapter.
                                    mDatalist.addAll(disDownlistModel.getData().getRows());
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // Rejected page 1 empties the rows already shown, but only once a
                                // list exists. A rejected later page only steps PAGE_NUM back.
                                if (mDatalist != null) {
                                    if (PAGE_NUM == 1) {
                                        mDatalist.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                if (PAGE_NUM > 1) {
                                    PAGE_NUM--;
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Adapter over the list passed in. It reads rows by position on each bind, so changes made to
     * that list show after a notify call.
     */
    class MyAdapter extends RecyclerView.Adapter<Myhoder> {

        List<DisDownlistModel.DataDTO.RowsDTO> mRows;

        public MyAdapter(List<DisDownlistModel.DataDTO.RowsDTO> rows){
            this.mRows = rows;
        }

        @NonNull
        @Override
        public Myhoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_downlist_item, parent, false);
            return new Myhoder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Myhoder holder, int position) {
            holder.tv_name.setText(mRows.get(position).getNickname());
            holder.tv_phone.setText(mRows.get(position).getUsername());
            Glide.with(getApplicationContext())
                    .load(HttpUtils.BASE_URL + mRows.get(position).getAvatar())
                    .error(R.drawable.jiankangpinpin_log)
                    .into(holder.iv_shop_cover);
            // Checked value 1 shows a ticked box; every other value shows it unticked.
            Integer mChecked = mRows.get(position).getChecked();
            if (mChecked == 1){
                holder.select_checkbox.setChecked(true);
            }else {
                holder.select_checkbox.setChecked(false);
            }
            holder.select_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled when the click listener runs, so this is
                    // the state after the click. It is written into the row at once so a rebind
                    // keeps it.
                    final boolean checked = holder.select_checkbox.isChecked();
                    mRows.get(position).setChecked(checked ? 1 : 0);
                    OkHttpUtils.post().url(HttpUtils.DISTRIBUTION_VISABLE)
                            .addHeader("token", SPStaticUtils.getString("sp_token"))
                            .addParams("listId", getIntent().getStringExtra("listid"))
                            .addParams("userId", "" + mRows.get(position).getId())
                            .addParams("type", checked ? "1" : "2")
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Puts back the value from before the click and rebinds the row, so
                            // the box untoggles.
                            mRows.get(position).setChecked(checked ? 0 : 1);
                            notifyItemChanged(position);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                // A code other than 1, or a body Gson cannot parse, is handled as
                                // a network error and reverts the row.
                                if (new Gson().fromJson(response, BaseModel.class).getCode() != 1) {
                                    onError(null, null, id);
                                }
                            } catch (Exception e) {
                                onError(null, e, id);
                            }
                        }
                    });

                }
            });
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }

    /**
     * Caches the cover image, name, phone and checkbox views of one dis_downlist_item row.
     */
    class Myhoder extends RecyclerView.ViewHolder {
        ImageView iv_shop_cover;

        TextView tv_name;

        TextView tv_phone;

        AppCompatCheckBox select_checkbox;

        public Myhoder(@NonNull View itemView) {
            super(itemView);

            iv_shop_cover = itemView.findViewById(R.id.iv_shop_cover);

            tv_name = itemView.findViewById(R.id.tv_name);

            tv_phone = itemView.findViewById(R.id.tv_phone);

            select_checkbox = itemView.findViewById(R.id.select_checkbox);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TikTok2Fragment.install != null) {
            TikTok2Fragment.install.stopVideo();
        }
        if (TikTokGuanFragment.install != null) {
            TikTokGuanFragment.install.stopVideo();
        }
    }

    /**
     * 检查网络是否可用;
     *
     * @param context 上下文;
     * @return boolean;
     */
    public static boolean netWorkCheck(Context context) {
        // Returns true only when an active network exists and reports itself connected; with no
        // active network it returns false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }
}
