/*
 * Stores mediation state in one private SharedPreferences file through a process-wide singleton:
 * the network config and its Android variant, the rule responses, per-rule traffic buckets, and
 * the usage quotas and save times that drive expiry. Plain values go straight into the
 * preferences. Maps keyed by rule id or slot are stored as JSON through JSONSharedPreferences.
 * Saving a config or rule seeds its quotas from its expiry policy, and each getConfig or getRule
 * read spends one use. setRule saves the mediation type before the rule, since getType chooses the
 * key rules are stored under.
 */
package com.inmobi.mediation.internal.objects;

import android.content.Context;
import android.content.SharedPreferences;

import com.inmobi.commons.internal.Log;
import com.inmobi.mediation.common.ExpiryControl;
import com.inmobi.mediation.common.ExpiryPolicy;
import com.inmobi.mediation.common.GetAndroidConfigResponse;
import com.inmobi.mediation.common.GetConfigResponse;
import com.inmobi.mediation.common.GetRulesResponse;
import com.inmobi.mediation.common.MediationTier;
import com.inmobi.mediation.common.MediationType;
import com.inmobi.mediation.common.PercentAllocation;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Mediation: a singleton
public class Cache {

	/**
	 * Published through double-checked locking in getInstance; volatile makes the built object
	 * visible to threads that skip the lock.
	 */
	private static volatile Cache instance = null;

	/**
	 * Name of the preferences file holding every key below, both the plain values and the JSON
	 * maps written through JSONSharedPreferences.
	 */
	private static String preferencesName = "IMAdMMediationCache";
	private static String mediationTypeKey = "IMAdMMediationTypeKey";
	private static String userAgentKey = "IMAdMUserAgent";
	private static String androidConfigKey = "IMAdMAndroidConfigKey";
	private static String configKey = "IMAdMConfigKey";
	private static String configSavedTimestampKey = "IMAdMConfigSavedTimestampKey";
	private static String configHardExpiryQuotaKey = "IMAdMConfigHardExpiryQuotaKey";
	private static String configSoftExpiryQuotaKey = "IMAdMConfigSoftExpiryQuotaKey";

	/**
	 * Key of the single rule entry used when the mediation type is not SLOT_LEVEL; in SLOT_LEVEL
	 * mode entries are keyed by the slot id in decimal instead.
	 */
	private static String ruleKey = "IMAdMRuleKey";
	/**
	 * Slot id saved with the shared rule entry, so softExpireCachedRules can re-save that rule
	 * under the same slot.
	 */
	private static String ruleKeySlotId = "IMAdMRuleKeySlotId";
	private static String ruleCollectionKey = "IMAdMRuleCollectionKey";
	private static String ruleCollectionSavedTimestampKey = "IMAdMRuleCollectionSavedTimestampKey";
	private static String ruleCollectionHardExpiryQuotaKey = "IMAdMRuleCollectionHardExpiryQuotaKey";
	private static String ruleCollectionSoftExpiryQuotaKey = "IMAdMRuleCollectionSoftExpiryQuotaKey";
	/**
	 * Root JSON object mapping a rule id to an array with one entry per mediation tier, each
	 * holding an active and a processed map of ad network to count.
	 */
	private static String bucketRootKey = "IMAdMBucketRootKey";
	private static String bucketActiveKey = "IMAdMBucketActive";
	private static String bucketProcessedKey = "IMAdMBucketProcessed";
	private static String sandboxModeKey = "IMAdMSandboxMode";

	private Context appContext = null;
	private SharedPreferences preferences = null;
	
	/**
	 * Result of the validity checks: HardExpiry outranks SoftExpiry, and Unknown covers a missing
	 * or unreadable entry or a policy lacking a soft or a hard expiry.
	 */
	public enum CacheValidity {
		Unknown,
		Valid,
		SoftExpiry,
		HardExpiry
	}
	
	/**
	 * Keeps the application context for later JSONSharedPreferences calls, so the singleton does
	 * not hold on to the caller's context.
	 */
	private Cache(Context context) {
		appContext = context.getApplicationContext();
		preferences = context.getSharedPreferences(preferencesName,
				Context.MODE_PRIVATE);
	}

	/**
	 * Only the context passed on the first call builds the instance; contexts passed on later
	 * calls are ignored.
	 */
	public static Cache getInstance(Context context) {
		if (instance == null) {
			synchronized (Cache.class) {
				if (instance == null)
					instance = new Cache(context);
			}
		}

		return instance;
	}

