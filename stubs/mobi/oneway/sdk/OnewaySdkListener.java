/*
 * Stand-in for Oneway's SDK listener (ad service, not rebuilt).
 */
package mobi.oneway.sdk;

public interface OnewaySdkListener {
    void onSdkError(OnewaySdkError error, String message);

    void onAdStart(String placementId);

    void onAdFinish(String placementId, OnewayVideoFinishType finishType);

    void onAdReady(String placementId);
}
