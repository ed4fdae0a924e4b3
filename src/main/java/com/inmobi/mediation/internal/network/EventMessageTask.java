/*
 * Sends one tracking message to the tracking service using the Thrift binary protocol over HTTP,
 * and reports the outcome to an optional listener. ServiceProvider.sendEvent queues it on its
 * thread pool, so run and the listener callback execute on a worker thread. Success needs a
 * non-null response whose status value is 1. A null URL, any other status, a thrown Exception or
 * an OutOfMemoryError each end in onTrackingMessageFailure with its own message. Every callback is
 * guarded, so with a null listener the send is fire-and-forget.
 */
package com.inmobi.mediation.internal.network;

import com.inmobi.commons.internal.Log;
import com.inmobi.mediation.internal.abstraction.ISendTrackingMessageListener;
import com.inmobi.trackingservice.platform.thrift.TrackingMessage;
import com.inmobi.trackingservice.platform.thrift.TrackingResponse;
import com.inmobi.trackingservice.platform.thrift.TrackingService;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.THttpClient;

public class EventMessageTask implements Runnable {

	private TrackingMessage message;
	private ISendTrackingMessageListener listener;
	String url;
	EventMessageTask(TrackingMessage message, ISendTrackingMessageListener listener, String trackingUrl) {
		this.message = message;
		this.listener = listener;
		this.url = trackingUrl;
	}
	@Override
	public void run() {
		// A null URL fails at once without opening a connection, and the error text uses the ping
		// wording.
		if(url == null){
			if (listener != null) {
				listener.onTrackingMessageFailure(message, new Error("Invalid Ping URL"));
			}
			return;
		}
		try {

			THttpClient transport = new THttpClient(url);

			// The connect timeout is 15000 ms, so connection setup gives up after 15 seconds.
			transport.setConnectTimeout(15000);

			TBinaryProtocol protocol = new TBinaryProtocol(transport);

			TrackingService.Client client = new TrackingService.Client(protocol);

			TrackingResponse trackingResponse = client.trackEvent(message);
			
			if (trackingResponse != null && trackingResponse.getStatus().getValue() == 1) {

				if (listener != null) {
					listener.onTrackingMessageSucceeded(message, trackingResponse);
				}

			} else {
				if (listener != null) {
					listener.onTrackingMessageFailure(message, new Error("Tracking failed"));
				}
			}
		} catch (Exception exception) {
			Log.internal("[InMobi]-[Monetization]", "Tracking service exception, Please check connectivity", exception);
			if (listener != null) {
				listener.onTrackingMessageFailure(message, new Error("Event Tracking failed. Unreachable"));
			}
		} 
		catch (OutOfMemoryError e) {
			if (listener != null) {
				listener.onTrackingMessageFailure(message, new Error("Event Tracking failed. Out of Memory"));
			}
		}
	}
}
