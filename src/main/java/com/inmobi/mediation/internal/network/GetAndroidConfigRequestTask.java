/*
 * Requests the Android configuration from the fixed mediation rule server using the Thrift binary
 * protocol over HTTP, and passes the result to an optional listener. It runs on a ServiceProvider
 * worker thread, which also delivers the callbacks. Any non-null response counts as success, with
 * no status flag checked. A null response, a thrown Exception or an OutOfMemoryError goes to
 * onGetAndroidConfigFailed.
 */
package com.inmobi.mediation.internal.network;

import com.inmobi.commons.internal.Log;
import com.inmobi.mediation.common.GetAndroidConfigRequest;
import com.inmobi.mediation.common.GetAndroidConfigResponse;
import com.inmobi.mediation.common.RuleService;
import com.inmobi.mediation.internal.Constants;
import com.inmobi.mediation.internal.abstraction.IGetAndroidConfigRequestListener;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.THttpClient;

public class GetAndroidConfigRequestTask implements Runnable {
	private GetAndroidConfigRequest request;
	private IGetAndroidConfigRequestListener listener;

	GetAndroidConfigRequestTask(GetAndroidConfigRequest request, IGetAndroidConfigRequestListener listener) {
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void run() {
		GetAndroidConfigResponse response;
		Log.internal("[InMobi]-[Monetization]", "Connecting to " + Constants.MEDIATION_RULE_SERVER);

		try {
			THttpClient transport = new THttpClient(Constants.MEDIATION_RULE_SERVER);
			// Uses the same 15-second connect timeout as the other network tasks.
			transport.setConnectTimeout(15000);

			TBinaryProtocol protocol = new TBinaryProtocol(transport);

			RuleService.Client client = new RuleService.Client(protocol);

			response = client.GetAndroidConfig(request);
			if (response != null) {
				if (listener != null) {
					listener.onGetAndroidConfigSucceeded(request, response);
				}
			} else {
				if (listener != null) {
					// The third argument is the response, which is null on this branch, so every
					// failure path in this task passes null there.
					listener.onGetAndroidConfigFailed(request, new Error("Invalid response for GetAndroidConfig"), response);
				}
			}
		} catch (Exception exception) {
			if (listener != null) {
				listener.onGetAndroidConfigFailed(request, new Error("GetAndroidConfig failed. Unreachable"), null);
			}
		} 
		catch (OutOfMemoryError e) {
			if (listener != null) {
				listener.onGetAndroidConfigFailed(request, new Error("GetAndroidConfig failed. Out of Memory"), null);
			}
		}
	}
}
