/*
 * Holds one ride order as Gson fills it from the exposed snake_case fields, plus local state set
 * afterwards: a distance, a bid and a deadline in wall-clock milliseconds. Distance is filled once
 * by estimateDistance, which prefers the driver's entry in the drivers map and otherwise falls
 * back to a scaled route estimate from the device location to pickup. That distance then feeds
 * sorting, the km strings and estimatedTime. Deadline starts at zero, so setDeadlineInMinutes must
 * run before secondsLeft, formattedTimeLeft and isExpired mean anything. Equality and hashing use
 * orderId alone.
 */
package unnamed

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import ro.ixnenia.android.startaxi.taximetrist.AppState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor

class Order : Comparable<Order> {

    @Expose
    @SerializedName("order_id")
    var orderId = 0
        private set

    @Expose
    @SerializedName("details")
    var details: String? = null
        private set

    @Expose
    @SerializedName("options")
    var options: String? = null
        private set

    @Expose
    @SerializedName("payment_method")
    var paymentMethod = 0
        private set

    @Expose
    @SerializedName("order_background_color")
    private val orderBackgroundColor: String? = null

    @Expose
    @SerializedName("order_text_color")
    private val orderTextColor: String? = null

    /**
     * Keys are driver ids as decimal strings; estimateDistance builds its key with Locale.US so
     * the digits match.
     */
    @Expose
    @SerializedName("drivers")
    private val drivers: HashMap<String?, Driver?>? = null

    @Expose
    @SerializedName("user")
    var user: Client? = null
        private set

    @Expose
    @SerializedName("pickup_address")
    var pickupAddress: GeoAddress? = null
        private set

    @Expose
    @SerializedName("waypoints")
    private val waypoints = ArrayList<Waypoint>()

    @Expose
    @SerializedName("destination_address")
    var destinationAddress: GeoAddress? = null
        private set

    /** 1: any driver may bid; above 1: only drivers with an active package. */
    @Expose
    @SerializedName("status")
    var status = 0
        private set

    @Expose
    @SerializedName("hide_payment_method")
    var isHidePaymentMethod = false
        private set

    private var distance // initially received from drivers or computed locally
            = 0.0

    /** Set by the offer list: the driver's bid and when the offer ends (uptime ms); the offer's expiry also reads bidTime, which nothing in this version sets. */
    var eta = 0
    var bidTime: Long = 0
    var expiresAt: Long = 0

    // TIME MANAGEMENT
    var lastUpdate: Long = 0 // time incoming order last was updated

    var deadline: Long = 0 // time incoming order deadline approaches
        private set
    /**
     * Minutes are two plus one per full 600 m; e.g. 2500 m gives 2 + floor(4.17) = 6.
     */
    val estimatedTime: Int
        get() = 2 + floor(distance / 600).toInt()


    val isCardPaymentAllowed: Boolean
        get() = paymentMethod == 4 && AppState.isSessionVerified()

    val formattedTimeLeft: String
        get() {
            var secondsLeft = secondsLeft
            // The sign is split off so both fields format as positive; e.g. -75 s becomes
            // "-01:15".
            val isNegative = secondsLeft < 0
            if (isNegative)
                secondsLeft *= -1L
            // Minutes are not capped at 59, so 3700 s shows "61:40".
            val minutes = (secondsLeft / 60).toInt()
            val seconds = (secondsLeft - minutes * 60).toInt()
            val timeLeft = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
            return if (isNegative) "-$timeLeft" else timeLeft
        }

    val secondsLeft: Long
        get() {
            // An unset deadline reads as zero seconds rather than a huge negative count from the
            // epoch.
            if (deadline == 0L) return 0
            val secondsUntilRemoved = (deadline - System.currentTimeMillis()) / 1000
            return secondsUntilRemoved
        }

    val formattedDistance: String
        get() = String.format(Locale.getDefault(), "%.1f km", abs(distance / 1000))

    val formattedDistanceValue: String
        get() = String.format(Locale.getDefault(), "%.1f", abs(distance / 1000))

    fun setDistance(distance: Double) {
        this.distance = distance
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val order = other as Order
        return orderId == order.orderId
    }

    override fun compareTo(other: Order): Int {
        // Orders with the same orderId compare as 0; otherwise the nearer order sorts first, and
        // distinct orders with equal distance also compare as 0.
        if (this == other) {
            return 0
        }
        return distance.compareTo(other.distance)
    }

    override fun hashCode(): Int {
        return orderId
    }

