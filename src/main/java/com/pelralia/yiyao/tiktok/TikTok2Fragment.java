/*
 * Shows a paged feed of recommended videos with a single shared VideoView, which is moved into
 * whichever page is selected. Each time the fragment is unhidden, getList fetches page 1 of
 * listUrl, builds a new list and adapter, and plays page 0 after layout. Later pages play through
 * onPageSelected and the static play, which TikTokUserListActivity also uses. Hiding or pausing
 * pauses the player; destroying the view releases it and unregisters the follow-change receiver
 * registered in onCreateView. Subclasses override only listUrl and setInstall, so each feed keeps
 * its own static install reference.
 */
package com.pelralia.yiyao.tiktok;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
 * The recommended short videos, one page each, playing the page shown. The videos are loaded each time the tab is
 * shown; leaving the tab or the screen stops the video.
 */
public class TikTok2Fragment extends BaseFragment<VideoView> implements CallShare {

    /**
     * The most recently created instance, set through setInstall so that a subclass fills its own
     * field instead of this one.
     */
    public static TikTok2Fragment install;
    private ViewPager mViewPager;
    private TextView mEmpty;
    private Tiktok2Adapter mAdapter;
    /**
     * Read by the page listener; getList swaps in a new list rather than clearing this one.
     */
    List<TiktokBean> mList = new ArrayList<>();
    // UserMainActivity tells of a follow or unfollow: the author's pages take the new status.
    private final BroadcastReceiver mFocusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // mAdapter stays null until the first list arrives, so an earlier broadcast is
            // ignored.
            if (mAdapter != null) {
                mAdapter.changFoucsStatus(intent.getStringExtra("change_focus"), intent.getStringExtra("authorId"), null);
            }
        }
    };

    /**
     * Subclasses override this to load another feed with the same page handling.
     */
    protected String listUrl() {
        return HttpUtils.VIDEOGETWORKLIST;
    }

    protected void setInstall() {
        install = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tik_tok2, container, false);
        setInstall();
        // One player serves every page; play moves it between page containers.
        mVideoView = new VideoView(getContext());
        mViewPager = view.findViewById(R.id.vp);
        mEmpty = view.findViewById(R.id.tv_empty);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                play(mViewPager, mVideoView, position, mList.get(position).videoPlayUrl);
            }
        });
        // Registered on each view creation and unregistered in onDestroyView, so the two stay
        // paired.
        getContext().registerReceiver(mFocusReceiver, new IntentFilter("com.sanfu.jiankangpinpin.xiaozhibo.changefocus"));
        return view;
    }

    private void getList() {
        // Only the first 10 videos are requested; nothing here loads a second page.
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
                // A new list for the new adapter: the old adapter still reads its own while the pager destroys its pages.
                mList = new ArrayList<>();
                // Any code other than 1 leaves the list empty, and the empty view then shows the
                // server's msg.
                if (model.getCode() == 1) {
                    for (ViedeoListModel.DataBean.RowsBean row : model.getData().getRows()) {
                        mList.add(TiktokBean.from(row));
                    }
                }
                // With no videos the page says why, in the server's words.
                mEmpty.setText(model.getMsg());
                mEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                // Stops the current video before the adapter that owned its container is replaced.
                mVideoView.release();
                mAdapter = new Tiktok2Adapter(getContext(), mList, mVideoView, SPStaticUtils.getString("sp_groupId"));
                mAdapter.setCallShare(TikTok2Fragment.this);
                mViewPager.setAdapter(mAdapter);
                if (mList.size() > 0) {
                    // Posted so the pager has created its page views before play searches them for
                    // page 0; skipped if the tab was hidden in the meantime.
                    mViewPager.post(() -> {
                        if (!isHidden()) {
                            play(mViewPager, mVideoView, 0, mList.get(0).videoPlayUrl);
                        }
                    });
                }
            }
        });
    }

    /**
     * Moves the player into the page at pos and plays url there.
     */
    static void play(ViewPager viewPager, VideoView videoView, int pos, String url) {
        // Only attached page views are searched, matched by their holder's position; if no page
        // has that position, the call does nothing.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            Object tag = page.getTag();
            boolean t2 = tag instanceof Tiktok2Adapter.ViewHolder;
            // Pages come from either adapter; any tag that is not a Tiktok2Adapter holder is cast
            // as a TiktokUserListAdapter one.
            int p = t2 ? ((Tiktok2Adapter.ViewHolder) tag).mPosition : ((TiktokUserListAdapter.ViewHolder) tag).mPosition;
            if (p == pos) {
                // A view can have only one parent, so the player is detached from its previous
                // page first.
                if (videoView.getParent() != null) {
                    ((ViewGroup) videoView.getParent()).removeView(videoView);
                }
                FrameLayout container = t2 ? ((Tiktok2Adapter.ViewHolder) tag).mPlayerContainer
                        : ((TiktokUserListAdapter.ViewHolder) tag).mPlayerContainer;
                container.addView(videoView);
                // Released before setUrl so the new video starts from a fresh player state.
                videoView.release();
                videoView.setUrl(url);
                videoView.start();
                return;
            }
        }
    }

    public void stopVideo() {
        // Pauses rather than releases, so onResume can continue the same video.
        mVideoView.pause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopVideo();
        } else {
            // Each time the tab is shown again, the list is fetched anew and playback restarts at
            // the first video.
            getList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab stays paused when the activity comes back to the front.
        if (!isHidden()) {
            mVideoView.resume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mVideoView.release();
        getContext().unregisterReceiver(mFocusReceiver);
    }

    @Override
    public void shareToWxMini(String videoPlayUrl, String title, String coverImgUrl, String description, String videoId, String authorId) {
        share(title, coverImgUrl, description, videoId);
    }

    /**
     * Shares a video as a mini-program card carrying the user's recommend code.
     */
    static void share(String title, String coverImgUrl, String description, String videoId) {
        // Builds the mini-program path from the user's sp_code and the video id; for example, code
        // ab and video 7 give /pages/tabbar/index/index?recommend=ab&videoId=7.
        Utils.shareLiveToWx(description, "/pages/tabbar/index/index?recommend=" + SPStaticUtils.getString("sp_code")
                        + "&videoId=" + videoId, coverImgUrl, "YOUR_MINIPROGRAM_ID", title,
                HttpUtils.BASE_URL + HttpUtils.WEBPAGEURL);
    }

    @Override
    public void jumpUserInfo(String authorId, String storeId) {
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId", authorId);
        intent.putExtra("storeId", storeId);
        startActivity(intent);
    }

    @Override
    public void showComment(String videoId, String commentCount) {
        // Only shows the comment count as a toast; no comment list is opened.
        ToastUtils.showShort(commentCount + " 条评论");
    }
}
