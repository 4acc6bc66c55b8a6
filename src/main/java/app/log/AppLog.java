/*
 * Sends debug logs through Log.d only while MyApplication.isRelease is false.
 */
package app.log;

import android.util.Log;

import com.orange.player.MyApplication;

public class AppLog {

    public static void log(String tag, String msg) {
        if (!MyApplication.isRelease) {
            Log.d(tag, msg);
        }
    }
}
