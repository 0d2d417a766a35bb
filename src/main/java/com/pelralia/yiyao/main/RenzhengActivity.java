package com.pelralia.yiyao.main;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;

/**
 * The 认证 page (H5) with the app's bridge; the page closes it through the bridge.
 */
public class RenzhengActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng);
        WebView webb = findViewById(R.id.mWebView);
        WebSettings webSettings = webb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webb.setWebViewClient(new WebViewClient());
        webb.addJavascriptInterface(new MyJavascriptInterface(RenzhengActivity.this), "injectedObject");
        webb.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.REN_ZHENG);
    }
}
