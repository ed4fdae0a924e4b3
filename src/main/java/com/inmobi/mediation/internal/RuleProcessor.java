/*
 * Runs one ad-mediation request for a single slot. prepare() works through three loads in order:
 * the Android adapter config, then the slot config, then the slot's rule. Each comes from the
 * Cache when present and usable; otherwise it is requested from the service provider, whose
 * success callback stores the response and calls prepare() again. When all three are loaded, the
 * provider gets exactly one start notification, success or failure. After that, getAdNetwork draws
 * networks tier by tier by weighted random choice, and finish() sends the collected network
 * outcomes in a ping. The ping's response may soft-reset the cache.
 */
package com.inmobi.mediation.internal;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.inmobi.commons.internal.InternalSDKUtil;
import com.inmobi.commons.internal.Log;
import com.inmobi.commons.uid.UIDUtil;
import com.inmobi.mediation.adapters.AdData;
import com.inmobi.mediation.adapters.IMAdMBannerAdapter;
import com.inmobi.mediation.adapters.IMAdMInterstitialAdapter;
import com.inmobi.mediation.adapters.listeners.IMAdMBannerAdapterListener;
import com.inmobi.mediation.adapters.listeners.IMAdMInterstitialAdapterListener;
import com.inmobi.mediation.common.AdapterConfig;
import com.inmobi.mediation.common.Capabilities;
import com.inmobi.mediation.common.DeviceContext;
import com.inmobi.mediation.common.GetAndroidConfigRequest;
import com.inmobi.mediation.common.GetAndroidConfigResponse;
import com.inmobi.mediation.common.GetConfigRequest;
import com.inmobi.mediation.common.GetConfigResponse;
import com.inmobi.mediation.common.GetRulesRequest;
import com.inmobi.mediation.common.GetRulesResponse;
import com.inmobi.mediation.common.NetworkConfig;
import com.inmobi.mediation.common.SlotConfig;
import com.inmobi.mediation.internal.abstraction.IGetAndroidConfigRequestListener;
import com.inmobi.mediation.internal.abstraction.IGetConfigRequestListener;
import com.inmobi.mediation.internal.abstraction.IGetRuleRequestListener;
import com.inmobi.mediation.internal.abstraction.IRuleProcessor;
import com.inmobi.mediation.internal.abstraction.IRuleProcessorProvider;
import com.inmobi.mediation.internal.abstraction.ISendPingMessageListener;
import com.inmobi.mediation.internal.abstraction.ISendTrackingMessageListener;
import com.inmobi.mediation.internal.abstraction.IServiceProvider;
import com.inmobi.mediation.internal.network.ServiceProvider;
import com.inmobi.mediation.internal.objects.Cache;
import com.inmobi.trackingservice.platform.thrift.AdNetworkFillStatus;
import com.inmobi.trackingservice.platform.thrift.AdNetworkLog;
import com.inmobi.trackingservice.platform.thrift.AdRequestReason;
import com.inmobi.trackingservice.platform.thrift.CarrierInfo;
import com.inmobi.trackingservice.platform.thrift.DeviceInfo;
import com.inmobi.trackingservice.platform.thrift.LocationInfo;
import com.inmobi.trackingservice.platform.thrift.MediationFillStatus;
import com.inmobi.trackingservice.platform.thrift.MediationRuleInfo;
import com.inmobi.trackingservice.platform.thrift.NetworkType;
import com.inmobi.trackingservice.platform.thrift.PiggyBackCommands;
import com.inmobi.trackingservice.platform.thrift.PingMessage;
import com.inmobi.trackingservice.platform.thrift.PingResponse;
import com.inmobi.trackingservice.platform.thrift.PropertyVersion;
import com.inmobi.trackingservice.platform.thrift.TrackingEventType;
import com.inmobi.trackingservice.platform.thrift.TrackingMessage;
import com.inmobi.trackingservice.platform.thrift.TrackingResponse;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The processor listens to every request it makes, so all service-provider callbacks come back to
 * this same instance and re-enter prepare() or end the start.
 */
