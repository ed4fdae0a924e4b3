/*
 * Names three custom event platform slots, numbered one to three.
 */
package com.pridelio.ads.adp;

public enum AdsCustomEventPlatformEnum {
	AdsCustomEventPlatform_1,
	AdsCustomEventPlatform_2,
	AdsCustomEventPlatform_3
}
