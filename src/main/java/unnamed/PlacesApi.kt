package unnamed

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** Address search near a point and the address of a point. */
interface PlacesApi {
    @GET("search")
    fun searchAddresses(
        @Query("lat") latitude: Double,
        @Query("lng") longitude: Double,
        @Query("q") query: String,
        @Query("lang") language: String
    ): Call<AddressSearchResponse>

    @GET("reverse")
    fun reverseGeocode(@Query("lat") latitude: Double, @Query("lng") longitude: Double): Call<AddressResponse>
}
