/*
 * Base class for per-network ad adapters. It holds the Ration that configures one ad source, weak
 * references to the config, core, interstitial and splash controllers, and the listeners it
 * reports results to. A subclass request is guarded by a java.util.Timer that startTimer,
 * startFullTimer or startSplashTimer arms, and reporting a result, a close or a show cancels that
 * timer. A successful interstitial request arms a second timer, which later marks the loaded ad
 * stale and tells the interstitial core. The request and close listeners are set to null after
 * their callback fires, so a repeated report reaches nobody. Each constructed adapter joins a
 * static list until clearCache removes it.
 */
package com.pridelio.ads.adp;

import android.text.TextUtils;

import com.pridelio.ads.controller.AdsCore;
import com.pridelio.ads.controller.count.AdsCount;
import com.pridelio.ads.controller.listener.AdsCoreListener;
import com.pridelio.ads.itl.AdsConfigInterface;
import com.pridelio.ads.itl.AdsInterstitialCloseedListener;
import com.pridelio.ads.itl.AdsInterstitialCore;
import com.pridelio.ads.itl.AdsInterstitialCount;
import com.pridelio.ads.itl.AdsInterstitialShowListener;
import com.pridelio.ads.model.obj.Ration;
import com.pridelio.ads.splash.AdsSplashCore;
import com.pridelio.ads.splash.AdsSplashListener;
import com.pridelio.ads.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;

public abstract class AdsAdapter {

	/**
	 * Shared by all adapters: each constructor whose ration has a nonzero timeOut overwrites it,
	 * so the value follows the most recently built adapter of that kind.
	 */
	public static int TIMEOUT_TIME = 15000;
	// stale-dated time in minutes
	protected static int STALE_DATED = -1;

	/**
	 * Static request timeouts in milliseconds. startFullTimer and startTimer overwrite the first
	 * two with a nonzero ration.timeOut, and the new value stays for later adapters. For example,
	 * if startTimer runs for a ration with timeOut 5000, a later adapter whose ration has timeOut
	 * 0 also waits 5000.
	 */
	private static int fullTimeOut = 15000;
	private static int defaultTimeOut = 8000;
	/**
	 * No ration value overrides this, so every splash request gets 3000 ms.
	 */
	private static int splashTimeOut = 3000;


	// Ad network type constants
	public final static int NETWORK_TYPE_ADMOB = 1;
	public final static int NETWORK_TYPE_CUSTOM = 9;
	public final static int NETWORK_TYPE_GREYSTRIP = 7;
	public final static int NETWORK_TYPE_JUMPTAP = 2;
	public final static int NETWORK_TYPE_LIVERAIL = 5;
	public final static int NETWORK_TYPE_MDOTM = 12;
	public final static int NETWORK_TYPE_MEDIALETS = 4;
	public final static int NETWORK_TYPE_MILLENNIAL = 6;
	public final static int NETWORK_TYPE_MOBCLIX = 11;
	public final static int NETWORK_TYPE_MOGO = 27;
	public final static int NETWORK_TYPE_OWBO = 23;
	public final static int NETWORK_TYPE_QUATTRO = 8;
	public final static int NETWORK_TYPE_VIDEOEGG = 3;
	public final static int NETWORK_TYPE_WIYUN = 22;
	public final static int NETWORK_TYPE_YOUMI = 24;
	public final static int NETWORK_TYPE_ZESTADZ = 20;
	public final static int NETWORK_TYPE_ADMOGO = 10;
	public final static int NETWORK_TYPE_INMOBI = 18;
	public final static int NETWORK_TYPE_ADSENSE = 14;
	public final static int NETWORK_TYPE_DOUBLECLICK = 15;
	public final static int NETWORK_TYPE_EVENT = 17;
	public final static int NETWORK_TYPE_GENERIC = 16;
	public final static int NETWORK_TYPE_4THSCREEN = 13;
	public final static int NETWORK_TYPE_ADCHINA = 21;
	public final static int NETWORK_TYPE_IISENSE = 106;
	public final static int NETWORK_TYPE_HAOBAI = 95;
	public final static int NETWORK_TYPE_ALLYES = 59;
	public final static int NETWORK_TYPE_ADWO = 33;
	public final static int NETWORK_TYPE_DOMOB = 29;
	public final static int NETWORK_TYPE_ADMORE = 39;
	public final static int NETWORK_TYPE_AIRAD = 32;
	public final static int NETWORK_TYPE_LSENSE = 34;
	public final static int NETWORK_TYPE_IZP = 40;
	public final static int NETWORK_TYPE_PREMIUMAD = 48;
	public final static int NETWORK_TYPE_BAIDU = 44;
	public final static int NETWORK_TYPE_ADTOUCH = 28;
	public final static int NETWORK_TYPE_SMAATO = 35;
	public final static int NETWORK_TYPE_ADSAME = 108;
	public final static int NETWORK_TYPE_ADUU = 60;
	public final static int NETWORK_TYPE_ADER = 57;
	public final static int NETWORK_TYPE_GUANGDIANTONG = 107;
	public final static int NETWORK_TYPE_S2S = 20000;
	public final static int NETWORK_TYPE_BEIJINGMOBILE = 115;

