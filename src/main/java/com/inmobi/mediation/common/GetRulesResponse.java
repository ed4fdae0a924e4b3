/*
 * Holds one rules-lookup reply as a Thrift struct and moves it to and from a Thrift protocol. Each
 * of the eleven fields has a static descriptor carrying its wire name, type and id. read fills
 * fields by matching incoming ids, write emits the present fields in ascending id order, and both
 * call validate. Object fields count as present when non-null, while the six primitive fields
 * record presence in the shared isSetBits array, so equals, compareTo, toString and write consult
 * the isSet methods rather than raw values. The copy constructor and deepCopy duplicate nested
 * structs through their own copy constructors.
 */
package com.inmobi.mediation.common;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class GetRulesResponse implements TBase<GetRulesResponse>{

	/**
	 * Struct descriptor passed to writeStructBegin; its name is what goes on the wire as the
	 * struct header.
	 */
	private static final TStruct structDesc = new TStruct("GetRulesResponse");

	/**
	 * Each descriptor pairs a field name with its wire type and id; the ids here must match the
	 * case labels in read, or incoming values for that field will fall through to the skip branch.
	 */
	private static final TField expiryPolicyField = new TField("expiryPolicy",TType.STRUCT, (short) 1);
	private static final TField ruleField = new TField("rule",TType.STRUCT, (short) 3);
	private static final TField failureReasonField = new TField("failureReason",TType.STRING, (short) 4);
	private static final TField successField = new TField("success",TType.BOOL, (short) 5);
	private static final TField ruleIdField = new TField("ruleId",TType.I64, (short) 6);
	private static final TField ruleModifiedField = new TField("ruleModified",TType.BOOL, (short) 7);
	private static final TField errorCodeField = new TField("errorCode",TType.I32, (short) 8);
	private static final TField inventorySegmentIdField = new TField("inventorySegmentId",TType.I64, (short) 9);
	private static final TField mediationTypeField = new TField("mediationType",TType.I32, (short) 10);
	private static final TField countryIdField = new TField("countryId",TType.I16, (short) 11);
	private static final TField testModeField = new TField("testMode",TType.BOOL, (short) 12);  

	/**
	 * Reference-typed fields use null to mean absent, so they need no entry in isSetBits.
	 */
	private ExpiryPolicy expiryPolicy; 
	private MediationRule rule; 
	private String failureReason; 
	private boolean success; 
	/**
	 * Primitive fields cannot be null, so their presence lives in isSetBits and their value may be
	 * a leftover default when unset.
	 */
	private long ruleId;
	private boolean ruleModified; 
	private ErrorCode errorCode;
	private long inventorySegmentId;
	private MediationType mediationType;
	private short countryId;
	private boolean testMode;

	/**
	 * Presence flags for the primitives: index 0 success, 1 ruleId, 2 ruleModified, 3
	 * inventorySegmentId, 4 countryId, 5 testMode; adding a primitive field means growing this
	 * array and picking a new index.
	 */
	private boolean[] isSetBits = new boolean[6];

	/**
	 * Starts with every field absent: objects null and all six flags false.
	 */
	public GetRulesResponse() {
	}

	/**
	 * Copies presence flags first, then values; object fields are copied only when present, so an
	 * absent one stays null in the copy.
	 */
	public GetRulesResponse(
			GetRulesResponse other) {
		// Both arrays have length 6, so this copies every primitive presence flag in one step.
		System.arraycopy(other.isSetBits, 0, isSetBits, 0, other.isSetBits.length);
		if (other.isSetExpiryPolicy()) {
			// Nested structs get their own copy through the copy constructor, so changing the
			// copy's policy does not alter the source instance's reference.
			this.expiryPolicy = new ExpiryPolicy(other.expiryPolicy);
		}
		if (other.isSetRule()) {
			this.rule = new MediationRule(other.rule);
		}
		if (other.isSetFailureReason()) {
			// The string reference is shared; String instances cannot be modified, so sharing is
			// enough.
			this.failureReason = other.failureReason;
		}
		// Primitives are copied even when unset because the flags copied above already decide
		// whether the value counts.
		this.success = other.success;
		this.ruleId = other.ruleId;
		this.ruleModified = other.ruleModified;
		if (other.isSetErrorCode()) {
			this.errorCode = other.errorCode;
		}
		this.inventorySegmentId = other.inventorySegmentId;
		if (other.isSetMediationType()) {
			this.mediationType = other.mediationType;
		}
		this.countryId = other.countryId;
		this.testMode = other.testMode;
	}

	/**
	 * Same as the copy constructor; provided to satisfy the TBase contract.
	 */
	public GetRulesResponse deepCopy() {
		return new GetRulesResponse(this);
	}

	/**
	 * Returns the instance to the freshly constructed state: nulls remove object fields, and each
	 * primitive has its flag cleared and its value reset to the Java default.
	 */
	public void clear() {
		this.expiryPolicy = null;
		this.rule = null;
		this.failureReason = null;
		this.setSuccessIsSet(false);
		this.success = false;
		this.setRuleIdIsSet(false);
		this.ruleId = 0;
		this.setRuleModifiedIsSet(false);
		this.ruleModified = false;
		this.errorCode = null;
		this.setInventorySegmentIdIsSet(false);
		this.inventorySegmentId = 0;
		this.mediationType = null;
		this.setCountryIdIsSet(false);
		this.countryId = 0;
		this.setTestModeIsSet(false);
		this.testMode = false;
	}

	public ExpiryPolicy getExpiryPolicy() {
		return expiryPolicy;
	}

	/**
	 * Passing null here is the same as unsetExpiryPolicy, since presence is derived from non-null.
	 */
	public void setExpiryPolicy(ExpiryPolicy expiryPolicy) {
		this.expiryPolicy = expiryPolicy;
	}

	public void unsetExpiryPolicy() {
		this.expiryPolicy = null;
	}

	public boolean isSetExpiryPolicy() {
		return this.expiryPolicy != null;
	}

	/**
	 * Only false has an effect; true cannot mark a null reference as present, so a value must be
	 * set through setExpiryPolicy.
	 */
	public void setExpiryPolicyIsSet(boolean value) {
		if (!value) {
			this.expiryPolicy = null;
		}
	}

	public MediationRule getRule() {
		return rule;
	}

	public void setRule(MediationRule rule) {
		this.rule = rule;
	}

	public void unsetRule() {
		this.rule = null;
	}

	public boolean isSetRule() {
		return this.rule != null;
	}

	public void setRuleIsSet(boolean value) {
		if (!value) {
			this.rule = null;
		}
	}

	public String getFailureReason() {
		return failureReason;
	}

	public void setFailureReason(String failureReason) {
		this.failureReason = failureReason;
	}

	public void unsetFailureReason() {
		this.failureReason = null;
	}

	public boolean isSetFailureReason() {
		return this.failureReason != null;
	}

	public void setFailureReasonIsSet(boolean value) {
		if (!value) {
			this.failureReason = null;
		}
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * Setting the value also raises flag 0, so a later write includes success even when it is
	 * false.
	 */
	public void setSuccess(boolean success) {
		this.success = success;
		setSuccessIsSet(true);
	}

	/**
	 * Clears only the flag; isSuccess keeps returning the old value, but write, equals and
	 * toString ignore it.
	 */
	public void unsetSuccess() {
		this.isSetBits[0] = false;
	}

	public boolean isSetSuccess() {
		return this.isSetBits[0];
	}

	public void setSuccessIsSet(boolean value) {
		this.isSetBits[0] = value;
	}

	public long getRuleId() {
		return ruleId;
	}

	/**
	 * Marks flag 1 so that a ruleId of 0 is still written and compared, unlike the unset default
	 * of 0.
	 */
	public void setRuleId(long ruleId) {
		this.ruleId = ruleId;
		setRuleIdIsSet(true);
	}

	public void unsetRuleId() {
		this.isSetBits[1] = false;
	}

	public boolean isSetRuleId() {
		return this.isSetBits[1];
	}

	public void setRuleIdIsSet(boolean value) {
		this.isSetBits[1] = value;
	}

	public boolean isRuleModified() {
		return ruleModified;
	}

	public void setRuleModified(boolean ruleModified) {
		this.ruleModified = ruleModified;
		setRuleModifiedIsSet(true);
	}

	public void unsetRuleModified() {
		this.isSetBits[2] = false;
	}

	public boolean isSetRuleModified() {
		return this.isSetBits[2];
	}

	public void setRuleModifiedIsSet(boolean value) {
		this.isSetBits[2] = value;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	/**
	 * A null errorCode leaves the field absent, and write then omits field 8.
	 */
	public void setErrorCode(ErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	public void unsetErrorCode() {
		this.errorCode = null;
	}

	// Returns true if field errorCode is set (has been assigned a value) and false otherwise
	public boolean isSetErrorCode() {
		return this.errorCode != null;
	}

	/**
	 * As with the other object fields, true is a no-op and false nulls the value.
	 */
	public void setErrorCodeIsSet(boolean value) {
		if (!value) {
			this.errorCode = null;
		}
	}

	public long getInventorySegmentId() {
		return inventorySegmentId;
	}

	/**
	 * Raises flag 3 alongside the value so the segment id is treated as present.
	 */
	public void setInventorySegmentId(long inventorySegmentId) {
		this.inventorySegmentId = inventorySegmentId;
		setInventorySegmentIdIsSet(true);
	}

	public void unsetInventorySegmentId() {
		this.isSetBits[3] = false;
	}

	public boolean isSetInventorySegmentId() {
		return this.isSetBits[3];
	}

	/**
	 * Calling this with true without setInventorySegmentId makes the current value, 0 on a fresh
	 * instance, count as present.
	 */
	public void setInventorySegmentIdIsSet(boolean value) {
		this.isSetBits[3] = value;
	}

	public MediationType getMediationType() {
		return mediationType;
	}

	public void setMediationType(MediationType mediationType) {
		this.mediationType = mediationType;
	}

	public void unsetMediationType() {
		this.mediationType = null;
	}

	public boolean isSetMediationType() {
		return this.mediationType != null;
	}

	public void setMediationTypeIsSet(boolean value) {
		if (!value) {
			this.mediationType = null;
		}
	}

	public short getCountryId() {
		return countryId;
	}

	/**
	 * Stored as a 16-bit short, matching the I16 wire type in countryIdField and readI16 in read.
	 */
	public void setCountryId(short countryId) {
		this.countryId = countryId;
		setCountryIdIsSet(true);
	}

	public void unsetCountryId() {
		this.isSetBits[4] = false;
	}

	public boolean isSetCountryId() {
		return this.isSetBits[4];
	}

	public void setCountryIdIsSet(boolean value) {
		this.isSetBits[4] = value;
	}

	public boolean isTestMode() {
		return testMode;
	}

	/**
	 * Raises flag 5, so false is sent explicitly rather than treated as absent.
	 */
	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
		setTestModeIsSet(true);
	}

	public void unsetTestMode() {
		this.isSetBits[5] = false;
	}

	public boolean isSetTestMode() {
		return this.isSetBits[5];
	}

	public void setTestModeIsSet(boolean value) {
		this.isSetBits[5] = value;
	}

	/**
	 * Routes to the typed overload for GetRulesResponse instances; anything else, including null,
	 * is unequal.
	 */
	public boolean equals(Object that) {
		if (that == null)
			return false;
		if (that instanceof GetRulesResponse)
			return this.equals((GetRulesResponse)that);
		return false;
	}

	/**
	 * Compares field by field in id order and returns false at the first mismatch; a field is
	 * skipped when absent on both sides and mismatches when present on only one.
	 */
	public boolean equals(GetRulesResponse that) {
		if (that == null)
			return false;

		// Presence comes from the isSet methods, so two instances both lacking expiryPolicy pass
		// this block without calling equals on a null.
		boolean this_present_expiryPolicy = true && this.isSetExpiryPolicy();
		boolean that_present_expiryPolicy = true && that.isSetExpiryPolicy();
		if (this_present_expiryPolicy || that_present_expiryPolicy) {
			if (!(this_present_expiryPolicy && that_present_expiryPolicy))
				return false;
			if (!this.expiryPolicy.equals(that.expiryPolicy))
				return false;
		}

		boolean this_present_rule = true && this.isSetRule();
		boolean that_present_rule = true && that.isSetRule();
		if (this_present_rule || that_present_rule) {
			if (!(this_present_rule && that_present_rule))
				return false;
			if (!this.rule.equals(that.rule))
				return false;
		}

		boolean this_present_failureReason = true && this.isSetFailureReason();
		boolean that_present_failureReason = true && that.isSetFailureReason();
		if (this_present_failureReason || that_present_failureReason) {
			if (!(this_present_failureReason && that_present_failureReason))
				return false;
			if (!this.failureReason.equals(that.failureReason))
				return false;
		}


		// For primitives only flags and values matter: if neither instance has success set, one
		// holding true and the other false still compare equal here.
		boolean this_present_success = true && this.isSetSuccess();
		boolean that_present_success = true && that.isSetSuccess();
		if (this_present_success || that_present_success) {
			if (!(this_present_success && that_present_success))
				return false;
			if (this.success != that.success)
				return false;
		}

		boolean this_present_ruleId = true && this.isSetRuleId();
		boolean that_present_ruleId = true && that.isSetRuleId();
		if (this_present_ruleId || that_present_ruleId) {
			if (!(this_present_ruleId && that_present_ruleId))
				return false;
			if (this.ruleId != that.ruleId)
				return false;
		}


		boolean this_present_ruleModified = true && this.isSetRuleModified();
		boolean that_present_ruleModified = true && that.isSetRuleModified();
		if (this_present_ruleModified || that_present_ruleModified) {
			if (!(this_present_ruleModified && that_present_ruleModified))
				return false;
			if (this.ruleModified != that.ruleModified)
				return false;
		}

		boolean this_present_errorCode = true && this.isSetErrorCode();
		boolean that_present_errorCode = true && that.isSetErrorCode();
		if (this_present_errorCode || that_present_errorCode) {
			if (!(this_present_errorCode && that_present_errorCode))
				return false;
			if (!this.errorCode.equals(that.errorCode))
				return false;
		}


		boolean this_present_inventorySegment = true && this.isSetInventorySegmentId();
		boolean that_present_inventorySegment = true && that.isSetInventorySegmentId();
		if (this_present_inventorySegment || that_present_inventorySegment) {
			if (!(this_present_inventorySegment && that_present_inventorySegment))
				return false;
			if (this.inventorySegmentId != that.inventorySegmentId)
				return false;
		}

		boolean this_present_mediationType = true && this.isSetMediationType();
		boolean that_present_mediationType = true && that.isSetMediationType();
		if (this_present_mediationType || that_present_mediationType) {
			if (!(this_present_mediationType && that_present_mediationType))
				return false;
			if (!this.mediationType.equals(that.mediationType))
				return false;
		}


		boolean this_present_countryId = true && this.isSetCountryId();
		boolean that_present_countryId = true && that.isSetCountryId();
		if (this_present_countryId || that_present_countryId) {
			if (!(this_present_countryId && that_present_countryId))
				return false;
			if (this.countryId != that.countryId)
				return false;
		}


		boolean this_present_testMode = true && this.isSetTestMode();
		boolean that_present_testMode = true && that.isSetTestMode();
		if (this_present_testMode || that_present_testMode) {
			if (!(this_present_testMode && that_present_testMode))
				return false;
			if (this.testMode != that.testMode)
				return false;
		}

		// Reached only when every field is absent on both sides or present on both with equal
		// values.
		return true;
	}

	/**
	 * Every instance hashes to 0, which is consistent with equals because equal instances always
	 * share that hash.
	 */
	public int hashCode() {
		return 0;
	}

	/**
	 * Orders by fields in id order; for each field the presence flags are compared first, and
	 * values only when both sides have it, so the first differing field decides the result.
	 */
	public int compareTo(GetRulesResponse that) {
		int lastComparison = 0;

		lastComparison = TBaseHelper.compareTo(this.isSetExpiryPolicy(), that.isSetExpiryPolicy());
		if (lastComparison != 0) {
			return lastComparison;
		}
		// Guarded by this side's flag alone because the flag comparison above already returned
		// unless both sides agree on presence.
		if (this.isSetExpiryPolicy()) {
			lastComparison = this.expiryPolicy.compareTo(that.expiryPolicy);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = TBaseHelper.compareTo(this.isSetRule(), that.isSetRule());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (this.isSetRule()) {
			lastComparison = this.rule.compareTo(that.rule);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = TBaseHelper.compareTo(this.isSetFailureReason(), that.isSetFailureReason());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (this.isSetFailureReason()) {
			// Strings are compared through TBaseHelper, which here only sees two non-null values
			// because presence was checked first.
			lastComparison = TBaseHelper.compareTo(this.failureReason, that.failureReason);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}

		lastComparison = TBaseHelper.compareTo(this.isSetSuccess(), that.isSetSuccess());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (this.isSetSuccess()) {
			// Booleans and numbers are compared by value only after both flags proved set, so
			// stale values in unset fields never affect ordering.
			lastComparison = TBaseHelper.compareTo(this.success, that.success);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}

		lastComparison = TBaseHelper.compareTo(this.isSetRuleId(), that.isSetRuleId());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (this.isSetRuleId()) {
			lastComparison = TBaseHelper.compareTo(this.ruleId, that.ruleId);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = TBaseHelper.compareTo(this.isSetRuleModified(), that.isSetRuleModified());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (this.isSetRuleModified()) {
			lastComparison = TBaseHelper.compareTo(this.ruleModified, that.ruleModified);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = TBaseHelper.compareTo(this.isSetErrorCode(), that.isSetErrorCode());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (this.isSetErrorCode()) {
			lastComparison = TBaseHelper.compareTo(this.errorCode, that.errorCode);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}

		lastComparison = TBaseHelper.compareTo(this.isSetInventorySegmentId(), that.isSetInventorySegmentId());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (this.isSetInventorySegmentId()) {
			lastComparison = TBaseHelper.compareTo(this.inventorySegmentId, that.inventorySegmentId);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}

		lastComparison = TBaseHelper.compareTo(this.isSetMediationType(), that.isSetMediationType());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (this.isSetMediationType()) {
			lastComparison = TBaseHelper.compareTo(this.mediationType, that.mediationType);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}

		lastComparison = TBaseHelper.compareTo(this.isSetCountryId(), that.isSetCountryId());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (this.isSetCountryId()) {
			lastComparison = TBaseHelper.compareTo(this.countryId, that.countryId);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = TBaseHelper.compareTo(this.isSetTestMode(), that.isSetTestMode());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (this.isSetTestMode()) {
			lastComparison = TBaseHelper.compareTo(this.testMode, that.testMode);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		// Zero means every field has the same presence and the same value on both sides.
		return 0;
	}

	/**
	 * Reads fields until STOP, writing into this instance without clearing it first, so fields
	 * absent from the input keep whatever values they held before.
	 */
	public void read(TProtocol iprot) throws TException {
		TField field;
		iprot.readStructBegin();
		while (true)
		{
			field = iprot.readFieldBegin();
			// STOP marks the end of the struct's fields; without this break the loop would run
			// past the struct.
			if (field.type == TType.STOP) { 
				break;
			}
			// Dispatches on wire id, not name; ids with no case, and known ids arriving with an
			// unexpected wire type, are skipped so the stream stays aligned.
			switch (field.id) {
			case 1: // EXPIRYPOLICY
				if (field.type == TType.STRUCT) {
					// A fresh nested instance is created before reading, so a previously held
					// policy is replaced rather than merged.
					this.expiryPolicy = new ExpiryPolicy();
					this.expiryPolicy.read(iprot);
				} else { 
					// Skipping consumes the mismatched value's bytes; leaving them would make the
					// next readFieldBegin misparse.
					TProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 3: // RULE
				if (field.type == TType.STRUCT) {
					this.rule = new MediationRule();
					this.rule.read(iprot);
				} else { 
					TProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 4: // FAILUREREASON
				if (field.type == TType.STRING) {
					this.failureReason = iprot.readString();

				} else { 
					TProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 5: // SUCCESS
				if (field.type == TType.BOOL) {
					this.success = iprot.readBool();
					// Primitive fields must raise their flag after reading, otherwise a received
					// value would be treated as absent by write and equals.
					this.setSuccessIsSet(true);
				} else { 
					TProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 6: // RULEID
				if (field.type == TType.I64) {
					this.ruleId = iprot.readI64();
					this.setRuleIdIsSet(true);
				} else { 
					TProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 7: // RULEMODIFIED
				if (field.type == TType.BOOL) {
					this.ruleModified = iprot.readBool();
					this.setRuleModifiedIsSet(true);
				} else { 
					TProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 8: // ERRORCODE


				if (field.type == TType.I32) {
					// The wire carries the enum's integer, which findByValue maps back to an
					// ErrorCode constant.
					this.errorCode = ErrorCode.findByValue(iprot.readI32());

				} else { 
					TProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 9: // INVENTORYSEGMENTID

				if (field.type == TType.I64) {
					this.inventorySegmentId = iprot.readI64();
					this.setInventorySegmentIdIsSet(true);
				} else { 
					TProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 10: // MEDIATIONTYPE


				if (field.type == TType.I32) {
					this.mediationType = MediationType.findByValue(iprot.readI32());

				} else { 
					TProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 11: // COUNTRYID

				if (field.type == TType.I16) {
					this.countryId = iprot.readI16();
					this.setCountryIdIsSet(true);
				} else { 
					TProtocolUtil.skip(iprot, field.type);
				}
				break;
			case 12: // TESTMODE
				if (field.type == TType.BOOL) {
					this.testMode = iprot.readBool();
					this.setTestModeIsSet(true);
				} else { 
					TProtocolUtil.skip(iprot, field.type);
				}
				break;
			// Unknown field ids, such as those added by a newer sender, are consumed and ignored.
			default:
				TProtocolUtil.skip(iprot, field.type);
			}
			// Each field, handled or skipped, is closed before the next readFieldBegin so the
			// protocol's field state stays consistent.
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();


		// Runs after the whole struct is consumed; it has no checks, so it never rejects a read.
		validate();
	}

	/**
	 * Writes only present fields, each framed by writeFieldBegin and writeFieldEnd, then a STOP
	 * marker and the struct end.
	 */
	public void write(TProtocol oprot) throws TException {
		validate();

		oprot.writeStructBegin(structDesc);
		// The null test and isSetExpiryPolicy check the same condition, so the field is written
		// exactly when it is non-null.
		if (this.expiryPolicy != null) {
			if (isSetExpiryPolicy()) {
				oprot.writeFieldBegin(expiryPolicyField);
				this.expiryPolicy.write(oprot);
				oprot.writeFieldEnd();
			}
		}
		if (this.rule != null) {
			if (isSetRule()) {
				oprot.writeFieldBegin(ruleField);
				this.rule.write(oprot);
				oprot.writeFieldEnd();
			}
		}
		if (this.failureReason != null) {
			if (isSetFailureReason()) {
				oprot.writeFieldBegin(failureReasonField);
				oprot.writeString(this.failureReason);
				oprot.writeFieldEnd();
			}
		}
		// Primitives rely only on their flag; a success of false is written when flag 0 is set.
		if (isSetSuccess()) {
			oprot.writeFieldBegin(successField);
			oprot.writeBool(this.success);
			oprot.writeFieldEnd();
		}
		if (isSetRuleId()) {
			oprot.writeFieldBegin(ruleIdField);
			oprot.writeI64(this.ruleId);
			oprot.writeFieldEnd();
		}
		if (isSetRuleModified()) {
			oprot.writeFieldBegin(ruleModifiedField);
			oprot.writeBool(this.ruleModified);
			oprot.writeFieldEnd();
		}
		if (this.errorCode != null) {
			if (isSetErrorCode()) {
				oprot.writeFieldBegin(errorCodeField);
				// Enums go out as their integer value on an I32 field, mirroring findByValue in
				// read.
				oprot.writeI32(this.errorCode.getValue());
				oprot.writeFieldEnd();
			}
		}
		if (isSetInventorySegmentId()) {
			oprot.writeFieldBegin(inventorySegmentIdField);
			oprot.writeI64(this.inventorySegmentId);
			oprot.writeFieldEnd();
		}
		if (this.mediationType != null) {
			if (isSetMediationType()) {
				oprot.writeFieldBegin(mediationTypeField);
				oprot.writeI32(this.mediationType.getValue());
				oprot.writeFieldEnd();
			}
		}
		if (isSetCountryId()) {
			oprot.writeFieldBegin(countryIdField);
			oprot.writeI16(this.countryId);
			oprot.writeFieldEnd();
		}
		if (isSetTestMode()) {
			oprot.writeFieldBegin(testModeField);
			oprot.writeBool(this.testMode);
			oprot.writeFieldEnd();
		}
		// The STOP marker is what lets read's loop terminate; omitting it would leave a reader
		// consuming the following data as fields.
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	/**
	 * Lists only present fields as name:value pairs inside GetRulesResponse(...); a fresh instance
	 * prints GetRulesResponse().
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("GetRulesResponse(");
		// Tracks whether anything has been appended yet so that ", " separates fields without a
		// leading comma.
		boolean first = true;

		if (isSetExpiryPolicy()) {
			sb.append("expiryPolicy:");
			if (this.expiryPolicy == null) {
				sb.append("null");
			} else {
				sb.append(this.expiryPolicy);
			}
			first = false;
		}
		if (isSetRule()) {
			if (!first) sb.append(", ");
			sb.append("rule:");
			if (this.rule == null) {
				sb.append("null");
			} else {
				sb.append(this.rule);
			}
			first = false;
		}
		if (isSetFailureReason()) {
			if (!first) sb.append(", ");
			sb.append("failureReason:");
			if (this.failureReason == null) {
				sb.append("null");
			} else {
				sb.append(this.failureReason);
			}
			first = false;
		}
		if (isSetSuccess()) {
			if (!first) sb.append(", ");
			sb.append("success:");
			sb.append(this.success);
			first = false;
		}
		if (isSetRuleId()) {
			if (!first) sb.append(", ");
			sb.append("ruleId:");
			sb.append(this.ruleId);
			first = false;
		}
		if (isSetRuleModified()) {
			if (!first) sb.append(", ");
			sb.append("ruleModified:");
			sb.append(this.ruleModified);
			first = false;
		}
		if (isSetErrorCode()) {
			if (!first) sb.append(", ");
			sb.append("errorCode:");
			if (this.errorCode == null) {
				sb.append("null");
			} else {
				sb.append(this.errorCode);
			}
			first = false;
		}
		if (isSetInventorySegmentId()) {
			if (!first) sb.append(", ");
			sb.append("inventorySegmentId:");
			sb.append(this.inventorySegmentId);
			first = false;
		}
		if (isSetMediationType()) {
			if (!first) sb.append(", ");
			sb.append("mediationType:");
			if (this.mediationType == null) {
				sb.append("null");
			} else {
				sb.append(this.mediationType);
			}
			first = false;
		}
		if (isSetCountryId()) {
			if (!first) sb.append(", ");
			sb.append("countryId:");
			sb.append(this.countryId);
			first = false;
		}
		if (isSetTestMode()) {
			if (!first) sb.append(", ");
			sb.append("testMode:");
			sb.append(this.testMode);
			first = false;
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Contains no checks, so any combination of present and absent fields passes both read and
	 * write.
	 */
	public void validate() throws TException {
	}
}
