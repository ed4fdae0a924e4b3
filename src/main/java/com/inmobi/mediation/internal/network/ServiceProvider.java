/*
 * Process-wide implementation of IServiceProvider that wraps each request in a Runnable task and
 * hands it to one shared fixed pool of 15 threads. Every public method returns immediately. The
 * network call and the listener callback happen later on a pool thread, so listeners must not
 * assume they run on the caller's thread. Tasks beyond the 15 running at once wait in the
 * executor's queue.
 */
package com.inmobi.mediation.internal.network;

import com.inmobi.mediation.common.GetAndroidConfigRequest;
import com.inmobi.mediation.common.GetConfigRequest;
import com.inmobi.mediation.common.GetLtvpRulesRequest;
import com.inmobi.mediation.common.GetRulesRequest;
import com.inmobi.mediation.internal.abstraction.IGetAndroidConfigRequestListener;
import com.inmobi.mediation.internal.abstraction.IGetConfigRequestListener;
import com.inmobi.mediation.internal.abstraction.IGetLtvpRuleRequestListener;
import com.inmobi.mediation.internal.abstraction.IGetRuleRequestListener;
import com.inmobi.mediation.internal.abstraction.ISendPingMessageListener;
import com.inmobi.mediation.internal.abstraction.ISendTrackingMessageListener;
import com.inmobi.mediation.internal.abstraction.IServiceProvider;
import com.inmobi.trackingservice.platform.thrift.PingMessage;
import com.inmobi.trackingservice.platform.thrift.TrackingMessage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServiceProvider implements IServiceProvider {

	/**
	 * volatile makes the fully constructed instance visible to other threads once getInstance
	 * publishes it.
	 */
	private static volatile ServiceProvider instance = null;

	/**
	 * At most 15 tasks run at once, and Executors.newFixedThreadPool holds the rest in an
	 * unbounded queue until a thread frees up.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(15);

	private ServiceProvider() {

	}

	/**
	 * Uses double-checked locking. The unsynchronized first check skips the lock once the instance
	 * exists. The second check inside the lock stops two threads that both saw null from creating
	 * two instances.
	 */
	public static ServiceProvider getInstance() {
		if (null == instance) {
			synchronized (ServiceProvider.class) {
				if (null == instance) {
					instance = new ServiceProvider();
				}
			}
		}
		return instance;
	}
	
	@Override
	public void getConfig(GetConfigRequest request, IGetConfigRequestListener listener){
		executor.execute(new GetConfigRequestTask(request, listener));
	}

	@Override
	public void getRule(GetRulesRequest request, IGetRuleRequestListener listener) {
		executor.execute(new GetRuleRequestTask(request, listener));
	}

	@Override
	public void sendPing(PingMessage pingMessage, ISendPingMessageListener listener, String url) {
		executor.execute(new PingMessageTask(pingMessage, listener, url));
	}

	@Override
	public void sendEvent(TrackingMessage event, ISendTrackingMessageListener listener, String url) {
		executor.execute(new EventMessageTask(event, listener, url));
	}
	@Override
	public void getAndroidConfig(GetAndroidConfigRequest request,IGetAndroidConfigRequestListener listener) {
		executor.execute(new GetAndroidConfigRequestTask(request, listener));		
	}
	
	@Override
	public void getLtvpRule(GetLtvpRulesRequest request, IGetLtvpRuleRequestListener listener) {
		executor.execute(new GetLtvpRuleRequestTask(request, listener));
	}
}
