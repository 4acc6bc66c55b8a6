/*
 * Talks to the payment backend over HTTP on the calling thread. fetchConfig loads the trade and
 * notify URLs into PayConfig, and createPayOrder and PayRequest read those URLs. createPayOrder
 * returns a locally numbered order for payKind 0. For other kinds it builds an ipaynow pre-sign
 * message and posts it, with game and device parameters, to the trade URL. On status 1 it returns
 * the server's order id and a message rebuilt with that id and the server's sign. Failures return
 * null.
 */
package app.payment;

import app.core.base.util.PayConfig;
import app.core.net.http.client.HttpRequester;
import app.core.net.param.NameValue;
import app.core.net.param.ParamUtil;
import app.pay.AppKeys;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ipaynow.wechatpay.plugin.utils.MerchantTools;
import com.ipaynow.wechatpay.plugin.utils.PreSignMessageUtil;
import com.orange.player.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class PayOrderManager {

    private String tag = "SplashModel";

    public String fetchConfig() {
        String ret = null;
        Map<String, String> params = new HashMap<String, String>();
        try {
            // A GET with an empty parameter map; a network failure or bad JSON lands in the catch
            // below.
            ret = new HttpRequester().get().url(PayConfig.configUrl).params(params).execute();
            JSONObject jsonObjectRet = new JSONObject(ret);
            // A missing key throws part way through, so URLs assigned before it keep their new
            // values while null is returned.
            PayConfig.nowPayTradeUrl = jsonObjectRet.getString("android_nowpay_single_trade");
            PayConfig.nowPayNotifyUrl = jsonObjectRet.getString("android_nowpay_single_notify");
            PayConfig.alipayNotifyUrl = jsonObjectRet.getString("android_sdk_alipay");
            // "OK" marks success; every failure returns null.
            return "OK";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String[] createPayOrder(String mhtOrderName, String mhtOrderAmt, String mhtReservedUid, String mhtReservedUserType, String orderAmt, int payKind) {
        // payKind 0 needs no network and returns three elements: an AppKeys order number,
        // orderAmt, and a label built from it. For orderAmt "10" the label is "充值 10 朵".
        if (payKind == 0) {
            String[] retStr = new String[3];
            retStr[0] = AppKeys.getOrderNo();
            retStr[1] = orderAmt;
            retStr[2] = "充值 " + orderAmt + " 朵";
            return retStr;

        } else {
            // The start time is stamped as yyyyMMddHHmmss.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            String orderStartTime = sdf.format(new Date());
            PreSignMessageUtil mPreSignMessageUtil = new PreSignMessageUtil();
            mPreSignMessageUtil.appId = "YOUR_APP_ID";
            // A placeholder order number, replaced by the server's order_id before the final
            // message is built.
            mPreSignMessageUtil.mhtOrderNo = "mhtOrderNo";
            mPreSignMessageUtil.mhtOrderName = orderAmt + "朵鲜花充值";
            // The amount gets "00" appended as text, e.g. "6" becomes "600".
            mPreSignMessageUtil.mhtOrderAmt = orderAmt + "00";
            mPreSignMessageUtil.mhtOrderDetail = orderAmt + "朵鲜花充值";
            mPreSignMessageUtil.mhtOrderStartTime = orderStartTime;
            mPreSignMessageUtil.mhtReserved = "1";
            mPreSignMessageUtil.notifyUrl = PayConfig.nowPayNotifyUrl;
            mPreSignMessageUtil.mhtOrderType = "01";
            mPreSignMessageUtil.mhtCurrencyType = "156";
            mPreSignMessageUtil.mhtOrderTimeOut = "3600";
            mPreSignMessageUtil.mhtCharset = "UTF-8";
            mPreSignMessageUtil.payChannelType = "13";
            mPreSignMessageUtil.consumerId = "456123";
            mPreSignMessageUtil.mhtLimitPay = null;
            // The same fields are carried twice, as this query-style string and in the params map
            // below, and both go to execute.
            String requestUrl = "mhtOrderName=" + mPreSignMessageUtil.mhtOrderName + "&mhtOrderAmt=" + mPreSignMessageUtil.mhtOrderAmt + "&mhtReserved=" + mPreSignMessageUtil.mhtReserved + "&goodNum=1" + "&gindex=" + MyApplication.gameIndex + "&deviceId=" + AppKeys.getDeviceId(MyApplication.appContext) + "&clientIp=" + AppKeys.getClientIp() + "&partner=13";

            Map<String, String> params = new HashMap<String, String>();
            params.put("mhtOrderName", mPreSignMessageUtil.mhtOrderName);
            params.put("mhtOrderAmt", mPreSignMessageUtil.mhtOrderAmt);
            params.put("mhtReserved", mPreSignMessageUtil.mhtReserved);
            params.put("goodNum", "1");
            params.put("gindex", MyApplication.gameIndex);
            params.put("deviceId", AppKeys.getDeviceId(MyApplication.appContext));
            params.put("clientIp", AppKeys.getClientIp());
            params.put("partner", "13");

            // With no active connection, the request is skipped and the method returns null.
            ConnectivityManager cm = (ConnectivityManager) MyApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();


            if (isConnected) {
                // The pre-sign message still holds the placeholder order number. It is
                // URL-encoded, prepended to requestUrl and added to params.
                String preSignMessage = mPreSignMessageUtil.generatePreSignMessage();
                requestUrl = "preSignStr=" + MerchantTools.urlEncode(preSignMessage) + "&" + requestUrl;
                params.put("preSignStr", MerchantTools.urlEncode(preSignMessage));
                // ditchSort is added to both the string and the map, keeping them in step.
                String ditchSort = "760247";
                requestUrl += "&ditchSort=" + ditchSort;
                params.put("ditchSort", ditchSort);

                System.out.println("payorder：开始异步任务");

                String ret = null;
                try {
                    HttpRequester client = new HttpRequester();
                    List<NameValue> headerParams = new ArrayList<>();
                    headerParams.add(new NameValue("gindex", MyApplication.gameIndex + ""));
                    // The game index also travels as a request header.
                    ret = client.post().url(PayConfig.nowPayTradeUrl).headers(ParamUtil.buildHeaders(headerParams)).params(params).execute(requestUrl);

                    JSONObject jsonObjectRet = new JSONObject(ret);

                    // A missing status or data key throws a JSONException and ends in null.
                    int result = jsonObjectRet.getInt("status");
                    System.out.println("创建订单服务器返回:" + jsonObjectRet.toString());
                    System.out.println("PayOrder.GetMessage.doInBackground()");
                    // Any status other than 1 falls through to null.
                    if (result == 1) {
                        JSONObject json = jsonObjectRet.getJSONObject("data");
                        mPreSignMessageUtil.mhtOrderNo = json.getString("order_id");
                        String sign = json.getString("sign");
                        // Regenerated so the message now carries the server's order_id, with the
                        // server's sign appended after '&'.
                        String signedMessage = mPreSignMessageUtil.generatePreSignMessage();
                        System.out.println("单号：" + mPreSignMessageUtil.mhtOrderNo);
                        signedMessage = signedMessage + "&" + sign;
                        // Four elements here against three for payKind 0; the fourth is the signed
                        // message.
                        String[] retStr = new String[4];
                        retStr[0] = mPreSignMessageUtil.mhtOrderNo;
                        retStr[1] = orderAmt;
                        retStr[2] = "充值 " + orderAmt + " 朵";
                        retStr[3] = signedMessage;
                        return retStr;

                    }

                } catch (Exception e) {
                    // Both Exception and Error are caught, so a failed request returns null
                    // instead of propagating.
                    e.printStackTrace();
                } catch (Error error) {
                }
            }

        }
        // Reached with no network, a status other than 1, or any caught failure.
        return null;
    }
}
