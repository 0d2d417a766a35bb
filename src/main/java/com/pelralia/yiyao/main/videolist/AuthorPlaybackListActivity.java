package com.pelralia.yiyao.main.videolist;

import com.blankj.utilcode.util.SPStaticUtils;

/**
 * The user's own playbacks, of all their rooms.
 */
public class AuthorPlaybackListActivity extends PlaybackListActivity {

    @Override
    protected String liveId() {
        return "";
    }

    @Override
    protected String authorId() {
        return SPStaticUtils.getString("sp_userId");
    }
}
