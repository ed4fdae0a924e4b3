/*
 * Stand-in for Luomi's log switch (ad service, not rebuilt); the stand-in writes no SDK logs.
 */
package com.luomi.lm.ad;

public class LogUtil {
    public static void setENABLE_LOGCAT(boolean enable) {
    }
}
