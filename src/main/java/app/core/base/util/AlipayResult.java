/*
 * Pulls the resultStatus value out of a payment answer string. parse must run before
 * getResultStatus, which returns null until then.
 */
package app.core.base.util;

/**
 * the answer of PayTask.pay: resultStatus={...};memo={...};result={...}
 */
public class AlipayResult {
    private String raw;
    private String resultStatus;

    public AlipayResult(String raw) {
        this.raw = raw;
    }

    public void parse() {
        String key = "resultStatus={";
        int start = raw == null ? -1 : raw.indexOf(key);
        if (start >= 0) {
            start += key.length();
            // Example: "resultStatus={9000};memo={}" gives 9000. A null raw text, a missing key or
            // a missing closing brace leaves the status unchanged.
            int end = raw.indexOf('}', start);
            if (end >= 0) {
                resultStatus = raw.substring(start, end);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
