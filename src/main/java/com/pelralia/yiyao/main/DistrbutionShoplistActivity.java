/*
 * Opens a web page for the list id in the "listId" int extra, choosing one of three page addresses
 * from the stored "sp_groupId". initView clears the cache and applies the settings before calling
 * loadUrl, so JavaScript, DOM storage and the "injectedObject" bridge are in place for the first
 * page. Link navigation inside the page is passed to HttpUtils.loadSiteUrl instead of being loaded
 * by the WebView.
 */
package com.pelralia.yiyao.main;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;

public class DistrbutionShoplistActivity extends AppCompatActivity {
    private WebView webb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_distrbution_shoplist);
        initView();
    }

    private void initView() {
        RelativeLayout back = findViewById(R.id.rl_back);
        ImageView back1 = findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webb = findViewById(R.id.mWebView);
        // Together with LOAD_NO_CACHE below, each opening fetches the page from the network
        // instead of reusing cached copies.
        webb.clearCache(true);
        initWebViewSettings();
        // Group "1" gets its own page and the only title change on this screen. A missing listId
        // extra puts 0 into the URL.
        if(StringUtils.equals(SPStaticUtils.getString("sp_groupId"),"1")){
            TextView tv = findViewById(R.id.tv_title);
            tv.setText("被禁止的商品");
            webb.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + "index.html#/pages/public/Shop/hideShopGoodOrCourseList/hideShopGoodOrCourseList?listId=" + getIntent().getIntExtra("listId",0));
        }else {
            // Group "9" uses the HttpUtils.SHOPGOODSLIST path. Every other value, including an
            // empty stored string, falls through to the last address.
            if(StringUtils.equals(SPStaticUtils.getString("sp_groupId"),"9")){
                webb.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.SHOPGOODSLIST + "?groupid=" + SPStaticUtils.getString("sp_groupId") + "&listId=" + getIntent().getIntExtra("listId",0));
            }else {
                webb.loadUrl(HttpUtils.BASE_URL_LIVE_ROOM + "index.html#/pages/public/Shop/ShopGoodOrCourseList/ShopGoodOrCourseList?groupid=" + SPStaticUtils.getString("sp_groupId") + "&listId=" + getIntent().getIntExtra("listId",0));

            }

        }

    }

    /**
     * Hands full-screen custom-view show and hide events to the default WebChromeClient handling.
     */
    private class MyWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }
    }

    private void initWebViewSettings() {
        WebSettings webSettings = webb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        //扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // The client set near the end of this method replaces this one, and the last
        // setWebViewClient call is the one the WebView uses.
        webb.setWebViewClient(new WebViewClient());

        // setMixedContentMode exists only from API 21, hence the version check. Compatibility mode
        // lets an HTTPS page load some HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不读取缓存


        // Page scripts can call MyJavascriptInterface under the name "injectedObject". It is built
        // with this activity.
        webb.addJavascriptInterface(new MyJavascriptInterface(DistrbutionShoplistActivity.this),"injectedObject");
        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        webb.setWebChromeClient(myWebChromeClient);
        webb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                HttpUtils.loadSiteUrl(view, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
    }
}
