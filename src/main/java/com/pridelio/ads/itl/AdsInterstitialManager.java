/*
 * Keeps one registry of AdsInterstitial objects keyed by app key, held in static fields shared by
 * the single lazily created manager. setInitActivity must be called before any instance can be
 * created, and video instances also need setInitVideoViewGroup. The default-key methods work only
 * after setDefaultInitAppKey. Lookups create and cache an instance on first use. Removal takes the
 * instance out of the map and calls interstitialCancel, clearThread, loadInterstitial and then the
 * static AdsInterstitial.clear, in that order.
 */
package com.pridelio.ads.itl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.pridelio.ads.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 插屏管理类（单例）
 * <p>
 * 这个管理类主要是为了更方便的使用插屏和视频，如有需求，可以直接使用AdsInterstitial
 * </p>
 * 
 * 
 */
public class AdsInterstitialManager
{

	private static AdsInterstitialManager instance = null;

	/**
	 * Holds both plain and video instances, with video entries keyed by the app key plus Video. A
	 * plain key ending in Video therefore shares a slot with a video, e.g. plain abcVideo and
	 * video abc.
	 */
	private static HashMap<String, AdsInterstitial> interstitialMap = null;// 存放所有插屏广告的hashmap

	/**
	 * Read only when an instance is created, so changing it later affects new instances only;
	 * cached ones are returned as they are.
	 */
	private static Activity initActivity = null;// 用于实例化interstitia

	private static String defaultInitAppKey = null;// 用于实例化默认插屏广告的key

	private static ViewGroup initVideoViewGroup = null;// 用于实例化video的view

	private AdsInterstitialManager()
	{
	}

	/**
	 * Removes each listed key through removeInterstitialInstanceByAppKey and then empties the
	 * list. A null or empty list does nothing.
	 */
	private void removeInstancesByAppKeys(ArrayList<String> arrayList)
	{

		if ( arrayList != null && arrayList.size() > 0 )
		{
			Iterator<String> iterator = arrayList.iterator();
			while ( iterator.hasNext() )
			{
				String key = iterator.next();
				removeInterstitialInstanceByAppKey(key);
			}
			arrayList.clear();
		}
	}
	
	/**	<p>
	 * 功能: 设置默认的appkey
	 * </p>
	 * @param appKey */
	public static void setDefaultInitAppKey( String appKey)
	{
		if ( TextUtils.isEmpty(appKey) )
		{
			L.e("AdsMOGO SDK", "setDefaultInitAppKey appkey is null");
		}
		else
		{
			// When the key already is the default and is registered, the method returns with state
			// unchanged. Otherwise the default is replaced without touching the map, and its
			// instance is created later by defaultInterstitial.
			if ( !TextUtils.isEmpty(defaultInitAppKey) && interstitialMap != null &&
					interstitialMap.size() > 0 && interstitialMap.containsKey(appKey) && appKey.equals(defaultInitAppKey) )
			{
				return;
			}
			defaultInitAppKey = appKey;
		}
	}

	public static void setInitActivity( Activity activity)
	{
		if ( activity == null )
		{
			L.e("AdsMOGO SDK", "setInitActivity Activity is null");
		}
		else
		{
			initActivity = activity;
		}
	}

	public static void setInitVideoViewGroup(
			ViewGroup vg)
	{
		if ( vg == null )
		{
			L.e("AdsMOGO SDK", "setInitVideoViewGroup ViewGroup is null");
		}
		else
		{
			initVideoViewGroup = vg;
		}
	}
	/** 单例实例。 */
	public static AdsInterstitialManager shareInstance()
	{
		// Created on the first call; later calls return the same object. All registry state is
		// static, so it is shared regardless.
		if ( instance == null )
		{
			instance = new AdsInterstitialManager();
		}
		return instance;
	}

	/**	<p>
	 * 功能: 根据appkey返回插屏广告
	 * </p>
	 * @param appKey
	 * @return */
	public AdsInterstitial adsMogoInterstitialByAppKey(String appKey)
	{

		AdsInterstitial interstitial = null;
		if ( TextUtils.isEmpty(appKey) )
		{
			L.e("AdsMOGO SDK", "adsMogoInterstitialByAppKey appKey is null");
		}
		else
		{
			// Creates and caches an instance only when the key is absent. It returns null,
			// creating nothing, if initActivity was never set.
			if ( interstitialMap == null || interstitialMap.size() <= 0 || !interstitialMap.containsKey(appKey) )
			{
				if ( initActivity == null )
				{
					L.e("AdsMOGO SDK", "defaultInterstitial initActivity is null");
					return interstitial;
				}
				interstitial = new AdsInterstitial(
						initActivity, appKey);
				if ( interstitialMap == null )
				{
					interstitialMap = new HashMap<>();
				}
				interstitialMap.put(appKey, interstitial);
			}
			// Returns the cached or just-stored instance, so repeated calls with one key give the
			// same object.
			interstitial = interstitialMap.get(appKey);
		}
		return interstitial;
	}

