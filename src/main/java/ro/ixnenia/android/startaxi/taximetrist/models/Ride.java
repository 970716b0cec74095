/*
 * Holds one taxi ride in the form exchanged as JSON, where the route travels as an encoded
 * polyline string through the nested adapter. During the ride, GPS fixes arrive through setSource,
 * addLocation and setDestination. Each accepted fix is measured against the previous one in
 * lastLocation, and then either extends the route or adds to the waiting time. recalculate derives
 * distance, whole waiting seconds and price from the route, the nanosecond waiting counter and
 * fare, and getPrice runs it before returning. addLocation, recalculate and getPrice synchronize
 * on the ride, so fixes and price reads from different threads do not interleave.
 */
package ro.ixnenia.android.startaxi.taximetrist.models;

import android.location.Location;
import android.os.SystemClock;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.mapbox.turf.TurfMeasurement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LocationService;

public final class Ride {

    /**
     * Converts the route to and from one encoded polyline string with 5 decimal digits of
     * precision. Writing first simplifies the route with a tolerance of 1e-05 degrees, so a
     * decoded route can have fewer points than the one written, with coordinates rounded to 5
     * decimals.
     */
    private static final class PolylineTypeAdapter extends TypeAdapter<List<Point>> {
        public PolylineTypeAdapter() {
        }

        @Override
        public void write(JsonWriter out, List<Point> value) throws IOException {
            Intrinsics.checkNotNullParameter(out, "out");
            Intrinsics.checkNotNullParameter(value, "value");
            out.value(PolylineUtils.encode(PolylineUtils.simplify(value, 1e-05), 5));
        }

