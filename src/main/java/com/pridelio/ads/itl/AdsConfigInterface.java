/*
 * Declares what an ad host exposes to shared SDK code: its config center, task scheduler, handler
 * and weakly held activity. It also declares callbacks for the end of config loading, view
 * placement and close-button visibility.
 */
package com.pridelio.ads.itl;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pridelio.ads.controller.adsmogoconfigsource.AdsConfigCenter;
import com.pridelio.ads.util.TaskScheduler;

import java.lang.ref.WeakReference;

public interface AdsConfigInterface {
	public AdsConfigCenter getAdsConfigCenter();
	public TaskScheduler getScheduler();
	public WeakReference<Activity> getActivityReference();
	public boolean getDownloadIsShowDialog();
	public Handler getHandler();
	public boolean isGetinfoRefresh();
	public void isReadyLoadAd();
	public void addMogoView(ViewGroup viewGroup, RelativeLayout.LayoutParams mogoLayoutParams);
	public void setCloseButtonVisibility(int visible);
	public boolean getIsOtherSizes();
	public void isSplashNotGetInfo();
}
