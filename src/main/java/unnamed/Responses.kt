/*
 * Reply bodies Gson reads, each field mapped from its JSON key. Every parameter has a default, so
 * Kotlin provides a no-argument constructor for these classes. When Gson uses it, a key absent
 * from a reply keeps its default.
 */
package unnamed

import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Replies of the places and events calls. */
class AddressSearchResponse(@Expose @SerializedName("addresses") val addresses: List<GeoAddress> = ArrayList())

class AddressResponse(@Expose @SerializedName("address") val address: GeoAddress? = null)

class LoginResponse(
    @Expose @SerializedName("session_id") val sessionId: String = "",
    @Expose @SerializedName("driver") val driver: DriverInfo? = null
)

/**
 * police and accident are kept as raw JSON objects, whose contents callers read themselves.
 */
class MapEvents(
    @Expose @SerializedName("police") val police: JsonObject = JsonObject(),
    @Expose @SerializedName("accident") val accident: JsonObject = JsonObject()
)
