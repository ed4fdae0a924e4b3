/*
 * Entry points for the mediation network calls: fetching Android config, config, rules and LTVP
 * rules, and sending pings and tracking events. Each method takes a request and a listener that
 * receives the result. sendPing and sendEvent also take the target URL on each call, while the
 * fetches carry no URL. In ServiceProvider each call only queues a task on a thread pool and
 * returns at once.
 */
package com.inmobi.mediation.internal.abstraction;

import com.inmobi.mediation.common.GetAndroidConfigRequest;
import com.inmobi.mediation.common.GetConfigRequest;
import com.inmobi.mediation.common.GetLtvpRulesRequest;
import com.inmobi.mediation.common.GetRulesRequest;
import com.inmobi.trackingservice.platform.thrift.PingMessage;
import com.inmobi.trackingservice.platform.thrift.TrackingMessage;

public interface IServiceProvider {
	void getAndroidConfig(GetAndroidConfigRequest request, IGetAndroidConfigRequestListener listener);
	void getConfig(GetConfigRequest request, IGetConfigRequestListener listener);
	void getRule(GetRulesRequest getRule, IGetRuleRequestListener listener);
	void sendPing(PingMessage pingMessage, ISendPingMessageListener listener, String pingUrl);
	void sendEvent(TrackingMessage event, ISendTrackingMessageListener listener, String trackingUrl);
	void getLtvpRule(GetLtvpRulesRequest request, IGetLtvpRuleRequestListener listener);
}
