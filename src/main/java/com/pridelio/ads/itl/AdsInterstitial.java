/*
 * Hosts an interstitial or video ad. The constructors find the top-level activity, check the
 * manifest entries and schedule an InterstitialStartTask. When config loading reports back through
 * isReadyLoadAd, the host lazily creates one AdsInterstitialCore and starts its rotation. The
 * show, cancel, close, pause and resume calls all delegate to that core and do nothing while it is
 * null. A state listener set before the core exists is stored and handed over when the core is
 * created.
 */
package com.pridelio.ads.itl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pridelio.ads.adp.AdsAdapter;
import com.pridelio.ads.av.AdsWebView;
import com.pridelio.ads.controller.adsmogoconfigsource.AdsConfigCenter;
import com.pridelio.ads.controller.service.CountService;
import com.pridelio.ads.controller.service.UpdateService;
import com.pridelio.ads.informationflow.util.AdsInformationFlowUtil;
import com.pridelio.ads.util.AdsUtil;
import com.pridelio.ads.util.CacheCleaner;
import com.pridelio.ads.util.L;
import com.pridelio.ads.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Interstitial or video ad host. Mogo type 1 is interstitial and 3 is video.
 */
public class AdsInterstitial  implements AdsConfigInterface{
	/**
	 * Public and not assigned in this class, and changeCurrentVideoViewGroup skips its work while
	 * this is null.
	 */
	public AdsConfigCenter configCenter;
	/**
	 * Held weakly, so the host does not keep a finished activity in memory.
	 */
	public WeakReference<Activity> activityReference;
	public final Handler handler = new Handler();
	public final TaskScheduler scheduler = new TaskScheduler();
	 private AdsInterstitialCore core;
	 private AdsInterstitialListener listener;
	 private AdsInterstitialStateListener stateListener;
	 /**
	  * Static, so it is shared by every instance: only the first isReadyLoadAd call in the process
	  * schedules InterstitialInfoTask.
	  */
	 private static boolean firstRun = true;
	public AdsInterstitial(Activity activity, String appId) {
		L.i(AdsInformationFlowUtil.ADMOGO, "AdsInterstitial isRotate："+true);
		initInterstitial(activity, appId, true, 1, null);
	}

	public AdsInterstitial(Activity activity, String appId, ViewGroup mogoViewGroup) {
		initInterstitial(activity, appId, true, 3, mogoViewGroup);
	}
	
	/**
	 * Static: empties the shared config cache, CacheCleaner and the adapter list, so it affects
	 * every host at once.
	 */
	public static void clear(){
		L.d_developer(AdsInformationFlowUtil.ADMOGO, "cache Is Cleaning");
		if(AdsConfigCenter.cache != null && !AdsConfigCenter.cache.isEmpty()) {
			AdsConfigCenter.cache.clear();
		}
		CacheCleaner.clear();
		AdsAdapter.mogoAdapterList.clear();
	}
	
