package com.pelralia.yiyao.tiktok;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The recommended short videos, one page each, playing the page shown.
 */
public class TikTok2Fragment extends BaseFragment<VideoView> implements CallShare {

    public static TikTok2Fragment install;
    private ViewPager mViewPager;
    private final List<TiktokBean> mList = new ArrayList<>();

    protected int layoutId() {
        return R.layout.fragment_tik_tok2;
    }

    protected String listUrl() {
        return HttpUtils.VIDEOGETWORKLIST;
    }

    protected void setInstall() {
        install = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        setInstall();
        mVideoView = new VideoView(getContext());
        mViewPager = view.findViewById(R.id.vp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                play(mViewPager, mVideoView, position, mList.get(position).videoPlayUrl);
            }
        });
        getList();
        return view;
    }

    private void getList() {
        OkHttpUtils.post().url(listUrl())
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("page", "1")
                .addParams("size", "10")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("获取视频失败");
            }

            @Override
            public void onResponse(String response, int id) {
                ViedeoListModel model = new Gson().fromJson(response, ViedeoListModel.class);
                if (model.getCode() != 1) {
                    ToastUtils.showShort(model.getMsg());
                    return;
                }
                mList.clear();
                for (ViedeoListModel.DataBean.RowsBean row : model.getData().getRows()) {
                    mList.add(TiktokBean.from(row));
                }
                Tiktok2Adapter adapter = new Tiktok2Adapter(getContext(), mList, mVideoView, SPStaticUtils.getString("sp_groupId"));
                adapter.setCallShare(TikTok2Fragment.this);
                mViewPager.setAdapter(adapter);
                if (mList.size() > 0) {
                    mViewPager.post(() -> play(mViewPager, mVideoView, 0, mList.get(0).videoPlayUrl));
                }
            }
        });
    }

    /**
     * Moves the player into the page at pos and plays url there.
     */
    static void play(ViewPager viewPager, VideoView videoView, int pos, String url) {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            Object tag = page.getTag();
            boolean t2 = tag instanceof Tiktok2Adapter.ViewHolder;
            int p = t2 ? ((Tiktok2Adapter.ViewHolder) tag).mPosition : ((TiktokUserListAdapter.ViewHolder) tag).mPosition;
            if (p == pos) {
                if (videoView.getParent() != null) {
                    ((ViewGroup) videoView.getParent()).removeView(videoView);
                }
                FrameLayout container = t2 ? ((Tiktok2Adapter.ViewHolder) tag).mPlayerContainer
                        : ((TiktokUserListAdapter.ViewHolder) tag).mPlayerContainer;
                container.addView(videoView);
                videoView.release();
                videoView.setUrl(url);
                videoView.start();
                return;
            }
        }
    }

    public void stopVideo() {
        mVideoView.pause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopVideo();
        } else {
            mVideoView.resume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mVideoView.release();
    }

    @Override
    public void shareToWxMini(String videoPlayUrl, String title, String coverImgUrl, String description, String videoId, String authorId) {
        share(title, coverImgUrl, description, videoId);
    }

    /**
     * Shares a video as a mini-program card carrying the user's recommend code.
     */
    static void share(String title, String coverImgUrl, String description, String videoId) {
        Utils.shareLiveToWx(description, "/pages/tabbar/index/index?recommend=" + SPStaticUtils.getString("sp_code")
                        + "&videoId=" + videoId, coverImgUrl, "YOUR_MINIPROGRAM_ID", title,
                HttpUtils.BASE_URL + HttpUtils.WEBPAGEURL);
    }

    @Override
    public void jumpUserInfo(String authorId, String storeId) {
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId", authorId);
        startActivity(intent);
    }

    @Override
    public void showComment(String videoId, String commentCount) {
        ToastUtils.showShort(commentCount + " 条评论");
    }
}
