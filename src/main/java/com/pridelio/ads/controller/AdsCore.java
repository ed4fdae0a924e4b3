package com.pridelio.ads.controller;

import com.pridelio.ads.model.obj.Ration;

/**
 * The banner core, which counts banner clicks.
 */
public interface AdsCore {
	public void countClick(Ration ration);
}
