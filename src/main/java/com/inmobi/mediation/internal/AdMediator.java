/*
 * Fills one banner or interstitial slot by trying ad networks one after another, in the order a
 * RuleProcessor hands them out. Construction checks the slot and calls startMediation, which
 * builds and prepares a fresh RuleProcessor; when rule processing succeeds, requestBannerAd or
 * requestInterstitialAd picks the next network, builds AdData, gets that network's adapter and
 * starts its load on the UI thread. Load-result callbacks ignore any adapter that is not the
 * current one, log success or failure to the rule processor, and then either move to the next
 * network or report to the app's listener. Banners also have a per-attempt timeout and a refresh
 * timer that restarts mediation after the processor's interval. App listener callbacks are posted
 * to the UI thread, and their exceptions are logged.
 */
package com.inmobi.mediation.internal;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.inmobi.commons.internal.Log;
import com.inmobi.mediation.IMAdMBanner;
import com.inmobi.mediation.IMAdMBannerListener;
import com.inmobi.mediation.IMAdMError;
import com.inmobi.mediation.IMAdMInterstitial;
import com.inmobi.mediation.IMAdMInterstitialListener;
import com.inmobi.mediation.IMNetworkUserInfo;
import com.inmobi.mediation.adapters.AdData;
import com.inmobi.mediation.adapters.IMAdMBannerAdapter;
import com.inmobi.mediation.adapters.IMAdMGenericAdapter.IMAdMAdapterErrorCode;
import com.inmobi.mediation.adapters.IMAdMInterstitialAdapter;
import com.inmobi.mediation.adapters.listeners.IMAdMBannerAdapterListener;
import com.inmobi.mediation.adapters.listeners.IMAdMInterstitialAdapterListener;
import com.inmobi.mediation.common.NetworkConfig;
import com.inmobi.mediation.internal.abstraction.IInternalAdapter;
import com.inmobi.mediation.internal.abstraction.IRuleProcessor;
import com.inmobi.mediation.internal.abstraction.IRuleProcessor.AdType;
import com.inmobi.mediation.internal.abstraction.IRuleProcessorProvider;
import com.inmobi.trackingservice.platform.thrift.AdNetworkFillStatus;
import com.inmobi.trackingservice.platform.thrift.AdNetworkLog;
import com.inmobi.trackingservice.platform.thrift.AdRequestReason;

import java.util.Map;

/**
 * One instance serves one ad kind: each constructor sets exactly one of banner or interstitial,
 * and getAdType and onStartRuleProcessingSucceeded choose their branch by whether banner is null.
 */
