package app.core.base.util;

public class PayConfig {
    /**
     * the folder of the local pay records, set by MyApplication
     */
    public static String baseDir;

    /**
     * the app's pay backend; by default its stand-in on this machine (stubs/)
     */
    public static String configUrl = "http://localhost:8080/config";

    public static String nowPayTradeUrl;

    public static String nowPayNotifyUrl;

    public static String alipayNotifyUrl;
}
