/*
 * Retrofit service declaration: each method returns a Call that does nothing until the caller
 * executes or enqueues it. Rides are addressed by string id under rides/{id}; only getRideByNumber
 * uses the integer order number instead.
 */
package unnamed

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import ro.ixnenia.android.startaxi.taximetrist.models.Ride

/** The app's start data and the rides of the taximeter. */
interface MainApi {
    @GET("init")
    fun init(): Call<InitResponse>

    @PUT("rides/{id}")
    fun submitRide(@Path("id") id: String, @Body ride: Ride): Call<Ride>

    @GET("rides/{id}")
    fun getRideById(@Path("id") id: String): Call<Ride>

    @PATCH("rides/{id}")
    fun patchRide(@Path("id") id: String, @Body ride: Ride): Call<Ride>

    @GET("rides/order/{number}")
    fun getRideByNumber(@Path("number") number: Int): Call<Ride>

    /**
     * Status and payment lookups both decode into a whole Ride, not a separate status type.
     */
    @GET("rides/{id}/status")
    fun getRideStatus(@Path("id") id: String): Call<Ride>

    @GET("rides/{id}/payment")
    fun getPaymentStatus(@Path("id") id: String): Call<Ride>

    @POST("rides/{id}/assign")
    fun assignRide(@Path("id") id: String, @Body ride: Ride): Call<Ride>
}
