/*
 * Holds five optional string values and moves them through Apache Thrift protocols as a struct
 * with field ids 1 to 5. A field counts as set exactly when it is non-null, and the copy
 * constructor, equality, ordering, serialization and toString all test presence that way. read
 * fills fields from a protocol stream and write emits only the set fields. Both call validate,
 * which has an empty body and so rejects nothing.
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

/**
 * Implementing TBase makes instances serializable by any Thrift protocol and comparable to each
 * other through compareTo.
 */
public class DeviceContext implements TBase<DeviceContext> {
    /**
     * Struct descriptor that write passes to writeStructBegin.
     */
    private static final TStruct structDesc =
        new TStruct("DeviceContext");
    /**
     * Each descriptor pairs a field name with wire type STRING and a field id. The ids 1 to 5 must
     * match the case labels in read, or values written by one side land in the wrong field or are
     * skipped on the other.
     */
    private static final TField sdkVersionField =
        new TField("sdkVersion", TType.STRING, (short)1);
    private static final TField odin1Field =
        new TField("odin1", TType.STRING, (short)2);
    private static final TField uidMapField =
        new TField("uidMap", TType.STRING, (short)3);
    private static final TField uidKeyField =
        new TField("uidKey", TType.STRING, (short)4);
    private static final TField uKeyVerField =
        new TField("uKeyVer", TType.STRING, (short)5);
    /**
     * No separate isset flags exist, so null is the only way a field can be unset, and an
     * explicitly stored null reads as unset.
     */
    private String sdkVersion;
    private String odin1;
    private String uidMap;
    private String uidKey;
    private String uKeyVer;

    public DeviceContext() {
    }

    /**
     * Copies only the fields that are set, so unset fields stay null. The String references are
     * shared, which is enough because strings are immutable. A null argument throws
     * NullPointerException at the first isSet call.
     */
    public DeviceContext(DeviceContext other) {
        if (other.isSetSdkVersion()) {
            this.sdkVersion = other.sdkVersion;
        }
        if (other.isSetOdin1()) {
            this.odin1 = other.odin1;
        }
        if (other.isSetUidMap()) {
            this.uidMap = other.uidMap;
        }
        if (other.isSetUidKey()) {
            this.uidKey = other.uidKey;
        }
        if (other.isSetUKeyVer()) {
            this.uKeyVer = other.uKeyVer;
        }
    }

    /**
     * Relies on the copy constructor, so the copy is independent as far as setters are concerned.
     */
    public DeviceContext deepCopy() {
        return new DeviceContext(this);
    }

