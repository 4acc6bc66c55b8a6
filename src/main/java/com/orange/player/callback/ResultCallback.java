/*
 * Has a success method only, so this callback carries no failure path.
 */
package com.orange.player.callback;

public interface ResultCallback {
    void onSuccess(CallbackResult result);
}
