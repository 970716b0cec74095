/*
 * Defines a location source with start, stop and refresh, plus a factory that prefers Google
 * services, then Huawei services, then a default provider. Subclasses deliver each new Location
 * through the callback.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.api.HuaweiApiAvailability;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class LocationRequester {
    public static final Factory FACTORY = new Factory(null);

    protected final Function1<Location, Unit> callback;
    protected final String name;

    /**
     * Only the callback is kept; name is the runtime subclass's simple name, for example
     * GoogleLocationProvider.
     */
    public LocationRequester(Context context, long interval, Function1<? super Location, Unit> callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = (Function1<Location, Unit>) callback;
        String simpleName = getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
        this.name = simpleName;
    }

    public abstract void refresh();

    public abstract void start();

    public abstract void stop();

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }        public final LocationRequester create(Context ctx, long interval, Function1<? super Location, Unit> onLocation) {
            // Google is checked first, so it wins when both services pass; the default provider is
            // used when neither does.
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            Intrinsics.checkNotNullParameter(onLocation, "onLocation");
            return isGoogleServicesAvailable(ctx) ?
                    new GoogleLocationProvider(ctx, interval, onLocation) :
                    (isHuaweiServicesAvailable(ctx) ?
                            new HuaweiLocationProvider(ctx, interval, onLocation) :
                            new DefaultLocationProvider(ctx, interval, onLocation));
        }

        /**
         * Counts Google services as available unless the status code is 3, 1 or 9; any other code
         * passes.
         */
        public final boolean isGoogleServicesAvailable(Context ctx) {
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            return !ArraysKt.asList(
                    new Integer[]{3, 1, 9})
                    .contains(GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(ctx));
        }

        /**
         * Same rule, with the same three codes, applied to the Huawei status code.
         */
        public final boolean isHuaweiServicesAvailable(Context ctx) {
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            return !ArraysKt.asList(
                    new Integer[]{3, 1, 9})
                    .contains(HuaweiApiAvailability.getInstance()
                    .isHuaweiMobileServicesAvailable(ctx));
        }
    }
}
