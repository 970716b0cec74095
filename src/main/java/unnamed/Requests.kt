/*
 * Request bodies the driver's calls send as JSON. Each property carries @Expose, so it is kept
 * even by a Gson instance that serialises only exposed fields. @SerializedName maps each property
 * to its snake_case key, for example orderId to order_id.
 */
package unnamed

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The bodies of the driver's calls. */
class BidRequest(@Expose @SerializedName("order_id") val orderId: Int, @Expose @SerializedName("eta") val eta: Int)

class OrderIdRequest(@Expose @SerializedName("order_id") val orderId: Int)

class StatusRequest(@Expose @SerializedName("status") val status: String)

class SessionRequest(@Expose @SerializedName("session_id") val sessionId: String)

/**
 * type is a plain number and event free text; neither is checked for range or content here.
 */
class OrderEventRequest(
    @Expose @SerializedName("order_id") val orderId: Int,
    @Expose @SerializedName("type") val type: Int,
    @Expose @SerializedName("event") val event: String
)

/**
 * destinations is serialised as a JSON array of GeoAddress objects, in list order.
 */
class DestinationsRequest(
    @Expose @SerializedName("order_id") val orderId: Int,
    @Expose @SerializedName("destinations") val destinations: List<GeoAddress>
)

class SendMessageRequest(
    @Expose @SerializedName("order_id") val orderId: Int,
    @Expose @SerializedName("type") val type: Int,
    @Expose @SerializedName("message") val message: String
)

class LoginRequest(@Expose @SerializedName("username") val username: String, @Expose @SerializedName("password") val password: String)

/**
 * It has the same fields and keys as BidRequest, so both give identical JSON for the same values.
 */
class PriceRequest(@Expose @SerializedName("order_id") val orderId: Int, @Expose @SerializedName("eta") val eta: Int)
