package com.pelralia.yiyao.tencentx5;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Activity that the page bridge {@link MyJavascriptInterface} is built on.
 */
public class X5WebViewActivity extends AppCompatActivity {
}
