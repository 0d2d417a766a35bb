/*
 * Shows a web page whose title and address come from the launching intent's "title" and "jumpurl"
 * extras, with a back view that finishes the activity. onCreate inflates the layout and calls
 * initView, which finds the views, clears the WebView cache, applies initWebViewSettings and only
 * then loads the address. MyWebChromeClient puts a page's full-screen view into mLinearLayout and
 * takes it out again, and onDestroy releases the WebView.
 */
package com.pelralia.yiyao.login;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.yiyao.R;

public class ZcxyActivity extends AppCompatActivity {
    /**
     * Assigned in initView and destroyed in onDestroy, so onDestroy assumes onCreate got as far as
     * initView.
     */
    private WebView webb;
    /**
     * Host for the full-screen view from MyWebChromeClient; it is found before loadUrl runs, so it
     * is set before any page can show such a view.
     */
    private LinearLayout mLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zcxy);
        // Must follow setContentView, since every findViewById in initView needs the inflated
        // layout.
        initView();

    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the base class tears the activity down.
        webb.destroy();
        super.onDestroy();
    }

    private void initView() {
        TextView tv_back = findViewById(R.id.tv_back);
        TextView rl_title_name = findViewById(R.id.rl_title_name);
        rl_title_name.setText(getIntent().getStringExtra("title"));
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLinearLayout = findViewById(R.id.mLinearLayout);
        webb = findViewById(R.id.mWebView);
        webb.clearCache(true);
        // Settings go in before loadUrl so the first load already uses them.
        initWebViewSettings();
        webb.loadUrl(getIntent().getStringExtra("jumpurl"));

    }

    private void initWebViewSettings() {
        WebSettings webSettings = webb.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.LARGER);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webb.setWebViewClient(new WebViewClient());
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Together with clearCache in initView, this mode fetches pages from the network rather
        // than the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        MyWebChromeClient webChromeClient = new MyWebChromeClient();
        webb.setWebChromeClient(webChromeClient);

        // This client replaces the plain one set above, so it is the one handling navigation.
        webb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the address here and returning true keeps every link inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    private class MyWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // Only one custom view is shown at a time: a second request is answered at once as
            // hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            //这里是去加视频视图了，也可以去加自定义的View
            mCustomView = view;
            mLinearLayout.addView(mCustomView);
            mCustomViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            // A hide with nothing shown is ignored, which also keeps mCustomViewCallback from
            // being used while null.
            if (mCustomView == null) {
                return;
            }
            //这里是去隐藏视图了
            mCustomView.setVisibility(View.GONE);
            mLinearLayout.removeView(mCustomView);
            mCustomViewCallback.onCustomViewHidden();
            // Cleared last so the next onShowCustomView is accepted.
            mCustomView = null;
            super.onHideCustomView();
        }
    }
}
