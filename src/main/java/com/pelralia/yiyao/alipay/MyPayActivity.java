package com.pelralia.yiyao.alipay;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.yiyao.R;

/**
 * The Alipay payment of an order: shows the order (extra "orderInfo") that is paid.
 */
public class MyPayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pay);
        ((TextView) findViewById(R.id.tv_order_info)).setText(getIntent().getStringExtra("orderInfo"));
    }
}
