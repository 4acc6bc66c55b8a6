/*
 * Receives a payment's outcome as either success or failure, each with a CallbackResult.
 */
package com.orange.player.callback;

public interface PayCallback {
    void onSuccess(CallbackResult result);

    void onFailed(CallbackResult result);
}