	private void initInterstitial(Activity activity, String appId, boolean isRotate, int mogoType, ViewGroup mogoViewGroup) {
		L.i(AdsInformationFlowUtil.ADMOGO, "AdsInterstitial isRotate："+isRotate);
		Activity activityTmp = null;
		try {
			activityTmp = activity;
			// Climbs the parent chain so that an embedded child activity resolves to its top-level
			// parent. If any step throws, the fallback uses the given activity.
			while(true) {
				if(activityTmp.isChild()) {
					 activityTmp = activityTmp.getParent();
				}else {
					break;
				}
			}
		} catch(Exception e) {
			activityTmp = activity;
		}
		// 3: video, 1: interstitial
		if(mogoType == 3) {
			L.d_developer(AdsInformationFlowUtil.ADMOGO, "Welcome to use MogoVideo SDK 1.4.7\nYour appId is " + appId);
		} else if(mogoType == 1){
			L.d_developer(AdsInformationFlowUtil.ADMOGO, "Welcome to use MogoInterstitial SDK 1.4.7\nYour appId is " + appId);
		}
		L.d(AdsInformationFlowUtil.ADMOGO, "Internal version number :321");
		
		activityReference = new WeakReference<>(activityTmp);
		if(activity!=null ){
	    	try{
	    	Intent intent = new Intent(activity,AdsWebView.class);
	    	
	    	// A null result means AdsWebView is missing from the manifest. This only logs and
	    	// shows a toast, and setup goes on.
	    	if(activity.getPackageManager().resolveActivity(intent, 0)==null){
	    		Log.e(AdsInformationFlowUtil.ADMOGO, "You havn't register AdsWebView at AndroidManifest");
	    		Log.e(AdsInformationFlowUtil.ADMOGO, "You havn't register AdsWebView at AndroidManifest");
	    		Log.e(AdsInformationFlowUtil.ADMOGO, "You havn't register AdsWebView at AndroidManifest");
	    		Log.e(AdsInformationFlowUtil.ADMOGO, "You havn't register AdsWebView at AndroidManifest");
	    		Log.e(AdsInformationFlowUtil.ADMOGO, "You havn't register AdsWebView at AndroidManifest");
	    		Log.e(AdsInformationFlowUtil.ADMOGO, "You havn't register AdsWebView at AndroidManifest");
	    		Toast.makeText(activity, "You havn't register AdsWebView at AndroidManifest", Toast.LENGTH_LONG).show();
	    	}
	    	}catch(Exception e){
	    		
	    	}
	    }
		Intent intent = new Intent(activity, UpdateService.class);  
		Intent cpaIntent = new Intent(activity, CountService.class);  
		
		ResolveInfo re = activity.getPackageManager().resolveService(intent, 0);
		ResolveInfo cpare = activity.getPackageManager().resolveService(cpaIntent, 0);
		// cpaServiceState becomes "0" only when both UpdateService and CountService resolve, and
		// "1" if either one is missing.
		if (re != null && cpare != null) {
			L.d(AdsInformationFlowUtil.ADMOGO, "cpaServiec  is  configured");
			AdsUtil.cpaServiceState = "0";
		} else {
			L.e(AdsInformationFlowUtil.ADMOGO, "cpaServiec  is not configured");
			AdsUtil.cpaServiceState = "1";
		}
    	
		// Runs the start task at once on the scheduler, passing this object both as host and as
		// AdsConfigInterface.
		scheduler.schedule(new InterstitialStartTask(this, this, appId, isRotate, mogoType, mogoViewGroup), 0, TimeUnit.SECONDS);
	}
	
	/**
	 * Calls core.stop(true) and has no effect until isReadyLoadAd has created the core.
	 */
	public final void loadInterstitial() {
		if(core!=null){
			L.d(AdsInformationFlowUtil.ADMOGO, "interstitialMogoS");
			core.stop(true);
		}
		
	}
	
	public final AdsInterstitialListener getListener() {
		return listener;
	}
	
	/**
	 * Points the host at a new activity, first reduced to its top-level parent. It then tells any
	 * existing core to send its end or failure.
	 */
	public void changeCurrentActivity(Activity activity) {
		if(activity != null) {
			Activity activityTmp = null;
			try {
				activityTmp = activity;
				while(true) {
					if(activityTmp.isChild()) {
						 activityTmp = activityTmp.getParent();
					}else {
						break;
					}
				}
				activity = activityTmp;
			} catch(Exception e) {
				
			}
			// Replaces the reference when it has been cleared or holds a different activity.
			if(activityReference == null | activityReference.get()==null | activityReference.get()!=activity) {
				activityReference = new WeakReference<>(activity);
			}
			if(core!=null) {
				core.sendEndOrFailure();
			}
			
			
		}
	}
	
	/**
	 * Swaps the config center's view only when a config center exists and the view differs.
	 */
	public void changeCurrentVideoViewGroup(ViewGroup mogoViewGroup) {
		if(mogoViewGroup != null) {
			if(configCenter != null) {
				if(configCenter.getView() != mogoViewGroup) {
					configCenter.setView(mogoViewGroup);
				}
			}
		}
	}
	
