/*
 * Sends one ping message to a caller-supplied tracking-service URL using the Thrift binary
 * protocol over HTTP. It reports the outcome to an optional listener from the ServiceProvider
 * worker thread that runs it. It follows the same steps as EventMessageTask but calls ping instead
 * of trackEvent.
 */
package com.inmobi.mediation.internal.network;

import com.inmobi.mediation.internal.abstraction.ISendPingMessageListener;
import com.inmobi.trackingservice.platform.thrift.PingMessage;
import com.inmobi.trackingservice.platform.thrift.PingResponse;
import com.inmobi.trackingservice.platform.thrift.TrackingService;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.THttpClient;

public class PingMessageTask implements Runnable {

	private PingMessage message;
	private ISendPingMessageListener listener;
	private String url;
	
	PingMessageTask(PingMessage message, ISendPingMessageListener listener, String url) {
		this.message = message;
		this.listener = listener;
		this.url = url;
	}
	@Override
	public void run() {
		// Without a URL there is nothing to connect to, so the listener is told at once and no
		// request is made.
		if(url == null){
			if (listener != null) {
				listener.onPingMessageFailure(message, new Error("Invalid Ping URL"));
			}
			return;
		}
		try {

			THttpClient client_transport = new THttpClient(url);
			client_transport.setConnectTimeout(15000);

			TBinaryProtocol protocol = new TBinaryProtocol(client_transport);

			TrackingService.Client trackingServiceClient = new TrackingService.Client(protocol);

			PingResponse pingResponse = trackingServiceClient.ping(message);

			// Only a status value of exactly 1 counts as success. A null response or any other
			// status becomes a "Ping failed" Error.
			if (pingResponse != null && (pingResponse.getStatus().getValue() == 1)) {

				if (listener != null) {
					listener.onPingMessageSucceeded(message, pingResponse);
				}

			} else {
				if (listener != null) {
					listener.onPingMessageFailure(message, new Error("Ping failed"));
				}
			}
		} catch (Exception exception) {
			// The stack trace goes to standard error, not to the SDK Log that EventMessageTask
			// uses.
			exception.printStackTrace();
			if (listener != null) {
				listener.onPingMessageFailure(message, new Error("Ping failed. Unreachable"));
			}
		} 
		catch (OutOfMemoryError e) {
			if (listener != null) {
				listener.onPingMessageFailure(message, new Error("Ping failed. Out of Memory"));
			}
		}

	}

}
