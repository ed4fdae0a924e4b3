/*
 * Callback for tracking-event sends. EventMessageTask calls it with the original message and
 * either the TrackingResponse on success or an Error on failure.
 */
package com.inmobi.mediation.internal.abstraction;

import com.inmobi.trackingservice.platform.thrift.TrackingMessage;
import com.inmobi.trackingservice.platform.thrift.TrackingResponse;

public interface ISendTrackingMessageListener {
	void onTrackingMessageSucceeded(TrackingMessage message, TrackingResponse response);
	void onTrackingMessageFailure(TrackingMessage message, Error error);
}
