package unnamed

import android.location.Location
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import ro.ixnenia.android.startaxi.taximetrist.models.Ride

/** The init reply: the driver's whole state on the server. */
class InitResponse(@Expose @SerializedName("data") val data: InitData = InitData())

class InitData(
    @Expose @SerializedName("offer_seconds") val offerSeconds: Int = 30,
    @Expose @SerializedName("handoff_seconds") val handoffSeconds: Int = 35,
    @Expose @SerializedName("pending_count") val pendingCount: Int = 0,
    @Expose @SerializedName("offer_limit") val offerLimit: Int = 0,
    @Expose @SerializedName("queue_status") val queueStatus: QueueStatus? = null,
    @Expose @SerializedName("ride") val ride: Ride? = null,
    /** The end of the driver's paid package, in seconds since 1970. */
    @Expose @SerializedName("expiry") val expiry: Long = 0,
    @Expose @SerializedName("accepted_order") val acceptedOrder: Order? = null,
    @Expose @SerializedName("current_order") val currentOrder: Order? = null,
    @Expose @SerializedName("messages") val messages: List<ServerMessage> = ArrayList(),
    @Expose @SerializedName("zones") val zones: List<Zone> = ArrayList(),
    @Expose @SerializedName("option") val option: Int = 0,
    @Expose @SerializedName("mode") val mode: Int = 0,
    @Expose @SerializedName("level") val level: Int = 0,
    @Expose @SerializedName("flag") val flag: Int = 0
)

/** The driver's place in a zone's queue. */
class QueueStatus(
    @Expose @SerializedName("position") val position: Int = 0,
    @Expose @SerializedName("zone_id") val zoneId: Int = 0
)

/** A message from the dispatcher; type 1 points to a screen, type 3 and above are notices. */
class ServerMessage(
    @Expose @SerializedName("id") val id: Int = 0,
    @Expose @SerializedName("type") val type: Int = 0,
    @Expose @SerializedName("message") val message: String = ""
)

/** A zone with a queue: a circle of radius metres around its centre. */
class Zone(
    @Expose @SerializedName("id") val id: Int = 0,
    @Expose @SerializedName("name") val name: String = "",
    @Expose @SerializedName("latitude") val latitude: Double = 0.0,
    @Expose @SerializedName("longitude") val longitude: Double = 0.0,
    @Expose @SerializedName("radius") val radius: Double = 0.0
) {
    val center: Location
        get() = Location("").apply {
            latitude = this@Zone.latitude
            longitude = this@Zone.longitude
        }
}

/** The accepted order (driving to the pickup) and the order of the ride under way. */
data class FareState(val acceptedOrder: Order?, val currentOrder: Order?) {
    val hasActiveTrip: Boolean get() = acceptedOrder != null || currentOrder != null

    /** Order.equals compares ids, so identity is compared here: a new copy of an order (new stops, a reached waypoint) is a change. */
    override fun equals(other: Any?) =
        other is FareState && other.acceptedOrder === acceptedOrder && other.currentOrder === currentOrder

    override fun hashCode() = System.identityHashCode(acceptedOrder) * 31 + System.identityHashCode(currentOrder)
}

/** The signed-in driver; state 1 is free, 2 busy, anything else unavailable. */
data class DriverInfo(
    @Expose @SerializedName("id") val id: Int = 0,
    @Expose @SerializedName("first_name") val firstName: String = "",
    @Expose @SerializedName("last_name") val lastName: String = "",
    @Expose @SerializedName("photo_url") val photoUrl: String = "",
    @Expose @SerializedName("city") val city: String = "",
    @Expose @SerializedName("state") val state: Int = 0
)
