package com.pelralia.yiyao.main;

import android.os.Bundle;

import com.blankj.utilcode.util.SPStaticUtils;

/**
 * The logged-in user's follows and fans (the page bridge's startFocusAndFans, "jump" 1 for the fans): the
 * FansAndFocusActivity of that user.
 */
public class WoDeFansAndFocusActivity extends FansAndFocusActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("authorID", SPStaticUtils.getString("sp_userId"));
        super.onCreate(savedInstanceState);
    }
}
