/*
 * Answers a ResultCallback synchronously with fixed result codes. notifyPayOk reports 10011;
 * notifyLocalAmount, also reached through resendCallback, reports 2001 with the payload field;
 * reportLocalAmount totals the local record file and reports 2002. That file is read as a JSON
 * array of arrays whose fourth element is an integer amount. Any caught failure reports amount 0,
 * so the 2002 path ends with one callback in each handled case.
 */
package app.pay.internal;

import app.core.base.FileStore;
import app.core.base.util.PayConfig;
import app.payment.PayOrderManager;

import android.content.Context;

import com.orange.player.callback.CallbackResult;
import com.orange.player.callback.ResultCallback;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

public class PayRecordStore {
    private Context context;
    private PayOrderManager manager;
    /**
     * Never reassigned in this class, so code 2001 carries an empty string.
     */
    private String payload = "";
    private String extra = "";

    public void reportLocalAmount(ResultCallback listener) {
        PayRecordStore.sumRecordedAmounts(listener);
    }

    public void notifyLocalAmount(ResultCallback listener) {
        CallbackResult result = new CallbackResult(2001, payload);
        listener.onSuccess(result);
    }

    public void resendCallback(ResultCallback listener) {
        notifyLocalAmount(listener);
    }

    public void notifyPayOk(ResultCallback listener) {
        CallbackResult result = new CallbackResult(10011, "this is success when zhe parameter getting");
        listener.onSuccess(result);

    }

    public PayRecordStore(Context context) {
        this.context = context;
        manager = new PayOrderManager();
    }

    public static void sumRecordedAmounts(ResultCallback listener) {
        try {
            // A missing file yields "", which org.json rejects with a JSONException, giving the
            // zero result below.
            JSONArray logArray = new JSONArray(readRecordFile(PayConfig.baseDir + "/comm.chengguang"));
            int totalAmount = 0;
            for (int i = 0; i < logArray.length(); ++i) {
                JSONArray payRecord = logArray.getJSONArray(i);
                // Index 3 of each record is summed; e.g. records ending in 50 and 30 give 80. A
                // record shorter than four elements or holding a non-integer throws a
                // JSONException.
                totalAmount += payRecord.getInt(3);
            }

            // A negative total is not reported; control falls through to the zero result.
            if (totalAmount >= 0) {
                CallbackResult results = new CallbackResult(2002, "0");
                results.amount = totalAmount;
                listener.onSuccess(results);
                return;
            }
        } catch (JSONException e) {
            // JSON errors, NullPointerException and OutOfMemoryError all reach the same amount-0
            // callback below.
            e.printStackTrace();
        } catch (NullPointerException ex) {

        } catch (OutOfMemoryError e) {

        }
        CallbackResult results = new CallbackResult(2002, "0");
        results.amount = 0;
        listener.onSuccess(results);
    }

    /**
     * read the local payment record file 读取本地的充值记录文件
     */
    public static String readRecordFile(String fileName) {
        File recFile = new File(fileName);

        // A missing file gives an empty string rather than null.
        if (recFile.exists()) {
            FileStore store = new FileStore(fileName, false);
            return store.read();
        } else {
            return "";
        }
    }

}
