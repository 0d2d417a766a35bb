package com.pelralia.yiyao.main.videolist;

import com.blankj.utilcode.util.SPStaticUtils;
import com.pelralia.yiyao.R;

/**
 * The user's own playbacks, of all their rooms.
 */
public class AuthorPlaybackListActivity extends PlaybackListActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_author_playback_list;
    }

    @Override
    protected String liveId() {
        return "";
    }

    @Override
    protected String authorId() {
        return SPStaticUtils.getString("sp_userId");
    }
}
