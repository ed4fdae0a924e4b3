/*
 * Stand-in for Oneway's video finish types (ad service, not rebuilt).
 */
package mobi.oneway.sdk;

public enum OnewayVideoFinishType {
    COMPLETED,
    SKIPPED
}
