/*
 * Stand-in for the anti-addiction UI kit's result callback (sign-in service, not rebuilt).
 */
package com.tapsdk.antiaddictionui;

public interface Callback<T> {
    void onSuccess(T value);

    void onError(Throwable e);
}