    /**
     * Returns every field to the unset state, the same state as a freshly constructed instance.
     */
    public void clear() {
        this.sdkVersion = null;
        this.odin1 = null;
        this.uidMap = null;
        this.uidKey = null;
        this.uKeyVer = null;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void unsetSdkVersion() {
        this.sdkVersion = null;
    }

    public boolean isSetSdkVersion() {
        return this.sdkVersion != null;
    }

    /**
     * Presence follows only from the value, so passing true changes nothing and passing false
     * clears the field. The other four IsSet setters behave the same way.
     */
    public void setSdkVersionIsSet(boolean value) {
        if (!value) {
            this.sdkVersion = null;
        }
    }

    public String getOdin1() {
        return this.odin1;
    }

    public void setOdin1(String odin1) {
        this.odin1 = odin1;
    }

    public void unsetOdin1() {
        this.odin1 = null;
    }

    public boolean isSetOdin1() {
        return this.odin1 != null;
    }

    public void setOdin1IsSet(boolean value) {
        if (!value) {
            this.odin1 = null;
        }
    }

    public String getUidMap() {
        return this.uidMap;
    }

    public void setUidMap(String uidMap) {
        this.uidMap = uidMap;
    }

    public void unsetUidMap() {
        this.uidMap = null;
    }

    public boolean isSetUidMap() {
        return this.uidMap != null;
    }

    public void setUidMapIsSet(boolean value) {
        if (!value) {
            this.uidMap = null;
        }
    }

    public String getUidKey() {
        return this.uidKey;
    }

    public void setUidKey(String uidKey) {
        this.uidKey = uidKey;
    }

    public void unsetUidKey() {
        this.uidKey = null;
    }

    public boolean isSetUidKey() {
        return this.uidKey != null;
    }

    public void setUidKeyIsSet(boolean value) {
        if (!value) {
            this.uidKey = null;
        }
    }

    public String getUKeyVer() {
        return this.uKeyVer;
    }

    public void setUKeyVer(String uKeyVer) {
        this.uKeyVer = uKeyVer;
    }

    public void unsetUKeyVer() {
        this.uKeyVer = null;
    }

    public boolean isSetUKeyVer() {
        return this.uKeyVer != null;
    }

    public void setUKeyVerIsSet(boolean value) {
        if (!value) {
            this.uKeyVer = null;
        }
    }

    /**
     * Sends DeviceContext arguments to the typed overload and treats null and every other type as
     * unequal.
     */
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof DeviceContext) {
            return this.equals((DeviceContext)that);
        }
        return false;
    }

    /**
     * For each field in id order, two unset values match, a set value never matches an unset one,
     * and two set values are compared with String.equals. For example, if this has sdkVersion "a"
     * and that has none, the result is false before the other fields are examined.
     */
    public boolean equals(DeviceContext that) {
        if (that == null) {
            return false;
        }
        boolean this_present_sdkVersion = this.isSetSdkVersion();
        boolean that_present_sdkVersion = that.isSetSdkVersion();
        if (this_present_sdkVersion || that_present_sdkVersion) {
            if (!(this_present_sdkVersion && that_present_sdkVersion)) {
                return false;
            }
            // Safe to dereference because the check above guarantees that both sides are set.
            if (!this.sdkVersion.equals(that.sdkVersion)) {
                return false;
            }
        }
        boolean this_present_odin1 = this.isSetOdin1();
        boolean that_present_odin1 = that.isSetOdin1();
        if (this_present_odin1 || that_present_odin1) {
            if (!(this_present_odin1 && that_present_odin1)) {
                return false;
            }
            if (!this.odin1.equals(that.odin1)) {
                return false;
            }
        }
        boolean this_present_uidMap = this.isSetUidMap();
        boolean that_present_uidMap = that.isSetUidMap();
        if (this_present_uidMap || that_present_uidMap) {
            if (!(this_present_uidMap && that_present_uidMap)) {
                return false;
            }
            if (!this.uidMap.equals(that.uidMap)) {
                return false;
            }
        }
        boolean this_present_uidKey = this.isSetUidKey();
        boolean that_present_uidKey = that.isSetUidKey();
        if (this_present_uidKey || that_present_uidKey) {
            if (!(this_present_uidKey && that_present_uidKey)) {
                return false;
            }
            if (!this.uidKey.equals(that.uidKey)) {
                return false;
            }
        }
        boolean this_present_uKeyVer = this.isSetUKeyVer();
        boolean that_present_uKeyVer = that.isSetUKeyVer();
        if (this_present_uKeyVer || that_present_uKeyVer) {
            if (!(this_present_uKeyVer && that_present_uKeyVer)) {
                return false;
            }
            if (!this.uKeyVer.equals(that.uKeyVer)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Orders instances field by field in id order and returns the first non-zero result. Within a
     * field, TBaseHelper first compares the presence flags, so unset sorts before set (false
     * before true), and then compares two set strings lexicographically. For example, an instance
     * with sdkVersion unset sorts before one with it set, whatever the later fields hold. A null
     * argument throws NullPointerException.
     */
    public int compareTo(DeviceContext other) {
        int lastComparison =
            TBaseHelper.compareTo(this.isSetSdkVersion(),
                                  other.isSetSdkVersion());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Checking only this is enough because the presence comparison above has already returned
        // unless both sides agree.
        if (this.isSetSdkVersion()) {
            lastComparison =
                TBaseHelper.compareTo(this.sdkVersion, other.sdkVersion);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison =
                TBaseHelper.compareTo(this.isSetOdin1(), other.isSetOdin1());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (this.isSetOdin1()) {
            lastComparison =
                    TBaseHelper.compareTo(this.odin1, other.odin1);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison =
                TBaseHelper.compareTo(this.isSetUidMap(), other.isSetUidMap());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (this.isSetUidMap()) {
            lastComparison =
                    TBaseHelper.compareTo(this.uidMap, other.uidMap);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison =
                TBaseHelper.compareTo(this.isSetUidKey(), other.isSetUidKey());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (this.isSetUidKey()) {
            lastComparison =
                    TBaseHelper.compareTo(this.uidKey, other.uidKey);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison =
                TBaseHelper.compareTo(this.isSetUKeyVer(), other.isSetUKeyVer());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (this.isSetUKeyVer()) {
            lastComparison =
                    TBaseHelper.compareTo(this.uKeyVer, other.uKeyVer);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Reads field headers until the STOP marker and assigns each string to the field that matches
     * its id. A matching id with a non-string type, and any unknown id, are skipped so the stream
     * stays aligned. Fields missing from the stream are not cleared, so reading into a reused
     * instance keeps their earlier values.
     */
    public void read(TProtocol iprot) throws TException {
        TField field;
        iprot.readStructBegin();
        while (true) {
            field = iprot.readFieldBegin();
            // A STOP header carries no id or value, so the loop ends here without calling
            // readFieldEnd.
            if (field.type == TType.STOP) {
                break;
            }
            switch (field.id) {
                case 1:
                    // Checking the wire type keeps a field with this id but a different encoding
                    // from being read as a string, which would misread the bytes that follow.
                    if (field.type == TType.STRING) {
                        this.sdkVersion = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == TType.STRING) {
                        this.odin1 = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == TType.STRING) {
                        this.uidMap = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4:
                    if (field.type == TType.STRING) {
                        this.uidKey = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 5:
                    if (field.type == TType.STRING) {
                        this.uKeyVer = iprot.readString();
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                // Unknown ids are consumed and discarded instead of raising an error.
                default:
                    TProtocolUtil.skip(iprot, field.type);
            }
            // Each field header that was read must be closed before the next one is read, as
            // protocols such as the JSON protocol require.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // Runs after all fields are in place, but its body is empty, so no combination of present
        // or missing fields is rejected.
        validate();
    }

    /**
     * Writes the set fields in id order inside the struct envelope and leaves unset fields out
     * entirely, so a reader sees them as missing rather than as empty strings.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(structDesc);
        if (this.sdkVersion != null && this.isSetSdkVersion()) {
            oprot.writeFieldBegin(sdkVersionField);
            oprot.writeString(this.sdkVersion);
            oprot.writeFieldEnd();
        }
        if (this.odin1 != null && this.isSetOdin1()) {
            oprot.writeFieldBegin(odin1Field);
            oprot.writeString(this.odin1);
            oprot.writeFieldEnd();
        }
        if (this.uidMap != null && this.isSetUidMap()) {
            oprot.writeFieldBegin(uidMapField);
            oprot.writeString(this.uidMap);
            oprot.writeFieldEnd();
        }
        if (this.uidKey != null && this.isSetUidKey()) {
            oprot.writeFieldBegin(uidKeyField);
            oprot.writeString(this.uidKey);
            oprot.writeFieldEnd();
        }
        if (this.uKeyVer != null && this.isSetUKeyVer()) {
            oprot.writeFieldBegin(uKeyVerField);
            oprot.writeString(this.uKeyVer);
            oprot.writeFieldEnd();
        }
        // The STOP marker is what ends the field loop in read, so it has to come after the last
        // field and before the struct end.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Lists only the set fields, separated by ", ". For example, with sdkVersion "a" and uidKey
     * "b" set and the rest unset, the output is "DeviceContext(sdkVersion:a, uidKey:b)", and with
     * nothing set it is "DeviceContext()".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("DeviceContext(");
        boolean first = true;
        if (this.isSetSdkVersion()) {
            sb.append("sdkVersion:");
            if (this.sdkVersion == null) {
                sb.append("null");
            } else {
                sb.append(this.sdkVersion);
            }
            first = false;
        }
        if (this.isSetOdin1()) {
            // The first flag stays true until some field has been printed, which keeps a separator
            // from appearing before the first entry whichever fields are present.
            if (!first) {
                sb.append(", ");
            }
            sb.append("odin1:");
            if (this.odin1 == null) {
                sb.append("null");
            } else {
                sb.append(this.odin1);
            }
            first = false;
        }
        if (this.isSetUidMap()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("uidMap:");
            if (this.uidMap == null) {
                sb.append("null");
            } else {
                sb.append(this.uidMap);
            }
            first = false;
        }
        if (this.isSetUidKey()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("uidKey:");
            if (this.uidKey == null) {
                sb.append("null");
            } else {
                sb.append(this.uidKey);
            }
            first = false;
        }
        if (this.isSetUKeyVer()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("uKeyVer:");
            if (this.uKeyVer == null) {
                sb.append("null");
            } else {
                sb.append(this.uKeyVer);
            }
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Called by both read and write, but it checks nothing, so every field is optional on the
     * wire.
     */
    public void validate() throws TException {
    }
}
