package unnamed

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/** Hands a reply's body to onSuccess, and a failed call or an error reply to onError. */
class ResultCallback<T> @JvmOverloads constructor(
    private val onSuccess: (T) -> Unit = {},
    private val onError: (Throwable) -> Unit = {}
) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        if (response.isSuccessful && body != null) onSuccess(body) else onError(HttpException(response))
    }

    override fun onFailure(call: Call<T>, t: Throwable) = onError(t)
}
