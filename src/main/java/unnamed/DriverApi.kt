/*
 * Declares the driver app's Retrofit endpoints. Each method returns an unexecuted Call that the
 * caller runs with execute or enqueue, and each path is resolved against the base URL of the
 * Retrofit instance that creates this interface. Most calls POST a request object as the body
 * through that instance's converter. queueStatus is the only GET, and leaveQueue sends no body at
 * all.
 */
package unnamed

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The driver's calls: bids, availability, the queue and the order's steps. */
interface DriverApi {
    @POST("login")
    fun login(@Body request: LoginRequest): Call<LoginResponse>

    @POST("bid")
    fun bid(@Body request: BidRequest): Call<String>

    @POST("status")
    fun setStatus(@Body request: StatusRequest): Call<SetStatusResponse>

    @POST("current-order")
    fun currentOrder(@Body request: OrderIdRequest): Call<Order>

    /**
     * The order ID fills {orderId} in the path, so 42 requests queue/42.
     */
    @GET("queue/{orderId}")
    fun queueStatus(@Path("orderId") orderId: Int): Call<QueueStatus>

    /**
     * Takes no arguments and sends no body.
     */
    @POST("queue/leave")
    fun leaveQueue(): Call<String>

    @POST("session/end")
    fun endSession(@Body request: SessionRequest): Call<String>

    @POST("order/complete")
    fun completeOrder(@Body request: OrderIdRequest): Call<String>

    @POST("order/pickup")
    fun confirmPickup(@Body request: OrderIdRequest): Call<String>

    @POST("order/event")
    fun sendOrderEvent(@Body request: OrderEventRequest): Call<String>

    /**
     * Unlike completeOrder and confirmPickup, this returns the updated Order rather than a String.
     */
    @POST("order/destinations")
    fun updateDestinations(@Body request: DestinationsRequest): Call<Order>

    @POST("chat")
    fun sendChatMessage(@Body request: SendMessageRequest): Call<String>

    @POST("price")
    fun requestPrice(@Body request: PriceRequest): Call<String>
}
