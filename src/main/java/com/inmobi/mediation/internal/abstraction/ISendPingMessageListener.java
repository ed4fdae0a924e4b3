/*
 * Callback for ping sends. PingMessageTask calls it with the sent message and either the
 * PingResponse or an Error describing the failure.
 */
package com.inmobi.mediation.internal.abstraction;

import com.inmobi.trackingservice.platform.thrift.PingMessage;
import com.inmobi.trackingservice.platform.thrift.PingResponse;

public interface ISendPingMessageListener {
	void onPingMessageSucceeded(PingMessage message, PingResponse response);
	void onPingMessageFailure(PingMessage message, Error error);
}
