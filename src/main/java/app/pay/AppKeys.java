/*
 * Helpers for the payment flow: they add a payment to a JSON record file, make order numbers, and
 * read the device's Android ID and local IPv4 address. savePayRecord reads the whole record list
 * through PayRecordStore, adds one entry and rewrites the file. That same file is what
 * PayManager's startPay totals, as PayManagerTest shows.
 */
package app.pay;

import app.core.base.FileStore;
import app.pay.internal.PayRecordStore;

import android.content.Context;
import android.provider.Settings;

import com.orange.player.MyApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;

public class AppKeys {

    /**
     * add a payment to the local record file 记录一次充值: [payNote, time, gindex, amount]
     */
    public static void savePayRecord(String file, int amount, String payNote) {
        JSONArray records;
        try {
            // Any read or parse failure starts an empty list, so the rewrite below then holds only
            // the new entry.
            records = new JSONArray(PayRecordStore.readRecordFile(file));
        } catch (Exception e) {
            records = new JSONArray(); // no record yet
        }
        JSONArray record = new JSONArray();
        record.put(payNote);
        record.put(System.currentTimeMillis());
        record.put(MyApplication.gameIndex);
        record.put(amount);
        records.put(record);
        // With append false, the file is replaced by the full list each time and is never appended
        // to.
        new FileStore(file, false).write(records.toString());
    }

    /**
     * a new order number 新的订单号
     */
    public static String getOrderNo() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        // The result is 14 date digits plus nextInt(900000)+100000, which is always six digits
        // (nextInt giving 23456 yields 123456), so the order number is 20 digits. Two orders in
        // the same second differ only in that random part.
        return sdf.format(new Date()) + (new Random().nextInt(900000) + 100000);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * this device's first IPv4 address that is not loopback 本机的IPv4地址
     */
    public static String getClientIp() {
        try {
            // Interfaces and addresses are checked in the order the system lists them. The method
            // returns "" when none qualifies or the listing fails.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
