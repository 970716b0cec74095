package unnamed;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ro.ixnenia.android.startaxi.taximetrist.R;
import ro.ixnenia.android.startaxi.taximetrist.activities.BaseActivity;
import ro.ixnenia.android.startaxi.taximetrist.models.Ride;

/**
 * Hands a successful reply's ride to onRide. A failed call or an error reply shows a short error,
 * but only when a context was given: a null context means the caller wants no feedback (a
 * background submit).
 */
public final class RideCallback implements Callback<Ride> {
    private final Context context;
    private final Function1<? super Ride, Unit> onRide;

    public RideCallback(Context context, Function1<? super Ride, Unit> onRide) {
        Intrinsics.checkNotNullParameter(onRide, "onRide");
        this.context = context;
        this.onRide = onRide;
    }

    @Override
    public void onResponse(Call<Ride> call, Response<Ride> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        Ride body = response.body();
        if (response.isSuccessful() && body != null) {
            onRide.invoke(body);
        } else if (context != null) {
            // The HTTP code is shown after the text, e.g. "(500)".
            BaseActivity.Companion.shortError(R.string.ride_request_failed, String.valueOf(response.code()));
        }
    }

    @Override
    public void onFailure(Call<Ride> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        if (context != null) {
            BaseActivity.Companion.shortError(R.string.ride_request_failed, "");
        }
    }
}
