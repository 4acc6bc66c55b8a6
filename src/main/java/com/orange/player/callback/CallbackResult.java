/*
 * Holds the result code and message for a callback; amount stays 0 unless it is set, as it is for
 * a recharge total.
 */
package com.orange.player.callback;

public class CallbackResult {
    public int code;

    public String message;

    public int amount;

    public CallbackResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
