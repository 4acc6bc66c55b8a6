/*
 * Stand-in of ipaynow's WeChat pay plugin (no registry here serves it): URL encoding.
 */
package com.ipaynow.wechatpay.plugin.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class MerchantTools {

    public static String urlEncode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