public class AdMediator implements IMAdMBannerAdapterListener,
		IMAdMInterstitialAdapterListener, IRuleProcessorProvider {
	private Activity activity = null;
	private IMNetworkUserInfo userInfo = null;
	private IMAdMBanner banner = null;
	private IMAdMInterstitial interstitial = null;
	/**
	 * Stays Long.MIN_VALUE only until a constructor copies the slot; a value of zero or less is
	 * rejected there as an invalid request.
	 */
	private long slot = Long.MIN_VALUE;
	private IMAdMBannerListener bannerListener = null;
	private IMAdMInterstitialListener interstitialListener = null;
	/**
	 * False for a cycle started by a constructor and true for one started by the refresh timer;
	 * exposed through didLastAdRequestRefreshDueToTimer.
	 */
	private boolean refreshDueToTimer = false;
	private RuleProcessor ruleProcessor = null;
	/**
	 * Both timestamps are set when an attempt starts; responseTime is moved forward when a result
	 * arrives, and the pair goes into each AdNetworkLog.
	 */
	private long requestTime = Long.MIN_VALUE;
	private long responseTime = Long.MIN_VALUE;
	/**
	 * The adapter of the attempt in progress; result callbacks compare against this reference to
	 * drop late results from earlier attempts.
	 */
	private IMAdMBannerAdapter bannerAdapter = null;
	private IMAdMInterstitialAdapter interstitialAdapter = null;
	private NetworkConfig currentNetwork;
	/**
	 * Set by stopBannerAds and cleared by startMediation; only the refresh runnable reads it.
	 */
	private boolean stopped = false;
	/**
	 * Reset at the start of each banner attempt; only onBannerAdRequestFailed checks it, so it
	 * blocks late failures and not late successes.
	 */
	private boolean timedOut = false;

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the constructor
	 * must run on a thread that has one.
	 */
	final Handler refreshHandler = new Handler();
	final Handler timeoutHandler = new Handler();

	/**
	 * With a slot of zero or less and a listener, the failure goes through onBannerAdRequestFailed
	 * with a null adapter. That matches the still-null bannerAdapter, so there is no network to
	 * log, and with no ruleProcessor the listener receives INVALID_REQUEST. scheduleRefresh and
	 * finish are skipped.
	 */
	public AdMediator(final Activity activity, final IMAdMBanner banner,
			final IMNetworkUserInfo userInfo) {
		super();
		this.activity = activity;
		this.userInfo = userInfo;
		this.banner = banner;
		this.slot = banner.getSlot();
		try {
			this.bannerListener = this.banner.getListener();
		} catch (Exception e) {
			Log.debug("[InMobi]-[Monetization]",
					"Banner listener cannot be set", e);
		}
		if (this.slot <= 0) {
			if (bannerListener != null) {
				onBannerAdRequestFailed(null, null,
						IMAdMAdapterErrorCode.INVALID_REQUEST);
			}
		} else {
			this.refreshDueToTimer = false;
			this.startMediation();
		}

	}

	/**
	 * Unlike the banner constructor, an invalid slot is reported straight to the listener on the
	 * calling thread, without the failure path or the UI thread.
	 */
	public AdMediator(final Activity activity, final IMAdMInterstitial interstitial,
			final IMNetworkUserInfo userInfo) {
		super();
		this.activity = activity;
		this.userInfo = userInfo;
		this.interstitial = interstitial;
		this.slot = interstitial.getSlot();
		this.interstitialListener = this.interstitial.getListener();

		if (this.slot <= 0) {
			if (interstitialListener != null) {
				interstitialListener.onAdRequestFailed(this.interstitial,
						IMAdMError.INVALID_REQUEST);
			}
		} else {
			this.refreshDueToTimer = false;
			this.startMediation();
		}

	}

	public AdType getAdType() {
		return (this.banner != null) ?
				AdType.Banner :
				AdType.Interstitial;
	}

	/**
	 * Clearing pending refreshes first keeps two timer cycles from overlapping. Each cycle gets a
	 * new processor, and the previous one is simply dropped.
	 */
	void startMediation() {
		refreshHandler.removeCallbacksAndMessages(null);
		this.stopped = false;
		ruleProcessor = new RuleProcessor(this.activity, this.slot, this,
				this.getAdType(), this, this);
		ruleProcessor.prepare();
	}

	/**
	 * Only timers are cancelled; an adapter load already in flight can still call back, because
	 * the result callbacks check adapter identity rather than stopped.
	 */
	public void stopBannerAds() {
		this.stopped = true;
		refreshHandler.removeCallbacksAndMessages(null);
		timeoutHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * The processor gives the interval in seconds, so 60 becomes 60000 ms; zero or less schedules
	 * nothing. If the activity lacks window focus when the timer fires, nothing is reposted and
	 * refreshing ends until mediation runs again.
	 */
	void scheduleRefresh() {
		if (ruleProcessor != null) {
			long refreshInterval = ruleProcessor.refreshInterval() * 1000;
			if (refreshInterval > 0) {
				refreshHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							if (activity.hasWindowFocus() && !stopped) {
								refreshDueToTimer = true;
								startMediation();
							}
						} catch (Exception e) {
							Log.internal("[InMobi]-[Monetization]",
									"Exception end loading banner", e);
						}
					}
				}, refreshInterval);
			}
		}
	}

	void requestBannerAd() {

		final AdData adData;

		// Every banner attempt passes through here, whether from the first start, a failure moving
		// down the waterfall or a timeout.
		if (ruleProcessor.hasMoreAdNetworks()) {
			currentNetwork = ruleProcessor.getAdNetwork();
			this.requestTime = this.responseTime = System.currentTimeMillis();
			timedOut = false;

			// Without a network or an activity the whole cycle ends as no-fill, but a refresh is
			// still queued.
			if (currentNetwork == null || activity == null) {
				this.notifyBannerRequestFailed(IMAdMError.NO_FILL);
				// Kick of another refresh
				scheduleRefresh();
				if (ruleProcessor != null) {
					ruleProcessor.finish();
				}
				return;
			}

			try {
				// Only the current attempt may have a pending timeout, so any earlier one is
				// removed before a new one can be posted.
				timeoutHandler.removeCallbacksAndMessages(null);

				adData = new AdData();
				adData.setDimension(ruleProcessor.getDimension());
				adData.getAdSize().setWindowManager(activity.getWindowManager());
				// Shadow app and slot ids override the AdData defaults only when the processor has
				// one for this network.
				String appId = ruleProcessor.getShadowAppId(currentNetwork
						.getNetworkId());
				if (appId != null) {
					adData.setAppId(appId);
				}
				String slotId = ruleProcessor.getShadowSlotId(currentNetwork
						.getNetworkId());
				if (slotId != null) {
					adData.setSlotId(slotId);
				}
				String className = ruleProcessor
						.getBannerAdapterClassName(currentNetwork
								.getUnderlyingSdk());
				bannerAdapter = ruleProcessor
						.getBannerAdapter(className);
				String adServerUrl = ruleProcessor
						.getAdServerUrl(currentNetwork.getNetworkId());
				if (adServerUrl != null
						&& bannerAdapter instanceof IInternalAdapter) {
					((IInternalAdapter) bannerAdapter)
							.setAdServerUrl(adServerUrl);
				}
				// With a null or format-unsupporting adapter, no load is started and no timeout is
				// posted; the adapter is dropped, so the failure of the null adapter is the current
				// one and moves on down the waterfall.
				if (bannerAdapter == null
						|| !bannerAdapter.hasSupportForBannerType(adData
								.getAdSize())) {
					Log.debug("[InMobi]-[Monetization]",
							"Ad format is not supported by this ad network");
					bannerAdapter = null;
					this.onBannerAdRequestFailed(null, null,
							IMAdMAdapterErrorCode.NETWORK_ERROR);
				} else {
					userInfo.setTestMode(ruleProcessor.isTestMode());
					// Final copies are taken for the runnable, which may run after the fields have
					// changed.
					final IMAdMBannerAdapter adapter = bannerAdapter;
					final Activity targetActivity = activity;
					final IMNetworkUserInfo userinfo = userInfo;
					// The load is posted instead of called, so requestBannerAd itself does not
					// need to run on the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								adapter.loadBannerAd(targetActivity, adData, userinfo);
							} catch (Exception e) {
								Log.internal("[InMobi]-[Monetization]",
										"Exception loading banner", e);
							}
						}
					});

					// Defaults to 30000 ms; a positive network timeout replaces it, so 5000 gives
					// 5 seconds, while 0 or a negative value keeps 30000. The clock starts when
					// the load is posted.
					long timeoutInterval = 30000;
					if (currentNetwork.getTimeoutMs() > 0) {
						timeoutInterval = currentNetwork.getTimeoutMs();
					}

					timeoutHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								// This runs the normal failure path first, while timedOut is still
								// false, so the next network is tried. Only afterwards is the flag
								// set, which blocks the adapter's own late failure, and only while
								// no next attempt has started: that one must report its own.
								onBannerAdRequestFailed(bannerAdapter, null,
										IMAdMAdapterErrorCode.NO_FILL);
								if (bannerAdapter == adapter) {
									timedOut = true;
								}
							} catch (Exception e) {
								Log.internal("[InMobi]-[Monetization]",
										"Exception loading banner", e);
							}
						}
					}, timeoutInterval);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Passing the field itself makes the identity check succeed even if the exception
				// came before a new adapter was assigned, and timedOut was already reset for this
				// attempt.
				this.onBannerAdRequestFailed(bannerAdapter, null,
						IMAdMAdapterErrorCode.INTERNAL_ERROR);
			}
		} else {
			// Kick of another refresh
			scheduleRefresh();
			if (ruleProcessor != null) {
				ruleProcessor.finish();
			}
			return;
		}
	}

	/**
	 * The slot is read again from the banner at delivery time.
	 */
	private void notifyBannerRequestFailed(final IMAdMError error) {
		if (bannerListener != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						bannerListener.onAdRequestFailed(banner, error,
								banner.getSlot());
					} catch (Exception e) {
						Log.internal("[InMobi]-[Monetization]",
								"Exception loading banner", e);
					}
				}
			});
		}
	}

	private void notifyInterstitialRequestFailed(final IMAdMError error) {
		if (interstitialListener != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						interstitialListener.onAdRequestFailed(interstitial,
								error);
					} catch (Exception e) {
						Log.internal("[InMobi]-[Monetization]",
								"Exception loading interstitial", e);
					}
				}
			});
		}
	}

	/**
	 * The interstitial waterfall has no per-attempt timeout, no timedOut guard and no refresh
	 * timer.
	 */
	void requestInterstitialAd() {

		final AdData adData;

		if (ruleProcessor.hasMoreAdNetworks()) {
			currentNetwork = ruleProcessor.getAdNetwork();
			this.requestTime = this.responseTime = System.currentTimeMillis();

			// An interstitial cycle that ends here only finishes the processor; nothing retries
			// later.
			if (currentNetwork == null || activity == null) {
				final IMAdMError error = IMAdMError.NO_FILL;
				if (interstitialListener != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								interstitialListener.onAdRequestFailed(
										interstitial, error);
							} catch (Exception e) {
								Log.internal("[InMobi]-[Monetization]",
										"Exception loading ad", e);
							}
						}
					});
				}
				ruleProcessor.finish();
				return;
			}

			try {
				adData = new AdData();
				adData.setDimension(ruleProcessor.getDimension());
				adData.getAdSize().setWindowManager(activity.getWindowManager());
				String appId = ruleProcessor.getShadowAppId(currentNetwork
						.getNetworkId());
				if (appId != null) {
					adData.setAppId(appId);
				}
				String slotId = ruleProcessor.getShadowSlotId(currentNetwork
						.getNetworkId());
				if (slotId != null) {
					adData.setSlotId(slotId);
				}
				String className = ruleProcessor
						.getInterstitialAdapterClassName(currentNetwork
								.getUnderlyingSdk());
				interstitialAdapter = ruleProcessor
						.getInterstitialAdapter(className);
				String adServerUrl = ruleProcessor
						.getAdServerUrl(currentNetwork.getNetworkId());
				if (adServerUrl != null
						&& interstitialAdapter instanceof IInternalAdapter) {
					((IInternalAdapter) interstitialAdapter)
							.setAdServerUrl(adServerUrl);
				}
				// A null or unsupporting adapter is dropped and reported as a failure of the null
				// adapter, which matches and advances the waterfall.
				if (interstitialAdapter == null
						|| !interstitialAdapter.hasSupportForInterstitial()) {
					Log.debug("[InMobi]-[Monetization]",
							"Ad format is not supported by this ad network");
					interstitialAdapter = null;
					this.onInterstitialAdRequestFailed(null,
							IMAdMAdapterErrorCode.NETWORK_ERROR);
				} else {
					userInfo.setTestMode(ruleProcessor.isTestMode());
					final Activity targetActivity = activity;
					final IMNetworkUserInfo userinfo = userInfo;
					// Unlike the banner path, this runnable reads the interstitialAdapter field
					// when it runs instead of a copy taken when it was posted.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								interstitialAdapter.loadInterstitialAd(targetActivity,
										adData, userinfo);
							} catch (Exception e) {
								Log.internal("[InMobi]-[Monetization]",
										"Exception loading interstitial", e);
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.onInterstitialAdRequestFailed(interstitialAdapter,
						IMAdMAdapterErrorCode.INTERNAL_ERROR);
			}
		} else {
			if (ruleProcessor != null) {
				ruleProcessor.finish();
			}
			return;
		}

	}

	/**
	 * If no adapter is held, the resulting exception is caught and logged inside the runnable.
	 */
	public void showInterstitial() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					interstitialAdapter.showInterstitialAd();
				} catch (Exception e) {
					Log.internal("[InMobi]-[Monetization]",
							"Exception showing interstitial", e);
				}
			}

		});
	}

	/**
	 * The processor is finished before the listener hears of the load, because the listener call
	 * is only posted to the UI thread.
	 */
	@Override
	public void onInterstitialAdLoaded(IMAdMInterstitialAdapter adapter) {
		if (adapter == interstitialAdapter) {
			responseTime = System.currentTimeMillis();
			Log.debug("[InMobi]-[Monetization]",
					"Ad received from network : " + adapter.getClass().getName());

			AdNetworkLog log = new AdNetworkLog();
			log.setAdNetworkAppId(ruleProcessor.getShadowAppId(currentNetwork
					.getNetworkId()));
			log.setAdNetworkSlotId(ruleProcessor.getShadowSlotId(currentNetwork
					.getNetworkId()));
			log.setAdNetworkId(currentNetwork.getNetworkId());
			log.setRequestTimeStampMs(requestTime);
			log.setResponseTimeStampMs(responseTime);
			log.setNetworkFillStatus(AdNetworkFillStatus.SUCCESS);
			ruleProcessor.registerAdNetworkSuccess(log);

			ruleProcessor.finish();

			if (interstitialListener != null) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						try {
							interstitialListener.onAdRequestLoaded(interstitial);
						} catch (Exception e) {
							Log.internal("[InMobi]-[Monetization]",
									"Exception giving callback", e);
						}
					}
				});
			}
		}
	}

	@Override
	public void onInterstitialAdRequestFailed(
			IMAdMInterstitialAdapter adapter, IMAdMAdapterErrorCode error) {
		// Is this request still active?
		if (adapter == interstitialAdapter) {
			responseTime = System.currentTimeMillis();
			IMAdMError adMError = IMAdMError.NO_FILL;
			AdNetworkFillStatus status = AdNetworkFillStatus.INTERNAL_ERROR;
			switch (error) {
			default:
				adMError = IMAdMError.NO_FILL;
				status = AdNetworkFillStatus.NO_FILL;
				break;
			case INTERNAL_ERROR:
				adMError = IMAdMError.INTERNAL_ERROR;
				status = AdNetworkFillStatus.INTERNAL_ERROR;
				break;
			case NETWORK_ERROR:
				adMError = IMAdMError.NETWORK_ERROR;
				status = AdNetworkFillStatus.NETWORK_ERROR;
				break;
			case INVALID_REQUEST:
				adMError = IMAdMError.INVALID_REQUEST;
				status = AdNetworkFillStatus.INVALID_REQUEST;
				break;
			}

			if (adapter == null) {
				status = AdNetworkFillStatus.UNSUPPORTED_AD_FORMAT;
			}
			if (currentNetwork != null) {
				if (status == AdNetworkFillStatus.NO_FILL && !ruleProcessor.isOnline()) {
					status = AdNetworkFillStatus.REQUEST_TIMEOUT;
				}
				AdNetworkLog log = new AdNetworkLog();
				log.setAdNetworkAppId(ruleProcessor
						.getShadowAppId(currentNetwork.getNetworkId()));
				log.setAdNetworkSlotId(ruleProcessor
						.getShadowSlotId(currentNetwork.getNetworkId()));
				log.setAdNetworkId(currentNetwork.getNetworkId());
				log.setRequestTimeStampMs(requestTime);
				log.setResponseTimeStampMs(responseTime);
				log.setNetworkFillStatus(status);
				ruleProcessor.registerAdNetworkFailure(log);
			}

			// requestInterstitialAd can call straight back here with a null adapter, so a run of
			// unsupporting networks is walked through by recursion.
			if (ruleProcessor != null && ruleProcessor.hasMoreAdNetworks()) {
				this.requestInterstitialAd();
			} else {
				this.notifyInterstitialRequestFailed(adMError);
				ruleProcessor.finish();
			}
		}

	}

	@Override
	public void onShowInterstitialAdScreen(IMAdMInterstitialAdapter adapter) {
		if (interstitialListener != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						interstitialListener.onShowAdScreen(interstitial);
					} catch (Exception e) {
						Log.internal("[InMobi]-[Monetization]",
								"Exception giving callback", e);
					}
				}
			});
		}
	}

	@Override
	public void onDismissInterstitialAdScreen(
			IMAdMInterstitialAdapter adapter) {
		if (interstitialListener != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						interstitialListener.onDismissAdScreen(interstitial);
					} catch (Exception e) {
						Log.internal("[InMobi]-[Monetization]",
								"Exception giving callback", e);
					}
				}
			});
		}
	}

	@Override
	public void onLeaveApplication(IMAdMInterstitialAdapter adapter) {
		if (interstitialListener != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						interstitialListener.onLeaveApplication(interstitial);
					} catch (Exception e) {
						Log.internal("[InMobi]-[Monetization]",
								"Exception giving callback", e);
					}
				}
			});
		}
	}

	@Override
	public void onBannerAdReceived(IMAdMBannerAdapter adapter, final View adBannerView) {
		if (adapter == bannerAdapter) {
			// Stop Timeout callback
			timeoutHandler.removeCallbacksAndMessages(null);

			responseTime = System.currentTimeMillis();
			Log.debug("[InMobi]-[Monetization]",
					"Ad received from AdNetwork " + adapter.getClass().getName());
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						banner.removeAllViews();
						banner.addView(adBannerView);
						adBannerView.setLayoutParams(new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.FILL_PARENT,
								RelativeLayout.LayoutParams.FILL_PARENT));
						if (bannerListener != null) {
							bannerListener.onAdRequestCompleted(banner, slot);
						}
					} catch (Exception e) {
						Log.internal("[InMobi]-[Monetization]",
								"Exception view  operation", e);
					}
				}
			});
			boolean anotherNetworkPreviouslySucceeded = ruleProcessor
					.hasAnotherNetworkPreviouslySucceeded();
			if (anotherNetworkPreviouslySucceeded) {
				ruleProcessor.prepareForAdNetworkInitiatedRefresh(currentNetwork);
			}

			AdNetworkLog log = new AdNetworkLog();
			log.setAdNetworkAppId(ruleProcessor.getShadowAppId(currentNetwork.getNetworkId()));
			log.setAdNetworkSlotId(ruleProcessor.getShadowSlotId(currentNetwork
					.getNetworkId()));
			log.setAdNetworkId(currentNetwork.getNetworkId());
			log.setRequestTimeStampMs(requestTime);
			log.setResponseTimeStampMs(responseTime);
			log.setNetworkFillStatus(AdNetworkFillStatus.SUCCESS);
			ruleProcessor.registerAdNetworkSuccess(log);

			if (anotherNetworkPreviouslySucceeded) {
				ruleProcessor.finish(AdRequestReason.REFRESH_AD_NETWORK);
			} else {
				scheduleRefresh();
				ruleProcessor.finish();
			}
			// bannerAdapter is left in place, so a later result from the same adapter still passes
			// the identity check and is timed from this moment.
			requestTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onBannerAdRequestFailed(IMAdMBannerAdapter adapter,
			View adBannerView,
			IMAdMAdapterErrorCode error) {
		if (adapter == bannerAdapter && !timedOut) {
			timeoutHandler.removeCallbacksAndMessages(null);
			responseTime = System.currentTimeMillis();
			IMAdMError adMError = IMAdMError.NO_FILL;
			AdNetworkFillStatus status = AdNetworkFillStatus.INTERNAL_ERROR;
			switch (error) {
				default:
					adMError = IMAdMError.NO_FILL;
					status = AdNetworkFillStatus.NO_FILL;
					break;
				case INTERNAL_ERROR:
					adMError = IMAdMError.INTERNAL_ERROR;
					status = AdNetworkFillStatus.INTERNAL_ERROR;
					break;
				case NETWORK_ERROR:
					adMError = IMAdMError.NETWORK_ERROR;
					status = AdNetworkFillStatus.NETWORK_ERROR;
					break;
				case INVALID_REQUEST:
					adMError = IMAdMError.INVALID_REQUEST;
					status = AdNetworkFillStatus.INVALID_REQUEST;
					break;
			}

			if (adapter == null) {
				status = AdNetworkFillStatus.UNSUPPORTED_AD_FORMAT;
			}
			if (currentNetwork != null) {
				if (status == AdNetworkFillStatus.NO_FILL && !ruleProcessor.isOnline()) {
					status = AdNetworkFillStatus.REQUEST_TIMEOUT;
				}
				AdNetworkLog log = new AdNetworkLog();
				log.setAdNetworkAppId(ruleProcessor.getShadowAppId(currentNetwork
						.getNetworkId()));
				log.setAdNetworkSlotId(ruleProcessor.getShadowSlotId(currentNetwork
						.getNetworkId()));
				log.setAdNetworkId(currentNetwork.getNetworkId());
				log.setRequestTimeStampMs(requestTime);
				log.setResponseTimeStampMs(responseTime);
				log.setNetworkFillStatus(status);
				ruleProcessor.registerAdNetworkFailure(log);
			}
			// requestBannerAd may call back here synchronously for an unsupporting network, so a
			// run of such networks recurses down the waterfall.
			if (ruleProcessor != null && ruleProcessor.hasMoreAdNetworks()) {
				this.requestBannerAd();
			} else {
				this.notifyBannerRequestFailed(adMError);
				// Even after the last network fails, a refresh is queued so the banner tries again
				// later.
				scheduleRefresh();
				if (ruleProcessor != null) {
					ruleProcessor.finish();
				}
			}
		}
	}

	@Override
	public void onClick(IMAdMBannerAdapter adapter, View adBannerView) {
		Log.debug("[InMobi]-[Monetization]",
				"Click Happened");
		if (currentNetwork != null) {
			ruleProcessor.registerAdNetworkClick(currentNetwork.getNetworkId());
		}
	}

	@Override
	public void onShowBannerAdScreen(IMAdMBannerAdapter adapter, View adBannerView) {
		refreshHandler.removeCallbacksAndMessages(null);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (bannerListener != null) {
						bannerListener.onShowAdScreen(banner, slot);
					}
				} catch (Exception e) {
					Log.internal("[InMobi]-[Monetization]",
							"Exception giving callback", e);
				}
			}
		});
	}

	@Override
	public void onDismissBannerAdScreen(IMAdMBannerAdapter adapter, View adBannerView) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (bannerListener != null) {
						bannerListener.onDismissAdScreen(banner, slot);
					}
				} catch (Exception e) {
					Log.internal("[InMobi]-[Monetization]",
							"Exception giving callback", e);
				}
			}
		});
	}

	@Override
	public void onLeaveApplication(IMAdMBannerAdapter adapter, View adBannerView) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (bannerListener != null) {
						bannerListener.onLeaveApplication(banner, slot);
					}
				} catch (Exception e) {
					Log.internal("[InMobi]-[Monetization]",
							"Exception giving callback", e);
				}
			}
		});
	}

	@Override
	public boolean didLastAdRequestRefreshDueToTimer() {
		return refreshDueToTimer;
	}

	@Override
	public void onStartRuleProcessingSucceeded(IRuleProcessor processor) {
		if (banner != null) {
			this.requestBannerAd();
		} else {
			this.requestInterstitialAd();
		}
	}

	@Override
	public void onStartRuleProcessingFailure(IRuleProcessor processor, Error error) {
		Log.debug("[InMobi]-[Monetization]",
				"Ad Mediation failed at start - " + error.getLocalizedMessage());
		ruleProcessor.finish();
		if (banner != null) {
			if (bannerListener != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							bannerListener.onAdRequestFailed(banner,
									IMAdMError.INTERNAL_ERROR,
									banner.getSlot());
						} catch (Exception e) {
							Log.internal("[InMobi]-[Monetization]",
									"Exception giving callback", e);
						}
					}
				});
			}
		} else {
			if (interstitialListener != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							interstitialListener.onAdRequestFailed(interstitial,
									IMAdMError.INTERNAL_ERROR);
						} catch (Exception e) {
							Log.internal("[InMobi]-[Monetization]",
									"Exception giving callback", e);
						}
					}
				});
			}
		}
	}

	@Override
	public Location getLocation() {
		if (userInfo != null) {
			return userInfo.getUserInfo().getCurrentLocation();
		}
		return null;
	}

	@Override
	public void onInterstitialInteraction(IMAdMInterstitialAdapter adapter, final Map<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (interstitialListener != null) {
						interstitialListener.onInterstitialInteraction(interstitial, params);
					}
				} catch (Exception e) {
					Log.internal("[InMobi]-[Monetization]",
							"Exception giving callback", e);
				}
			}
		});

	}

	@Override
	public void onBannerInteraction(IMAdMBannerAdapter adapter, final Map<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (bannerListener != null) {
						bannerListener.onBannerInteraction(banner, params);
					}
				} catch (Exception e) {
					Log.internal("[InMobi]-[Monetization]",
							"Exception giving callback", e);
				}
			}
		});

	}
}