	private void setHardExpiryQuotaForConfig(long hardExpiryQuota) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(configHardExpiryQuotaKey, hardExpiryQuota);
		editor.commit();
	}

	/**
	 * Returns 0 when no quota has been stored; setConfig seeds it before the config itself is
	 * written.
	 */
	public long getHardExpiryQuotaForConfig() {
		return preferences.getLong(configHardExpiryQuotaKey, 0);
	}

	// set the hard expiry quota for the given collection of rules
	private void setHardExpiryQuotaForRule(long hardExpiryQuota,
			long collectionId) {
		// Loads the whole map of rule id to hard quota, replaces this rule's entry and writes the
		// map back; a map that fails to load is replaced by an empty one holding only this entry.
		JSONObject json = null;

		try {
			json = JSONSharedPreferences.loadJSONObject(appContext, preferencesName,
					ruleCollectionHardExpiryQuotaKey);
		} catch (JSONException e) {
			json = new JSONObject();
		}

		try {
			json.put(Long.toString(collectionId), hardExpiryQuota);
			JSONSharedPreferences.saveJSONObject(appContext, preferencesName,
					ruleCollectionHardExpiryQuotaKey, json);
		} catch (JSONException e) {
			Log.internal("[InMobi]-[Monetization]",
					"Failed to set hard expiry quota");
		}
	}

	// get the hard expiry quota for the given collection of rules
	public long getHardExpiryQuotaForRule(long collectionId) {
		// A missing entry, a read failure, or a stored value of zero or below all yield
		// Long.MAX_VALUE.
		try {
			JSONObject json = JSONSharedPreferences.loadJSONObject(appContext,
					preferencesName, ruleCollectionHardExpiryQuotaKey);
			long val = json.getLong(Long.toString(collectionId));
			if (val > 0)
				return val;
		} catch (JSONException e) {
		}

		return Long.MAX_VALUE;
	}

	/**
	 * Stores a rule's save time in a JSON map keyed by rule id, with the same load-or-start-empty
	 * step as the quota setters.
	 */
	private void setRuleTimestamp(long timestamp, long collectionId) {
		JSONObject json = null;

		try {
			json = JSONSharedPreferences.loadJSONObject(appContext, preferencesName,
					ruleCollectionSavedTimestampKey);
		} catch (JSONException e) {
			json = new JSONObject();
		}

		try {
			json.put(Long.toString(collectionId), timestamp);
			JSONSharedPreferences.saveJSONObject(appContext, preferencesName,
					ruleCollectionSavedTimestampKey, json);
		} catch (JSONException e) {
			Log.internal("[InMobi]-[Monetization]",
					"Failed to set timestamp");
		}
	}

	/**
	 * Returns 0 for a rule with no recorded save time or a non-positive one, logging when the map
	 * or entry cannot be read.
	 */
	private long getRuleTimestamp(long collectionId) {
		try {
			JSONObject json = JSONSharedPreferences.loadJSONObject(appContext,
					preferencesName, ruleCollectionSavedTimestampKey);
			long val = json.getLong(Long.toString(collectionId));
			if (val > 0)
				return val;
		} catch (JSONException e) {
			Log.internal("[InMobi]-[Monetization]",
					"Failed to get timestamp");
		}

		return 0;
	}

	private void setSoftExpiryQuotaForConfig(long softExpiryQuota) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(configSoftExpiryQuotaKey, softExpiryQuota);
		editor.commit();
	}

	public long getSoftExpiryQuotaForConfig() {
		return preferences.getLong(configSoftExpiryQuotaKey, 0);
	}

	// set the soft expiry quota for the given collection of rules
	private void setSoftExpiryQuotaForRule(long softExpiryQuota,
			long collectionId) {
		JSONObject json = null;

		try {
			json = JSONSharedPreferences.loadJSONObject(appContext, preferencesName,
					ruleCollectionSoftExpiryQuotaKey);
		} catch (JSONException e) {
			json = new JSONObject();
		}

		try {
			json.put(Long.toString(collectionId), softExpiryQuota);
			JSONSharedPreferences.saveJSONObject(appContext, preferencesName,
					ruleCollectionSoftExpiryQuotaKey, json);
		} catch (JSONException e) {
			Log.internal("[InMobi]-[Monetization]",
					"Failed to set soft expiry quota", e);
		}

	}

	// get the soft expiry quota for the given collection of rules
	public long getSoftExpiryQuotaForRule(long collectionId) {
		// Same fallback as the hard quota getter: a missing or non-positive entry gives
		// Long.MAX_VALUE, here with a log line on read failure.
		JSONObject json = null;

		try {
			json = JSONSharedPreferences.loadJSONObject(appContext, preferencesName,
					ruleCollectionSoftExpiryQuotaKey);
			long val = json.getLong(Long.toString(collectionId));
			if (val > 0)
				return val;
		} catch (JSONException e) {
			Log.internal("[InMobi]-[Monetization]",
					"Failed to get soft expiry quota");
		}

		return Long.MAX_VALUE;
	}

	/**
	 * Runs on each getConfig read. Example: a usage quota of 3 stored by setConfig falls to 2, 1
	 * and 0 over three reads, after which getCachedConfigValidity reports expiry for that control.
	 */
	private void decrementConfigQuotas() {
		setHardExpiryQuotaForConfig(getHardExpiryQuotaForConfig() - 1);
		setSoftExpiryQuotaForConfig(getSoftExpiryQuotaForConfig() - 1);
	}

	/**
	 * Runs on each getRule read and spends one use of the rule's soft and hard quotas; a missing
	 * entry reads as Long.MAX_VALUE and is stored back as Long.MAX_VALUE minus 1.
	 */
	private void decrementRuleQuotas(long collectionId) {
		setSoftExpiryQuotaForRule(getSoftExpiryQuotaForRule(collectionId) - 1, collectionId);
		setHardExpiryQuotaForRule(getHardExpiryQuotaForRule(collectionId) - 1, collectionId);	
	}
	
	/**
	 * The stored type decides, for all later rule reads and writes, whether rules are keyed by
	 * slot id or by the shared rule key.
	 */
	public void setMediationType(MediationType type) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(mediationTypeKey, type.getValue());
		editor.commit();
	}

	public MediationType getType() {
		// Falls back to value 1 when no type has been saved.
		int val = preferences.getInt(mediationTypeKey, 1);

		return MediationType.findByValue(val);
	}

	public void SetUserAgent(String ua) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(userAgentKey, ua);
		editor.commit();
	}

	public String getUserAgent() {
		return preferences.getString(userAgentKey, null);
	}

	/**
	 * Clears the plain keys in one commit, then each JSON map through JSONSharedPreferences. The
	 * Android config entry is not among the removed keys.
	 */
	public void reset() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(preferencesName);
		editor.remove(mediationTypeKey);
		editor.remove(configKey);
		editor.remove(ruleKeySlotId);
		editor.remove(configSavedTimestampKey);
		editor.remove(sandboxModeKey);
		editor.remove(userAgentKey);
		editor.remove(configHardExpiryQuotaKey);
		editor.remove(configSoftExpiryQuotaKey);
		editor.commit();

		JSONSharedPreferences.remove(appContext, preferencesName, ruleCollectionKey);
		JSONSharedPreferences.remove(appContext, preferencesName, bucketRootKey);
		JSONSharedPreferences.remove(appContext, preferencesName,
				ruleCollectionSavedTimestampKey);
		JSONSharedPreferences.remove(appContext, preferencesName,
				ruleCollectionHardExpiryQuotaKey);
		JSONSharedPreferences.remove(appContext, preferencesName,
				ruleCollectionSoftExpiryQuotaKey);
	}

	/**
	 * Marks the config and every cached rule as stale without deleting them, so they stay readable
	 * but carry a soft expiry epoch of 0.
	 */
	public void softReset() {
		softExpireCachedConfig();
		softExpireCachedRules();
	}

	public boolean hasCachedAndroidConfig() {
		String val = preferences.getString(androidConfigKey, null);
		boolean valid = val != null;
		return valid;
	}
	
	/**
	 * Returns null when nothing is stored or the stored string fails to deserialize.
	 */
	public GetAndroidConfigResponse getAndroidConfig() {
		GetAndroidConfigResponse response = null;
		
		String val = preferences.getString(androidConfigKey, null);
		if (val != null) {
			try {
				response = JSONSerializer.deserializeGetAndroidConfigResponse(val);
			} catch (JSONException e) {
				Log.internal("[InMobi]-[Monetization]", "Failed to get Android configurations for Mediation");
				e.printStackTrace();
			}
		}
		return response;
	}

	public void setAndroidConfig(GetAndroidConfigResponse config) {
		if (config != null) {
			try {
				String val = JSONSerializer.serializeGetAndroidConfigResponse(config);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(androidConfigKey, val);
				editor.commit();
			} catch (JSONException e) {
				Log.internal("[InMobi]-[Monetization]", "Failed to save mediation configuration");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only checks that a config string exists, not that it parses or is still valid.
	 */
	public boolean hasCachedConfig() {
		String val = preferences.getString(configKey, null);
		boolean valid = val != null;
		return valid;
	}

	/**
	 * Hard expiry is checked before soft, so a config past both reports HardExpiry. Each control
	 * expires when the current time passes its epoch or its stored quota reaches zero. Example: a
	 * past hard epoch with a soft quota of 0 gives HardExpiry. Unlike getConfig, this check spends
	 * no quota use.
	 */
	public CacheValidity getCachedConfigValidity() {
		String val = preferences.getString(configKey, null);

		if (val != null) {
			try {
				GetConfigResponse resp = JSONSerializer
						.deserializeGetConfigResponse(val);
				if (resp.isSetExpiryPolicy()) {
					ExpiryPolicy policy = resp.getExpiryPolicy();

					if (policy.isSetHardExpiry()) {
						ExpiryControl hardExpiry = policy.getHardExpiry();
						if (hardExpiry.isSetEpochMs()) {
							if (System.currentTimeMillis() > hardExpiry
									.getEpochMs())
								return CacheValidity.HardExpiry;
						}
						if (hardExpiry.isSetUsageQuota()) {
							if (getHardExpiryQuotaForConfig() <= 0)
								return CacheValidity.HardExpiry;
						}
					}

					if (policy.isSetSoftExpiry()) {
						ExpiryControl softExpiry = policy.getSoftExpiry();
						if (softExpiry.isSetEpochMs()) {
							if (System.currentTimeMillis() > softExpiry
									.getEpochMs())
								return CacheValidity.SoftExpiry;
						}
						if (softExpiry.isSetUsageQuota()) {
							if (getSoftExpiryQuotaForConfig() <= 0)
								return CacheValidity.SoftExpiry;
						}
					}
					
					// Only a policy with both a soft and a hard expiry counts as Valid; any other
					// unexpired policy falls through to Unknown.
					if (policy.getSoftExpiry() != null && policy.getHardExpiry() != null)
							return CacheValidity.Valid;
				}
			} catch (JSONException e) {
				Log.internal("[InMobi]-[Monetization]",
						"Failed to get configuration for mediation");
				e.printStackTrace();
			}
		}

		return CacheValidity.Unknown;
	}

	/**
	 * Save time written by setConfig; 0 if no config was ever saved.
	 */
	public long getCachedConfigTimestamp() {
		return preferences.getLong(configSavedTimestampKey, 0);
	}

	// Mark the cached config as stale.
	private void softExpireCachedConfig() {
		// Re-saving through setConfig below rewrites both usage quotas from the policy. After a
		// successful re-save, the stale state therefore rests on the soft epoch set to 0, which
		// any current time exceeds.
		setSoftExpiryQuotaForConfig(0);

		String val = preferences.getString(configKey, null);
		if (val != null) {
			try {
				GetConfigResponse resp = JSONSerializer
						.deserializeGetConfigResponse(val);
				if (resp.isSetExpiryPolicy()) {
					ExpiryPolicy policy = resp.getExpiryPolicy();

					if (policy.isSetSoftExpiry()) {
						ExpiryControl softExpiry = policy.getSoftExpiry();
						softExpiry.setEpochMs(0);

						policy.setSoftExpiry(softExpiry);
						resp.setExpiryPolicy(policy);
					}
				}
				// Runs even when the policy has no soft expiry, which also refreshes the saved
				// timestamp.
				setConfig(resp);
			} catch (JSONException e) {
				Log.internal("[InMobi]-[Monetization]",
						"Failed to get config response for mediation");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each successful read spends one use of both config quotas; a failed parse spends none.
	 */
	public GetConfigResponse getConfig() {
		GetConfigResponse response = null;

		String val = preferences.getString(configKey, null);
		if (val != null) {
			try {
				response = JSONSerializer.deserializeGetConfigResponse(val);
				// Since we are fetching config
				// decrement the soft and the hard-expiry quota as we now have
				// one less soft or hard expiry based call ahead
				decrementConfigQuotas();
			} catch (JSONException e) {
				Log.internal("[InMobi]-[Monetization]",
						"Failed to get configurations for mediation");
				e.printStackTrace();
			}
		}

		return response;
	}

	/**
	 * Both quotas are first reset to Long.MAX_VALUE, so a policy with no usage quota leaves the
	 * config unlimited by use. Any usage quota the policy sets then overwrites them. The quotas
	 * are written before the serialized config, so a serialization failure leaves the new quotas
	 * beside the old config.
	 */
	public void setConfig(GetConfigResponse config) {
		if (config != null) {
			ExpiryPolicy policy = config.getExpiryPolicy();
			setHardExpiryQuotaForConfig(Long.MAX_VALUE);
			setSoftExpiryQuotaForConfig(Long.MAX_VALUE);

			if (policy.isSetHardExpiry()) {
				ExpiryControl hardExpiry = policy.getHardExpiry();

				if (hardExpiry.isSetUsageQuota())
					setHardExpiryQuotaForConfig(hardExpiry.getUsageQuota());
			}

			if (policy.isSetSoftExpiry()) {
				ExpiryControl softExpiry = policy.getSoftExpiry();

				if (softExpiry.isSetUsageQuota())
					setSoftExpiryQuotaForConfig(softExpiry.getUsageQuota());
			}

			try {
				String val = JSONSerializer.serializeGetConfigResponse(config);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(configKey, val);
				editor.putLong(configSavedTimestampKey,
						System.currentTimeMillis());
				editor.commit();
			} catch (JSONException e) {
				Log.internal("[InMobi]-[Monetization]", "Failed to save configuration for mediation");
				e.printStackTrace();
			}
		}
	}

	/**
	 * True only if the rule map loads and holds an entry under the key chosen by the current
	 * mediation type.
	 */
	public boolean hasCachedRule(long slotId) {
		boolean valid = true;
		JSONObject json = null;
		String ruleString = null;

		try {
			json = JSONSharedPreferences.loadJSONObject(appContext, preferencesName,
					ruleCollectionKey);
		} catch (JSONException e) {
			valid = false;
			return valid;
		}

		try {
			if (getType() == MediationType.SLOT_LEVEL)
				ruleString = json.getString(Long.toString(slotId));
			else
				ruleString = json.getString(ruleKey);

			if (ruleString == null)
				valid = false;
		} catch (JSONException e) {
			valid = false;
			return valid;
		}

		return valid;
	}

	/**
	 * Uses the same hard-before-soft order as the config check, with quotas looked up by the rule
	 * id inside the response rather than by slot. A missing or unparsable entry gives Unknown, and
	 * the check spends no quota use.
	 */
	public CacheValidity getCachedRuleValidity(long slotId) {
		JSONObject json = null;
		GetRulesResponse resp = null;
		String ruleString = null;

		try {
			json = JSONSharedPreferences.loadJSONObject(appContext, preferencesName,
					ruleCollectionKey);
		} catch (JSONException e) {
			return CacheValidity.Unknown;
		}

		try {
			if (getType() == MediationType.SLOT_LEVEL)
				ruleString = json.getString(Long.toString(slotId));
			else
				ruleString = json.getString(ruleKey);
			resp = JSONSerializer.deserializeGetRulesResponse(ruleString);
		} catch (JSONException e) {
		}

		if (resp != null) {
			if (resp.isSetExpiryPolicy()) {
				ExpiryPolicy policy = resp.getExpiryPolicy();

				if (policy.isSetHardExpiry()) {
					ExpiryControl hardExpiry = policy.getHardExpiry();
					if (hardExpiry.isSetEpochMs()) {
						if (System.currentTimeMillis() > hardExpiry
								.getEpochMs())
							return CacheValidity.HardExpiry;
					}
					if (hardExpiry.isSetUsageQuota()) {
						if (getHardExpiryQuotaForRule(resp.getRuleId()) <= 0)
							return CacheValidity.HardExpiry;
					}
				}

				if (policy.isSetSoftExpiry()) {
					ExpiryControl softExpiry = policy.getSoftExpiry();
					if (softExpiry.isSetEpochMs()) {
						if (System.currentTimeMillis() > softExpiry
								.getEpochMs())
							return CacheValidity.SoftExpiry;
					}
					if (softExpiry.isSetUsageQuota()) {
						if (getSoftExpiryQuotaForRule(resp.getRuleId()) <= 0)
							return CacheValidity.SoftExpiry;
					}
				}
				
				if (policy.getSoftExpiry() != null && policy.getHardExpiry() != null)
						return CacheValidity.Valid;
			}
		}

		return CacheValidity.Unknown;
	}

	/**
	 * 0 when the slot has no cached rule.
	 */
	public long getCachedRuleTimestamp(long slotId) {
		// Goes through getRule, so asking for the timestamp also spends one use of the rule's
		// quotas.
		GetRulesResponse rule = getRule(slotId);
		if (rule == null)
			return 0;
		return getRuleTimestamp(rule.getRuleId());
	}

	/**
	 * Zeroes the soft quota and the soft epoch, then re-saves through setRule, which seeds the
	 * quotas again from the policy and refreshes the save time. When the policy has no soft
	 * expiry, only the quota write happens.
	 */
	public void softExpireCachedRule(GetRulesResponse rule, long slotId) {
		if (rule != null) {
			setSoftExpiryQuotaForRule(0, rule.getRuleId());

			if (rule.isSetExpiryPolicy()) {
				ExpiryPolicy policy = rule.getExpiryPolicy();

				if (policy.isSetSoftExpiry()) {
					ExpiryControl softExpiry = policy.getSoftExpiry();
					softExpiry.setEpochMs(0);

					policy.setSoftExpiry(softExpiry);
					rule.setExpiryPolicy(policy);

					setRule(rule, slotId);
				}
			}
		}
	}

	// Mark the cached rules as stale.
	public void softExpireCachedRules() {
		JSONObject json = null;

		try {
			json = JSONSharedPreferences.loadJSONObject(appContext, preferencesName,
					ruleCollectionKey);
		} catch (JSONException e) {
			return;
		}

		try {
			// In SLOT_LEVEL mode every entry except one under the shared rule key is treated as a
			// slot id. An entry that fails to parse ends the loop for the rest.
			if (getType() == MediationType.SLOT_LEVEL) {
				for (Iterator<String> iter = json.keys(); iter.hasNext();) {
					String key = iter.next();
					GetRulesResponse resp = JSONSerializer
							.deserializeGetRulesResponse(json.getString(key));

					if (!key.equalsIgnoreCase(ruleKey))
						softExpireCachedRule(resp, Long.parseLong(key));
				}
			} else {
				GetRulesResponse resp = JSONSerializer
						.deserializeGetRulesResponse(json.getString(ruleKey));
				// Uses the slot saved by setRule, or 0 if none was saved.
				softExpireCachedRule(resp, preferences.getLong(ruleKeySlotId, 0));
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Returns null when the map or the entry is missing or unparsable; a successful read spends
	 * one use of both rule quotas.
	 */
	public GetRulesResponse getRule(long slotId) {
		GetRulesResponse resp = null;
		JSONObject json = null;
		String ruleString = null;

		try {
			json = JSONSharedPreferences.loadJSONObject(appContext, preferencesName,
					ruleCollectionKey);
		} catch (JSONException e) {
			return resp;
		}

		try {
			if (getType() == MediationType.SLOT_LEVEL)
				ruleString = json.getString(Long.toString(slotId));
			else
				ruleString = json.getString(ruleKey);
			resp = JSONSerializer.deserializeGetRulesResponse(ruleString);
			// Since we are fetching rule
			// decrement the soft and the hard-expiry quota as we now have
			// one less soft or hard expiry based call ahead
			if (null != resp)
				decrementRuleQuotas(resp.getRuleId());
		} catch (JSONException e) {
			resp = null;
		}

		return resp;
	}

	public void setRule(GetRulesResponse response, long slotId) {
		if (response != null) {
			// Saving the response's mediation type first matters: getType below then picks slot
			// keying or the shared key to match this rule.
			setMediationType(response.getMediationType());

			ExpiryPolicy policy = response.getExpiryPolicy();
			// Quotas and save time are keyed by rule id, so slots that share one rule id also
			// share these values.
			setHardExpiryQuotaForRule(Long.MAX_VALUE, response.getRuleId());
			setSoftExpiryQuotaForRule(Long.MAX_VALUE, response.getRuleId());
			setRuleTimestamp(System.currentTimeMillis(), response.getRuleId());

			if (policy.isSetHardExpiry()) {
				ExpiryControl hardExpiry = policy.getHardExpiry();

				if (hardExpiry.isSetUsageQuota())
					setHardExpiryQuotaForRule(hardExpiry.getUsageQuota(), response.getRuleId());
			}

			if (policy.isSetSoftExpiry()) {
				ExpiryControl softExpiry = policy.getSoftExpiry();

				if (softExpiry.isSetUsageQuota())
					setSoftExpiryQuotaForRule(softExpiry.getUsageQuota(), response.getRuleId());
			}

			// Throws RuntimeException if the bucket structure cannot be built. The rule itself is
			// then not stored, but its type, quotas and timestamp already are.
			setBucketsForRule(response);

			JSONObject json = null;

			try {
				json = JSONSharedPreferences.loadJSONObject(appContext, preferencesName,
						ruleCollectionKey);
			} catch (JSONException e) {
				json = new JSONObject();
			}

			try {
				String ruleString = JSONSerializer
						.serializeGetRulesResponse(response);
				if (getType() == MediationType.SLOT_LEVEL)
					json.put(Long.toString(slotId), ruleString);
				else {
					// Only one network-wide rule is kept; saving another overwrites it and its
					// slot id.
					json.put(ruleKey, ruleString);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putLong(ruleKeySlotId, slotId);
					editor.commit();				
				}
				
				JSONSharedPreferences.saveJSONObject(appContext, preferencesName, ruleCollectionKey, json);
			} catch (JSONException e) {
				Log.internal("[InMobi]-[Monetization]",
						"Failed to set rule in cache");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when the rule has no buckets, the tier index is past the end, or the stored
	 * data fails to read.
	 */
	public JSONObject getActiveBucketsForRule(long collectionId, int nthTier) {
		JSONObject jsonBuckets = null;

		try {
			JSONObject root = JSONSharedPreferences.loadJSONObject(appContext, preferencesName,
					bucketRootKey);
			JSONArray jsonCollectionBuckets = root.getJSONArray(Long
					.toString(collectionId));

			if (nthTier < jsonCollectionBuckets.length()) {
				JSONObject json = jsonCollectionBuckets.getJSONObject(nthTier);
				jsonBuckets = json.getJSONObject(bucketActiveKey);
			}
		} catch (JSONException e) {
		}

		return jsonBuckets;
	}

	/**
	 * Same lookup as getActiveBucketsForRule, returning the processed map of the tier instead.
	 */
	public JSONObject getProcessedBucketsForRule(long collectionId, int nthTier) {
		JSONObject jsonBuckets = null;

		try {
			JSONObject root = JSONSharedPreferences.loadJSONObject(appContext, preferencesName,
					bucketRootKey);
			JSONArray jsonCollectionBuckets = root.getJSONArray(Long
					.toString(collectionId));

			if (nthTier < jsonCollectionBuckets.length()) {
				JSONObject json = jsonCollectionBuckets.getJSONObject(nthTier);
				jsonBuckets = json.getJSONObject(bucketProcessedKey);
			}
		} catch (JSONException e) {
		}

		return jsonBuckets;
	}
	
	public void setSelectedNetwork(String adnetworkName, long collectionId, int nthTier) {	
		try {
			JSONObject root = JSONSharedPreferences.loadJSONObject(appContext, preferencesName, bucketRootKey);
			JSONArray jsonCollectionBuckets = root.getJSONArray(Long.toString(collectionId));

			// A tier index past the end is ignored, and nothing is saved.
			if (nthTier < jsonCollectionBuckets.length()) {
				JSONObject json = jsonCollectionBuckets.getJSONObject(nthTier);
				JSONObject jsonBucketsActive = json.getJSONObject(bucketActiveKey);	
				JSONObject jsonBucketsProcessed = json.getJSONObject(bucketProcessedKey);
				
				boolean failed = false;
				// decrement by 100
				for (Iterator<String> iter = jsonBucketsActive.keys(); iter.hasNext();) {
					String key = iter.next();
					// Keys are matched ignoring case, and the value is read and written under the
					// stored key.
					if (key.equalsIgnoreCase(adnetworkName)) {					
						int val = jsonBucketsActive.getInt(key);
						
						if (val < 100)
							failed = true;
						
						int newVal = val - 100;
						if (newVal < 100)
							newVal = 0;
						
						jsonBucketsActive.put(key, newVal);
					}
				}
				
				int sumOfAll = 0;
				for (Iterator<String> iter = jsonBucketsActive.keys(); iter.hasNext();) {
					String key = iter.next();
					int val = jsonBucketsActive.getInt(key);
					sumOfAll += val;
				}
				
				// increase by 100
				for (Iterator<String> iter = jsonBucketsProcessed.keys(); iter.hasNext();) {
					String key = iter.next();
					if (key.equalsIgnoreCase(adnetworkName)) {
						int val = jsonBucketsProcessed.getInt(key);
	
						int newVal = val;
						if (!failed)
							newVal += 100;								
						
						jsonBucketsProcessed.put(key, newVal);
					}
				}
				
				Log.internal("[InMobi]-[Monetization]", "Active Buckets: " + jsonBucketsActive + " Processed Buckets: " + jsonBucketsProcessed);
				// When every active count is used up, the two maps swap roles. Example: active
				// A=200, B=100. Selecting A gives A=100 and processed A=100. Selecting A again
				// gives A=0 and processed A=200. Selecting B then sums to 0 with processed B=100,
				// so active becomes A=200, B=100 and processed A=0, B=0, starting a new cycle.
				if (sumOfAll > 0) {
					json.put(bucketActiveKey, jsonBucketsActive);
					json.put(bucketProcessedKey, jsonBucketsProcessed);
				}
				else {
					json.put(bucketProcessedKey, jsonBucketsActive);
					json.put(bucketActiveKey, jsonBucketsProcessed);
				}
								
				// Writes the tier back into the array and the array into the root before saving,
				// because the maps were changed on loaded copies.
				jsonCollectionBuckets.put(nthTier, json);
				root.put(Long.toString(collectionId), jsonCollectionBuckets);
				JSONSharedPreferences.saveJSONObject(appContext, preferencesName, bucketRootKey, root);
			}
		} catch (JSONException e) {
			Log.internal("[InMobi]-[Monetization]", "Failed to adjust mediation counts");
		}
	}
	
	// To initialize the data structure associated with a rule
	public void setBucketsForRule(GetRulesResponse rule)
			throws RuntimeException {
		// For each mediation tier, in list order, builds an active map seeded with each split's
		// percentcent and a processed map seeded with 0. Splits lacking a network or percentcent
		// are left out.
		JSONObject jsonRoot = null;

		try {
			jsonRoot = JSONSharedPreferences.loadJSONObject(appContext, preferencesName,
					bucketRootKey);
		} catch (JSONException e) {
			jsonRoot = new JSONObject();
		}				

		try {
			JSONArray jsonCollectionBuckets = jsonRoot.getJSONArray(Long.toString(rule.getRuleId()));
			// Buckets already present for this rule id are kept, so re-saving a rule keeps its
			// selection progress.
			if (jsonCollectionBuckets != null)
				return;
		} catch (JSONException e) {
		}
		
		try {	
			JSONArray jsonCollectionBuckets = new JSONArray();

			for (MediationTier tier : rule.getRule().getMediationTierList()) {
				JSONObject json = new JSONObject();				
				JSONObject jsonBucketsActive = new JSONObject();
				JSONObject jsonBucketsProcessed = new JSONObject();

				for (PercentAllocation split : tier.getSplits()) {
					if (split.isSetAdNetwork() && split.isSetPercentcent()) {
						jsonBucketsActive.put(split.getAdNetwork(), Integer.toString(split.getPercentcent()));
						jsonBucketsProcessed.put(split.getAdNetwork(), 0);
					}
				}

				json.put(bucketActiveKey, jsonBucketsActive);
				json.put(bucketProcessedKey, jsonBucketsProcessed);
				jsonCollectionBuckets.put(json);
			}

			jsonRoot.put(Long.toString(rule.getRuleId()), jsonCollectionBuckets);
			JSONSharedPreferences.saveJSONObject(appContext, preferencesName, bucketRootKey,
					jsonRoot);
			return;
		} catch (JSONException e) {
			// Turns a JSON failure into an unchecked exception that reaches the caller of setRule.
			throw new RuntimeException(
					"Mediation failed. Structures to manage mediation couldn't be created");
		}
	}
}
