/*
 * An immutable holder of six optional user attributes, any of which may be null. The no-arg
 * constructor uses mask 63 to leave all six null. getHasAtLeastOnePropertySet reports whether any
 * attribute was supplied.
 */
package unnamed;

import java.util.Map;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UserProperties {

    private final Map<String, String> tags;
    private final String language;
    private final String timezoneId;
    private final String country;
    private final Double latitude;
    private final Double longitude;

    public UserProperties(Map<String, String> tags, String language, String timezoneId, String country, Double latitude, Double longitude) {
        this.tags = tags;
        this.language = language;
        this.timezoneId = timezoneId;
        this.country = country;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public UserProperties() {
        this(null, null, null, null, null, null, 63, null);
    }
    public UserProperties(Map map, String language, String timezoneId, String country, Double latitude, Double longitude, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2, 4, 8, 16 and 32 null out the tags, language, timezone, country, latitude and
        // longitude in that order. Mask 48 drops only the coordinates, and 63 drops everything.
        this((mask & 1) != 0 ? null : map, (mask & 2) != 0 ? null : language, (mask & 4) != 0 ? null : timezoneId, (mask & 8) != 0 ? null : country, (mask & 16) != 0 ? null : latitude, (mask & 32) != 0 ? null : longitude);
    }


    public final String getCountry() {
        return this.country;
    }

    public final boolean getHasAtLeastOnePropertySet() {
        // Any non-null field counts as set, so an empty tags map alone makes this true.
        return this.tags != null || this.language != null || this.timezoneId != null || this.country != null || this.latitude != null || this.longitude != null;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final Double getLatitude() {
        return this.latitude;
    }

    public final Double getLongitude() {
        return this.longitude;
    }

    public final Map<String, String> getTags() {
        return this.tags;
    }

    public final String getTimezoneId() {
        return this.timezoneId;
    }
}
