package com.pelralia.yiyao.tiktok;

import com.pelralia.yiyao.R;

/**
 * Plays the videos a page hands over (extra "list", a JSON array of video rows) from "index".
 */
public class TikTokPlayActivity extends TikTokUserListActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_tik_tok_play;
    }
}
