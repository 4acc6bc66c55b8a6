/*
 * The module's start: one short run that plays the part of the app's screens, under Robolectric
 * (which creates MyApplication from the manifest), against the backend stand-in of stubs/.
 * Run it with: mvn -q test -Dtest=PayExample
 */
package app;

import app.analytics.Analytics;
import app.core.base.util.PayConfig;
import app.log.AppLog;
import app.pay.PayHost;
import app.pay.PayManager;
import app.pay.internal.PayRequest;
import app.payment.PayOrderManager;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import backend.PayBackend;

import com.orange.player.MyApplication;
import com.orange.player.callback.CallbackResult;
import com.orange.player.callback.PayCallback;
import com.orange.player.callback.ResultCallback;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayExample {

    @Test
    public void run() throws Exception {
        // Port 0 asks for any free loopback port; url() then reports the port that was chosen.
        PayBackend backend = new PayBackend(0);
        // This must come before fetchConfig, which reads configUrl.
        PayConfig.configUrl = backend.url() + "/config";
        // gameIndex ends up in each saved pay record.
        MyApplication.gameIndex = "12";
        MyApplication.gameName = "orange";
        PayOrderManager orders = new PayOrderManager();

        // fetchConfig prints OK on success and sets nowPayTradeUrl to the backend's /trade.
        System.out.println("fetchConfig: " + orders.fetchConfig() + ", trade url " + PayConfig.nowPayTradeUrl);
        // Kind 0 builds the order locally, so it works before any network is marked active.
        System.out.println("createPayOrder kind 0: " + Arrays.toString(orders.createPayOrder("", "", "", "", "6", 0)));
        ConnectivityManager cm = (ConnectivityManager) MyApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks Wi-Fi as connected so the kind 1 (WeChat) order below reaches the backend instead
        // of returning null.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        System.out.println("createPayOrder WeChat: " + Arrays.toString(orders.createPayOrder("", "", "", "", "6", 1)));

        // PayRequest and PayManager take an Activity; this one is created, started and resumed by
        // Robolectric.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The pay answer arrives through a callback. The queue holds it, and poll waits up to ten
        // seconds, printing null if nothing arrives.
        final BlockingQueue<String> answer = new ArrayBlockingQueue<>(1);
        new PayRequest(activity).requestPay(new PayCallback() {
            public void onSuccess(CallbackResult result) {
                answer.add("onSuccess " + result.code + " " + result.message);
            }

            public void onFailed(CallbackResult result) {
                answer.add("onFailed " + result.code + " " + result.message);
            }
        }, 6, 0);
        System.out.println("requestPay 6: " + answer.poll(10, TimeUnit.SECONDS));

        new PayManager(new PayHost() {
        }, activity).startPay(new ResultCallback() {
            public void onSuccess(CallbackResult result) {
                System.out.println("startPay: " + result.code + ", recharged total " + result.amount);
            }
        });

        Analytics.trackEvent(activity, "pay_click");
        Analytics.onPause(activity);
        Analytics.onResume(activity);
        AppLog.log("PayExample", "done");
        // Only lines from the agent and from this example are printed; all other tags are skipped.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("TCAgent") || item.tag.equals("PayExample")) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
        // Stops the server so no thread is left listening on the port.
        backend.stop();
    }
}
