/*
 * A Parcelable, Gson-mapped address that holds coordinates, a place name, street parts and a town,
 * and turns them into display strings. formatAddress and formatShortAddress both start from
 * getShortStreetName and compare getLocalizedTown against the caller's city. The Parcel
 * constructor reads fields in the same order that writeToParcel writes them, and CREATOR rebuilds
 * instances through that constructor. The formatting methods call length() on the string fields,
 * so those fields must be non-null. The masked and no-arg constructors meet this by using "" as
 * the default.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mapbox.geojson.Point;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import ro.ixnenia.android.startaxi.taximetrist.R;

public class GeoAddress implements Parcelable{

    /**
     * Android finds this static field by name to rebuild GeoAddress objects from a Parcel. It is
     * built with a null marker.
     */
    public static final Creator CREATOR = new Creator(null);

    @SerializedName("id")
    @Expose
    private final String id;

    @SerializedName("latitude")
    @Expose
    private final double latitude;

    @SerializedName("longitude")
    @Expose
    private final double longitude;

    @SerializedName("name")
    @Expose
    private final String name;

    @SerializedName("info")
    @Expose
    private final String info;

    @SerializedName("street_name")
    @Expose
    private final String streetName;

    @SerializedName("street_no")
    @Expose
    private final String streetNumber;

    @SerializedName("block_name")
    @Expose
    private final String blockName;

    @SerializedName("stair_no")
    @Expose
    private final String stairNo;

    @SerializedName("town")
    @Expose
    private final String town;

    /**
     * Stores the values without checking them. The building, entrance and city arguments become
     * blockName, stairNo and town.
     */
    public GeoAddress(String id, double latitude, double longitude, String name,
                      String info, String streetName, String streetNumber,
                      String building, String entrance, String city) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.info = info;
        this.streetName = streetName;
        this.streetNumber = streetNumber;
        this.blockName = building;
        this.stairNo = entrance;
        this.town = city;
    }

    // Each bit set in mask replaces the matching argument with its default value
    public GeoAddress(String id, double latitude, double longitude, String name, String info, String streetName,
                      String streetNumber, String building, String entrance, String city, int mask,
                      DefaultConstructorMarker marker) {
        // The bits map to the ten arguments in order, from 1 for id up to 512 for city. For
        // example, mask 6 resets only latitude and longitude to 0.0, and 1023 resets every field.
        // The marker argument is never read.
        this((mask & 1) != 0 ? "" : id, (mask & 2) != 0 ? 0.0 : latitude, (mask & 4) != 0 ? 0.0 : longitude,
                (mask & 8) != 0 ? "" : name, (mask & 16) != 0 ? "" : info, (mask & 32) != 0 ? "" : streetName,
                (mask & 64) != 0 ? "" : streetNumber, (mask & 128) != 0 ? "" : building,
                (mask & 256) != 0 ? "" : entrance, (mask & 512) != 0 ? "" : city);
    }

    public GeoAddress() {
        // Mask 1023 has all ten bits set, so every string field becomes "" rather than null and
        // both coordinates become 0.0.
        this(null, 0.0, 0.0, null, null, null, null, null, null, null, 1023, null);
    }

    public final String getName(){
        return this.name;
    }

    public final String formatAddress(Context context, String city) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(city, "city");
        // The result is built in this order: the short street name, two spaces and the number, the
        // block and stair formatted from string resources, and then ", town" when the town
        // differs. For example, street "Strada Lalelelor", number "5", town "Cluj" and city
        // "Bucuresti" give "Lalelelor  5, Cluj".
        StringBuilder addressFormatted = new StringBuilder(getShortStreetName());
        if (this.streetNumber.length() > 0) {
            addressFormatted.append("  " + this.streetNumber);
        }
        if (this.blockName.length() > 0) {
            addressFormatted.append(context.getResources().getString(R.string.block_format, this.blockName));
        }
        if (this.stairNo.length() > 0) {
            addressFormatted.append(context.getResources().getString(R.string.stair_format, this.stairNo));
        }
        // The town is localized before it is compared, so a city of "Bucuresti" also hides a
        // stored town of "Bucharest". The comparison is exact and case-sensitive.
        if (getLocalizedTown().length() > 0 && !Intrinsics.areEqual(getLocalizedTown(), city)) {
            addressFormatted.append(", " + getLocalizedTown());
        }
        return addressFormatted.toString();
    }

    /**
     * Works like formatAddress but leaves out the block and stair, so it needs no Context for
     * resources.
     */
    public final String formatShortAddress(String city) {
        Intrinsics.checkNotNullParameter(city, "city");
        StringBuilder addressFormatted = new StringBuilder(getShortStreetName());
        if (this.streetNumber.length() > 0) {
            addressFormatted.append("  " + this.streetNumber);
        }
        if (getLocalizedTown().length() > 0 && !Intrinsics.areEqual(getLocalizedTown(), city)) {
            addressFormatted.append(", " + getLocalizedTown());
        }
        return addressFormatted.toString();
    }

    public final Point getPoint() {
        // Point.fromLngLat takes longitude first, the reverse of the field order.
        Point fromLngLat = Point.fromLngLat(this.longitude, this.latitude);
        Intrinsics.checkNotNullExpressionValue(fromLngLat, "fromLngLat(...)");
        return fromLngLat;
    }

    public final String getShortStreetName() {
        // Removes every "null" substring, matching case exactly, so a street stored as "null"
        // becomes "".
        String baseStreetName = StringsKt.replace(this.streetName, "null", "", false);
        // Shortens common street types and ranks in the street name
        baseStreetName = new Regex("(?i)Strada").replace(baseStreetName, "");
        baseStreetName = new Regex("(?i)Aleea ").replace(baseStreetName, "Al. ");
        baseStreetName = new Regex("(?i)Intrarea ").replace(baseStreetName, "Intr. ");
        baseStreetName = new Regex("(?i)Bulevardul ").replace(baseStreetName, "B-dul. ");
        baseStreetName = new Regex("(?i)Aviator ").replace(baseStreetName, "Av. ");
        baseStreetName = new Regex("(?i)Soseaua ").replace(baseStreetName, "Sos. ");
        baseStreetName = new Regex("(?i)Locotenent ").replace(baseStreetName, "Lt. ");
        baseStreetName = new Regex("(?i)Colonel ").replace(baseStreetName, "Col. ");
        CharSequence shortName = new Regex("(?i)Capitan ").replace(baseStreetName, "Cpt. ");

        // Trims leading and trailing characters up to and including the space character
        int end = shortName.length() - 1;
        int start = 0;
        boolean startFound = false;
        while (start <= end) {
            boolean isBlank = Intrinsics.compare(shortName.charAt(startFound ? end : start), 32) <= 0;
            if (!startFound) {
                if (!isBlank) {
                    startFound = true;
                    continue;
                }
                start++;
                continue;
            }
            if (!isBlank) {
                break;
            }
            end--;
        }

        return shortName.subSequence(start, end + 1).toString();
    }

    public final String getLocalizedTown() {
        // Replaces "Bucharest" anywhere in the town, matching case exactly. The town must be
        // non-null.
        return StringsKt.replace(this.town, "Bucharest", "Bucuresti", false);
    }

    /**
     * The name of the place, or its short street name when it has none.
     */
    public final String getLabel(String language) {
        // An empty name, such as the default from the no-arg constructor, falls back to the
        // shortened street name.
        return this.name.length() > 0 ? this.name : getShortStreetName();
    }

    public final String getInfo() {
        return this.info;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    public final String toLatLngString() {
        // Locale.US fixes '.' as the decimal separator, so the comma only separates the two
        // values. Latitude 44.4268 and longitude 26.1025 give "44.426800,26.102500".
        return String.format(Locale.US, "%.6f,%.6f",
                Arrays.copyOf(new Object[]{Double.valueOf(this.latitude), Double.valueOf(this.longitude)}, 2));
    }

    public final String toLngLatString() {
        // Gives the same format as toLatLngString with the coordinates swapped, for consumers that
        // expect longitude first.
        return String.format(Locale.US, "%.6f,%.6f",
                Arrays.copyOf(new Object[]{Double.valueOf(this.longitude), Double.valueOf(this.latitude)}, 2));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        // This order must stay the same as the reads in the Parcel constructor, or fields would be
        // read into the wrong slots.
        dest.writeString(this.id);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.name);
        dest.writeString(this.info);
        dest.writeString(this.streetName);
        dest.writeString(this.streetNumber);
        dest.writeString(this.blockName);
        dest.writeString(this.stairNo);
        dest.writeString(this.town);
    }

    public GeoAddress(Parcel p) {
        // Java evaluates arguments left to right, so the reads follow the write order.
        // String.valueOf turns a null string read from the Parcel into "null", which keeps the
        // fields non-null. In streetName, getShortStreetName strips that "null".
        this(String.valueOf(p.readString()), p.readDouble(), p.readDouble(), String.valueOf(p.readString()), String.valueOf(p.readString()), String.valueOf(p.readString()), String.valueOf(p.readString()), String.valueOf(p.readString()), String.valueOf(p.readString()), String.valueOf(p.readString()));
    }

    public static final class Creator implements Parcelable.Creator<GeoAddress> {
        /**
         * Public only so that CREATOR can be built with a null marker, which is ignored.
         */
        public Creator(DefaultConstructorMarker marker) {
            this();
        }

        private Creator() {
        }

        @Override
        public GeoAddress createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new GeoAddress(parcel);
        }

        @Override
        public GeoAddress[] newArray(int size) {
            // Lets Parcel create typed arrays of the required length. Every slot starts as null.
            return new GeoAddress[size];
        }
    }
}