        @Override
        public List<Point> read(JsonReader in) throws IOException {
            Intrinsics.checkNotNullParameter(in, "in");
            // Wrapped in an ArrayList because the polyline field has that type and addLocation
            // appends to it. A JSON null reads as an empty route, so the field is never null.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return new ArrayList<>();
            }
            return new ArrayList<>(PolylineUtils.decode(in.nextString(), 5));
        }
    }

    public static final Companion Companion = new Companion(null);
    @SerializedName("invoice_count")
    @Expose
    private int invoiceCount;
    @SerializedName("request_3d_secure")
    @Expose
    private boolean request3dSecure;
    @SerializedName("retry_payment")
    @Expose
    private boolean retryPayment;
    @SerializedName("dst_lat")
    @Expose
    private Double dstLat;
    @SerializedName("dst_lng")
    @Expose
    private Double dstLng;
    @SerializedName("driver_cost")
    @Expose
    private double driverCost;
    @SerializedName("distance")
    @Expose
    private double distance;
    @SerializedName("fare")
    @Expose
    private double fare;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Previous accepted fix, the reference for distance and elapsed time in addLocation. It is
     * null until setSource runs or the first accepted fix arrives, and it carries no JSON
     * annotations.
     */
    private Location lastLocation;
    @SerializedName("order_id")
    @Expose
    private int orderId;
    /**
     * nullSafe = false hands a JSON null to the adapter's read, which turns it into an empty list.
     * A payload without the key keeps the initializer's empty list, because Gson builds the object
     * through the implicit no-argument constructor.
     */
    @Expose
    @JsonAdapter(value = PolylineTypeAdapter.class, nullSafe = false)
    @SerializedName("polyline")
    private ArrayList<Point> polyline = new ArrayList<>();
    @SerializedName("payment_code")
    @Expose
    private int paymentCode;
    @SerializedName("payment_method")
    @Expose
    private int paymentMethod;
    @SerializedName("payment_status")
    @Expose
    private String paymentStatus;
    /**
     * Derived only by recalculate and read through getPrice; it has no JSON annotations.
     */
    private double price;
    @SerializedName("src_lat")
    @Expose
    private Double srcLat;
    @SerializedName("src_lng")
    @Expose
    private Double srcLng;
    /**
     * Waiting time in whole seconds as it appears in JSON. recalculate rewrites it from
     * stationaryNanos by truncation, so 89.9 s becomes 89.
     */
    @SerializedName("stationary")
    @Expose
    private long stationarySeconds;
    /**
     * Running waiting-time counter fed by addLocation. It starts at 0, so after a ride is read
     * from JSON, addLocation rebuilds it from stationarySeconds before adding to it.
     */
    private long stationaryNanos;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("tips")
    @Expose
    private double tips;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Accepts only fixes whose accuracy radius is strictly between 0 and 50 m. Location reports 0
     * when it has no accuracy, so such fixes are rejected, as is a fix at exactly 50 m.
     */
    private final boolean isAccurate(Location location) {
        float accuracy = location.getAccuracy();
        return 0.0d < ((double) accuracy) && ((double) accuracy) < ((double) 50.0f);
    }

    /**
     * Fixes that fail the accuracy check, or whose getAgeSeconds exceeds 600, are ignored without
     * touching any state. For example, a fix 20 m and 5 s after the last one at 1 m/s adds 5e9 ns
     * of waiting time. The same fix at 5 m/s appends a route point instead. A fix 150 m away
     * counts toward nothing but still becomes the new reference.
     */
    public final synchronized void addLocation(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        if (isAccurate(location) && LocationService.LocationFilter.getAgeSeconds(location) <= 600) {
            long j = this.stationaryNanos;
            // A Ride read from JSON has stationarySeconds but zero nanos; without this copy,
            // recalculate would overwrite the restored value with 0. For example, stationary 90
            // becomes 90000000000 ns before new waiting time is added.
            if (j == 0 && this.stationarySeconds > 0) {
                this.stationaryNanos = TimeUnit.SECONDS.toNanos(this.stationarySeconds);
            }
            Location location3 = this.lastLocation;
            if (location3 != null) {
                // An out-of-order fix returns here, before lastLocation or the totals change.
                // Equal timestamps pass with an elapsed time of 0.
                if (location3.getElapsedRealtimeNanos() > location.getElapsedRealtimeNanos()) {
                    return;
                }
                long elapsedRealtimeNanos = location.getElapsedRealtimeNanos() - location3.getElapsedRealtimeNanos();
                // Close, recent fixes: slow movement counts as waiting time, faster movement extends the route
                if (location3.distanceTo(location) < 100.0f && ((double) elapsedRealtimeNanos) < 30000000000.0d) {
                    // Location reports a speed of 0.0 when it has none, so a fix without speed
                    // counts as waiting time.
                    if (((double) location.getSpeed()) < 2.7d) {
                        this.stationaryNanos += elapsedRealtimeNanos;
                    } else {
                        // A gap of 100 m or more, or of 30 s or more, adds no point here. Length
                        // is still measured between consecutive route points, though, so the next
                        // added point spans that gap in the distance.
                        this.polyline.add(Point.fromLngLat(location.getLongitude(), location.getLatitude()));
                    }
                }
            }
            // Updated for every accepted in-order fix, counted or not, so the next fix is measured
            // from here.
            this.lastLocation = location;
            recalculate();
        }
    }

    /**
     * Recalculates first, so the result reflects the current fare even if no fix has arrived since
     * the fare changed.
     */
    public final synchronized double getPrice() {
        recalculate();
        return this.price;
    }

    public final String getId() {
        return this.id;
    }

    public final int getInvoiceCount() {
        return this.invoiceCount;
    }

    public final int getOrderId() {
        return this.orderId;
    }

    public final int getPaymentCode() {
        return this.paymentCode;
    }

    public final String getPaymentStatus() {
        return this.paymentStatus;
    }

    /**
     * Sum of driverCost and tips; it does not use the computed price.
     */
    public final double getTotalAmount() {
        return this.driverCost + this.tips;
    }

    public final boolean isRetryPayment() {
        return this.retryPayment;
    }

    public final boolean isRequest3dSecure() {
        return this.request3dSecure;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setDriverCost(double d) {
        this.driverCost = d;
    }

    /**
     * Stamps the caller's Location with the current elapsed-realtime clock, which makes it newer
     * than lastLocation so the ordering check lets it through. It must still pass the accuracy and
     * age checks. The final recalculate runs even when addLocation rejected the fix.
     */
    public final void setDestination(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        this.dstLat = Double.valueOf(location.getLatitude());
        this.dstLng = Double.valueOf(location.getLongitude());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        addLocation(location);
        recalculate();
    }

    /**
     * Sets the reference fix directly, bypassing the accuracy, age and ordering checks, and leaves
     * the totals untouched. Because the fix is stamped now, addLocation drops any later fix whose
     * elapsed-realtime time is earlier than this call.
     */
    public final void setSource(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        this.srcLat = Double.valueOf(location.getLatitude());
        this.srcLng = Double.valueOf(location.getLongitude());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        this.lastLocation = location;
    }

    /**
     * Distance is the route length in meters after simplification at 1e-4, which is coarser than
     * the 1e-05 used when writing; a single-point route gives 0. For example, fare 2.5, distance
     * 4000 m and 720 s of waiting give 10 + 2.5 + 5 = 17.5.
     */
    public final synchronized void recalculate() {
        if (!this.polyline.isEmpty()) {
            this.distance = TurfMeasurement.length(PolylineUtils.simplify(this.polyline, 1.0E-4d), "meters");
        } else {
            this.distance = 0.0d;
        }
        this.stationarySeconds = TimeUnit.NANOSECONDS.toSeconds(this.stationaryNanos);
        // fare per km travelled, plus the base fare, plus waiting time billed at ten fares per hour
        this.price = ((this.distance * this.fare) / 1000.0d) + this.fare + ((this.fare * 10 * this.stationarySeconds) / 3600.0d);
    }

    /**
     * Compares the JSON-mapped fields plus distance and stationarySeconds as last recalculated.
     * lastLocation, stationaryNanos and price are left out.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Ride)) {
                return false;
            }
            Ride ride = (Ride) obj;
            if (!Intrinsics.areEqual(this.id, ride.id)) {
                return false;
            }
            if (this.orderId != ride.orderId) {
                return false;
            }
            if (Double.compare(this.fare, ride.fare) != 0) {
                return false;
            }
            if (this.status != ride.status) {
                return false;
            }
            if (!Intrinsics.areEqual(this.paymentStatus, ride.paymentStatus)) {
                return false;
            }
            if (this.paymentCode != ride.paymentCode) {
                return false;
            }
            if (Double.compare(this.tips, ride.tips) != 0) {
                return false;
            }
            if (this.paymentMethod != ride.paymentMethod) {
                return false;
            }
            if (this.invoiceCount != ride.invoiceCount) {
                return false;
            }
            if (this.retryPayment != ride.retryPayment) {
                return false;
            }
            if (!Intrinsics.areEqual(this.polyline, ride.polyline)) {
                return false;
            }
            if (Double.compare(this.driverCost, ride.driverCost) != 0) {
                return false;
            }
            if (!Intrinsics.areEqual(this.srcLat, ride.srcLat)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.srcLng, ride.srcLng)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.dstLat, ride.dstLat)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.dstLng, ride.dstLng)) {
                return false;
            }
            if (Double.compare(this.distance, ride.distance) != 0) {
                return false;
            }
            if (this.stationarySeconds != ride.stationarySeconds) {
                return false;
            }
            return this.request3dSecure == ride.request3dSecure;
        }
        return true;
    }

    /**
     * Hashes the same fields as equals, in the same order. id and paymentStatus are hashed
     * directly, so both must be non-null here, while a null coordinate hashes as 0.
     */
    @Override
    public int hashCode() {
        int hashCode = ((((((((((((((((((((((this.id.hashCode() * 31) + Integer.hashCode(this.orderId)) * 31) + Double.hashCode(this.fare)) * 31) + Integer.hashCode(this.status)) * 31) + this.paymentStatus.hashCode()) * 31) + Integer.hashCode(this.paymentCode)) * 31) + Double.hashCode(this.tips)) * 31) + Integer.hashCode(this.paymentMethod)) * 31) + Integer.hashCode(this.invoiceCount)) * 31) + Boolean.hashCode(this.retryPayment)) * 31) + this.polyline.hashCode()) * 31) + Double.hashCode(this.driverCost)) * 31;
        Double d = this.srcLat;
        int i = 0;
        int hashCode2 = (hashCode + (d == null ? 0 : d.hashCode())) * 31;
        Double d2 = this.srcLng;
        int hashCode3 = (hashCode2 + (d2 == null ? 0 : d2.hashCode())) * 31;
        Double d3 = this.dstLat;
        int hashCode4 = (hashCode3 + (d3 == null ? 0 : d3.hashCode())) * 31;
        Double d4 = this.dstLng;
        if (d4 != null) {
            i = d4.hashCode();
        }
        return ((((((hashCode4 + i) * 31) + Double.hashCode(this.distance)) * 31) + Long.hashCode(this.stationarySeconds)) * 31) + Boolean.hashCode(this.request3dSecure);
    }

    /**
     * Labels the route as points and the waiting seconds as stationary; the full point list is
     * printed, so the text grows with the route.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Ride(id=");
        sb.append(this.id);
        sb.append(", orderId=");
        sb.append(this.orderId);
        sb.append(", fare=");
        sb.append(this.fare);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", paymentStatus=");
        sb.append(this.paymentStatus);
        sb.append(", paymentCode=");
        sb.append(this.paymentCode);
        sb.append(", tips=");
        sb.append(this.tips);
        sb.append(", paymentMethod=");
        sb.append(this.paymentMethod);
        sb.append(", invoiceCount=");
        sb.append(this.invoiceCount);
        sb.append(", isRetryPayment=");
        sb.append(this.retryPayment);
        sb.append(", points=");
        sb.append(this.polyline);
        sb.append(", driverCost=");
        sb.append(this.driverCost);
        sb.append(", srcLat=");
        sb.append(this.srcLat);
        sb.append(", srcLng=");
        sb.append(this.srcLng);
        sb.append(", dstLat=");
        sb.append(this.dstLat);
        sb.append(", dstLng=");
        sb.append(this.dstLng);
        sb.append(", distance=");
        sb.append(this.distance);
        sb.append(", stationary=");
        sb.append(this.stationarySeconds);
        sb.append(", request3dSecure=");
        sb.append(this.request3dSecure);
        sb.append(")");
        return sb.toString();
    }
}
