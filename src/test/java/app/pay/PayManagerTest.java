/*
 * Checks that PayManager.startPay reports code 2002 with the sum of the amounts saved in the pay
 * record file, or 0 when no record exists.
 */
package app.pay;

import static org.junit.Assert.assertEquals;

import app.core.base.util.PayConfig;

import com.orange.player.MyApplication;
import com.orange.player.callback.CallbackResult;
import com.orange.player.callback.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    /**
     * Filled by the callback and read right after startPay, so these tests rely on the callback
     * running before startPay returns.
     */
    private CallbackResult total;

    private void startPay() {
        new PayManager(new PayHost() {
        }, MyApplication.appContext).startPay(new ResultCallback() {
            public void onSuccess(CallbackResult result) {
                total = result;
            }
        });
    }

    @Test
    public void totalIsTheSumOfTheRecordedPayments() {
        // This is the same file that PayRequestTest checks; 30 plus 12 gives the expected 42.
        AppKeys.savePayRecord(PayConfig.baseDir + "/comm.chengguang", 30, "first");
        AppKeys.savePayRecord(PayConfig.baseDir + "/comm.chengguang", 12, "second");
        startPay();
        assertEquals(2002, total.code);
        assertEquals(42, total.amount);
    }

    @Test
    public void totalIsZeroWithoutRecords() {
        startPay();
        assertEquals(2002, total.code);
        assertEquals(0, total.amount);
    }
}
