/*
 * Plays a fixed list of videos handed over as a JSON array in the list extra, with one shared
 * VideoView that TikTok2Fragment.play moves between pages. Each row becomes a TiktokBean, and the
 * optional userhead, authorShopId, category_id and shoptype extras override the matching fields on
 * every bean. Playback starts at the index extra once the pager is laid out and then follows page
 * selection. Resume and pause follow the activity, and onDestroy releases the player and
 * unregisters the follow-change receiver. A follow-change broadcast for an author updates every
 * page by that author.
 */
package com.pelralia.yiyao.tiktok;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.pelralia.yiyao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one author's videos (extra "list", a JSON array of video rows), starting at "index". The author's head,
 * shop, category and shop type come with the list when the caller knows them.
 */
public class TikTokUserListActivity extends AppCompatActivity {

    /**
     * Callbacks from the list adapter; pages are identified by position, unlike the tiktok
     * package's CallShare, which passes author and store ids.
     */
    public interface CallShare {
        void shareToWxMini(String videoPlayUrl, String title, String coverImgUrl, String description, String videoId);

        void showComment(String videoId, int position);

        void jumpUserInfo(String authorId, int position);
    }

    private ViewPager mViewPager;
    VideoView mVideoView;
    private TiktokUserListAdapter mAdapter;
    /**
     * Filled once in onCreate and never replaced, so positions from the adapter and the receiver
     * index it directly.
     */
    private final List<TiktokBean> mList = new ArrayList<>();
    // UserMainActivity tells of a follow or unfollow: the author's pages take the new status.
    private final BroadcastReceiver mFocusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (int i = 0; i < mList.size(); i++) {
                // Every page by that author is updated, since one list can hold several of their
                // videos.
                if (mList.get(i).authorId.equals(intent.getStringExtra("authorId"))) {
                    mAdapter.changFoucsStatus(i, Integer.parseInt(intent.getStringExtra("change_focus")));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tik_tok_user_list);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("nickname"));
        // The list extra is required, and each row needs a user object, which TiktokBean.from
        // reads.
        for (ViedeoListModel.DataBean.RowsBean row : JSON.parseArray(intent.getStringExtra("list"), ViedeoListModel.DataBean.RowsBean.class)) {
            TiktokBean bean = TiktokBean.from(row);
            // Values supplied by the caller replace what the rows carry, for every video alike.
            if (intent.getStringExtra("userhead") != null) {
                bean.authorImgUrl = intent.getStringExtra("userhead");
            }
            if (intent.getStringExtra("authorShopId") != null) {
                bean.shopId = intent.getStringExtra("authorShopId");
            }
            if (intent.getStringExtra("category_id") != null) {
                bean.category_id = intent.getStringExtra("category_id");
            }
            if (intent.getStringExtra("shoptype") != null) {
                bean.shoptype = intent.getStringExtra("shoptype");
            }
            mList.add(bean);
        }
        mVideoView = new VideoView(this);
        mViewPager = findViewById(R.id.vp);
        mAdapter = new TiktokUserListAdapter(this, mList, mVideoView, SPStaticUtils.getString("sp_groupId"));
        mAdapter.setCallShare(new CallShare() {
            @Override
            public void shareToWxMini(String videoPlayUrl, String title, String coverImgUrl, String description, String videoId) {
                TikTok2Fragment.share(title, coverImgUrl, description, videoId);
            }

            @Override
            public void showComment(String videoId, int position) {
                ToastUtils.showShort(mList.get(position).commentCount + " 条评论");
            }

            @Override
            public void jumpUserInfo(String authorId, int position) {
                // Opened from the author's page: back to it.
                if ("yes".equals(getIntent().getStringExtra("fromUsermain"))) {
                    finish();
                    return;
                }
                Intent user = new Intent(TikTokUserListActivity.this, UserMainActivity.class);
                user.putExtra("authorId", authorId);
                // The store id comes from the page's own bean, looked up by position.
                user.putExtra("storeId", mList.get(position).storeId);
                startActivity(user);
            }
        });
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TikTok2Fragment.play(mViewPager, mVideoView, position, mList.get(position).videoPlayUrl);
            }
        });
        // Defaults to the first video; index must be a valid position in the list.
        int index = intent.getIntExtra("index", 0);
        // Before the first layout the page views do not exist yet, so any play this triggers finds
        // no page; the posted call on the next line starts playback once they are laid out.
        mViewPager.setCurrentItem(index, false);
        mViewPager.post(() -> TikTok2Fragment.play(mViewPager, mVideoView, index, mList.get(index).videoPlayUrl));
        registerReceiver(mFocusReceiver, new IntentFilter("com.sanfu.jiankangpinpin.xiaozhibo.changefocus"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the video that onPause stopped.
        mVideoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.release();
        unregisterReceiver(mFocusReceiver);
    }
}
