/*
 * Receives the result of starting rule processing. It also supplies the current location and
 * whether the last ad request was a timer-driven refresh.
 */
package com.inmobi.mediation.internal.abstraction;

import android.location.Location;

public interface IRuleProcessorProvider {
	void onStartRuleProcessingSucceeded(IRuleProcessor ruleProcessor);
	void onStartRuleProcessingFailure(IRuleProcessor ruleProcessor, Error error);
	Location getLocation();
	boolean didLastAdRequestRefreshDueToTimer();
}
