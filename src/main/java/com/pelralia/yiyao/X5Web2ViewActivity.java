package com.pelralia.yiyao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelralia.yiyao.main.wangy;

/**
 * A web page with the app's bridge: wangy's page (extra "url", the offline picture, full-screen video,
 * back inside the page, "返回" closing it) under its title (extra "title"); the bridge's closeChatActivity
 * closes it.
 */
public class X5Web2ViewActivity extends wangy {

    public static void loadUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, X5Web2ViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
    }
}
