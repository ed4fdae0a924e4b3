/*
 * Stand-in for Oneway's SDK errors (ad service, not rebuilt).
 */
package mobi.oneway.sdk;

public enum OnewaySdkError {
    INITIALIZE_FAILED,
    SHOW_ERROR
}
