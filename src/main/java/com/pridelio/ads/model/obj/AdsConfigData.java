/*
 * Built once from the configuration server's JSON by fromJson and then read through its getters;
 * the ration list keeps the server's order.
 */
package com.pridelio.ads.model.obj;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One configuration of an app: its ad network entries, channel and extra settings.
 */
public class AdsConfigData {

	public static class Extra {
		/** Seconds between two interstitial requests while rotating. */
		public int insc;
	}

	private final ArrayList<Ration> rationList = new ArrayList<Ration>();
	private String cn;
	private final Extra extra = new Extra();

	public static AdsConfigData fromJson(JSONObject json) throws JSONException {
		AdsConfigData data = new AdsConfigData();
		// cn and insc are optional: a missing key gives an empty string or 0.
		data.cn = json.optString("cn");
		JSONObject extra = json.optJSONObject("extra");
		if (extra != null) {
			data.extra.insc = extra.optInt("insc");
		}
		// rations is required; a missing or non-array value throws JSONException, which
		// AdsConfigCenter catches before it falls back on its cache.
		JSONArray rations = json.getJSONArray("rations");
		for (int i = 0; i < rations.length(); i++) {
			data.rationList.add(Ration.fromJson(rations.getJSONObject(i)));
		}
		return data;
	}

	public ArrayList<Ration> getRationList() {
		return rationList;
	}

	public String getCn() {
		return cn;
	}

	public Extra getExtra() {
		return extra;
	}
}
