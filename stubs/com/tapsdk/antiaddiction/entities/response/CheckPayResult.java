/*
 * Stand-in for the anti-addiction kit's pay-limit answer (sign-in service, not rebuilt).
 */
package com.tapsdk.antiaddiction.entities.response;

public class CheckPayResult {
    public boolean status;
    public String title;
    public String description;
}
