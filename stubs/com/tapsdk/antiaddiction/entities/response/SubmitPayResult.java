/*
 * Stand-in for the anti-addiction kit's answer to a submitted payment (sign-in service, not
 * rebuilt).
 */
package com.tapsdk.antiaddiction.entities.response;

public class SubmitPayResult {
}
