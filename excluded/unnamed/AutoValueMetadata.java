/*
 * An immutable AutoValue object carrying a backend name, payloads, timings, priority and a
 * string-to-string map of extras. The builder's typed put methods store ints and longs as decimal
 * strings in that map, and the matching getters parse them back, returning an empty string or zero
 * for absent keys. builder() and toBuilder() both give the builder its own mutable HashMap, which
 * the put methods write into before build().
 */
package unnamed;

import com.google.auto.value.AutoValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@AutoValue
public abstract class AutoValueMetadata {
    /**
     * Backs every typed accessor below; it is protected so callers read extras only through the
     * defaulting getters or the read-only view.
     */
    protected abstract Map<String, String> getExtras();

    public abstract String getBackend();

    public abstract byte[] getPayload();

    public abstract Integer getErrorCode();

    public abstract long getEventTimeMillis();

    public abstract byte[] getSecondaryPayload();

    public abstract Integer getSequenceNumber();

    public abstract Priority getPriority();

    public abstract String getTransportName();

    public abstract long getUptimeMillis();

    public final String getString(String key) {
        String str = getExtras().get(key);
        return str == null ? "" : str;
    }

    /**
     * An absent key gives 0; a present value that is not a decimal int makes Integer.valueOf throw
     * NumberFormatException, e.g. a value stored by putLong(key, 5000000000L).
     */
    public final int getInt(String key) {
        String str = getExtras().get(key);
        if (str == null) {
            return 0;
        }
        return Integer.valueOf(str).intValue();
    }

    public final long getLong(String key) {
        String str = getExtras().get(key);
        if (str == null) {
            return 0L;
        }
        return Long.valueOf(str).longValue();
    }

    /**
     * A read-only view over the same map, not a snapshot.
     */
    public final Map<String, String> getStringMap() {
        return Collections.unmodifiableMap(getExtras());
    }

    @AutoValue.Builder
    public static abstract class Builder {
        protected abstract Map<String, String> getExtras();

        public abstract AutoValueMetadata build();

        protected abstract Builder setExtras(Map<String, String> extras);

        public abstract Builder setBackend(String backend);

        public abstract Builder setEventTimeMillis(long eventTimeMillis);

        public abstract Builder setPriority(Priority priority);

        public abstract Builder setSequenceNumber(Integer sequenceNumber);

        public abstract Builder setTransportName(String transportName);

        public abstract Builder setUptimeMillis(long uptimeMillis);

        public abstract Builder setPayload(byte[] payload);

        public abstract Builder setSecondaryPayload(byte[] secondaryPayload);

        public abstract Builder setErrorCode(Integer errorCode);

        /**
         * Writes straight into the map returned by getExtras(), so the builder must come from
         * builder() or toBuilder(), which install a HashMap first.
         */
        public final Builder putString(String key, String value) {
            getExtras().put(key, value);
            return this;
        }

        public final Builder putInt(String key, int value) {
            getExtras().put(key, String.valueOf(value));
            return this;
        }

        public final Builder putLong(String key, long value) {
            getExtras().put(key, String.valueOf(value));
            return this;
        }
    }

    public static Builder builder() {
        return new AutoValue_AutoValueMetadata.Builder().setExtras(new HashMap<>());
    }

    public Builder toBuilder() {
        // Carries every property across; only the extras map is rebuilt as a new HashMap, so put
        // calls on the new builder leave this instance's map unchanged.
        return new AutoValue_AutoValueMetadata.Builder().setBackend(getBackend()).setErrorCode(getErrorCode()).setSequenceNumber(getSequenceNumber()).setTransportName(getTransportName()).setPayload(getPayload()).setSecondaryPayload(getSecondaryPayload()).setPriority(getPriority()).setEventTimeMillis(getEventTimeMillis()).setUptimeMillis(getUptimeMillis()).setExtras(new HashMap<>(getExtras()));
    }
}
