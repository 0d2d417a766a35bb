// Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app): no Alipay app runs here, so no order is paid. payV2 logs
// the order that it was asked to pay and answers as Alipay does for an unpaid order: resultStatus 4000 with its memo.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Called off the main thread, as Alipay's own PayTask must be. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Log.i("PayTask", "payV2 " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "订单未支付");
        return result;
    }
}
