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
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.tiktok.UserMainActivity;
import com.pelralia.yiyao.utils.SuccessCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * A list of users around the user "authorID", page by page from the endpoint url() (pull down to reload, up for the
 * next page). A tap on the avatar opens that user's page; a tap on the button follows or unfollows them.
 */
public abstract class FollowListFragment<T> extends Fragment {

    private static final int SIZE = 10;

    protected final List<T> rows = new ArrayList<>();
    private RecyclerView.Adapter<?> adapter;

    protected static <F extends FollowListFragment<?>> F withAuthor(F fragment, String authorID) {
        Bundle args = new Bundle();
        args.putString("authorID", authorID);
        fragment.setArguments(args);
        return fragment;
    }

    protected abstract String url();

    /** The rows of a successful answer of url(). */
    protected abstract List<T> parse(String response);

    /** The adapter over rows, whose avatar calls openUser and whose button calls follow. */
    protected abstract RecyclerView.Adapter<?> newAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = newAdapter();
        recyclerView.setAdapter(adapter);
        SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(layout -> {
            layout.finishRefresh();
            getList(1);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            layout.finishLoadMore();
            getList(rows.size() / SIZE + 1);
        });
        getList(1);
        return view;
    }

    private void getList(int page) {
        OkHttpUtils.post().url(url())
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("authorId", getArguments().getString("authorID"))
                .addParams("page", "" + page)
                .addParams("size", "" + SIZE)
                .build().execute(new SuccessCallback() {
            @Override
            public void onResponse(String response, int id) {
                // the first page replaces the list, also when it is empty
                if (page == 1) rows.clear();
                super.onResponse(response, id);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onSuccess(String response) {
                rows.addAll(parse(response));
            }
        });
    }

    protected void openUser(int userId) {
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId", "" + userId);
        startActivity(intent);
    }

    /** Follows the user (isFollow 0) or unfollows them; when the server agrees, sets the row's new isFollow. */
    protected void follow(int userId, int isFollow, IntConsumer setIsFollow) {
        OkHttpUtils.post().url(HttpUtils.USER_FOCUS_URL)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("followId", "" + userId)
                .addParams("type", isFollow == 0 ? "1" : "2")
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build().execute(new SuccessCallback() {
            @Override
            protected void onSuccess(String response) {
                setIsFollow.accept(isFollow == 0 ? 1 : 0);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
