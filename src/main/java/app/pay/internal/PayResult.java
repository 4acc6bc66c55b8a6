/*
 * Payment result fields; all but code default to empty strings.
 */
package app.pay.internal;

public class PayResult {
    public String code;

    public String message = "";

    public String amount = "";

    public String detail = "";

    public String extra = "";

}
