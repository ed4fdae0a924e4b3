package com.pridelio.platform;

/**
 * WeChat Pay settings handed to the billing SDK.
 */
public class AppConfig {
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_API_KEY = "YOUR_WECHAT_API_KEY";
    public static final String WECHAT_MCH_ID = "YOUR_WECHAT_MCH_ID";
}
