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
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.login.model.FocusStatus;
import com.pelralia.yiyao.tiktok.UserMainActivity;
import com.pelralia.yiyao.utils.SuccessCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * A list of users around the user "authorID", from the endpoint url(). A tap on the avatar opens
 * that user's page; a tap on the button follows or unfollows them.
 */
public abstract class FollowListFragment extends Fragment {

    protected RecyclerView mRecyclerView;

    protected static <T extends FollowListFragment> T withAuthor(T fragment, String authorID) {
        Bundle args = new Bundle();
        args.putString("authorID", authorID);
        fragment.setArguments(args);
        return fragment;
    }

    protected abstract String url();

    /** Shows a successful answer of url(). */
    protected abstract void showList(String response);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_list, container, false);
        mRecyclerView = view.findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        getList();
        return view;
    }

    private void getList() {
        OkHttpUtils.post().url(url())
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("authorId", getArguments().getString("authorID"))
                .addParams("page", "1")
                .addParams("size", "50")
                .build().execute(new SuccessCallback() {
            @Override
            protected void onSuccess(String response) {
                showList(response);
            }
        });
    }

    protected void openUser(int userId) {
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId", "" + userId);
        startActivity(intent);
    }

    /** Follows the user (isFollow 0) or unfollows them; runs done when the server agrees. */
    protected void follow(int userId, int isFollow, Runnable done) {
        OkHttpUtils.post().url(HttpUtils.USER_FOCUS_URL)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("followId", "" + userId)
                .addParams("type", isFollow == 0 ? "1" : "2")
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("连接超时");
            }

            @Override
            public void onResponse(String response, int id) {
                if (new Gson().fromJson(response, FocusStatus.class).getCode() == 1) {
                    done.run();
                }
            }
        });
    }
}
