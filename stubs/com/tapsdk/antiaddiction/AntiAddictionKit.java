/*
 * Stand-in for the anti-addiction (real-name) kit (sign-in service, not rebuilt): the signed-in
 * player counts as the youngest age group, 8.
 */
package com.tapsdk.antiaddiction;

public class AntiAddictionKit {
    /** Never changed here. */
    private static int ageLimit = 8;

    public static int currentUserAgeLimit() {
        return ageLimit;
    }
}
