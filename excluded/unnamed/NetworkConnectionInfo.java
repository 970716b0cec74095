/*
 * Immutable value that holds a network type and a mobile subtype, either of which may be null.
 * Instances come from the nested Builder, whose chainable setters collect both values and whose
 * build passes them to the private constructor; equality and hashing use both fields.
 */
package unnamed;

final class NetworkConnectionInfo extends NetworkInfoBase {
    private final MobileSubtype mobileSubtype;
    private final NetworkType networkType;

    /**
     * Both builder fields start null, so calling build with no setter called yields an instance
     * whose two values are null.
     */
    static final class Builder extends BaseBuilder {
        private MobileSubtype mobileSubtype;
        private NetworkType networkType;

        Builder() {
        }

        public BaseBuilder setNetworkType(NetworkType networkType) {
            this.networkType = networkType;
            return this;
        }

        public BaseBuilder setMobileSubtype(MobileSubtype mobileSubtype) {
            this.mobileSubtype = mobileSubtype;
            return this;
        }

        public NetworkInfoBase build() {
            return new NetworkConnectionInfo(this.networkType, this.mobileSubtype);
        }
    }

    private NetworkConnectionInfo(NetworkType networkType, MobileSubtype mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }

    public NetworkType getNetworkType() {
        return this.networkType;
    }

    public MobileSubtype getMobileSubtype() {
        return this.mobileSubtype;
    }

    public String toString() {
        return "NetworkConnectionInfo{networkType=" + this.networkType + ", mobileSubtype=" + this.mobileSubtype + "}";
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof NetworkInfoBase) {
            NetworkInfoBase that = (NetworkInfoBase) o;
            // Accepts any NetworkInfoBase and compares through its getters, so it is not limited
            // to this class; each field counts as equal when both sides are null.
            if ((this.networkType == null ? that.getNetworkType() == null : this.networkType.equals(that.getNetworkType())) && (this.mobileSubtype == null ? that.getMobileSubtype() == null : this.mobileSubtype.equals(that.getMobileSubtype()))) {
                return true;
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        int h = 0;
        // The network type hash, or 0 for null, is XORed with 1000003 and multiplied by it, and
        // the subtype hash is XORed in afterwards; with both null the result is 1000003 * 1000003,
        // which wraps in int arithmetic.
        int h2 = ((this.networkType == null ? 0 : this.networkType.hashCode()) ^ 1000003) * 1000003;
        if (this.mobileSubtype != null) {
            h = this.mobileSubtype.hashCode();
        }
        return h2 ^ h;
    }
}
