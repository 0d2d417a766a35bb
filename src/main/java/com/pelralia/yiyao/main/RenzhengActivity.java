package com.pelralia.yiyao.main;

import android.os.Bundle;

import com.pelralia.yiyao.X5Web2ViewActivity;
import com.pelralia.yiyao.common.utils.HttpUtils;

/**
 * The 认证 page (REN_ZHENG of the address table) with the app's bridge, whose closeYysAuth closes it.
 */
public class RenzhengActivity extends X5Web2ViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.REN_ZHENG).putExtra("title", "认证");
        super.onCreate(savedInstanceState);
    }
}
