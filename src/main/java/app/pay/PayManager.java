/*
 * Drives a chain of result codes through one internal listener, all inside startPay. startPay
 * stores the caller's callback, creates a PayRecordStore and triggers code 10011. The listener
 * answers that with resendCallback (code 2001), then with reportLocalAmount (code 2002, carrying
 * the summed recorded amount), and only that last result reaches the caller's callback. Other
 * codes are dropped.
 */
package app.pay;

import app.pay.internal.PayRecordStore;

import android.content.Context;

import com.orange.player.callback.CallbackResult;
import com.orange.player.callback.ResultCallback;

public class PayManager {

    Context context;
    PayHost payHost;
    ResultCallback callback;
    PayRecordStore recordStore;

    ResultCallback listener = new ResultCallback() {
        @Override
        public void onSuccess(CallbackResult result) {
            switch (result.code) {
                case 10011: {
                    recordStore.resendCallback(listener);
                    break;
                }
                case 2001: {
                    recordStore.reportLocalAmount(listener);
                    break;
                }
                case 2002: {
                    callback.onSuccess(result);
                    break;
                }
            }
        }
    };

    public ResultCallback startPay(ResultCallback resultCallback) {
        this.callback = resultCallback;
        // A new store is created on each call, using the context passed to the constructor.
        recordStore = new PayRecordStore(context);
        recordStore.notifyPayOk(listener);
        return listener;
    }

    public PayManager(PayHost payHost, Context context) {
        this.payHost = payHost;
        this.context = context;
    }
}
