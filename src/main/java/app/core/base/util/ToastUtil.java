/*
 * Shows a short toast from any thread by posting it to the main looper.
 */
package app.core.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    /**
     * show a toast from any thread 在主线程显示提示
     */
    public static void show(final Context context, final String text) {
        // The toast is queued on the main thread and this call returns at once, so the toast
        // appears later.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
