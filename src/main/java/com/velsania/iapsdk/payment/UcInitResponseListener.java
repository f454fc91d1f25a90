/*
 * Receives the payment SDK's initialization result, registered as callback type 1 in
 * UcPaymentManager.initUcSdk. A failure becomes a what=2 Message posted to the manager's
 * UcResultHandler, which reports it to the init callback. A type 100 success only shows a toast,
 * and a type 101 success reads order fields from the response's JSON data.
 */
package com.velsania.iapsdk.payment;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import org.json.JSONException;
import org.json.JSONObject;

final class UcInitResponseListener implements SDKCallbackListener {
    final UcPaymentManager manager;

    UcInitResponseListener(UcPaymentManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onErrorResponse(SDKError error) {
        String errorMsg = error.getMessage();
        // An empty or null message is replaced, so the failure map built by the handler never
        // carries an empty result.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "SDK occur error!";
        }
        Message msg = new Message();
        msg.what = 2;
        msg.obj = errorMsg;
        manager.handler.sendMessage(msg);


    }

    @Override
    public final void onSuccessful(int type, Response response) {

        if (response.getType() == 100) {
            // Uses the static activity that initUcSdk assigns before it registers this listener.
            Toast.makeText(UcPaymentManager.activity, "支付初始化成功啦!", Toast.LENGTH_LONG)
                    .show();
        } else if (response.getType() == 101) {
            response.setMessage("00");
            JSONObject response_data;
            try {
                if (!TextUtils.isEmpty(response.getData())) {
                    // getString throws JSONException when a key is missing, which stops the reads
                    // at that key and lands in the catch below; EXT_INFO and ATTACH_INFO use
                    // optString, which does not throw.
                    response_data = new JSONObject(response.getData());

                    // 获取商家订单号
                    response_data.getString("CP_ORDER_ID");
                    // 获取SDK订单号
                    response_data.getString("TRADE_ID");
                    // 获取订单金额
                    response_data.getString("PAY_MONEY");
                    // 获取支付方式编码
                    response_data.getString("PAY_TYPE");
                    // 获取支付状态
                    response_data.getString("ORDER_STATUS");
                    // 获取订单完成时间
                    response_data.getString("ORDER_FINISH_TIME");
                    // 获取商品名称
                    response_data.getString("PRO_NAME");
                    // 额外参数
                    response_data.optString("EXT_INFO");
                    // 附加参数
                    response_data.optString("ATTACH_INFO");
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

    }
}
