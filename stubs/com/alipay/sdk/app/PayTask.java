/*
 * Stand-in of Alipay's SDK PayTask (a billing service, not rebuilt here). It pays nothing: an order
 * missing partner, out_trade_no, total_fee, sign or sign_type gets resultStatus 4000, any other order
 * is left unpaid (6001, cancelled). Only a test's own call to answerNext may make it answer another status.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile String nextStatus;

    public PayTask(Activity activity) {
    }

    /**
     * for tests only: the status that the next pay answers
     */
    public static void answerNext(String status) {
        nextStatus = status;
    }

    public String pay(String orderInfo) {
        for (String key : new String[]{"partner", "out_trade_no", "total_fee", "sign", "sign_type"}) {
            if (!("&" + orderInfo).contains("&" + key + "=\"")) {
                return "resultStatus={4000};memo={missing " + key + "};result={}";
            }
        }
        String status = nextStatus != null ? nextStatus : "6001";
        nextStatus = null;
        return "resultStatus={" + status + "};memo={};result={}";
    }
}