    fun setDeadlineInMinutes(minutes: Int) {
        deadline = System.currentTimeMillis() + MINUTE_MILLIS * minutes
    }

    fun estimateDistance(driverId: Int) {
        // Only fills an unset or non-positive distance, so repeated calls keep the first value.
        // The drivers map must be non-null, and pickupAddress too on the fallback path, or the !!
        // throws NullPointerException.
        if (distance > 0) return
        val driver = drivers!![String.format(Locale.US, "%d", driverId)]
        if (driver != null && driver.getDistance() > 0.0) {
            distance = driver.getDistance()
        } else {
            // Scales the estimator's result by 1.3; e.g. 2000 m becomes 2600 m.
            distance = RouteEstimator.estimateDistance(listOf(LocationService.point, pickupAddress!!.point)) * 1.3
        }
    }

    fun getRemainingWaypoints(): List<GeoAddress> {
        val collection = ArrayList<GeoAddress>()
        // Filters a copy, so the caller gets a new list: unreached waypoints in their stored
        // order, then the destination if set.
        collection.addAll(ArrayList(waypoints).filterNot { it.isReached })
        if (destinationAddress != null)
            collection.add(destinationAddress!!)
        return collection
    }

    val isExpired: Boolean
        get() = System.currentTimeMillis() > deadline

    // ACCESORS
    fun getDistance(): Double {
        return distance
    }

    /**
     * Holds one driver's entry from the drivers map; only distance is read back, by
     * estimateDistance.
     */
    class Driver(@Expose @SerializedName("distance") private val distance: Double = 0.0,
                       @Expose @SerializedName("duration") private val duration: Double = 0.0) {

        fun getDistance(): Double {
            return distance
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Driver) return false

            // Doubles are compared with compareTo, so NaN equals NaN while 0.0 and -0.0 differ,
            // matching Double.hashCode.
            if (distance.compareTo(other.distance) != 0) return false
            return duration.compareTo(other.duration) == 0
        }

        override fun hashCode(): Int {
            var result = distance.hashCode()
            result = 31 * result + duration.hashCode()
            return result
        }

        override fun toString(): String {
            return "OrderDriver(distance=$distance, duration=$duration)"
        }

    }

    class Client(@Expose @SerializedName("first_name") private val firstName: String = "",
                 @Expose @SerializedName("last_name") private val lastName: String = "",
                 @Expose @SerializedName("level") private val level: Int = 0,
                 @Expose @SerializedName("user_rating") private val rating: Double = 5.0
    ) {

        val fullName: String
            get() = "$firstName $lastName".trim { it <= ' ' }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Client) return false

            if (firstName != other.firstName) return false
            if (lastName != other.lastName) return false
            if (level != other.level) return false
            return rating.compareTo(other.rating) == 0
        }

        override fun hashCode(): Int {
            var result = firstName.hashCode()
            result = 31 * result + lastName.hashCode()
            result = 31 * result + level.hashCode()
            result = 31 * result + rating.hashCode()
            return result
        }

        override fun toString(): String {
            return "OrderClient(firstName=$firstName, lastName=$lastName, level=$level, rating=$rating)"
        }
    }

    /**
     * Stamps its HH:mm time once, at construction, in the default locale.
     */
    class Message {
        private val body: String
        private val isRight: Boolean
        private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        private val time: String

        constructor(body: String, isRight: Boolean) {
            this.body = body
            this.isRight = isRight
            this.time = timeFormat.format(Date())
        }

        fun getBody(): String {
            return body
        }

        fun getTime(): String {
            return time
        }

        fun isRight(): Boolean {
            return isRight
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Message) return false

            // Time is left out of equality and hashCode, so the same body on the same side matches
            // even when sent at different minutes.
            if (body != other.body) return false
            return isRight == other.isRight
        }

        override fun hashCode(): Int {
            var result = body.hashCode()
            result = 31 * result + isRight.hashCode()
            return result
        }

        override fun toString(): String {
            return "OrderMessage(body=$body, isRight=$isRight)"
        }
    }

    /**
     * Adds only the reached flag to GeoAddress; getRemainingWaypoints drops those marked reached.
     */
    class Waypoint(@Expose @SerializedName("reached") val isReached: Boolean = false) : GeoAddress()

    companion object {
        /**
         * One minute in milliseconds; setDeadlineInMinutes(3) sets deadline to now plus 180000.
         */
        private val MINUTE_MILLIS = (1000 * 60).toLong()
    }
}