	public final static int NETWORK_TYPE_APPMEDIA = 36;
	public final static int NETWORK_TYPE_JUDIAN = 67;
	public final static int NETWORK_TYPE_ZHIDIAN = 47;
	public final static int NETWORK_TYPE_MOBISAGE = 31;
	public final static int NETWORK_TYPE_EXCHANGE = 45;
	public final static int NETWORK_TYPE_LMMOB = 46;
	public final static int NETWORK_TYPE_API = 66;

	public final static int NETWORK_TYPE_WEIQIAN = 56;
	public final static int NETWORK_TYPE_MOMARK = 69;

	public final static int NETWORK_TYPE_Midi = 63;
	public final static int NETWORK_TYPE_WWWUMENG = 62;
	public final static int NETWORK_TYPE_ADFONIC = 70;
	public final static int NETWORK_TYPE_CHARBOOST = 74;
	public final static int NETWORK_TYPE_WINSMEDIA = 52;

	public final static int NETWORK_TYPE_GUOMENG = 75;
	public final static int NETWORK_TYPE_ADWALKER = 114;
	public final static int NETWORK_TYPE_ADARRIVE = 99;
	public final static int NETWORK_TYPE_LOMARK = 85;
	public final static int NETWORK_TYPE_MIX = 88;
	public final static int NETWORK_TYPE_MOBWIN = 53;
	public final static int NETWORK_TYPE_RECOMMENDAD = 54;
	public final static int NETWORK_TYPE_PINGCOO = 80;
	public final static int NETWORK_TYPE_YJF = 77;
	public final static int NETWORK_TYPE_PUNCHBOX = 79;
	public final static int NETWORK_TYPE_FRACTAL = 50;
	public final static int NETWORK_TYPE_VPON = 30;
	public final static int NETWORK_TYPE_OTOMOD = 104;
	public final static int NETWORK_TYPE_SMART = 26;
	public final static int NETWORK_TYPE_LEADBOLT = 89;
	public final static int NETWORK_TYPE_MOBFOX = 90;
	public final static int NETWORK_TYPE_MOJIVA = 91;
	public final static int NETWORK_TYPE_VUNGLE = 92;
	public final static int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1 = 81;
	public final static int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_2 = 82;
	public final static int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_3 = 83;
	/**
	 * Cleared after it reports a request result, so each assignment receives at most one success
	 * or failure.
	 */
	public AdsCoreListener adsMogoCoreListener;
	/**
	 * Dropped after an end, close or failed request, so each assignment receives at most one of
	 * those callbacks.
	 */
	protected AdsInterstitialCloseedListener adsMogoInterstitialCloseedListener;
	/**
	 * The weak references do not keep the controllers alive, so get() can return null once a
	 * controller is collected.
	 */
	public WeakReference<AdsCore> adsMogoCoreReference;
	protected AdsCoreListener adsMogoCorePlayEndListener;
	protected AdsInterstitialShowListener adsMogoInterstitialShowListener;
	public WeakReference<AdsSplashCore> adsmogosplashCoreReference;
	public final WeakReference<AdsConfigInterface> adsMogoConfigInterfaceReference;
	protected AdsInterstitialCount RIBInterstitialCount;
	protected AdsCount RIBAdcount;
	protected WeakReference<AdsInterstitialCore> adsMogoInterstitialCoreReference;
	protected AdsSplashListener adsMogoSplashListener;
	/**
	 * startTimer replaces this timer and shutdownTimer cancels it, so at most one request timeout
	 * is pending per adapter.
	 */
	private Timer timer;
	/**
	 * Armed only after a successful interstitial request and cancelled on every result, close or
	 * show.
	 */
	private Timer staleDatedTimer;

	public static final int MOGO_TYPE_BANNER = 1;
	public static final int MOGO_TYPE_ICON = 2;

	public static final int CUSTOM_TYPE_BANNER = 1;
	public static final int CUSTOM_TYPE_ICON = 2;
	public static final int CUSTOM_TYPE_FULL = 3;
	public static final int CUSTOM_TYPE_HTML = 6;
	public static final int CUSTOM_TYPE_GIF = 7;

