/*
 * Stand-in for the billing SDK's WeChat Pay settings (billing service, not rebuilt).
 */
package com.pridelio.sdk.bean;

public class WXConstants {
    public static String APP_ID;
    public static String API_KEY;
    public static String MCH_ID;
}
