/*
 * Stand-in for Luomi's ad types (ad service, not rebuilt).
 */
package com.luomi.lm.ad;

public class ADType {
    public static final int BANNER = 1;
    public static final int FULL_SCREEN = 2;
    public static final int MESSAGE_BIG_IMG = 3;
    public static final int MESSAGE_IMGS = 4;
    public static final int MESSAGE_SMALL_IMG = 5;
}