	/**
	 * Once set, nothing in this class clears it, so sendInterstitialShowSucceed reaches the
	 * interstitial core at most once per adapter.
	 */
	private boolean interstitialEnded = false;

	/**
	 * Static registry: the constructor appends every adapter and clearCache removes it, so an
	 * adapter that is never cleared stays reachable from here.
	 */
	public static ArrayList<AdsAdapter> mogoAdapterList = new ArrayList<>();
	private Ration ration = null;

	private boolean requestSucceed = false;
	/**
	 * Set when the stale timer expires. It blocks startStaleDatedTimer from rearming unless
	 * requestSucceed is true.
	 */
	private boolean staleDated = false;
	private boolean s2s = false;
	/**
	 * When false, startStaleDatedTimer never schedules a stale timer.
	 */
	private boolean supportLoad = true;

	public AdsAdapter(AdsConfigInterface aci, Ration ration) {
		adsMogoConfigInterfaceReference = new WeakReference<>(aci);
		this.ration = ration;
		// The registry is appended before the ration fields are read, so the adapter is listed
		// even if a later line throws on a null ration.
		if (mogoAdapterList != null) {
			mogoAdapterList.add(this);
		}
		// A timeOut of 0 leaves the shared value unchanged.
		if (ration.timeOut != 0) {
			TIMEOUT_TIME = ration.timeOut;
		}

		// Only positive values are taken. With the default of -1, startStaleDatedTimer never
		// schedules anything.
		if (ration.ate > 0) {
			STALE_DATED = ration.ate;

		}
	}

	public void PauseVideo() {

	}

	public void ResumeVideo() {

	}

	public abstract void handle();

	public abstract Ration click();

