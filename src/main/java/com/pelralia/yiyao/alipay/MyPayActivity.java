package com.pelralia.yiyao.alipay;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.pelralia.yiyao.R;

import java.util.Map;

/**
 * The Alipay payment of an order: shows the order (extra "orderInfo"), hands it to Alipay's PayTask
 * (off the main thread, as Alipay asks) and shows Alipay's answer.
 */
public class MyPayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pay);
        String orderInfo = getIntent().getStringExtra("orderInfo");
        ((TextView) findViewById(R.id.tv_order_info)).setText(orderInfo);
        TextView tvResult = findViewById(R.id.tv_pay_result);
        tvResult.setText("支付中...");
        new Thread(() -> {
            Map<String, String> result = new PayTask(this).payV2(orderInfo, true);
            runOnUiThread(() -> tvResult.setText("9000".equals(result.get("resultStatus"))
                    ? "支付成功" : "支付失败: " + result.get("memo")));
        }).start();
    }
}
