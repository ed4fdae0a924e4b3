/*
 * Stand-in for Youmi's banner sizes in dp (ad service, not rebuilt); FIT_SCREEN spans the width.
 */
package net.youmi.android.banner;

public class AdSize {
    public static final AdSize SIZE_320x50 = new AdSize(320, 50);
    public static final AdSize SIZE_468x60 = new AdSize(468, 60);
    public static final AdSize SIZE_728x90 = new AdSize(728, 90);
    public static final AdSize FIT_SCREEN = new AdSize(-1, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