public class RuleProcessor implements IGetAndroidConfigRequestListener, IGetConfigRequestListener, IGetRuleRequestListener,
		IRuleProcessor, ISendPingMessageListener, ISendTrackingMessageListener {

	/**
	 * Used as the key into the config's slot map and the rule cache, and stamped on every ping and
	 * tracking message.
	 */
	private long slotId = Long.MIN_VALUE;
	private Activity activity = null;
	private IRuleProcessorProvider provider = null;
	/**
	 * Built once from the cached Android config and then shared by all instances; it holds
	 * upper-cased adapter names whose banner and interstitial classes both load. Nothing here
	 * resets it.
	 */
	private static List<String> availableSdks = null;
	/**
	 * Maps network id to banner adapter class name. It is filled on first use and then reused by
	 * every instance, whatever config that instance later loads.
	 */
	private static Hashtable<String, String> bannerNetworks = null;
	private static Hashtable<String, String> interstitialNetworks = null;
	private IMAdMBannerAdapterListener bannerListener = null;
	private IMAdMInterstitialAdapterListener interstitialListener = null;
	/**
	 * Outcome of each network tried for the current request, in call order; it decides the ping's
	 * fill status. A new list replaces it on an ad-network-initiated refresh.
	 */
	private List<AdNetworkLog> networkLogs = null;
	private boolean testMode = false;
	private String trackingUrl;
	/**
	 * A random UUID that ties together the ping and click events of one request; a new one is made
	 * for each ad-network-initiated refresh.
	 */
	private String collationId = null;
	private GetConfigResponse configResponse = null;
	private GetAndroidConfigResponse androidConfigResponse = null;
	private GetRulesResponse rulesResponse = null;
	private MediationRuleInfo mediationRuleInfo = null;

	/**
	 * Current mediation tier. It starts at -1 so that the first getAdNetwork call advances it to
	 * tier 0; prepare() sets it back to -1.
	 */
	private int tierIndex = -1;
	/**
	 * Network set ids already handed out in this request; getAdNetwork drops them from later
	 * draws.
	 */
	private List<String> selectedNetworks = null;
	/**
	 * True when the last draw was made from more than one bucket. It keeps the next getAdNetwork
	 * call on the same tier and makes hasMoreAdNetworks report true.
	 */
	private boolean hasMultipleBuckets = false;

	private Cache cache;
	public IServiceProvider serviceProvider;

	private IRuleProcessor.AdType adType;

	private boolean androidConfigLoaded;
	private boolean configLoaded;
	private boolean ruleLoaded;
	/**
	 * Set by whichever of notifyStartSuccess or notifyStartFailure runs first; the getAdNetwork
	 * and register calls throw while it is false.
	 */
	private boolean startNotified;

	/**
	 * The constructor only wires state and fetches the Cache and ServiceProvider singletons; no
	 * request starts until prepare() is called.
	 */
	public RuleProcessor(Activity activity, long slotId, IRuleProcessorProvider provider, IRuleProcessor.AdType adType,
			IMAdMBannerAdapterListener bannerListener, IMAdMInterstitialAdapterListener interstitialListener) {

		this.slotId = slotId;
		this.provider = provider;
		this.activity = activity;
		this.cache = Cache.getInstance(activity);
		this.serviceProvider = ServiceProvider.getInstance();
		this.adType = adType;
		androidConfigLoaded = false;
		configLoaded = false;
		ruleLoaded = false;
		startNotified = false;
		networkLogs = new ArrayList<>();
		collationId = UUID.randomUUID().toString();
		selectedNetworks = new ArrayList<>();
		this.bannerListener = bannerListener;
		this.interstitialListener = interstitialListener;
	}

	public boolean isTestMode() {
		return testMode;
	}

	/**
	 * Reads the cache's Android config, not the androidConfigResponse field. A network is listed
	 * only if both its banner and interstitial adapter classes resolve; a missing class logs and
	 * skips that entry. Names are upper-cased before the duplicate check, so "x" and "X" count
	 * once.
	 */
	protected List<String> getSDKList() {
		if (availableSdks == null) {
			availableSdks = new ArrayList<>();
			for (AdapterConfig adapterConfig : cache.getAndroidConfig().getAdapterConfigList()) {
				String bannerAdapterClassName = adapterConfig.getBannerAdapterClass();
				String interstitialAdapterClassName = adapterConfig.getInterstitialAdapterClass();
				try {
					Class<?> clz = Class.forName(bannerAdapterClassName);
					if (clz != null && Class.forName(interstitialAdapterClassName) != null) {
						if (!availableSdks.contains(adapterConfig.getName().toUpperCase())) {
							availableSdks.add(adapterConfig.getName().toUpperCase());
						}
					}
				} catch (ClassNotFoundException e) {
					Log.internal("[InMobi]-[Monetization]",
							"SDK & Adapter " + adapterConfig.getName() + " unavailable, This network will not be included for mediation.");
				}
			}
		}

		return availableSdks;
	}

	/**
	 * Creates a new adapter on each call through a public constructor that takes the banner
	 * listener. Any failure, such as no such class, no matching constructor or a constructor that
	 * throws, is logged and yields null.
	 */
	public IMAdMBannerAdapter getBannerAdapter(String adapterName) {
		IMAdMBannerAdapter bannerAdapter = null;
		Object[] parameters = null;
		Constructor<?> constructor = null;
		try {
			Class<?> adapterClass = Class.forName(adapterName);

			parameters = new IMAdMBannerAdapterListener[] { bannerListener };
			constructor = adapterClass.getConstructor(IMAdMBannerAdapterListener.class);

			constructor.setAccessible(true);

			bannerAdapter = (IMAdMBannerAdapter) constructor.newInstance(parameters);
		} catch (Exception e) {
			Log.internal("[InMobi]-[Monetization]", "Failed to instantiate the adapter", e);
		}
		return bannerAdapter;
	}

	/**
	 * Built in two passes. The first maps each upper-cased adapter name to its banner class when
	 * that class loads, and the first entry per name is kept. The second maps every network id in
	 * the slot config to the class of its underlying SDK. The SDK value must match the upper-cased
	 * name exactly. Both androidConfigResponse and configResponse must be set before the first
	 * call.
	 */
	protected Hashtable<String, String> getNetworksForBanners() {
		if (bannerNetworks == null) {
			bannerNetworks = new Hashtable<>();

			Hashtable<String, String> adapters = new Hashtable<>();
			for (AdapterConfig adapterConfig : androidConfigResponse.getAdapterConfigList()) {
				String bannerAdapterClassName = adapterConfig.getBannerAdapterClass();
				try {
					Class<?> clz = Class.forName(bannerAdapterClassName);
					if (clz != null && (!adapters.containsKey((adapterConfig.getName().toUpperCase())))) {
						adapters.put(adapterConfig.getName().toUpperCase(), bannerAdapterClassName);
					}
				} catch (ClassNotFoundException e) {
					Log.internal("[InMobi]-[Monetization]",
							"SDK & Adapter " + adapterConfig.getName() + " unavailable, This network will not be included for mediation.");
				}
			}

			for (Map.Entry<String, NetworkConfig> kvpair : configResponse.getNetworkConfigMap().entrySet()) {
				String networkId = kvpair.getKey();
				String adapterClassName = adapters.get(kvpair.getValue().getUnderlyingSdk());
				bannerNetworks.put(networkId, adapterClassName);
			}

		}

		return bannerNetworks;
	}

	/**
	 * This works like getBannerAdapter, but uses the interstitial listener and constructor
	 * signature; it returns null on any failure.
	 */
	public IMAdMInterstitialAdapter getInterstitialAdapter(String adapterName) {
		IMAdMInterstitialAdapter interstitialAdapter = null;
		Object[] parameters = null;
		Constructor<?> constructor = null;
		try {
			Class<?> adapterClass = Class.forName(adapterName);

			parameters = new IMAdMInterstitialAdapterListener[] { interstitialListener };
			constructor = adapterClass.getConstructor(IMAdMInterstitialAdapterListener.class);

			constructor.setAccessible(true);

			interstitialAdapter = (IMAdMInterstitialAdapter) constructor.newInstance(parameters);
		} catch (Exception e) {
			Log.internal("[InMobi]-[Monetization]", "Failed to instantiate the adapter", e);
		}
		return interstitialAdapter;
	}

	/**
	 * This is the interstitial counterpart of getNetworksForBanners and is built the same way and
	 * cached once for all instances.
	 */
	protected Hashtable<String, String> getNetworksForInterstitials() {
		if (interstitialNetworks == null) {
			interstitialNetworks = new Hashtable<>();

			Hashtable<String, String> adapters = new Hashtable<>();
			for (AdapterConfig adapterConfig : androidConfigResponse.getAdapterConfigList()) {
				String interstitialAdapterClassName = adapterConfig.getInterstitialAdapterClass();
				try {
					Class<?> clz = Class.forName(interstitialAdapterClassName);
					if (clz != null && (!adapters.containsKey(adapterConfig.getName().toUpperCase()))) {
						adapters.put(adapterConfig.getName().toUpperCase(), interstitialAdapterClassName);
					}
				} catch (ClassNotFoundException e) {
					Log.internal("[InMobi]-[Monetization]",
							"SDK & Adapter " + adapterConfig.getName() + " unavailable, This network will not be included for mediation.");
				}
			}

			for (Map.Entry<String, NetworkConfig> kvpair : configResponse.getNetworkConfigMap().entrySet()) {
				String networkId = kvpair.getKey();
				String adapterClassName = adapters.get(kvpair.getValue().getUnderlyingSdk());
				interstitialNetworks.put(networkId, adapterClassName);
			}

		}

		return interstitialNetworks;
	}

	/**
	 * Asynchronous: the result arrives in onGetAndroidConfigSucceeded, which calls prepare()
	 * again, or in onGetAndroidConfigFailed.
	 */
	private void loadAndroidConfig() {
		Log.internal("[InMobi]-[Monetization]", "Loading Android configurations..");
		GetAndroidConfigRequest getAndroidConfigRequest = new GetAndroidConfigRequest();
		serviceProvider.getAndroidConfig(getAndroidConfigRequest, this);
	}

	/**
	 * Needs androidConfigResponse. The RuntimeException below is caught by prepare() and turned
	 * into a start failure.
	 */
	private void loadConfig() {
		Log.internal("[InMobi]-[Monetization]", "Loading configurations..");
		if (androidConfigResponse == null) {
			throw new RuntimeException("Invalid request for GetConfig, when GetAndroidConfig is not loaded");
		}

		GetConfigRequest configRequest = new GetConfigRequest();

		DeviceContext deviceContext = new DeviceContext();
		// The three UID entries from this map are copied into every request and message this class
		// builds.
		Map<String, String> uidMap = UIDUtil.getUid(null);
		deviceContext.setUidMap(uidMap.get("u-id-map"));
		deviceContext.setUidKey(uidMap.get("u-id-key"));
		deviceContext.setUKeyVer(uidMap.get("u-key-ver"));
		deviceContext.setSdkVersion("4.0.0");
		configRequest.setDeviceContext(deviceContext);
		configRequest.setSlotId(slotId);
		// With no loadable adapters the start fails here and no config request is sent.
		if (getSDKList() != null && getSDKList().size() <= 0) {
			notifyStartFailure(new Error("There are no adapters present for mediation"));
		} else {
			configRequest.setSdkList(getSDKList());
			Log.internal("[InMobi]-[Monetization]", "Config Request: " + configRequest.toString());
			serviceProvider.getConfig(configRequest, this);
		}

	}

	/**
	 * Needs a cached config that is Valid or SoftExpiry. Besides the slot id and device context,
	 * the request carries two network sets. The first lists all SDKs that load. The second is
	 * filtered to networks whose adapter supports this slot's ad type. That filter is only applied
	 * when the slot has a shadow slot map and a dimension; otherwise the filtered set is sent
	 * empty.
	 */
	private void loadRule() {
		Log.internal("[InMobi]-[Monetization]", "Loading rule..");
		// Calling getSDKList here also makes sure availableSdks is filled before it is read
		// directly below.
		Log.internal("[InMobi]-[Monetization]", "Available networks: " + getSDKList().toString());
		if (cache.getCachedConfigValidity() != Cache.CacheValidity.SoftExpiry && cache.getCachedConfigValidity() != Cache.CacheValidity.Valid) {
			throw new RuntimeException("Config is not valid, cannot fetch a rule");
		}
		Set<String> filteredNetworkIds = new TreeSet<>();
		SlotConfig slotConfig = configResponse.getSlotConfigMap().get(slotId);
		if (slotConfig != null) {
			if (null != slotConfig.getShadowSlotConfigMap()) {
				String slotSize = slotConfig.getDimension();
				if (null != slotSize) {
					// The split allows at most two parts on x or X: "320x50" gives width 320 and
					// height 50. A value that is not a number throws, and prepare() turns that
					// into a start failure.
					String[] dimension = slotSize.split("[xX]", 2);
					int width = Integer.parseInt(dimension[0]);
					int height = Integer.parseInt(dimension[1]);
					AdData.IMAdMSize adSize = new AdData.IMAdMSize(width, height);
					adSize.setWindowManager(activity.getWindowManager());
					Set<String> networkIds = configResponse.getNetworkConfigMap().keySet();
					Iterator<String> iter = networkIds.iterator();
					while (iter.hasNext()) {
						String networkId = iter.next();
						if (adType == IRuleProcessor.AdType.Banner) {
							// A throwaway adapter is built for each network only to ask whether it
							// supports this size; networks without a mapped class are left out.
							String bannerAdapterClassName = getNetworksForBanners().get(networkId);
							if (bannerAdapterClassName != null) {
								IMAdMBannerAdapter adapter = getBannerAdapter(bannerAdapterClassName);
								if (adapter.hasSupportForBannerType(adSize)) {
									filteredNetworkIds.add(networkId);
								}
							}
						} else if (adType == IRuleProcessor.AdType.Interstitial) {
							String interstitialAdapterClassName = getNetworksForInterstitials().get(networkId);
							if (interstitialAdapterClassName != null) {
								IMAdMInterstitialAdapter adapter = getInterstitialAdapter(interstitialAdapterClassName);
								if (adapter.hasSupportForInterstitial()) {
									filteredNetworkIds.add(networkId);
								}
							}
						}
					}
				}
			}
		}

		GetRulesRequest ruleRequest = new GetRulesRequest();

		Capabilities capabilities = new Capabilities();
		// Copied into a new set so that the request does not share the static list.
		capabilities.setAdNetworkSet(new HashSet<>(availableSdks));

		capabilities.setAdNetworkSetFiltered(filteredNetworkIds);
		
		DeviceContext deviceContext = new DeviceContext();
		Map<String, String> uidMap = UIDUtil.getUid(null);
		deviceContext.setUidMap(uidMap.get("u-id-map"));
		deviceContext.setUidKey(uidMap.get("u-id-key"));
		deviceContext.setUKeyVer(uidMap.get("u-key-ver"));
		deviceContext.setSdkVersion("4.0.0");

		ruleRequest.setCapabilities(capabilities);
		ruleRequest.setDeviceContext(deviceContext);
		ruleRequest.setSlotId(slotId);
		Log.internal("[InMobi]-[Monetization]", "Rule Request: " + ruleRequest.toString());
		serviceProvider.getRule(ruleRequest, this);

	}

	/**
	 * Builds the end-of-request ping from the slot, collation id, reason, location, carrier
	 * network type, app version, device ids and user agent, the network logs, the rule info and an
	 * overall fill status. It posts the ping to trackingUrl.
	 */
	private void sendPing(AdRequestReason reason) {
		PingMessage ping = new PingMessage();
		ping.setSlotId(slotId);
		ping.setVersion("4.0.0");
		ping.setCollationId(collationId);
		ping.setReason(reason);

		// With no known location an empty LocationInfo is still attached.
		LocationInfo location = new LocationInfo();
		android.location.Location loc = provider.getLocation();
		if (loc != null) {
			location.setLatitude(loc.getLatitude());
			location.setLongitude(loc.getLongitude());
			location.setAccuracy(loc.getAccuracy());
		}
		ping.setLocationInfo(location);

		CarrierInfo carrierInfo = new CarrierInfo();
		try {
			// The network type is set only when the permission is granted. Any exception,
			// including getActiveNetworkInfo returning null when no network is active, yields
			// UNKNOWN.
			if (activity.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
				final ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (conMgr != null) {
					final NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
					int networkType = networkInfo.getType();
					int subNetworkType = networkInfo.getSubtype();

					switch (networkType) {
					case ConnectivityManager.TYPE_MOBILE:
						switch (subNetworkType) {
						case TelephonyManager.NETWORK_TYPE_GPRS:
							carrierInfo.setNetworkType(NetworkType.GRPS);
							break;

						case TelephonyManager.NETWORK_TYPE_EDGE:
							carrierInfo.setNetworkType(NetworkType.EDGE);
							break;

						case TelephonyManager.NETWORK_TYPE_UMTS:
							carrierInfo.setNetworkType(NetworkType.UMTS);
							break;
						default:
							carrierInfo.setNetworkType(NetworkType.UNKNOWN);
						}
						break;

					case ConnectivityManager.TYPE_WIFI:
						carrierInfo.setNetworkType(NetworkType.WIFI);
						break;

					default:
						carrierInfo.setNetworkType(NetworkType.UNKNOWN);
						break;
					}

				}
			}
		} catch (Exception e) {
			carrierInfo.setNetworkType(NetworkType.UNKNOWN);
		}

		ping.setCarrierInfo(carrierInfo);

		PackageManager pm = activity.getPackageManager();
		try {
			PropertyVersion propertyVersion = new PropertyVersion();
			// The app's versionName goes into the minor field and its versionCode into the major
			// field.
			propertyVersion.setMinor(pm.getPackageInfo(activity.getPackageName(), 0).versionName);
			propertyVersion.setMajor(Integer.toString(pm.getPackageInfo(activity.getPackageName(), 0).versionCode));
			ping.setPropertyVersion(propertyVersion);
		} catch (PackageManager.NameNotFoundException e) {
			Log.internal("[InMobi]-[Monetization]", e.getLocalizedMessage());
		}

		final DeviceInfo deviceInfo = new DeviceInfo();
		Map<String, String> uidMap = UIDUtil.getUid(null);
		deviceInfo.setUidMap(uidMap.get("u-id-map"));
		deviceInfo.setUidKey(uidMap.get("u-id-key"));
		deviceInfo.setUKeyVer(uidMap.get("u-key-ver"));

		// The user agent is filled in by a Runnable on the UI thread, and this method carries on
		// building and sending the ping without waiting for it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				deviceInfo.setUserAgent(InternalSDKUtil.getUserAgent(activity));
			}
		});

		ping.setDeviceInfo(deviceInfo);

		// Any successful log gives SUCCESS; otherwise the status is CUMULATIVE_NO_FILL. For
		// example, two failed logs while isOnline() is false give CUMULATIVE_REQUEST_TIMEOUT. An
		// empty log list overrides both with INVALID_RULE.
		MediationFillStatus mediationStatus = MediationFillStatus.CUMULATIVE_NO_FILL;
		for (AdNetworkLog log : networkLogs) {
			if (log.getNetworkFillStatus() == AdNetworkFillStatus.SUCCESS) {
				mediationStatus = MediationFillStatus.SUCCESS;
				break;
			}
		}

		if (mediationStatus == MediationFillStatus.CUMULATIVE_NO_FILL && !isOnline()) {
			mediationStatus = MediationFillStatus.CUMULATIVE_REQUEST_TIMEOUT;
		}

		if (networkLogs.size() <= 0) {
			mediationStatus = MediationFillStatus.INVALID_RULE;
		}

		if (networkLogs != null) {
			ping.setAdNetworkLogList(networkLogs);
		}

		if (mediationRuleInfo != null) {
			ping.setMediationRuleInfo(mediationRuleInfo);
		}

		ping.setStatus(mediationStatus);

		ping.setMessageCreationTimeStampMs(System.currentTimeMillis());
		Log.internal("[InMobi]-[Monetization]", ping.toString());
		Log.internal("[InMobi]-[Monetization]", "Collation Id: " + collationId);
		// trackingUrl comes from the config, or from a failed config response, and is null if
		// neither was received.
		serviceProvider.sendPing(ping, this, trackingUrl);
	}

	/**
	 * Unlike sendPing, this reads the user agent directly on the calling thread. Click events
	 * share the request's collation id.
	 */
	private void sendClickEvent(long networkSetId) {

		TrackingMessage trackingMessage = new TrackingMessage();
		trackingMessage.setEventType(TrackingEventType.CLICK);
		trackingMessage.setSlotId(slotId);
		trackingMessage.setAdNetworkId(networkSetId);
		trackingMessage.setVersion("4.0.0");
		trackingMessage.setCollationId(collationId);

		DeviceInfo deviceInfo = new DeviceInfo();
		Map<String, String> uidMap = UIDUtil.getUid(null);
		deviceInfo.setUidMap(uidMap.get("u-id-map"));
		deviceInfo.setUidKey(uidMap.get("u-id-key"));
		deviceInfo.setUKeyVer(uidMap.get("u-key-ver"));
		deviceInfo.setUserAgent(InternalSDKUtil.getUserAgent(activity));
		
		trackingMessage.setDeviceInfo(deviceInfo);

		Log.internal("[InMobi]-[Monetization]", "TrackingMessage " + trackingMessage.toString());
		serviceProvider.sendEvent(trackingMessage, this, trackingUrl);

	}

	/**
	 * Synchronized with notifyStartFailure on the same flag. Only the first notification of either
	 * kind reaches the provider, so a success that follows a failure is dropped.
	 */
	private void notifyStartSuccess() {
		synchronized (this) {
			if (!startNotified) {
				startNotified = true;
				provider.onStartRuleProcessingSucceeded(this);
			}
		}
	}

	private void notifyStartFailure(Error error) {
		synchronized (this) {
			if (!startNotified) {
				startNotified = true;
				provider.onStartRuleProcessingFailure(this, error);
			}
		}
	}

	/**
	 * prepare() stops at the first stage that must be fetched, and that fetch's callback runs
	 * prepare() again. A stage missing from the cache, or marked HardExpiry or Unknown, is fetched
	 * and blocks start. A SoftExpiry stage is used from the cache while a refresh is fetched
	 * alongside. Take a SoftExpiry config and a Valid rule: start succeeds now, and when the new
	 * config arrives prepare() runs again. That second run replaces configResponse without a
	 * second notification and also resets tierIndex.
	 */
	public void prepare() {
		synchronized (this) {
			try {
				tierIndex = -1;
				androidConfigLoaded = false;
				if (cache.hasCachedAndroidConfig()) {
					androidConfigLoaded = true;
					androidConfigResponse = cache.getAndroidConfig();
					configLoaded = false;
					if (cache.hasCachedConfig()) {
						if (cache.getCachedConfigValidity() == Cache.CacheValidity.HardExpiry || cache.getCachedConfigValidity() == Cache.CacheValidity.Unknown) {
							loadConfig();
						} else {
							if (cache.getCachedConfigValidity() == Cache.CacheValidity.SoftExpiry) {
								configLoaded = true;
								loadConfig();
							} else {
								configLoaded = true;
							}
							// Both cache-usable branches reach here, so configResponse and
							// trackingUrl always come from the cache before any rule work.
							configResponse = cache.getConfig();
							trackingUrl = cache.getConfig().getTrackingServerUrl();
							ruleLoaded = false;
							if (cache.hasCachedRule(slotId)) {
								if (cache.getCachedRuleValidity(slotId) == Cache.CacheValidity.HardExpiry
										|| cache.getCachedRuleValidity(slotId) == Cache.CacheValidity.Unknown) {
									loadRule();
								} else {

									if (cache.getCachedRuleValidity(slotId) == Cache.CacheValidity.SoftExpiry) {
										ruleLoaded = true;
										loadRule();
									} else {
										ruleLoaded = true;
									}

									rulesResponse = cache.getRule(slotId);
									// The rule id, modified flag and inventory segment are kept
									// for the ping's MediationRuleInfo.
									mediationRuleInfo = new MediationRuleInfo();
									mediationRuleInfo.setRuleId(rulesResponse.getRuleId());
									mediationRuleInfo.setRuleModified(rulesResponse.isSetRuleModified());
									mediationRuleInfo.setInventorySegmentId(rulesResponse.getInventorySegmentId());

									if (androidConfigLoaded && configLoaded && ruleLoaded && !startNotified) {
										notifyStartSuccess();
									}
								}
							} else {
								loadRule();
							}
						}
					} else {
						loadConfig();
					}
				} else {
					loadAndroidConfig();
				}
			} catch (Exception e) {
				Log.internal("[InMobi]-[Monetization]", "Excepion in prepare", e);
				notifyStartFailure(new Error(e));
			}
		}
	}

	/**
	 * Returns false only when the permission is granted and there is no connected or connecting
	 * network. A missing permission, or any exception, counts as online.
	 */
	public boolean isOnline() {

		try {
			if (activity.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
				ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

				if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnectedOrConnecting()) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
		}

		return true;
	}

	@Override
	public boolean hasMoreAdNetworks() {
		boolean hasMoreNetworks = false;
		if (androidConfigLoaded && configLoaded && ruleLoaded) {
			if (rulesResponse != null) {
				if ((tierIndex + 1 > -1 && tierIndex + 1 < rulesResponse.getRule().getMediationTierListSize()) || hasMultipleBuckets) {
					hasMoreNetworks = true;
				}
			}
		}

		return hasMoreNetworks;
	}

	@Override
	public boolean hasAnotherNetworkPreviouslySucceeded() {
		if (networkLogs != null) {
			for (AdNetworkLog log : networkLogs) {
				if (log.getNetworkFillStatus() == AdNetworkFillStatus.SUCCESS) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public NetworkConfig getAdNetwork() {
		synchronized (this) {
			if (!startNotified) {
				throw new RuntimeException("Attempt to fetch ad networks without prepare");
			}

			NetworkConfig networkConfig = null;
			if (androidConfigLoaded && configLoaded && ruleLoaded) {
				if (!hasMultipleBuckets) {
					tierIndex += 1;
				}
				JSONObject bucketObj = cache.getActiveBucketsForRule(rulesResponse.getRuleId(), tierIndex);

				if (bucketObj != null) {
					Log.internal("[InMobi]-[Monetization]", "Active Buckets: " + bucketObj);

					Iterator<String> keySetIter = bucketObj.keys();

					// Keys are removed after the scan, not during it, so the key iterator is not
					// disturbed.
					List<String> removableEntries = new ArrayList<>();
					String key;
					while (keySetIter.hasNext()) {
						key = keySetIter.next();
						if (selectedNetworks.contains(key)) {
							removableEntries.add(key);

						} else {
							int value = 0;
							try {
								value = bucketObj.getInt(key);
							} catch (JSONException e) {
								value = 0;
							}
							if (value <= 0) {
								removableEntries.add(key);
							}
						}
					}

					for (String k : removableEntries) {
						bucketObj.remove(k);
					}
					Log.internal("[InMobi]-[Monetization]", "Filtered Buckets: " + bucketObj);

					if (bucketObj.length() > 0) {
						int totalWeight = 0;
						keySetIter = bucketObj.keys();
						while (keySetIter.hasNext()) {
							key = keySetIter.next();
							int value = 0;
							try {
								value = bucketObj.getInt(key);
							} catch (JSONException e) {
								value = 0;
							}
							totalWeight += value;
						}

						Random random = new Random();
						// nextInt(totalWeight) + 1 draws from 1 to totalWeight inclusive. With
						// weights A=3 and B=5 the draw lies between 1 and 8, and the loop below
						// gives A the draws 1 to 3 and B the draws 4 to 8.
						int randomIndex = random.nextInt(totalWeight) + 1;

						int min = 0;
						int max = 0;

						// This is decided before the draw and counts the bucket about to be
						// chosen. Take buckets A and B: the flag is true, the draw picks one, and
						// the next call stays on this tier and finds only the other. With a single
						// bucket the next call moves to the next tier.
						if (bucketObj.length() <= 1) {
							hasMultipleBuckets = false;
						} else {
							hasMultipleBuckets = true;
						}

						// Weighted pick: each bucket owns the range (min, max] of the cumulative weights
						keySetIter = bucketObj.keys();
						while (keySetIter.hasNext()) {
							key = keySetIter.next();
							int value = 0;
							try {
								value = bucketObj.getInt(key);
							} catch (JSONException e) {
								value = 0;
							}
							max += value;

							if (randomIndex > min && randomIndex <= max) {
								String networkSetId = key;
								// The chosen id is added to the cache and to selectedNetworks
								// before returning, so a later call on this tier cannot draw it
								// again.
								networkConfig = configResponse.getNetworkConfigMap().get(networkSetId);
								cache.setSelectedNetwork(networkSetId, rulesResponse.getRuleId(), tierIndex);
								selectedNetworks.add(networkSetId);
								Log.internal("[InMobi]-[Monetization]", "Ad Network Selected : " + networkSetId);
								return networkConfig;
							}
							min = max;
						}
					}

				}
			}

			return networkConfig;
		}
	}

	@Override
	public void registerAdNetworkSuccess(AdNetworkLog logEvent) {
		if (!startNotified) {
			throw new RuntimeException("Mediation workflow error, cannot register network success before initializing");
		}
		if (logEvent != null) {
			networkLogs.add(logEvent);
		}

		Log.internal("[InMobi]-[Monetization]", "Ad Network " + logEvent.getAdNetworkId() + " succeeded");
	}

	@Override
	public void registerAdNetworkFailure(AdNetworkLog logEvent) {
		if (!startNotified) {
			throw new RuntimeException("Mediation workflow error, cannot register network failure before initializing");
		}
		if (logEvent != null) {
			networkLogs.add(logEvent);
		}

		Log.internal("[InMobi]-[Monetization]", "Ad Network " + logEvent.getAdNetworkId() + " failed");
	}

	@Override
	public void registerAdNetworkClick(long networkSetId) {
		if (!startNotified) {
			throw new RuntimeException("Mediation workflow error, cannot register network click before initializing");
		}
		if (networkSetId > 0) {
			sendClickEvent(networkSetId);
		}

		Log.internal("[InMobi]-[Monetization]", "Ad Network " + networkSetId + " click recorded");
	}

	@Override
	public void finish(AdRequestReason reason) {
		sendPing(reason);
	}

	@Override
	public void finish() {
		AdRequestReason reason = AdRequestReason.REFRESH_EXPLICIT;
		
		if (provider.didLastAdRequestRefreshDueToTimer()) {
			reason = AdRequestReason.REFRESH_TIMER;
		}
		
		finish(reason);
	}

	@Override
	public String getDimension() {
		String retDimension = null;
		SlotConfig slotConfig = null;

		if (configResponse != null) {
			slotConfig = configResponse.getSlotConfigMap().get(slotId);
			if (slotConfig != null) {
				retDimension = slotConfig.getDimension();
			}
		}

		return retDimension;
	}

	@Override
	public String getShadowAppId(long shadowId) {
		String retShadowAppId = null;
		SlotConfig slotConfig = null;

		if (configResponse != null) {
			slotConfig = configResponse.getSlotConfigMap().get(slotId);
			if (slotConfig != null) {
				try {
					retShadowAppId = slotConfig.getShadowSlotConfigMap().get(shadowId).getShadowAppId();
				} catch (NullPointerException e) {

				}
			}
		}

		return retShadowAppId;
	}

	@Override
	public String getShadowSlotId(long shadowId) {
		String retShadowSlotId = null;
		SlotConfig slotConfig = null;

		if (configResponse != null) {
			slotConfig = configResponse.getSlotConfigMap().get(slotId);
			if (slotConfig != null) {
				try {
					retShadowSlotId = slotConfig.getShadowSlotConfigMap().get(shadowId).getShadowSlotId();
				} catch (NullPointerException e) {

				}
			}
		}

		return retShadowSlotId;
	}

	@Override
	public String getAdServerUrl(long networkId) {

		if (configResponse == null) {
			return null;
		}

		for (Map.Entry<String, NetworkConfig> kvPair : configResponse.getNetworkConfigMap().entrySet()) {
			String name = (kvPair.getKey());
			NetworkConfig config = kvPair.getValue();

			if (networkId == config.getNetworkId()) {
				if (name.equalsIgnoreCase("INMOBI_HOUSE")) {
					return configResponse.getInmobiHouseServerUrl();
				} else if (name.equalsIgnoreCase("INMOBI_HOSTED")) {
					return configResponse.getInmobiHostedServerUrl();
				}

			}
		}

		return null;
	}

	@Override
	public long refreshInterval() {
		long interval = 0;
		SlotConfig slotConfig = null;

		if (configResponse != null) {
			slotConfig = configResponse.getSlotConfigMap().get(slotId);
			if (slotConfig != null) {
				interval = slotConfig.getRefreshRateSeconds();
			}
		}

		return interval;
	}

	@Override
	public String getBannerAdapterClassName(String networkID) {
		String bannerAdapterClassName = getNetworksForBanners().get(networkID);
		return bannerAdapterClassName;
	}

	@Override
	public String getInterstitialAdapterClassName(String networkID) {
		String interstitialAdapterClassName = getNetworksForInterstitials().get(networkID);
		return interstitialAdapterClassName;
	}

	@Override
	public void onTrackingMessageSucceeded(TrackingMessage message, TrackingResponse response) {
		Log.internal("[InMobi]-[Monetization]", "Click tracking succeeded");
	}

	@Override
	public void onTrackingMessageFailure(TrackingMessage message, Error error) {
		Log.internal("[InMobi]-[Monetization]", "Click tracking failed with error : " + error.getLocalizedMessage());
	}

	@Override
	public void onPingMessageSucceeded(PingMessage message, PingResponse response) {
		Log.internal("[InMobi]-[Monetization]", "Tracking succeeded");

		PiggyBackCommands commands = response.getCommands();
		try {
			long configTimeStamp = cache.getCachedConfigTimestamp();
			long adObTimeStamp = cache.getCachedRuleTimestamp(slotId);
			if (commands != null && commands.getPurgeCache() != null) {
				if (configTimeStamp < commands.getPurgeCache().getLastRefreshTimeMillis()
						|| (adObTimeStamp > 0 && adObTimeStamp < commands.getPurgeCache().getLastRefreshTimeMillis())) {
					cache.softReset();
				}
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onPingMessageFailure(PingMessage message, Error error) {
		Log.internal("[InMobi]-[Monetization]", "Tracking failed with error : " + error.getLocalizedMessage());
	}

	@Override
	public void onGetRuleSucceeded(GetRulesRequest request, GetRulesResponse response) {

		Log.internal("[InMobi]-[Monetization]", "Loading rule succeeded : " + response.toString());
		cache.setRule(response, slotId);
		testMode = response.isTestMode();
		prepare();
	}

	@Override
	public void onGetRuleFailed(GetRulesRequest request, Error error) {
		notifyStartFailure(error);
		Log.internal("[InMobi]-[Monetization]", "Loading rule failed " + error.getLocalizedMessage());
	}

	@Override
	public void onGetConfigSucceeded(GetConfigRequest request, GetConfigResponse response) {
		cache.setConfig(response);
		trackingUrl = response.getTrackingServerUrl();
		Log.internal("[InMobi]-[Monetization]", "Loading configs succeeded : " + response.toString());
		prepare();
	}

	@Override
	public void onGetConfigFailed(GetConfigRequest request, Error error, GetConfigResponse response) {
		if (response != null) {
			trackingUrl = response.getTrackingServerUrl();
		}
		notifyStartFailure(error);
		Log.internal("[InMobi]-[Monetization]", "Loading configs failed");
	}

	@Override
	public void onGetAndroidConfigSucceeded(GetAndroidConfigRequest request, GetAndroidConfigResponse response) {
		cache.setAndroidConfig(response);
		Log.internal("[InMobi]-[Monetization]", "Loading android configs succeeded: " + response.toString());
		prepare();
	}

	@Override
	public void onGetAndroidConfigFailed(GetAndroidConfigRequest request, Error error, GetAndroidConfigResponse response) {
		if (response != null) {
			trackingUrl = null;
		}
		notifyStartFailure(error);
		Log.internal("[InMobi]-[Monetization]", "Loading android configs failed");
	}

	@Override
	public void prepareForAdNetworkInitiatedRefresh(NetworkConfig networkConfig) {
		networkLogs = new ArrayList<>();
		// Recorded under its network set id, the key getAdNetwork selects and skips by.
		for (Map.Entry<String, NetworkConfig> kvPair : configResponse.getNetworkConfigMap().entrySet()) {
			if (kvPair.getValue().equals(networkConfig)) {
				cache.setSelectedNetwork(kvPair.getKey(), rulesResponse.getRuleId(), tierIndex);
				if (!selectedNetworks.contains(kvPair.getKey())) {
					selectedNetworks.add(kvPair.getKey());
				}
			}
		}
		collationId = UUID.randomUUID().toString();
	}
}
