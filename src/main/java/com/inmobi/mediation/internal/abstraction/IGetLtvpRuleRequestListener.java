/*
 * Callback for an LTVP rule request made through IServiceProvider.getLtvpRule. On success it gets
 * the response, on failure an LtvpErrorCode, and in both cases the original request.
 */
package com.inmobi.mediation.internal.abstraction;

import com.inmobi.mediation.common.GetLtvpRulesRequest;
import com.inmobi.mediation.common.GetLtvpRulesResponse;
import com.inmobi.mediation.common.LtvpErrorCode;

public interface IGetLtvpRuleRequestListener {
	void onLtvpGetRuleSucceeded(GetLtvpRulesRequest request, GetLtvpRulesResponse response);
	void onLtvpGetRuleFailed(GetLtvpRulesRequest request, LtvpErrorCode errorCode);
}
