/*
 * Checks three helpers under Robolectric. Analytics forwards an event, a pause and a resume to the
 * agent, which shows up as log lines tagged TCAgent in call order. AppLog writes only while
 * MyApplication.isRelease is false, and AppConfig.getAppKey returns the configured key.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.config.AppConfig;
import app.log.AppLog;

import android.app.Activity;

import com.orange.player.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void eventPauseAndResumeReachTheAgent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Analytics.trackEvent(activity, "pay_click");
        Analytics.onPause(activity);
        Analytics.onResume(activity);
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TCAgent")) {
            log.append(item.msg).append('\n');
        }
        // The pause and resume messages name the activity's class, which here is plain Activity.
        assertEquals("onEvent pay_click\nonPause android.app.Activity\nonResume android.app.Activity\n", log.toString());
    }

    @Test
    public void appLogWritesOnlyWhenNotRelease() {
        AppLog.log("pay", "debug build");
        MyApplication.isRelease = true;
        AppLog.log("pay", "release build");
        // Reset, since isRelease is static and would otherwise silence AppLog in later tests.
        MyApplication.isRelease = false;
        assertEquals(1, ShadowLog.getLogsForTag("pay").size());
        assertEquals("debug build", ShadowLog.getLogsForTag("pay").get(0).msg);
    }

    @Test
    public void appKeyIsTheConfiguredKey() {
        assertEquals("YOUR_APP_KEY", AppConfig.getAppKey());
    }
}
