package com.pelralia.yiyao.audience;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;

/**
 * The recharge web page (BASE_URL_LIVE_ROOM + JKBRECHARGE) with the app's JavaScript bridge,
 * whose GoBack() closes it.
 */
public class JkbRechargeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jkb_recharge);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new MyJavascriptInterface(this), "injectedObject");
        webView.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.JKBRECHARGE);
    }
}
