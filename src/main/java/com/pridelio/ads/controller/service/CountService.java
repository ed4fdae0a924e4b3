package com.pridelio.ads.controller.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's count service; AdsInterstitial checks that the app declares it.
 */
public class CountService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