	@Override
	public Object clone() {
		Object obj = null;

		try {
			// Object.clone throws CloneNotSupportedException unless the runtime class implements
			// Cloneable. In that case the trace is printed and null is returned.
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}

	public void changeCurrentActivity() {

	}

	public void clearCache() {
		if (mogoAdapterList != null) {
			mogoAdapterList.remove(this);
		}
	}

	public void closeInterstitialAD() {

	}

	/**
	 * Clears the success flag and stops both timers so that no timeout or stale callback follows.
	 * It then notifies the close listener and drops it, so a second call notifies no one.
	 */
	public void coreSendInterstitialEnd() {
		interstitialEnded = true;

		this.setRequestSucceed(false);
		shutdownTimer();
		shutdownStaleDatedTimer();
		if (adsMogoInterstitialCloseedListener != null) {
			adsMogoInterstitialCloseedListener.onInterstitialEnd();
		}
		adsMogoInterstitialCloseedListener = null;
	}

	public void coreSendInterstitialFailure() {
		// A failure takes the same path as a failed request result: it reports to the core
		// listener if one is set, and otherwise ends the interstitial.
		sendInterstitialRequestResult(false);
	}

	@Override
	protected void finalize() {
		// Logged when the garbage collector finalizes the adapter. It reads the ration type, so it
		// expects the ration to be non-null.
		L.v("AdsMOGO SDK", "AdsAdapter finalize,type:"
				+ getRation().type);

	}

	public abstract void finish();

	public WeakReference<AdsCore> getAdsCore() {
		return adsMogoCoreReference;
	}

	public AdsCoreListener getAdsCoreListener() {
		return adsMogoCoreListener;
	}

	public AdsCoreListener getAdsCorePlayEndListener() {
		return adsMogoCorePlayEndListener;
	}

	public AdsInterstitialCloseedListener getAdsInterstitialCloseedListener() {
		return adsMogoInterstitialCloseedListener;
	}

	public WeakReference<AdsInterstitialCore> getAdsInterstitialCore() {
		return adsMogoInterstitialCoreReference;
	}

	public AdsInterstitialShowListener getAdsInterstitialShowListener() {
		return adsMogoInterstitialShowListener;
	}

	public WeakReference<AdsSplashCore> getAdsSplashCore() {
		return adsmogosplashCoreReference;
	}

	public AdsSplashListener getAdsSplashListener() {
		return adsMogoSplashListener;
	}

	public Ration getRation() {
		return ration;
	}

	public boolean isRequestSucceed() {
		return requestSucceed;
	}

	public boolean isS2s() {
		return s2s;
	}

	public boolean isStaleDated() {
		return staleDated;
	}

	public boolean isSupportLoad() {
		return supportLoad;
	}

	public boolean onClickCloseButton() {
		boolean result = false;
		// Requires setAdsInterstitialCore to have been called, because the reference field is read
		// without a null check. Returns false once the core has been collected.
		AdsInterstitialCore interstitialCore = adsMogoInterstitialCoreReference
				.get();
		if (interstitialCore != null) {
			result = interstitialCore.clickCloseButton();
		}
		return result;
	}

	public void onInterstitialVideoEndSendResult() {

	}

	public boolean onInterstitialVideoSendClick() {
		return false;

	}

	public void onInterstitialVideoSendCloseed() {

	}

	public void onInterstitialVideoSendResult(boolean flag) {

	}

	public void onPageComplete() {
	}

	protected void onStaleDatedTimeOut() {
		L.d("AdsMOGO SDK",
				"onStaleDatedTimeOut");
		// Marking the adapter stale first means startStaleDatedTimer will not rearm until a
		// request succeeds again.
		setStaleDated(true);
		String adName;
		AdsInterstitialCore interstitialCore = adsMogoInterstitialCoreReference
				.get();
		if (interstitialCore != null) {
			// TextUtils.isEmpty covers both null and an empty name; either one falls back to the
			// fixed label.
			if (!TextUtils.isEmpty(getRation().name)) {
				adName = getRation().name;
			} else {
				adName = "补余";
			}

			interstitialCore.onInterstitialStaleDated(adName);
		}

	}

	public void requestTimeOut() {

	}

	protected void sendInterstitialClickCount() {
		L.d("AdsMOGO SDK",
				"sendInterstitialClickCount");
		// Like the other interstitial callbacks, this needs the interstitial core reference to
		// have been set.
		AdsInterstitialCore interstitialCore = adsMogoInterstitialCoreReference
				.get();
		if (interstitialCore != null) {
			interstitialCore.countClick(getRation());
		}
	}

	public void sendInterstitialCloseed(boolean flag) {
		// The flag is set and the timers are stopped before the listener runs, so no timeout or
		// stale notice arrives after a close.
		interstitialEnded = true;

		this.setRequestSucceed(false);
		shutdownStaleDatedTimer();
		shutdownTimer();

		// True selects the automatic-closing callback and false the ordinary close. The listener
		// is dropped either way.
		if (flag) {
			if (adsMogoInterstitialCloseedListener != null) {
				adsMogoInterstitialCloseedListener
						.onInterstitialAutomaticClosingCloseed();
			}
			adsMogoInterstitialCloseedListener = null;
		} else {
			if (adsMogoInterstitialCloseedListener != null) {
				adsMogoInterstitialCloseedListener.onInterstitialCloseed();
			}
			adsMogoInterstitialCloseedListener = null;
		}

	}

	public void sendInterstitialRequestResult(boolean succeeded) {
		// requestSucceed is set before startStaleDatedTimer runs, and that method's guard accepts
		// requestSucceed true even when the adapter is already stale.
		this.setRequestSucceed(succeeded);
		shutdownTimer();
		shutdownStaleDatedTimer();
		// With a listener, a success is reported and arms the stale timer, while a failure is
		// reported and also drops the close listener. The request listener is then cleared.
		// Without a listener, only a failure has an effect: it ends the interstitial through
		// coreSendInterstitialEnd.
		if (adsMogoCoreListener != null) {
			if (!succeeded) {
				interstitialEnded = true;
				adsMogoCoreListener.requestAdFail(null);
				adsMogoInterstitialCloseedListener = null;
			} else {
				adsMogoCoreListener.requestAdSuccess(null, getRation().type);
				startStaleDatedTimer();
			}
			adsMogoCoreListener = null;
		} else {
			if (!succeeded) {
				coreSendInterstitialEnd();
			}
		}
	}

	protected void sendInterstitialShowSucceed() {
		// Timers are stopped first so that neither a timeout nor a stale notice can follow an ad
		// that has already been shown.
		shutdownTimer();
		shutdownStaleDatedTimer();

		this.setRequestSucceed(false);

		AdsInterstitialCore interstitialCore;

		// The show is forwarded to the interstitial core only on the first call, because
		// interstitialEnded is never reset.
		if (!interstitialEnded) {
			interstitialEnded = true;

			interstitialCore = adsMogoInterstitialCoreReference
					.get();
			if (interstitialCore != null) {
				interstitialCore.sendShowSucceed(getRation());
			}
		}
		interstitialEnded = true;

	}

	public void setAdCount(AdsCount RIBAdcount) {
		this.RIBAdcount = RIBAdcount;
	}

	/**
	 * A null argument is ignored and any earlier reference is kept. The interstitial and splash
	 * setters below behave the same way.
	 */
	public void setAdsCore(AdsCore adsCore) {
		if (adsCore != null) {
			adsMogoCoreReference = new WeakReference<>(adsCore);
		}
	}

	public void setAdsCoreListener(AdsCoreListener adsCoreListener) {
		adsMogoCoreListener = adsCoreListener;
	}

	public void setAdsCorePlayEndListener(
			AdsCoreListener adsMogoCorePlayEndListener) {
		this.adsMogoCorePlayEndListener = adsMogoCorePlayEndListener;
	}

	public void setAdsInterstitialCloseedListener(
			AdsInterstitialCloseedListener interstitialCloseedListener) {
		adsMogoInterstitialCloseedListener = interstitialCloseedListener;
	}

	public void setAdsInterstitialCore(AdsInterstitialCore interstitialCore) {
		if (interstitialCore != null) {
			adsMogoInterstitialCoreReference = new WeakReference<>(
					interstitialCore);
		}
	}

	public void setAdsInterstitialShowListener(
			AdsInterstitialShowListener adsMogoInterstitialShowListener) {
		this.adsMogoInterstitialShowListener = adsMogoInterstitialShowListener;
	}

	public void setAdsSplashCore(AdsSplashCore splashCore) {
		if (splashCore != null) {
			adsmogosplashCoreReference = new WeakReference<>(splashCore);
		}
	}

	public void setAdsSplashListener(AdsSplashListener adsSplashListener) {
		adsMogoSplashListener = adsSplashListener;
	}

	public void setRIBInterstitialCount(
			AdsInterstitialCount RIBInterstitialCount) {
		this.RIBInterstitialCount = RIBInterstitialCount;
	}

	public void setRation(Ration ration) {
		this.ration = ration;
	}

	public void setRequestSucceed(boolean flag) {
		requestSucceed = flag;
	}

	public void setS2s(boolean s2s) {
		this.s2s = s2s;
	}

	public void setStaleDated(boolean flag) {
		staleDated = flag;
	}

	public void setSupportLoad(boolean supportLoad) {
		this.supportLoad = supportLoad;
	}

	/**
	 * Safe to call repeatedly: it logs and cancels only while a stale timer exists.
	 */
	protected void shutdownStaleDatedTimer() {
		if (staleDatedTimer != null) {
			L.i("AdsMOGO SDK",
					"shutdownStaleDatedTimer");
			staleDatedTimer.cancel();
			staleDatedTimer = null;
		}
	}

	public void shutdownTimer() {
		L.i("AdsMOGO SDK", "shutdownTimer");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * The base version only clears the success flag, so an ad that has been shown no longer counts
	 * as loaded.
	 */
	public void showInterstitialAd() {
		setRequestSucceed(false);
	}

	public void startFullTimer() {
		// A nonzero ration timeOut also becomes the shared full timeout for later adapters.
		if (getRation().timeOut != 0) {
			fullTimeOut = getRation().timeOut;
		}

		startTimer(fullTimeOut);
	}

	public void startSplashTimer() {
		startTimer(splashTimeOut);
	}

	protected void startStaleDatedTimer() {

		// Example: after a success, requestSucceed is true, so the timer is armed even if
		// staleDated was set. With STALE_DATED at 5, the delay is 5 * 1000 * 60 = 300000 ms.
		if (!staleDated || requestSucceed) {

			if (supportLoad) {
				if (STALE_DATED > 0) {
					L.d("AdsMOGO SDK",
							"startStaleDatedTimer");
					// Any earlier stale timer is cancelled first so that only one runs.
					shutdownStaleDatedTimer();
					staleDatedTimer = new Timer();
					// STALE_DATED is given in minutes
					staleDatedTimer.schedule(new StaleDatedTimeOutTask(this), STALE_DATED * 1000 * 60);
				}
			}
		}
	}

	public void startTimer() {
		if (getRation().timeOut != 0) {
			defaultTimeOut = getRation().timeOut;
		}
		startTimer(defaultTimeOut);
	}

	public void startTimer(int delayMillis) {
		L.i("AdsMOGO SDK", "startTimer time:" + delayMillis);
		// A negative delay is logged and ignored, which leaves any earlier timer running. A delay
		// of 0 schedules the timeout at once.
		if (delayMillis < 0) {
			L.e("AdsMOGO SDK", "startTimer time < 0");
			return;
		}
		// The earlier timer is cancelled so that only the latest delay counts.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new RequestTimeOutTask(this), delayMillis);
	}

	/**
	 * As with showInterstitialAd, the base version only clears the success flag.
	 */
	public void startVideo() {
		setRequestSucceed(false);
	}
}
