/*
 * Stand-in for the billing SDK's result listener (billing service, not rebuilt).
 */
package com.pridelio.sdk.pay;

public interface PayListenner {
    void success();

    void fail();

    void cancel();
}
