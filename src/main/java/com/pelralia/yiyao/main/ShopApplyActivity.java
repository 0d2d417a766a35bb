package com.pelralia.yiyao.main;

import android.os.Bundle;

import com.pelralia.yiyao.X5Web2ViewActivity;
import com.pelralia.yiyao.common.utils.HttpUtils;

/**
 * The 店铺申请 page (the shop page, MYSHOPURL of the address table) with the app's bridge, whose
 * finishShopApply closes it.
 */
public class ShopApplyActivity extends X5Web2ViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.MYSHOPURL).putExtra("title", "店铺申请");
        super.onCreate(savedInstanceState);
    }
}
