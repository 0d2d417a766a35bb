package com.pelralia.yiyao.tiktok;

import android.content.Intent;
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
 * Plays one author's videos (extra "list", a JSON array of video rows), starting at "index".
 */
public class TikTokUserListActivity extends AppCompatActivity {

    public interface CallShare {
        void shareToWxMini(String videoPlayUrl, String title, String coverImgUrl, String description, String videoId);

        void showComment(String videoId, int position);

        void jumpUserInfo(String authorId, int position);
    }

    private ViewPager mViewPager;
    private VideoView mVideoView;
    private final List<TiktokBean> mList = new ArrayList<>();

    protected int layoutId() {
        return R.layout.activity_tik_tok_user_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("nickname"));
        String head = intent.getStringExtra("userhead");
        for (ViedeoListModel.DataBean.RowsBean row : JSON.parseArray(intent.getStringExtra("list"), ViedeoListModel.DataBean.RowsBean.class)) {
            TiktokBean bean = TiktokBean.from(row);
            if (head != null) {
                bean.authorImgUrl = head;
            }
            bean.shopId = intent.getStringExtra("authorShopId");
            bean.category_id = intent.getStringExtra("category_id");
            bean.shoptype = intent.getStringExtra("shoptype");
            mList.add(bean);
        }
        mVideoView = new VideoView(this);
        mViewPager = findViewById(R.id.vp);
        TiktokUserListAdapter adapter = new TiktokUserListAdapter(this, mList, mVideoView, SPStaticUtils.getString("sp_groupId"));
        adapter.setCallShare(new CallShare() {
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
                if ("yes".equals(getIntent().getStringExtra("fromUsermain"))) {
                    finish();
                    return;
                }
                Intent user = new Intent(TikTokUserListActivity.this, UserMainActivity.class);
                user.putExtra("authorId", authorId);
                startActivity(user);
            }
        });
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TikTok2Fragment.play(mViewPager, mVideoView, position, mList.get(position).videoPlayUrl);
            }
        });
        int index = intent.getIntExtra("index", 0);
        mViewPager.setCurrentItem(index, false);
        mViewPager.post(() -> TikTok2Fragment.play(mViewPager, mVideoView, index, mList.get(index).videoPlayUrl));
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
    }
}
