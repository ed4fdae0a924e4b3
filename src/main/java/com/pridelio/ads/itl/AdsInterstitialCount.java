/*
 * Holds one statistics report: device identifiers read once from a Context, app id, channel, ad
 * type, url type, third domain, the shown ration, and an ordered map of nid_type pairs collected
 * for a batch. The core fills it through setters and hands clones to sending threads.
 */
package com.pridelio.ads.itl;

import android.content.Context;

import com.pridelio.ads.model.obj.Ration;
import com.pridelio.ads.util.GetUserInfo;

import java.util.LinkedHashMap;

public class AdsInterstitialCount{
	private int adtype ;
	private String aid;
	private String uuid;
	private String mac;
	private String imei;
	private String androidId;
	private Ration showRation;
	private LinkedHashMap<String, String> nidAndType;
	private int urlType;	
	private int version;
	private String thirdDomain;
	/**
	 * 渠道标记
	 */
	private String channel;
	
	/**
	 * Device identifiers are read here, with colons removed from the MAC string. The version is
	 * fixed at 321, and a fresh empty nid_type map is created.
	 */
	public AdsInterstitialCount(Context context) {		
		uuid = GetUserInfo.getDeviceID(context);
		mac = GetUserInfo.getIDByMAC(context).replace(":", "");
		imei = GetUserInfo.getImei(context);
		androidId = GetUserInfo.getAndroidId(context);
		version = 321;
		nidAndType = new LinkedHashMap<>();
	}
	
	/**
	 * Leaves every field unset, including a null nidAndType map; clone uses it and then sets each
	 * field.
	 */
	public AdsInterstitialCount() {
		
	}


	public int getAdtype() {
		return adtype;
	}

	public String getAid() {
		return aid;
	}

	public String getAndroidId() {
		return androidId;
	}

	public String getCn() {
		return channel;
	}

	public String getImei() {
		return imei;
	}

	public String getMac() {
		return mac;
	}

	public LinkedHashMap<String, String> getNidAndType() {
		return nidAndType;
	}

	public Ration getShowRation() {
		return showRation;
	}

	public String getThirdDomain() {
		return thirdDomain;
	}

	public int getUrlType() {
		return urlType;
	}

	public String getUuid() {
		return uuid;
	}

	public int getV() {
		return version;
	}

	public void setAdtype(int adtype) {
		this.adtype = adtype;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setCn(String cn) {
		this.channel = cn;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setNidAndType(LinkedHashMap<String, String> nidAndType) {
		this.nidAndType = nidAndType;
	}

	public void setShowRation(Ration showRation) {
		this.showRation = showRation;
	}

	public void setThirdDomain(String thirdDomain) {
		this.thirdDomain = thirdDomain;
	}

	public void setUrlType(int urlType) {
		this.urlType = urlType;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setV(int version) {
		this.version = version;
	}
	
	@Override
	public AdsInterstitialCount clone() {
		AdsInterstitialCount ac = new AdsInterstitialCount();
		ac.setAdtype(adtype);
		ac.setNidAndType(nidAndType);
		ac.setAid(aid);
		ac.setCn(channel);
		ac.setUuid(uuid);
		ac.setV(version);
		ac.setUrlType(urlType);
		ac.setMac(mac);
		ac.setImei(imei);
		ac.setAndroidId(androidId);
		ac.setThirdDomain(thirdDomain);
		ac.setShowRation(getShowRation());
		return ac;
	}
}
