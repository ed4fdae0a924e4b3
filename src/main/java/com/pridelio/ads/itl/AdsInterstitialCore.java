/*
 * Drives interstitial ads by rotating through rations from a RationManager. requestRation picks
 * the next ration, and buildAndRequestAdapter creates an adapter, stores it in adapterMap under
 * its toString key and starts it. The adapter then calls back here on success, failure, show,
 * close and end. Four keys (requested, succeeded, shown, ended) record which adapter reached which
 * stage, and comparing them decides whether showAd displays, waits or schedules the next request.
 * Rotation runs on a Timer that is rescheduled after each close, end or failure. Statistics are
 * batched in countStat and sent on background threads.
 */
package com.pridelio.ads.itl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pridelio.ads.adp.AdsAdapter;
import com.pridelio.ads.adp.AdsAdapterFactory;
import com.pridelio.ads.controller.RationManager;
import com.pridelio.ads.controller.listener.AdsCoreListener;
import com.pridelio.ads.model.obj.Ration;
import com.pridelio.ads.informationflow.util.AdsRequestDomain;
import com.pridelio.ads.util.L;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Timer;

/**
 * 内部类，真正管理各个插屏的展示
 */
public class AdsInterstitialCore implements AdsCoreListener,
		AdsInterstitialCloseedListener, AdsInterstitialShowListener {

	// 插屏类
	AdsInterstitial interstitial;
	// 当前请求广告池
	String reqAdapterKey;
	// 存放所有插屏
	LinkedHashMap<String, WeakReference<AdsAdapter>> adapterMap;

	// 统计发送
	AdsInterstitialCount countStat;
	// 配置管理类
	private RationManager rationManager;

	/**
	 * 定时刷新等待
	 */
	private Timer timer;
	/**
	 * True while a showAd caller asked to wait for an ad; requestAdSuccess then shows at once, and
	 * showAd returns early while it holds. It is changed through setWaiting so the state listener
	 * hears each change.
	 */
	private boolean waiting = false;
	private boolean stopped = false;
	/**
	 * Stays 1; requestRation passes segment true only for requests of this type, so rotation calls
	 * differ from the type-0 retries after a failed or missing adapter.
	 */
	private int rationType = 1;
	private int retryCount = 0;
	/**
	 * Reset for each new adapter, so the first click per request is reported with url type 5 and
	 * onInterstitialClickAd, while later clicks only reach onInterstitialRealClickAd.
	 */
	boolean clickCounted = false;
	/**
	 * Set when the listener took over a failed show; the next showAd on the already shown adapter
	 * clears it and resumes rotation.
	 */
	private boolean staleDated = false;
	/**
	 * 插屏状态
	 */
	private AdsInterstitialStateListener stateListener;
	/**
	 * 请求成功 的时候key
	 */
	private String succeedAdapterKey = null;

	/**
	 * Key of the adapter last shown, copied from succeedAdapterKey in sendShowSucceed, and key of
	 * the adapter that last ended, closed or failed. While the two differ, the shown ad counts as
	 * live, which pauseVideo, resumeVideo and showAd test.
	 */
	private String impAdapterKey = null;
	private String endAdapterKey = null;

	public AdsInterstitialCore(AdsInterstitial interstitial) {
		this.interstitial = interstitial;

		// countStat is built from whatever activity the reference holds at construction time.
		rationManager = new RationManager(interstitial.getAdsConfigCenter());
		adapterMap = new LinkedHashMap<>();
		countStat = new AdsInterstitialCount(interstitial.getActivityReference().get());
	}

	public final void setStateListener(AdsInterstitialStateListener listener) {
		stateListener = listener;
	}

	// 请求插屏配置
	private void requestRation(int type) {
		if (stopped) {
			L.e("AdsMOGO SDK", "full core is isStop");
			return;
		} else if (rationManager == null) {
			L.e("AdsMOGO SDK", "full core rationManager is null");
			return;
		} else if (!rationManager.hasWeightedRations()) {
			L.e("AdsMOGO SDK", "Sum of ration weights is 0 - no ads to be shown");
			return;
		}

		// Type 0 comes from scheduleRequest(0, 0) after an adapter failed or could not be built,
		// so only type-1 requests pass segment true to getNextRation.
		boolean segment = type == rationType;

		Ration ration = null;
		// If getNextRation throws, the error is logged and handled like having no ration, which
		// leads to the retry branch below.
		try {
			ration = rationManager.getNextRation(segment);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "full core getNextRation err:" + e);
		}
		L.i("AdsMOGO SDK", "private void core ration -->" + ration);
		if (ration != null) {

			// The previous requested adapter leaves adapterMap before the new one is built on the
			// UI thread and replaces reqAdapterKey.
			releaseCurrentAdapter();
			/**
			 * 通过handler移交给UI Thread
			 */
			interstitial.handler.post(new RequestAdapterRunnable(this, ration));
		} else {
			// ration == null 未找到下一个Ration

			sendRequestSuccessCount(false);
			// With no ration left, the collected request statistics are sent as failures (url type
			// 2), and a retry is scheduled only when rotation is enabled.
			releaseCurrentAdapter();
			// Defaults to 10 seconds; for ad type 128 the config extra insc overrides it, e.g.
			// insc 30 gives a 30000 ms delay.
			int delaySec = 10;
			if (this.interstitial != null)
				if (this.interstitial.configCenter != null) {
					if (this.interstitial.getAdsConfigCenter().isRotate()) {
						if (this.interstitial.getAdsConfigCenter().getAdType() == 128)
							delaySec = this.interstitial.getAdsConfigCenter().adsMogoConfigDataList
									.getCurConfigData().getExtra().insc;
						scheduleRequest(1000 * delaySec, rationType);
					} // end of isRotate()
				} // end of configCenter != null
		} // end of ration == null or not null
	} // end of requestRation

	// 定时器到时后请求下一个配置
	static void runRequestRation(AdsInterstitialCore core, int type) {
		core.requestRation(type);
	}

	// 根据配置创建适配器并发起请求
	static void buildAndRequestAdapter(AdsInterstitialCore core, Ration ration) {
		AdsAdapter adapter = AdsAdapterFactory.createAdapter(core.interstitial, ration.clone(), false);
		L.d_developer("AdsMOGO SDK", "bulidAndRequestAdapter:  " + ration.name + "  " + ration.type);
		// A null adapter means none could be made for this ration, which leads to an immediate
		// type-0 retry.
		if (adapter != null) {
			Ration clonedRation = ration.clone();
			// For a server-to-server ration served by a non-s2s adapter, a type in 1000–1499 is
			// shifted down by 1000, e.g. 1027 becomes 27. An s2s adapter instead gets the current
			// third domain copied onto its ration.
			if (!adapter.isS2s() && clonedRation.isS2s) {
				int type = clonedRation.type;
				clonedRation.type = type >= 1000 && type < 1500 ? type - 1000 : type;
			} else if (adapter.isS2s()) {
				adapter.getRation().thirdDomain = AdsRequestDomain.getThirdDomain();
				clonedRation.thirdDomain = adapter.getRation().thirdDomain;
			}
			// countStat is rebuilt only when null; the third domain is set on an instance that has
			// none yet, so the first ration after each report names it.
			if (core.countStat == null) {
				core.countStat = new AdsInterstitialCount(core.interstitial.activityReference.get());
			}
			if (TextUtils.isEmpty(core.countStat.getThirdDomain())) {
				core.countStat.setThirdDomain(clonedRation.thirdDomain);
			}
			// For most ration types the nid_type pair is added to countStat for the batch request
			// report. The listed types, 2000 and s2s adapters are instead handed countStat
			// directly.
			if (9 != ration.type && 27 != ration.type && 45 != ration.type && 48 != ration.type
					&& 54 != ration.type && ration.type != 2000 && !adapter.isS2s()) {
				if (!adapter.isS2s() && ration.isS2s) {
					int type = ration.type;
					if (type >= 1000 && type < 1500) {
						type -= 1000;
					}
					// Key and value are the same string, so the map acts as an ordered set and
					// duplicates in one batch collapse, e.g. nid 7 with type 1027 is stored as
					// 7_27.
					core.countStat.getNidAndType().put(ration.nid + "_" + type, ration.nid + "_" + type);
				} else {
					core.countStat.getNidAndType().put(ration.nid + "_" + ration.type,
							ration.nid + "_" + ration.type);
				}
			} else {
				adapter.setRIBInterstitialCount(core.countStat);
			}
			L.d_developer("AdsMOGO SDK",
					String.format("request ad info: \nkey: %s\nnid: %s\ntype: %s\nname:%s", ration.key,
							ration.nid, ration.type, ration.name));
			// The adapter's toString becomes its key, and the four stage keys are compared against
			// this string.
			core.reqAdapterKey = adapter.toString();
			// The map holds weak references, so every lookup checks for a cleared adapter before
			// using it.
			WeakReference<AdsAdapter> reference = new WeakReference<>(adapter);
			core.adapterMap.put(core.reqAdapterKey, reference);
			// Listeners are set before handle() so that callbacks from the started request reach
			// this core.
			adapter.setAdsCoreListener(core);
			adapter.setAdsInterstitialShowListener(core);
			adapter.setAdsCorePlayEndListener(core);
			adapter.setAdsInterstitialCloseedListener(core);
			adapter.setAdsInterstitialCore(core);
			core.clickCounted = false;
			adapter.handle();
		} else {
			L.d_developer("AdsMOGO SDK", "Request Adapter is null");
			// Retry with type 0 and no delay.
			core.scheduleRequest(0, 0);
		}
	}

	// 定时 请求
	private void scheduleRequest(int delayMillis, int type) {
		// Only one timer is pending: rescheduling replaces the earlier request rather than adding
		// another.
		if (timer != null)
			timer.cancel();
		// Cancelling the old Timer discards its pending task; the new Timer runs the next one.
		timer = new Timer();
		// 定时 请求 requestRation
		timer.schedule(new RotateTimerTask(this, type), delayMillis);
	}

	/**
	 * 发送统计
	 * 
	 * @param ration
	 * @param urlType
	 */
	private void reportCount(Ration ration, int urlType) {
		// Each event report uses a fresh count object, separate from countStat's batch. The url
		// type is 3 from showAd, 4 on show success and playEnd, and 5 on the first click.
		AdsInterstitialCount count = new AdsInterstitialCount(interstitial.getActivityReference().get());
		count.setShowRation(ration);
		count.setAid(interstitial.getAdsConfigCenter().getAppid());
		count.setCn(interstitial.getAdsConfigCenter().adsMogoConfigDataList
				.getCurConfigData().getCn());
		// Ad type 128 maps to 6 and 8 maps to 11; anything else maps to 0 here, while
		// sendRequestSuccessCount defaults to 1.
		int adtype = 0;
		if (interstitial.configCenter.getAdType() == 128) {
			adtype = 6;
		} else if (interstitial.configCenter.getAdType() == 8) {
			adtype = 11;
		}
		count.setAdtype(adtype);
		count.setUrlType(urlType);
		Context context = null;
		if (interstitial != null)
			context = interstitial.getActivityReference().get();
		// Sent on a new thread so the caller does not block on the send.
		new Thread(new SendCountRunnable(this, count, context)).start();
	}

	// 发送请求结果统计
	private void sendRequestSuccessCount(boolean isSucceed) {
		L.d("AdsMOGO SDK", "sendrequestAdSuccessCount isSuccess：" + isSucceed);
		// Sends only when at least one nid_type pair was collected; url type 1 marks success and 2
		// marks failure.
		if (countStat != null && countStat.getNidAndType().size() > 0) {
			int adtype;

			switch (interstitial.configCenter.getAdType()) {
			case 8:
				adtype = 11;
				break;
			case 128:
				adtype = 6;
				break;
			default:
				adtype = 1;
			}
			if (isSucceed) {
				countStat.setUrlType(1);
			} else {
				countStat.setUrlType(2);
			}
			countStat.setAid(interstitial.configCenter.getAppid());
			countStat.setCn(interstitial.configCenter.adsMogoConfigDataList
					.getCurConfigData().getCn());
			countStat.setAdtype(adtype);
			Context context = null;
			if (interstitial != null)
				context = interstitial.activityReference.get();
			// A clone is sent. It shares the same nidAndType map, and countStat is replaced below,
			// so the core stops filling the map the sender holds.
			new Thread(new SendCountRunnable(this, countStat.clone(), context)).start();
		}
		// Runs even when nothing was sent, so each call starts a fresh batch with an empty third
		// domain.
		countStat = new AdsInterstitialCount(interstitial.activityReference.get());
	}

	// 移除当前请求的插屏实例并释放
	private void releaseCurrentAdapter() {

		if (interstitial == null) {
			return;
		}

		// Removes the requested adapter's entry; the release is posted to the UI handler with
		// whatever remove returned, possibly null.
		WeakReference<AdsAdapter> curReqWeak = adapterMap
				.remove(reqAdapterKey);
		Handler mainHandler = interstitial.getHandler();
		if (mainHandler != null) {
			// 进一步，释放资源
			mainHandler.post(new ReleaseAdapterRunnable(this, curReqWeak));
		}

	}

	/**
	 * 向上一步发送InterstitialShow成功的消息
	 */
	public final void sendShowSucceed(Ration ration) {
		// show后改变等待状态
		setWaiting(false);
		L.d("AdsMOGO SDK", "core sendInterstitialShowSucceed ration:" + ration);
		// The succeeded adapter becomes the shown one; pauseVideo, resumeVideo, countClick and
		// playEnd look up this key.
		impAdapterKey = succeedAdapterKey;
		if (interstitial.getListener() != null) {
			// A fixed fallback name is used when the ration's name is empty.
			String adName = "补余";
			if (!TextUtils.isEmpty(ration.name)) {
				adName = ration.name;
			}
			interstitial.getListener().onShowInterstitialScreen(adName);
		}

		if (adapterMap != null && !TextUtils.isEmpty(succeedAdapterKey)) {
			WeakReference<AdsAdapter> curReqWeak = adapterMap
					.get(succeedAdapterKey);
			if (curReqWeak != null) {
				AdsAdapter curReqAdapter = curReqWeak.get();
				if (curReqAdapter != null) {
					// Adapters without load support send their request report here at show time
					// instead of in requestAdSuccess.
					if (!curReqAdapter.isSupportLoad()) {
						// sendinterstitialEnd 方法中的请求计数
						sendRequestSuccessCount(true);
					}
				}
			}
		}
		// The show is reported with url type 4.
		reportCount(ration, 4);
	}

	/**
	 * 由于某些各种原因，弹出插屏失败。
	 * 
	 * @param adName
	 */
	public final void onInterstitialStaleDated(String adName) {
		L.e("AdsMOGO SDK", "onInterstitialStaleDated AdName:" + adName);
		// If the listener returns true, it takes over the failed show, and rotation waits for the
		// next showAd.
		boolean isShowDefaultAdInterstitial = false;
		if (interstitial.getListener() != null) {
			isShowDefaultAdInterstitial = interstitial.getListener()
					.onInterstitialStaleDated(adName);
		}
		if (isShowDefaultAdInterstitial) {
			staleDated = true;
			return;
		}

		// Marks the requested adapter as ended so the guard in showAd no longer blocks, then
		// requests the next ration immediately when rotating.
		endAdapterKey = reqAdapterKey;
		if (interstitial != null && interstitial.getAdsConfigCenter().isRotate()) {
			// 插屏显示失败，在轮播的时候，继续取下一个广告平台，进行广播平台的请求
			scheduleRequest(0, rationType);
		}

	}

	public final void setWaiting(boolean iswaiting) {
		waiting = iswaiting;
		if (stateListener != null)
			stateListener.onInterstitialStateChange(waiting);
	}

	public final boolean isWaiting() {
		return waiting;
	}

	// 暂停当前展示的插屏
	public final void pauseVideo() {
		// Acts only while the shown adapter has not ended, i.e. impAdapterKey is set and differs
		// from endAdapterKey.
		if (adapterMap != null && !TextUtils.isEmpty(impAdapterKey)
				&& !impAdapterKey.equals(endAdapterKey)) {
			WeakReference<AdsAdapter> curImpWeak = adapterMap
					.get(impAdapterKey);
			if (curImpWeak != null) {
				AdsAdapter curImpAdapter = curImpWeak.get();
				if (curImpAdapter != null) {
					curImpAdapter.PauseVideo();
				}
			}
		}
	}

	// 停止请求
	public final void stop(boolean flag) {
		// Blocks later requestRation runs and cancels a pending rotation; the argument is not read.
		stopped = true;
		if (timer != null)
			timer.cancel();
	}

	// 恢复当前展示的插屏
	public final void resumeVideo() {
		if (adapterMap != null && !TextUtils.isEmpty(impAdapterKey)
				&& !impAdapterKey.equals(endAdapterKey)) {
			WeakReference<AdsAdapter> curImpWeak = adapterMap
					.get(impAdapterKey);
			if (curImpWeak != null) {
				AdsAdapter curImpAdapter = curImpWeak.get();
				if (curImpAdapter != null) {
					curImpAdapter.ResumeVideo();
				}
			}
		}
	}

	/**
	 * 插屏广告显示
	 */
	public final void showAd(boolean isWait) {
		L.d("AdsMOGO SDK", "showInterstitialAD isWait：" + isWait);
		if (waiting) {
			L.d("AdsMOGO SDK", "showInterstitialAD coreIsWait is true");
			return;
		}
		if (TextUtils.isEmpty(reqAdapterKey)) {
			L.d("AdsMOGO SDK", "showInterstitialAD curReqAdapterKey is null");
			return;
		}

		// Set when the requested adapter was already shown and has ended: the call still reports
		// and sets waiting but does not display the ad again.
		boolean notShow = false;
		// If the same requested adapter is already shown and has not ended, returning here avoids
		// showing it twice.
		if (reqAdapterKey.equals(impAdapterKey)) {
			if (!impAdapterKey.equals(endAdapterKey)) {
				L.d("AdsMOGO SDK",
						"showInterstitialAD curImpAdapterKey = curReqAdapterKey != curEndAdapterKey");
				return;
			}
			notShow = true;
			// A stale show that the listener took over resumes rotation now, after the config's
			// insc seconds.
			if (staleDated) {
				staleDated = false;
				endAdapterKey = reqAdapterKey;
				if (interstitial != null
						&& interstitial.getAdsConfigCenter().isRotate()) {
					int setDelayTime = interstitial.getAdsConfigCenter()
							.adsMogoConfigDataList.getCurConfigData()
							.getExtra().insc;
					scheduleRequest(setDelayTime * 1000, rationType);
				}
			}
		}
		// An empty or unreadable ration list stops here, before any report is sent.
		try {
			if (interstitial.getAdsConfigCenter().adsMogoConfigDataList
					.getCurConfigData().getRationList() == null
					|| interstitial.getAdsConfigCenter().adsMogoConfigDataList
							.getCurConfigData().getRationList().size() <= 0) {
				L.d("AdsMOGO SDK", "showInterstitialAD RationList <= 0");
				return;
			}
		} catch (Exception e) {
			L.d("AdsMOGO SDK", "showInterstitialAD err：" + e);
			return;
		}

		Ration ration = null;
		if (!TextUtils.isEmpty(succeedAdapterKey) && adapterMap != null) {
			WeakReference<AdsAdapter> curImpWeak = adapterMap
					.get(succeedAdapterKey);
			if (curImpWeak != null) {
				AdsAdapter curImpAdapter = curImpWeak.get();
				if (curImpAdapter != null) {
					ration = curImpAdapter.getRation();
				}
			}
		}
		// Reported with url type 3 even when no succeeded adapter is found, in which case ration
		// is null.
		reportCount(ration, 3);

		// With isWait true and no ad loaded yet, requestAdSuccess calls showInterstitial once
		// loading completes.
		setWaiting(isWait);
		L.d("AdsMOGO SDK", "showInterstitialAD notShow:" + notShow);
		if (!notShow) {
			showInterstitial();
		}
	}

	private void showInterstitial() {
		L.e("AdsMOGO SDK", "IC showInterstitialAD");
		if (adapterMap != null) {
			L.d("AdsMOGO SDK", "showInterstitialAD adapterMap not is null");
			WeakReference<AdsAdapter> curReqWeak = adapterMap
					.get(succeedAdapterKey);
			if (curReqWeak != null) {
				L.d("AdsMOGO SDK", "showInterstitialAD curReqWeak not is null");
				AdsAdapter curReqAdapter = curReqWeak.get();
				if (curReqAdapter != null) {
					L.d("AdsMOGO SDK", "curReqAdapter.isRequestSucceed:"
							+ curReqAdapter.isRequestSucceed());
					// Only an adapter that finished loading is shown; otherwise nothing happens
					// here.
					if (curReqAdapter.isRequestSucceed()) {
						// Adapters without load support add their nid_type here, and
						// sendShowSucceed then reports the batch as success.
						if (!curReqAdapter.isSupportLoad()) {
							countStat
									.getNidAndType()
									.put(curReqAdapter.getRation().nid
											+ "_"
											+ curReqAdapter.getRation().type,
											curReqAdapter.getRation().nid
													+ "_"
													+ curReqAdapter.getRation().type);
						}
						// Displayed on the UI thread through the interstitial's handler.
						interstitial.handler.post(new ShowAdapterRunnable(this, curReqAdapter));
					}

				}
			}
		}
	}

	/**
	 * Closes the most recently requested adapter, which may differ from the shown one once a newer
	 * request has started.
	 */
	public final void closeAd() {
		if (adapterMap != null) {
			WeakReference<AdsAdapter> curReqWeak = adapterMap
					.get(reqAdapterKey);
			if (curReqWeak != null) {
				AdsAdapter curReqAdapter = curReqWeak.get();
				if (curReqAdapter != null) {
					curReqAdapter.closeInterstitialAD();
				}
			}
		}
	}

	public void countClick(Ration ration) {
		L.d("AdsMOGO SDK", "core countClick ration:" + ration);
		if (TextUtils.isEmpty(impAdapterKey))
			return;
		if (!(adapterMap != null && !adapterMap.isEmpty())) {
			return;
		}
		WeakReference<AdsAdapter> curReqWeak = adapterMap.get(impAdapterKey);
		if (curReqWeak != null) {
			AdsAdapter curReqAdapter = curReqWeak.get();

			if (curReqAdapter != null && interstitial != null) {
				if (interstitial.getListener() != null) {
					String adName = "";
					// A null ration leaves the name empty; an empty ration name uses the fallback.
					if (ration != null) {
						if (ration.name.equals("")) {
							adName = "补余";
						} else {
							adName = ration.name;
						}
					}
					interstitial.getListener().onInterstitialRealClickAd(
							adName);
					// Real clicks are forwarded every time, but the counted click and its url type
					// 5 report happen once per adapter request.
					if (!clickCounted) {
						clickCounted = true;
						interstitial.getListener()
						.onInterstitialClickAd(adName);
						reportCount(ration, 5);
					}
				} else {
					if (!clickCounted) { // 如果之前没有点击过(clickCounted = true)，进行点击统计发送
						clickCounted = true;
						reportCount(ration, 5);
					}
				}
			}
		}
	}

	// 点击关闭按钮
	public final boolean clickCloseButton() {
		// Returns false when no listener is set; otherwise it returns the listener's answer.
		boolean result = false;
		if (interstitial.getListener() != null) {
			result = interstitial.getListener().onInterstitialClickCloseButton();
		}
		return result;
	}

	/**
	 * Notifies the current adapter that the interstitial ended or failed.
	 */
	public final void sendEndOrFailure() {
		// Three cases by stage keys. Requested, succeeded and shown but not ended: the adapter
		// changes its current activity. Succeeded but not shown, without load support: nothing
		// happens. Otherwise the adapter sends end if it succeeded and failure if not.
		if (!TextUtils.isEmpty(reqAdapterKey)) {
			if (reqAdapterKey.equals(succeedAdapterKey)
					&& reqAdapterKey.equals(impAdapterKey)) {
				if (!reqAdapterKey.equals(endAdapterKey)) {
					if (adapterMap != null) {
						WeakReference<AdsAdapter> curReqWeak = adapterMap
								.get(reqAdapterKey);
						if (curReqWeak != null) {
							AdsAdapter curReqAdapter = curReqWeak.get();
							if (curReqAdapter != null) {
								curReqAdapter.changeCurrentActivity();
							}
						}
					}
				}
			} else {
				if (reqAdapterKey.equals(succeedAdapterKey) && adapterMap != null) {
					WeakReference<AdsAdapter> curReqWeak = adapterMap
							.get(reqAdapterKey);
					if (curReqWeak != null) {
						AdsAdapter curReqAdapter = curReqWeak.get();
						if (curReqAdapter != null) {
							if (!curReqAdapter.isSupportLoad()) {
								return;
							}
						}
					}
				}

				WeakReference<AdsAdapter> curReqWeak = adapterMap
						.get(reqAdapterKey);
				if (curReqWeak != null) {
					AdsAdapter curReqAdapter = curReqWeak.get();
					if (curReqAdapter != null) {
						if (reqAdapterKey.equals(succeedAdapterKey)) {
							curReqAdapter.coreSendInterstitialEnd();
						} else {
							curReqAdapter.coreSendInterstitialFailure();
						}
					}
				}
			}
		}
	}

	/**
	 * 自动关闭插屏广告时的回调
	 */
	@Override
	public void onInterstitialAutomaticClosingCloseed() {
		// An automatic close counts as an end. The listener gets true, and rotation resumes after
		// insc seconds.
		endAdapterKey = reqAdapterKey;
		L.d("AdsMOGO SDK", "onInterstitialAutomaticClosingCloseed");
		if (interstitial.getListener() != null) {
			interstitial.getListener().onInterstitialCloseAd(true);
		}
		if (interstitial != null && interstitial.getAdsConfigCenter().isRotate()) {
			int setDelayTime = interstitial.getAdsConfigCenter().adsMogoConfigDataList
					.getCurConfigData().getExtra().insc;

			scheduleRequest(setDelayTime * 1000, rationType);
		}
	}

	/**
	 * 关闭插屏的时候回调
	 */
	@Override
	public void onInterstitialCloseed() {
		L.d("AdsMOGO SDK", "onInterstitialCloseed");
		int type = rationType;

		int delayMillis = interstitial.getAdsConfigCenter().adsMogoConfigDataList
				.getCurConfigData().getExtra().insc * 1000;
		// If the adapter succeeded but was neither shown nor ended, and it lacks load support, an
		// immediate type-0 request replaces the insc-second wait.
		if (adapterMap != null && !TextUtils.isEmpty(reqAdapterKey)
				&& succeedAdapterKey.equals(reqAdapterKey)
				&& !succeedAdapterKey.equals(impAdapterKey)
				&& !succeedAdapterKey.equals(endAdapterKey)) {
			WeakReference<AdsAdapter> curImpWeak = adapterMap
					.get(succeedAdapterKey);
			if (curImpWeak != null) {
				AdsAdapter curReqAdapter = curImpWeak.get();
				if (curReqAdapter != null) {
					if (!curReqAdapter.isSupportLoad()) {
						type = 0;
						delayMillis = 0;
					}
				}
			}
		}
		// Set only after the check above, which needs the previous end key.
		endAdapterKey = reqAdapterKey;
		if (interstitial.getListener() != null) {
			interstitial.getListener().onInterstitialCloseAd(false);
		}
		if (interstitial != null && interstitial.getAdsConfigCenter().isRotate()) {
			scheduleRequest(delayMillis, type);
		}
	}

	/**
	 * 插屏结束的回调
	 */
	@Override
	public void onInterstitialEnd() {
		// Same scheduling rule as onInterstitialCloseed, but without notifying the listener.
		int type = rationType;

		int delayMillis = interstitial.getAdsConfigCenter().adsMogoConfigDataList
				.getCurConfigData().getExtra().insc * 1000;
		if (adapterMap != null && !TextUtils.isEmpty(reqAdapterKey)
				&& succeedAdapterKey.equals(reqAdapterKey)
				&& !succeedAdapterKey.equals(impAdapterKey)
				&& !succeedAdapterKey.equals(endAdapterKey)) {
			WeakReference<AdsAdapter> curReqWeak = adapterMap
					.get(succeedAdapterKey);
			if (curReqWeak != null) {
				AdsAdapter curReqAdapter = curReqWeak.get();
				if (curReqAdapter != null) {
					if (!curReqAdapter.isSupportLoad()) {
						type = 0;
						delayMillis = 0;
					}
				}
			}
		}
		endAdapterKey = reqAdapterKey;
		if (interstitial != null && interstitial.getAdsConfigCenter().isRotate()) {
			scheduleRequest(delayMillis, type);
		}
	}

	/**
	 * 默认插屏 View
	 */
	public View onInterstitialGetView() {
		// Null when no listener is set.
		View result = null;
		if (interstitial.getListener() != null) { // 返回view
			result = interstitial.getListener().onInterstitialGetView();
		}
		return result;
	}

	/**
	 * 展示成功的回调
	 */
	@Override
	public void onInterstitialShowed() {
	}

	/**
	 * AdsAdapter播放完毕
	 */
	@Override
	public void playEnd() {
		// Reports the shown adapter's ration again with url type 4 when playback ends.
		WeakReference<AdsAdapter> curReqWeak = adapterMap.get(impAdapterKey);
		if (curReqWeak != null) {
			AdsAdapter adAdapter = curReqWeak.get();
			if (adAdapter != null) {
				try {
					reportCount(adAdapter.getRation().clone(), 4);
				} catch (Exception e) {
					reportCount(adAdapter.getRation().clone(), 4);
				}
			}
		}
	}

	@Override
	public void requestAdFail(ViewGroup adView) {
		// Marks the failed request as ended, drops its adapter and requests the next ration at
		// once with type 0, whatever the rotate setting.
		endAdapterKey = reqAdapterKey;
		releaseCurrentAdapter();
		scheduleRequest(0, 0);
	}

	@Override
	public void requestAdSuccess(ViewGroup adView, int netWorkType) {
		L.d("AdsMOGO SDK", "core requestAdSuccess netWorkType:" + netWorkType);

		// Records the loaded adapter; showAd and showInterstitial use this key to find what to
		// display.
		succeedAdapterKey = reqAdapterKey;
		L.d("AdsMOGO SDK", "requestAdSuccess netWorkType:" + netWorkType
				+ ",isWait:" + waiting);
		// 当前在等待 则去展示广告
		if (waiting) {
			showInterstitial();
		}

		boolean isNextRequestReady = false;
		if (!TextUtils.isEmpty(succeedAdapterKey)) {
			WeakReference<AdsAdapter> curReqWeak = adapterMap
					.get(succeedAdapterKey);
			if (curReqWeak != null) {
				AdsAdapter curReqAdapter = curReqWeak.get();
				if (curReqAdapter != null) {
					// Adapters without load support leave the success report to sendShowSucceed;
					// the rest report now.
					if (!curReqAdapter.isSupportLoad()) {
						isNextRequestReady = true;
					}
				}
			}
		}

		if (!isNextRequestReady) {
			sendRequestSuccessCount(true);
		}

	}

	@Override
	public void requestAdSuccess(ViewGroup adView, int netWorkType,
			int width, int height) {
		// Width and height are ignored.
		requestAdSuccess(adView, netWorkType);
	}

	@Override
	public void ErrorPlayEnd() {
	}

	/**
	 * Starts rotation with type 1; exceptions from the first request are logged, not thrown.
	 */
	public void startRotate() {
		L.d_developer("AdsMOGO SDK", "core startRotate");
		try {
			requestRation(rationType);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "full Core core err:" + e);
		}
	}

}
