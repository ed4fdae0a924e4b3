package com.pridelio.ads.model.obj;

import org.json.JSONObject;

/**
 * One ad network entry of an app's configuration.
 */
public class Ration implements Cloneable {
	/** The entry's id, 32 hex characters. */
	public String nid;
	/** The ad network type, AdsAdapter.NETWORK_TYPE_*; an s2s entry adds 1000. */
	public int type;
	public String name;
	/** The network's own keys, as JSON. */
	public String key;
	public double weight;
	/** Request time-out in ms, 0 for the default. */
	public int timeOut;
	/** Minutes a loaded ad stays fresh, 0 or less for ever. */
	public int ate;
	public boolean testmodel;
	public boolean isS2s;
	public String thirdDomain;
	/** 1 when the impression count carries the video play time. */
	public int videoend;
	public int videoplaytime;

	public static Ration fromJson(JSONObject json) {
		Ration ration = new Ration();
		ration.nid = json.optString("nid");
		ration.type = json.optInt("type");
		ration.name = json.optString("name");
		ration.key = json.optString("key");
		ration.weight = json.optDouble("weight", 0);
		ration.timeOut = json.optInt("timeOut");
		ration.ate = json.optInt("ate");
		ration.testmodel = json.optBoolean("testmodel");
		ration.isS2s = json.optBoolean("isS2s");
		return ration;
	}

	@Override
	public Ration clone() {
		try {
			return (Ration) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return "Ration[" + name + ", type " + type + ", weight " + weight + "]";
	}
}