	/**
	 * Drops pending tasks before shutting the scheduler down.
	 */
	public void clearThread() {
		L.d(AdsInformationFlowUtil.ADMOGO, "Thread Is Cleaning");
		if(scheduler != null) {
			scheduler.clearTasks();
			scheduler.shutdown();
		}
	}

	public void closeAdsInterstitial() {
		if(core!=null){
			core.closeAd();
		}
	}
	
	// 是否正在执行等待
	public boolean getSateIsWait() {
		// False until the core exists.
		if(core!=null){
			return core.isWaiting();
		}
		return false;
	}
	
	public void interstitialCancel() {
		if(core!=null){
			L.d(AdsInformationFlowUtil.ADMOGO, "InterstitialCancel");
			// Cancelling only clears the core's waiting flag.
			core.setWaiting(false);
		}
	}
	 public void interstitialShow(boolean isWait) {
		 if(core!=null){
			 L.d(AdsInformationFlowUtil.ADMOGO, "InterstitialShow isWait"+isWait);
			 // isWait is passed on unchanged to core.showAd.
			 core.showAd(isWait);
		 }
	}
	 /**
		 * @return false if the activity is missing or finishing
		 */
		public boolean isGetinfoRefresh() {
			try {
				if (activityReference == null || activityReference.get() == null || activityReference.get().isFinishing()) {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
			return true;
		}

		/**
		 * Called when config loading finishes. The core is built once and given any stored state
		 * listener, and each call restarts its rotation.
		 */
		public void isReadyLoadAd() {
			L.i(AdsInformationFlowUtil.ADMOGO, "getInfo finish");
			if(firstRun) {
				firstRun = false;
				scheduler.schedule(new InterstitialInfoTask(this), 0, TimeUnit.SECONDS);
			}
			if(this.core == null) {
				this.core = new AdsInterstitialCore(this);
				this.core.setStateListener(stateListener);
			}
			this.core.startRotate();
			
		}
		/**
		 * The view placement, close-button and splash hooks are empty for this host.
		 */
		@Override
		public void addMogoView(ViewGroup viewGroup, RelativeLayout.LayoutParams mogoLayoutParams) {
			
		}
		
		@Override
		public void setCloseButtonVisibility(int visible) {
			
		}
		@Override
		public boolean getIsOtherSizes() {
			return false;
		}


		@Override
		public void isSplashNotGetInfo() {
		}
		
		public void setAdsInterstitialListener(AdsInterstitialListener listener){
			this.listener = listener;
		}
		
		/** 
		 * 设置广告状态监听器 
		 * 
		 * @param listener 状态监听器
		 */
		public void setAdsInterstitialStateListener(AdsInterstitialStateListener listener) {
			// With a core present, the listener goes straight to it and the stored field is left
			// unchanged. Otherwise the listener waits here for isReadyLoadAd.
			if(core!=null){
				core.setStateListener(listener);
			}else{
				this.stateListener = listener;
			}
		}

		/**
		 * Pause and resume do nothing before the core exists.
		 */
		public void pauseVideoAD(){
			if(core!=null){
				core.pauseVideo();
			}
		}
		
		public void resumeVideoAD(){
			if(core!=null){
				core.resumeVideo();
			}
		}


		@Override
		public Handler getHandler() {
			return handler;
		}
		/**
		 * This host never asks for a download confirmation dialog.
		 */
		@Override
		public boolean getDownloadIsShowDialog() {
			return false;
		}

		 @Override
		 public WeakReference<Activity> getActivityReference() {
		  return activityReference;
		 }

		 @Override
		 public AdsConfigCenter getAdsConfigCenter() {
		  return configCenter;
		 }

	@Override
	public TaskScheduler getScheduler() {
		return scheduler;
	}
	
}
