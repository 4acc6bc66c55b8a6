/*
 * Drives PayRequest.requestPay against PayTask and checks each outcome. An unpaid order fails with
 * 200001 and writes no record, and a 9000 answer succeeds with -100001 and records the amount. An
 * 8000 answer only shows the pending toast. The order signature is also checked against the public
 * half of the configured key.
 */
package app.pay.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.core.base.util.PayConfig;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.orange.player.MyApplication;
import com.orange.player.callback.CallbackResult;
import com.orange.player.callback.PayCallback;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayRequestTest {
    /**
     * The queue has capacity one: the callback adds from whatever thread answers, and poll waits
     * for it. A second answer would make add throw.
     */
    private final BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
    private final PayCallback callback = new PayCallback() {
        public void onSuccess(CallbackResult result) {
            answers.add("onSuccess " + result.code);
        }

        public void onFailed(CallbackResult result) {
            answers.add("onFailed " + result.code);
        }
    };
    private final PayRequest request = new PayRequest(Robolectric.buildActivity(Activity.class).setup().get());
    private final File records = new File(PayConfig.baseDir, "comm.chengguang");

    @Test
    public void unpaidOrderFailsAndRecordsNothing() throws Exception {
        // No answerNext call, so PayTask answers 6001 for this complete order.
        request.requestPay(callback, 6, 0);
        assertEquals("onFailed 200001", answers.poll(10, TimeUnit.SECONDS));
        assertFalse(records.exists());
    }

    @Test
    public void paidOrderSucceedsAndRecordsTheAmount() throws Exception {
        // answerNext applies to the next pay call only, because PayTask clears it after use.
        PayTask.answerNext("9000");
        request.requestPay(callback, 30, 0);
        assertEquals("onSuccess -100001", answers.poll(10, TimeUnit.SECONDS));
        // Index 3 of the first record is the amount, following the savePayRecord layout.
        assertEquals(30, new org.json.JSONArray(PayRecordStore.readRecordFile(records.getPath())).getJSONArray(0).getInt(3));
    }

    @Test
    public void pendingOrderShowsTheToast() throws Exception {
        PayTask.answerNext("8000");
        request.requestPay(callback, 6, 0);
        // This runs up to 100 rounds of 100 ms, about ten seconds. Each round idles the main
        // looper so that a toast posted there actually runs.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
        // By this point, the pending status has called neither callback method.
        assertTrue(answers.isEmpty());
    }

    @Test
    public void orderSignVerifiesWithTheDemoKeysPublicHalf() throws Exception {
        String orderInfo = request.buildOrderParams(0, "鲜花充值", "{}", "6.00");
        KeyFactory factory = KeyFactory.getInstance("RSA");
        // The private key is a CRT key, so its modulus and public exponent rebuild the matching
        // public key.
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) factory.generatePrivate(new PKCS8EncodedKeySpec(
                java.util.Base64.getDecoder().decode(((MyApplication) MyApplication.appContext).payAccount.privateKey)));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(factory.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
        verifier.update(orderInfo.getBytes(StandardCharsets.UTF_8));
        // This passes only if request.sign returns standard Base64 of a SHA-1 RSA signature over
        // the UTF-8 order text.
        assertTrue(verifier.verify(java.util.Base64.getDecoder().decode(request.sign(orderInfo))));
    }
}
