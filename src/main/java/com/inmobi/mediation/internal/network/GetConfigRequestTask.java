/*
 * Fetches configuration from the mediation rule server over Thrift and reports to an optional
 * listener from the ServiceProvider worker thread that runs it. Unlike the Android config task,
 * success needs both a non-null response and its isSuccess flag.
 */
package com.inmobi.mediation.internal.network;

import com.inmobi.mediation.common.GetConfigRequest;
import com.inmobi.mediation.common.GetConfigResponse;
import com.inmobi.mediation.common.RuleService;
import com.inmobi.mediation.internal.Constants;
import com.inmobi.mediation.internal.abstraction.IGetConfigRequestListener;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.THttpClient;

public class GetConfigRequestTask implements Runnable {

	private GetConfigRequest request;
	
	private IGetConfigRequestListener listener;

	GetConfigRequestTask(GetConfigRequest request, IGetConfigRequestListener listener) {
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void run() {
	
		try {
			// Construct the client to make a thrift rule service request
			THttpClient transport = new THttpClient(Constants.MEDIATION_RULE_SERVER);
			transport.setConnectTimeout(15000);

			TBinaryProtocol protocol = new TBinaryProtocol(transport);

			RuleService.Client client = new RuleService.Client(protocol);

			GetConfigResponse response = client.GetConfig(request);
			if (response != null && response.isSuccess()) {
				if (listener != null) {
						listener.onGetConfigSucceeded(request, response);
				}
			} else {
				if (listener != null) {
					// A response that arrived but reported failure goes to the listener together
					// with an Error built from the server's failure reason text.
					listener.onGetConfigFailed(request, new Error(response.getFailureReason()), response);
				}
			}
		} catch (Exception exception) {
			if (listener != null) {
				listener.onGetConfigFailed(request, new Error("GetConfig failed. Unreachable"), null);
			}
		} 
		catch (OutOfMemoryError e) {
			if (listener != null) {
				listener.onGetConfigFailed(request, new Error("GetConfig failed. Out of Memory"), null);
			}
		}

	}

}
