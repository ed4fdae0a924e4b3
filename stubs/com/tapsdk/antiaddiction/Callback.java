/*
 * Stand-in for the anti-addiction kit's result callback (sign-in service, not rebuilt).
 */
package com.tapsdk.antiaddiction;

public interface Callback<T> {
    void onSuccess(T value);

    void onError(Throwable e);
}
