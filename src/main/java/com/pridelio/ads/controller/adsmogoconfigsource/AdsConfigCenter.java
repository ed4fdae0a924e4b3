package com.pridelio.ads.controller.adsmogoconfigsource;

import android.net.Uri;
import android.view.ViewGroup;

import com.pridelio.ads.controller.AdsNetWorkHelper;
import com.pridelio.ads.informationflow.util.AdsInformationFlowUtil;
import com.pridelio.ads.informationflow.util.AdsRequestDomain;
import com.pridelio.ads.model.obj.AdsConfigData;
import com.pridelio.ads.model.obj.AdsConfigDataList;
import com.pridelio.ads.util.L;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The configuration of one ad host: its app id, ad type (128 interstitial, 8 video), rotation,
 * size, video container and the configuration fetched from the configuration server.
 */
public class AdsConfigCenter {
	/**
	 * Configurations fetched so far, by app id. A failed fetch falls back on it.
	 */
	public static HashMap<String, AdsConfigDataList> cache = new HashMap<String, AdsConfigDataList>();

	public AdsConfigDataList adsMogoConfigDataList;
	private final String appid;
	private final int adType;
	private final boolean rotate;
	private int adSize;
	private ViewGroup view;

	public AdsConfigCenter(String appid, int adType, boolean rotate, ViewGroup view) {
		this.appid = appid;
		this.adType = adType;
		this.rotate = rotate;
		this.view = view;
	}

	/**
	 * Fetches the app's configuration and keeps it in the cache; when the fetch fails the cached
	 * one is used. Returns false when there is none.
	 */
	public boolean fetchConfig() {
		String url = "http://" + AdsRequestDomain.getSecondDomain() + AdsRequestDomain.getThirdDomain()
				+ AdsRequestDomain.batchPath + "?appid=" + Uri.encode(appid);
		String body = new AdsNetWorkHelper().getContentByGetType(url);
		if (body != null) {
			try {
				JSONObject json = new JSONObject(body);
				adSize = json.optInt("adsize");
				cache.put(appid, new AdsConfigDataList(AdsConfigData.fromJson(json)));
			} catch (JSONException e) {
				L.e(AdsInformationFlowUtil.ADMOGO, "config parse err:" + e);
			}
		}
		adsMogoConfigDataList = cache.get(appid);
		return adsMogoConfigDataList != null;
	}

	public String getAppid() {
		return appid;
	}

	public int getAdType() {
		return adType;
	}

	public boolean isRotate() {
		return rotate;
	}

	public int getAdSize() {
		return adSize;
	}

	public ViewGroup getView() {
		return view;
	}

	public void setView(ViewGroup view) {
		this.view = view;
	}
}
