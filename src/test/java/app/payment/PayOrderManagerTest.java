/*
 * Checks PayOrderManager against a fresh PayBackend in each test. fetchConfig copies the backend's
 * three URLs into PayConfig, and a kind 0 order is built locally as number, amount and label. A
 * kind 1 (WeChat) order goes through the backend's /trade when a network is active and is null
 * without one.
 */
package app.payment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.core.base.util.PayConfig;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import backend.PayBackend;

import com.orange.player.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PayOrderManagerTest {
    private PayBackend backend;
    private final PayOrderManager manager = new PayOrderManager();

    @Before
    public void startBackend() throws Exception {
        // Port 0 picks a free port, so configUrl must be reset from backend.url() before each
        // test.
        backend = new PayBackend(0);
        PayConfig.configUrl = backend.url() + "/config";
        MyApplication.gameIndex = "7";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private void connect(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null clears the active network, which a kind 1 createPayOrder treats as offline.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void fetchConfigSetsTheBackendsUrls() {
        assertEquals("OK", manager.fetchConfig());
        assertEquals(backend.url() + "/trade", PayConfig.nowPayTradeUrl);
        assertEquals(backend.url() + "/notify", PayConfig.nowPayNotifyUrl);
        assertEquals(backend.url() + "/alipay/notify", PayConfig.alipayNotifyUrl);
    }

    @Test
    public void fetchConfigIsNullWhenNothingListens() {
        // Stopping the backend first makes the request fail, and fetchConfig turns that failure
        // into null rather than throwing.
        backend.stop();
        assertNull(manager.fetchConfig());
    }

    @Test
    public void localOrderHasNumberAmountAndLabel() {
        String[] order = manager.createPayOrder("", "", "", "", "6", 0);
        assertEquals(3, order.length);
        assertTrue(order[0].length() > 0);
        // Index 1 is the amount given, and index 2 is a label built from it.
        assertArrayEquals(new String[]{"6", "充值 6 朵"}, new String[]{order[1], order[2]});
    }

    @Test
    public void wechatOrderCarriesTheBackendsOrderId() {
        // fetchConfig runs first so that nowPayTradeUrl points at this backend.
        manager.fetchConfig();
        connect(true);
        String[] order = manager.createPayOrder("", "", "", "", "6", 1);
        assertEquals(4, order.length);
        // The backend swaps its own order id into mhtOrderNo, so finding order[0] there shows the
        // id came back from the backend.
        assertTrue(order[3].startsWith("appId=YOUR_APP_ID&") && order[3].contains("&mhtOrderNo=" + order[0] + "&"));
        assertTrue(order[3].contains("&mhtSignature="));
    }

    @Test
    public void wechatOrderIsNullOffline() {
        manager.fetchConfig();
        connect(false);
        assertNull(manager.createPayOrder("", "", "", "", "6", 1));
    }
}
