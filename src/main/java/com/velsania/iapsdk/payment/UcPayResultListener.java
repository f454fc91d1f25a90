/*
 * Receives the outcome of one SDKCore.pay call started by UcPaymentManager.order. It reads and
 * updates manager.currentPayment, which getPayCodes sets just before the payment, so that field
 * must be non-null when a callback arrives. A payment result sets the order's payment and shipping
 * status, uploads the order log through the manager, then notifies the HDPaymentInfo's payment
 * listener. A type 100 success instead reports initialization through the manager's handler.
 */
package com.velsania.iapsdk.payment;

import android.os.Message;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.velsania.entity.HDPaymentInfo;
import com.velsania.iapsdk.Constant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class UcPayResultListener implements SDKCallbackListener {
    final HDPaymentInfo paymentInfo;
    final UcPaymentManager manager;

    UcPayResultListener(UcPaymentManager manager,
                        HDPaymentInfo paymentInfo)
    {
        this.manager = manager;
        this.paymentInfo = paymentInfo;
    }

    @Override
    public final void onErrorResponse(SDKError error)
    {

        HashMap map = new HashMap();
        map.put("result", error.getMessage());
        map.put("cpParams", manager.currentPayment.cpParams);
        map.put("cpCode", manager.currentPayment.exOrderNo);
        // A failed payment is reported as a cancel, not a failure, and both statuses are set to
        // "0" before the log upload.
        manager.currentPayment.shippingStatus = "0";
        manager.currentPayment.paymentStatus = "0";
        manager.uploadOrderLog(manager.currentPayment);
        System.out
                .println("pay result ============" + map.toString());
        this.paymentInfo.getPaymentListener()
                .onPayCancel(
                        Constant.PAY_CANCEL,
                        map);


    }

    @Override
    public final void onSuccessful(int type,
                             Response response)
    {


        // Only type 101 counts as a completed payment; types other than 101 and 100 are ignored.
        if (response.getType() == 101) {
            response.setMessage("00");
            HashMap result = new HashMap();
            JSONObject json;
            try {
                // With null data the result map stays empty, yet the payment is still marked "1"
                // and reported as a success; a parse error leaves only the keys added before it.
                if (response.getData() != null) {
                    json = new JSONObject(response
                            .getData());
                    result.put("cpCode", json
                            .getString("CP_ORDER_ID"));
                    result
                            .put("cpParams",
                                    manager.currentPayment.cpParams);
                    result.put("cpCode",
                            manager.currentPayment.exOrderNo);
                    result.put("result",
                            response.getData());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            manager.currentPayment.paymentStatus = "1";
            manager.currentPayment.shippingStatus = "1";
            manager.uploadOrderLog(manager.currentPayment);


            System.out.println("pay result ============"
                    + result.toString());
            this.paymentInfo
                    .getPaymentListener()
                    .onPaySuccess(
                            Constant.PAY_SUCCESS,
                            result);


        } else if (response.getType() == 100) {
            // Clearing shouldRetry stops a later init error in UcSdkCallbackListener from
            // scheduling a second success; the delayed what=20002 message becomes INIT_SUCCESS in
            // UcResultHandler.
            manager.shouldRetry = false;
            Message msg = new Message();
            msg.what = 20002;
            manager.handler.sendMessageDelayed(msg, 3000L);
        }


    }
}
