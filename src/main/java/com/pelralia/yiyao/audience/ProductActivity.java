package com.pelralia.yiyao.audience;

import android.content.Intent;
import android.os.Bundle;

import com.pelralia.yiyao.X5Web2ViewActivity;
import com.pelralia.yiyao.common.utils.HttpUtils;

/**
 * The product of a video as its page of the address table: a course (extra "type" "2", LiveCourItem) or
 * goods (GoodItem), for "product_id" of the author "touserid", under the product's name ("title").
 */
public class ProductActivity extends X5Web2ViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        intent.putExtra("url", HttpUtils.BASE_URL_LIVE_ROOM + ("2".equals(type) ? HttpUtils.MYCOUREITEM : HttpUtils.MYGOODITEM)
                + "?type=" + type + "&product_id=" + intent.getStringExtra("product_id")
                + "&touserid=" + intent.getStringExtra("touserid"));
        super.onCreate(savedInstanceState);
    }
}
