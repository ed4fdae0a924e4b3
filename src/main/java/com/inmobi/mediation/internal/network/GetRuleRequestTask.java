/*
 * Fetches mediation rules from the rule server using the Thrift binary protocol over HTTP, logging
 * the endpoint first, and reports the result to an optional listener. It runs on a ServiceProvider
 * pool thread. Success needs a non-null response with isSuccess set. Otherwise onGetRuleFailed
 * receives only the request and an Error, with no response object, unlike the config listeners.
 */
package com.inmobi.mediation.internal.network;

import com.inmobi.commons.internal.Log;
import com.inmobi.mediation.common.GetRulesRequest;
import com.inmobi.mediation.common.GetRulesResponse;
import com.inmobi.mediation.common.RuleService;
import com.inmobi.mediation.internal.Constants;
import com.inmobi.mediation.internal.abstraction.IGetRuleRequestListener;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.THttpClient;

public class GetRuleRequestTask implements Runnable {

	private GetRulesRequest request;
	private IGetRuleRequestListener listener;

	GetRuleRequestTask(GetRulesRequest request, IGetRuleRequestListener listener) {
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			Log.internal("[InMobi]-[Monetization]", "Rule Service: " + Constants.MEDIATION_RULE_SERVER);

			THttpClient transport = new THttpClient(Constants.MEDIATION_RULE_SERVER);
			transport.setConnectTimeout(15000);

			TBinaryProtocol protocol = new TBinaryProtocol(transport);

			RuleService.Client client = new RuleService.Client(protocol);
			GetRulesResponse response = client.GetRules(request);
			if (response != null && response.isSuccess()) {
				if (listener != null) {
					listener.onGetRuleSucceeded(request, response);
				}
			} else {
				if (listener != null) {
					// The server-supplied failure reason becomes the Error message.
					listener.onGetRuleFailed(request, new Error(response.getFailureReason()));
				}
			}
		} catch (Exception exception) {
			if (listener != null) {
				listener.onGetRuleFailed(request, new Error("GetRule failed. Unreachable"));
			}
		} 
		catch (OutOfMemoryError e) {
			if (listener != null) {
				listener.onGetRuleFailed(request, new Error("GetRule failed. Out of Memory"));
			}
		}

	}

}