	public AdsInterstitial adsMogoVideoByAppKey(String appKey)
	{

		AdsInterstitial interstitial = null;
		if ( !TextUtils.isEmpty(appKey) )
		{
			// Same flow as the plain lookup but under the key plus Video. It also returns null
			// when the video ViewGroup is unset.
			if ( interstitialMap == null || interstitialMap.size() <= 0 || !interstitialMap.containsKey(appKey + "Video") )
			{
				if ( initActivity == null )
				{
					L.e("AdsMOGO SDK", "defaultInterstitial initActivity is null");
					return interstitial;
				}
				if ( initVideoViewGroup == null )
				{
					L.e("AdsMOGO SDK", "defaultInterstitial initViewGroup is null");
					return interstitial;
				}
				interstitial = new AdsInterstitial(
						initActivity, appKey, initVideoViewGroup);
				if ( interstitialMap == null )
				{
					interstitialMap = new HashMap<>();
				}
				interstitialMap.put(appKey + "Video", interstitial);
			}
			interstitial = interstitialMap.get(appKey + "Video");
		}
		return interstitial;
	}

	public boolean containDefaultInterstitia()
	{

		return containInterstitiaByAppKey(defaultInitAppKey);
	}

	public boolean containInterstitiaByAppKey(String appKey)
	{

		boolean contain = false;
		if ( TextUtils.isEmpty(appKey) )
		{
			L.e("AdsMOGO SDK", "containInterstitiaByAppKey appkey is null");
		}
		else
		{
			contain = interstitialMap != null && interstitialMap.size() > 0 && interstitialMap.containsKey(appKey);
		}
		return contain;
	}

	/**	<p>
	 * 功能: 视频插屏 
	 * </p>
	 * @param appKey
	 * @return */
	public boolean containVideoByAppKey(String appKey)
	{

		boolean contain = false;
		if ( TextUtils.isEmpty(appKey) )
		{
			L.e("AdsMOGO SDK", "containVideoByAppKey appkey is null");
		}
		else
		{
			contain = containInterstitiaByAppKey(appKey + "Video");
		}
		return contain;
	}
	/**	<p>
	 * 功能: 默认插屏。
	 * </p>
	 * @return */
	public AdsInterstitial defaultInterstitial()
	{

		AdsInterstitial result = null;
		if ( TextUtils.isEmpty(defaultInitAppKey) )
		{
			L.e("AdsMOGO SDK", "defaultInterstitial defaultInitAppKey is null");
		}
		else
		{
			result = adsMogoInterstitialByAppKey(defaultInitAppKey);
		}
		return result;
	}

	public void defaultInterstitialCancel()
	{

		// Acts only on an already created default instance and never creates one, unlike
		// defaultInterstitial.
		if ( containDefaultInterstitia() )
		{
			defaultInterstitial().interstitialCancel();
		}
	}

	public void defaultInterstitialShow(
			boolean isModal)
	{

		if ( containDefaultInterstitia() )
		{
			defaultInterstitial().interstitialShow(isModal);
		}
	}

	public void initDefaultInterstitial()
	{

		// Called for the side effect of creating and caching the default instance. The result is
		// discarded.
		defaultInterstitial();
	}

	public void removeAllInterstitialInstance()
	{

		if ( interstitialMap != null && interstitialMap.size() > 0 )
		{
			Iterator<Map.Entry<String, AdsInterstitial>> iterator = interstitialMap.entrySet().iterator();

			// Keys are copied first because removing entries while iterating entrySet would throw
			// ConcurrentModificationException. Video entries are removed too.
			ArrayList<String> keys = new ArrayList<>();

			while ( iterator.hasNext() )
			{
				Map.Entry<String, AdsInterstitial> entry = iterator.next();
				String key = entry.getKey();
				keys.add(key);

			}
			removeInstancesByAppKeys(keys);
		}
	}

	public void removeDefaultInterstitialInstance()
	{

		removeInterstitialInstanceByAppKey(defaultInitAppKey);
	}

	public void removeInterstitialInstanceByAppKey(String appKey)
	{

		if ( TextUtils.isEmpty(appKey) )
		{
			L.e("AdsMOGO SDK", "removeInterstitialInstanceByAppKey appKey is null");
		}
		else
		{
			if ( interstitialMap != null && interstitialMap.size() > 0 && interstitialMap.containsKey(appKey) )
			{
				// The entry leaves the map before the instance is cancelled, so a lookup
				// afterwards creates a fresh instance.
				AdsInterstitial interstitial = interstitialMap.remove(appKey);
				interstitial.interstitialCancel();
				interstitial.clearThread();
				interstitial.loadInterstitial();
				AdsInterstitial.clear();
			}
		}
	}

	/**	<p>
	 * 功能: 视频的appkey
	 * </p>
	 * @param appKey */
	public void removeVideoInstanceByAppKey(String appKey)
	{

		if ( TextUtils.isEmpty(appKey) )
		{
			L.e("AdsMOGO SDK", "removeVideoInstanceByAppKey appKey is null");
		}
		else
		{
			removeInterstitialInstanceByAppKey(appKey + "Video");
		}
	}
}
