/*
 * Stand-in for the billing SDK's product (billing service, not rebuilt): a name and a price in
 * cents.
 */
package com.pridelio.sdk.pay;

public class Good {
    public final String name;
    public final int price;

    public Good(String name, int price) {
        this.name = name;
        this.price = price;
    }
}
