/*
 * Builds an order string for the Alipay SDK, signs it and runs the payment on a background thread.
 * requestPay packs game data into a JSON body and hands it to buildOrderParams, which adds account
 * data from the application and a number from generateOrderNo. It then signs that text,
 * URL-encodes the signature and appends it with getSignType. Status 9000 saves a local pay record
 * and calls onSuccess, 8000 only shows a toast, and any other status calls onFailed.
 */
package app.pay.internal;

import app.common.codec.StringHasher;
import app.core.base.util.AlipayResult;
import app.core.base.util.PayConfig;
import app.core.base.util.ToastUtil;
import app.pay.AppKeys;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.orange.player.MyApplication;
import com.orange.player.callback.CallbackResult;
import com.orange.player.callback.PayCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequest {

    Context context;

    public PayRequest(Context context) {
        this.context = context;
    }

    /**
     * The listener is called from the worker thread started below, not from the caller's thread.
     */
    public void requestPay(final PayCallback listener, final int amount, int kind) {
        JSONObject reqObj = new JSONObject();
        // A JSONException is swallowed here; keys already put stay in the body.
        try {
            reqObj.put("gindex", MyApplication.gameIndex);
            reqObj.put("vid", 0);
            reqObj.put("amountcg", amount);
            reqObj.put("gname", MyApplication.gameName);
            reqObj.put("ditchSort", 1);
        } catch (JSONException e) {

        }

        // "#.00" always writes two decimals: 6 becomes "6.00", and 0 becomes ".00".
        String orderInfo = buildOrderParams(0, "鲜花充值", reqObj.toString(), new DecimalFormat("#.00").format(amount));

        String sign = sign(orderInfo);
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The signature covers only orderInfo and is appended after it, followed by sign_type.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        Thread payThread = new Thread(new Runnable() {
            public void run() {
                // context must be an Activity; the cast runs on the worker thread.
                PayTask alipay = new PayTask((Activity) context);

                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                AlipayResult payResult = new AlipayResult(result);
                // 对支付结果进行解析
                payResult.parse();
                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {

                    // The note is the hashed text of the current time in milliseconds, stored with
                    // the record.
                    String payNote = System.currentTimeMillis() + "";
                    payNote = StringHasher.hash(payNote);
                    // This writes to the same path PayRecordStore.sumRecordedAmounts totals, so
                    // each successful payment raises the reported local amount.
                    AppKeys.savePayRecord(PayConfig.baseDir + "/comm.chengguang", amount, payNote); //记录充值记录

                    CallbackResult callbackResult = new CallbackResult(-100001, "支付成功");
                    listener.onSuccess(callbackResult);

                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // On this status the listener gets neither onSuccess nor onFailed.
                    ToastUtil.show(MyApplication.appContext, "支付结果确认中");

                } else {
                    // Every other status, including a null or unparsed one, counts as failure.
                    CallbackResult callbackResult = new CallbackResult(200001, "支付失败");
                    listener.onFailed(callbackResult);
                }

            }
        });
        payThread.start();

    }

    /**
     * create the order info. 创建订单信息
     */
    public String buildOrderParams(int kind, String goodsName, String body, String totalAmount) {
        // Requires MyApplication.appContext to be set, with a MyApplication as its application
        // context and a non-null payAccount.
        String orderInfo = "partner=" + "\"" + ((MyApplication) MyApplication.appContext.getApplicationContext()).payAccount.partner + "\"";
        orderInfo += "&seller_id=" + "\"" + ((MyApplication) MyApplication.appContext.getApplicationContext()).payAccount.sellerId + "\"";
        // Each call builds a new order number, so two calls never share one order string.
        orderInfo += "&out_trade_no=" + "\"" + generateOrderNo() + "\"";
        orderInfo += "&subject=" + "\"" + goodsName + "\"";
        orderInfo += "&body=" + "\"" + body + "\"";
        orderInfo += "&total_fee=" + "\"" + totalAmount + "\"";
        // Reads the notify URL that PayOrderManager.fetchConfig stores in PayConfig.
        orderInfo += "&notify_url=" + "\"" + PayConfig.alipayNotifyUrl + "\"";
        orderInfo += "&service=" + "\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=" + "\"1\"";
        orderInfo += "&_input_charset=" + "\"utf-8\"";
        orderInfo += "&it_b_pay=" + "\"1c\"";
        orderInfo += "&return_url=" + "\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 获取外部订单号
     */
    public String generateOrderNo() {
        // The result is 15 characters: the 10-digit MMddHHmmss stamp followed by the leading
        // characters of a random int's decimal text, which may begin with a minus sign.
        SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        String key = sdf.format(new Date());

        key += new Random().nextInt();
        key = key.substring(0, 15);

        return key;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public String sign(String content) {
        // Signs with the private key held on the application's payAccount.
        return SignUtils.sign(content, ((MyApplication) MyApplication.appContext.getApplicationContext()).payAccount.privateKey);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Appended last in requestPay, after the signature.
        return "sign_type=\"RSA\"";
    }

}
