package unnamed;

import android.content.Context;
import android.location.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Location on a device with Huawei's services. Huawei's location kit is not served here, so this
 * reads the platform's providers the way DefaultLocationProvider does.
 */
public class HuaweiLocationProvider extends DefaultLocationProvider {
    public HuaweiLocationProvider(Context context, long interval, Function1<? super Location, Unit> callback) {
        super(context, interval, callback);
    }
}
