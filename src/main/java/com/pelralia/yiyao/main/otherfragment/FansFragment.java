package com.pelralia.yiyao.main.otherfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.adapter.FandsAdapter;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.login.model.FocusStatus;
import com.pelralia.yiyao.main.model.FansListModel;
import com.pelralia.yiyao.tiktok.UserMainActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * The fans of the user "authorID". A tap on the avatar opens that user's page; a tap on the button
 * follows or unfollows them.
 */
public class FansFragment extends Fragment {

    private RecyclerView mRecyclerView;

    public static FansFragment newInstance(String authorID, int jump) {
        FansFragment fragment = new FansFragment();
        Bundle args = new Bundle();
        args.putString("authorID", authorID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fans, container, false);
        mRecyclerView = view.findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        getList();
        return view;
    }

    private void getList() {
        OkHttpUtils.post().url(HttpUtils.FANS_LIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("authorId", getArguments().getString("authorID"))
                .addParams("page", "1")
                .addParams("size", "50")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("连接超时");
            }

            @Override
            public void onResponse(String response, int id) {
                FansListModel model = new Gson().fromJson(response, FansListModel.class);
                if (model.getCode() != 1) {
                    ToastUtils.showShort(model.getMsg());
                    return;
                }
                List<FansListModel.DataBean.RowsBean> rows = model.getData().getRows();
                FandsAdapter adapter = new FandsAdapter(getActivity(), rows);
                adapter.setOnCoverClickListener((helper, v) -> {
                    Intent intent = new Intent(getActivity(), UserMainActivity.class);
                    intent.putExtra("authorId", "" + rows.get(helper.getAdapterPosition()).getUser_id());
                    startActivity(intent);
                });
                adapter.setGuanZhuClickListener((helper, v) -> follow(adapter, rows.get(helper.getAdapterPosition()), helper.getAdapterPosition()));
                mRecyclerView.setAdapter(adapter);
            }
        });
    }

    private void follow(FandsAdapter adapter, FansListModel.DataBean.RowsBean row, int position) {
        OkHttpUtils.post().url(HttpUtils.USER_FOCUS_URL)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("followId", "" + row.getUser_id())
                .addParams("type", row.getIsFollow() == 0 ? "1" : "2")
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("连接超时");
            }

            @Override
            public void onResponse(String response, int id) {
                if (new Gson().fromJson(response, FocusStatus.class).getCode() == 1) {
                    row.setIsFollow(row.getIsFollow() == 0 ? 1 : 0);
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }
}
