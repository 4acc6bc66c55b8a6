/*
 * The Android Application for the app. onCreate fills statics that other code reads, namely
 * appContext, the pay account and PayConfig.baseDir, so these stay null until the framework
 * creates the application. gameIndex and gameName are set by callers, and gameIndex goes into each
 * saved pay record.
 */
package com.orange.player;

import app.core.base.util.PayConfig;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    /**
     * When true, AppLog stops writing, as AnalyticsTest checks.
     */
    public static boolean isRelease = false;

    public static String gameIndex;

    public static String gameName;

    public static Context appContext;

    public PayAccount payAccount;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        payAccount = new PayAccount();
        // Pay records are kept under this app-private files folder; for example, PayManagerTest
        // writes comm.chengguang there.
        PayConfig.baseDir = getFilesDir().getAbsolutePath();
    }

    /**
     * the merchant's Alipay settings 商户的支付宝设置; replace them with the merchant's own.
     * The private key is a demo RSA key (PKCS#8, Base64) made for this project.
     */
    public static class PayAccount {
        public String partner = "YOUR_PARTNER";

        public String sellerId = "YOUR_SELLER_ID";

        /**
         * PayRequestTest rebuilds the public key from this key's modulus and exponent to verify
         * order signatures.
         */
        public String privateKey = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgWUGxFUYYu6ZrATFGA8iSCz4wTa/YXWc/I01Pf6SA5iTgQOXPlZegCHdzeuM0s4KZR/ZnMtrUbIbiv19XwmqOsK6EDygB0LjyPS+xCkXUQtDRH3FzmojMvrixpjtBr5J6iepBztAGnr98baNPdntPIOeKPUKEh4KsMszoP9Js/E5Ishtmz1TvPDCHMFmQEtsmXJ9LPIe8vqNDgM7/LeLm/4yN7KLuPh/hP8CZtlXh+8FqNdO4jPXOiLWUu2Meh7izOM4LOYpJgb1Qx/llvVGjENzvdGu+sudV7X0gkDFUCcLumPrC6WNNIA4KYpmSgr4vozQZmGb+Mmtqq6Jb74JCgFYOCgImVW7KGH3x0bmCIAONQap/4CO0tPF52wba2kHK7a2FvK0lZO3UatbFX/pSHT534ga/t+54yiq4wb9VfsZ9wvstOIcppWFeoZk0qpvZSPCTBzLVHJEHbeH4AEPWvkjaYw6onEydkW8xHxzhNRE7Bd9PCn3iqTe+djEAu1VnhI7rN+kc1erFOWPteDm1mCvHgmAsWmHa4VuDCgqfnKUhwngO2q22mcZpTkbHchoCEwKNF3lvzTDbHmXv8YURneCmUGldJ1S78vKelLfRDgRHbQbthwJnAC5d/qk978qrCVgKnqstqTVW5jlb4O2qBd2dF9BHjAgs1dhDanKuC/uTU8pOFZbydZOcvudpM6onVUOTfueYl2UjMOsUz5U5HrD0O8/2Ug4mKUla5V551WQIqmCpIzfzaAKnRg+7HUkd1wxN0mOLm4OlscbYw2cSW/rxjdzgxAJpF6NP==";
    }
}
