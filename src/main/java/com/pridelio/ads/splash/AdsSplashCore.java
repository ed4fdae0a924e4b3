package com.pridelio.ads.splash;

import com.pridelio.ads.model.obj.Ration;

/**
 * The splash core, which counts splash clicks.
 */
public interface AdsSplashCore {
	public void countClick(Ration ration);
}
