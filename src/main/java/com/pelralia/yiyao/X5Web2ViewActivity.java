package com.pelralia.yiyao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;

/**
 * A web page (extra "url") with its title (extra "title") and the app's JavaScript bridge.
 */
public class X5Web2ViewActivity extends AppCompatActivity {

    public static void loadUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, X5Web2ViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_web2_view);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new MyJavascriptInterface(this), "injectedObject");
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
