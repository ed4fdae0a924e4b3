/*
 * Each start command downloads the apk on its own thread into the app's external files directory,
 * then opens the installer for it.
 */
package com.pridelio.ads.controller.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.webkit.URLUtil;

import com.pridelio.ads.av.AdsWebView;
import com.pridelio.ads.informationflow.util.AdsInformationFlowUtil;
import com.pridelio.ads.util.L;

import java.io.File;

/**
 * Downloads the app at the extra "mogo_link" and hands it to the installer.
 */
public class UpdateService extends Service {
	private static final String APK_TYPE = "application/vnd.android.package-archive";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String link = intent.getStringExtra("mogo_link");
		// The file name is guessed from the link alone, with the apk MIME type as a hint.
		final File apk = new File(getExternalFilesDir(null), URLUtil.guessFileName(link, null, APK_TYPE));
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (AdsWebView.downloadFile(link, apk.getPath())) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), APK_TYPE);
					// A service has no activity task, so the installer needs a new one.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} else {
					L.e(AdsInformationFlowUtil.ADMOGO, "download failed: " + link);
				}
				// Stopping by this start's id keeps the service alive while a later start is still
				// downloading.
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}
}
