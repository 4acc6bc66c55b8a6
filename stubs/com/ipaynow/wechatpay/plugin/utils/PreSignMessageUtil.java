/*
 * Stand-in of ipaynow's WeChat pay plugin (no registry here serves it): the order fields and the
 * pre-sign message made of them.
 */
package com.ipaynow.wechatpay.plugin.utils;

public class PreSignMessageUtil {
    public String appId;
    public String consumerId;
    public String mhtCharset;
    public String mhtCurrencyType;
    public String mhtLimitPay;
    public String mhtOrderAmt;
    public String mhtOrderDetail;
    public String mhtOrderName;
    public String mhtOrderNo;
    public String mhtOrderStartTime;
    public String mhtOrderTimeOut;
    public String mhtOrderType;
    public String mhtReserved;
    public String notifyUrl;
    public String payChannelType;

    /**
     * the fields that are set and not empty, as name=value joined by &, in the order of their names
     */
    public String generatePreSignMessage() {
        String[][] fields = {{"appId", appId}, {"consumerId", consumerId}, {"mhtCharset", mhtCharset},
                {"mhtCurrencyType", mhtCurrencyType}, {"mhtLimitPay", mhtLimitPay}, {"mhtOrderAmt", mhtOrderAmt},
                {"mhtOrderDetail", mhtOrderDetail}, {"mhtOrderName", mhtOrderName}, {"mhtOrderNo", mhtOrderNo},
                {"mhtOrderStartTime", mhtOrderStartTime}, {"mhtOrderTimeOut", mhtOrderTimeOut},
                {"mhtOrderType", mhtOrderType}, {"mhtReserved", mhtReserved}, {"notifyUrl", notifyUrl},
                {"payChannelType", payChannelType}};
        StringBuilder message = new StringBuilder();
        for (String[] field : fields) {
            if (field[1] != null && !field[1].isEmpty()) {
                if (message.length() > 0) {
                    message.append('&');
                }
                message.append(field[0]).append('=').append(field[1]);
            }
        }
        return message.toString();
    }
}
