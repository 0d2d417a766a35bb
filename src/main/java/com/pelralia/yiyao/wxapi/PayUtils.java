/*
 * Copies the order entity field by field into a WeChat SDK PayReq and sends it through the given
 * IWXAPI; only packageValue is fixed text rather than taken from the order.
 */
package com.pelralia.yiyao.wxapi;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class PayUtils {

    /**
     * Hands the order to WeChat's payment screen.
     */
    public static void weixinPay(IWXAPI api, WeiXinPayEntity entity) {
        PayReq req = new PayReq();
        req.appId = entity.getAppid();
        req.partnerId = entity.getPartnerid();
        req.prepayId = entity.getPrepayid();
        req.nonceStr = entity.getNoncestr();
        req.timeStamp = entity.getTimestamp();
        req.packageValue = "Sign=WXPay";
        req.sign = entity.getSign();
        api.sendReq(req);
    }
}
