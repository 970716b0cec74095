package unnamed

import retrofit2.Call
import retrofit2.http.GET

/** The road events (police, accidents) reported around the drivers. */
interface SecurityApi {
    @GET("events")
    fun getEvents(): Call<MapEvents>
}
