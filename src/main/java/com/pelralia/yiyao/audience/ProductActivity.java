package com.pelralia.yiyao.audience;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.yiyao.R;

/**
 * A product of a video: shows its name (extra "title"), type, id and the author it belongs to.
 */
public class ProductActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.tv_title)).setText(String.valueOf(extras.get("title")));
        ((TextView) findViewById(R.id.tv_product)).setText("类型: " + extras.get("type")
                + "\n商品: " + extras.get("product_id") + "\n作者: " + extras.get("touserid"));
    }
}
