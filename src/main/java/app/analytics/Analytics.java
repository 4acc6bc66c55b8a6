/*
 * Static wrappers that forward custom events and activity pause and resume notifications to
 * TCAgent, printing any Exception the agent throws so it does not reach the caller.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

public class Analytics {

    public static void trackEvent(Context context, String id) {
        try {
            // Only Exception is caught; an Error thrown by the agent still propagates.
            TCAgent.onEvent(context, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Activity activity) {
        try {
            TCAgent.onPause(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onResume(Activity activity) {
        try {
            TCAgent.onResume(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
