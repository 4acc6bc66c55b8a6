/*
 * Supplies the application key as a fixed string returned by getAppKey.
 */
package app.config;

public class AppConfig {
    public static String getAppKey() {
        return "YOUR_APP_KEY";
    }
}
