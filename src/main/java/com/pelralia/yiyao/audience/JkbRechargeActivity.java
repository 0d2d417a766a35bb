package com.pelralia.yiyao.audience;

import android.os.Bundle;

import com.pelralia.yiyao.X5Web2ViewActivity;
import com.pelralia.yiyao.common.utils.HttpUtils;

/**
 * The recharge page (JKBRECHARGE of the address table) with the app's bridge, whose GoBack closes it.
 */
public class JkbRechargeActivity extends X5Web2ViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.JKBRECHARGE).putExtra("title", "充值");
        super.onCreate(savedInstanceState);
    }
}
