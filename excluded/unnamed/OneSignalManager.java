/*
 * Registers the signed-in driver with the OneSignal push SDK. It initializes the SDK on first use,
 * sets the driver id as the external user id, and attaches tags describing the driver and the
 * device's location services. Devices whose lowercased model string contains rockchip are skipped
 * for both setup and login.
 */
package unnamed;

import android.os.Build;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import ro.ixnenia.android.startaxi.taximetrist.AppClass;

public final class OneSignalManager {
    public static final OneSignalManager INSTANCE = new OneSignalManager();
    /**
     * Computed on first access and then reused, so the Build fields are read at most once.
     */
    private static final Lazy deviceModel = LazyKt.lazy(() -> {
        return computeDeviceModel();
    });

    private OneSignalManager() {
    }

    private final String getDeviceModel() {
        return (String) deviceModel.getValue();
    }

    /**
     * Prefixes the manufacturer unless the model already contains it, then lowercases with
     * Locale.ROOT so the result does not depend on the default locale. Example: manufacturer Acme
     * and model X1 give "acme x1".
     */
    private static final String computeDeviceModel() {
        String model = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(model, "MODEL");
        String manufacturer = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(manufacturer, "MANUFACTURER");
        if (!StringUtils.contains(model, manufacturer, false, 2, (Object) null)) {
            model = manufacturer + ' ' + model;
        }
        Intrinsics.checkNotNull(model);
        String lowerCase = model.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        return lowerCase;
    }

    /**
     * Starts the SDK with the application instance, silences both log and alert output, and
     * records privacy consent; login calls it only when the SDK is not yet initialized.
     */
    private final void initOneSignal() {
        if (StringUtils.contains(getDeviceModel(), "rockchip", false, 2, (Object) null)) {
            return;
        }
        OneSignalSdk.initWithContext(AppClass.companion.getAppInstance(), "YOUR_ONESIGNAL_APP_ID");
        LogSettings logSettings = OneSignalSdk.getLogSettings();
        LogLevel logLevel = LogLevel.NONE;
        logSettings.setLogLevel(logLevel);
        logSettings.setAlertLevel(logLevel);
        OneSignalSdk.getPrivacy().setShared(true);
        OneSignalSdk.setPrivacyConsent(true);
    }

    /**
     * Synchronized so that concurrent logins cannot initialize twice or interleave tag updates.
     * Ids are formatted with Locale.US so the digits do not depend on the default locale. Any
     * exception inside the try is caught and dropped, which can leave earlier steps in effect.
     */
    public final synchronized void login(Driver driver) {
        Map tags;
        Intrinsics.checkNotNullParameter(driver, "driver");
        if (StringUtils.contains(getDeviceModel(), "rockchip", false, 2, (Object) null)) {
            return;
        }
        try {
            Pair[] pairArr = new Pair[5];
            Locale locale = Locale.US;
            String driverId = String.format(locale, "%d", Arrays.copyOf(new Object[]{Integer.valueOf(driver.getId())}, 1));
            Intrinsics.checkNotNullExpressionValue(driverId, "format(...)");
            pairArr[0] = TuplesKt.to("driver_id", driverId);
            String cityId = String.format(locale, "%d", Arrays.copyOf(new Object[]{Integer.valueOf(driver.getCity().getId())}, 1));
            Intrinsics.checkNotNullExpressionValue(cityId, "format(...)");
            pairArr[1] = TuplesKt.to("driver_city", cityId);
            String paymentMethods = String.format(locale, "%d", Arrays.copyOf(new Object[]{Integer.valueOf(driver.getPaymentMethods())}, 1));
            Intrinsics.checkNotNullExpressionValue(paymentMethods, "format(...)");
            pairArr[2] = TuplesKt.to("driver_payment_methods", paymentMethods);
            LocationRequester.Factory factory = LocationRequester.FACTORY;
            AppClass.Companion companion = AppClass.companion;
            // Availability flags are sent as the strings "true" or "false".
            pairArr[3] = TuplesKt.to("is_google", String.valueOf(factory.isGoogleServicesAvailable(companion.getAppInstance())));
            pairArr[4] = TuplesKt.to("is_huawei", String.valueOf(factory.isHuaweiServicesAvailable(companion.getAppInstance())));
            tags = PreferencesUtil.toMap(pairArr);
            // Initialization has to precede the user calls below.
            if (!OneSignalSdk.isInitialized()) {
                initOneSignal();
            }
            DebugUtil.instance.logInfo("OneSignal", "login: " + driver + ".id " + tags);
            String userId = String.format(locale, "%d", Arrays.copyOf(new Object[]{Integer.valueOf(driver.getId())}, 1));
            Intrinsics.checkNotNullExpressionValue(userId, "format(...)");
            OneSignalSdk.setExternalUserId(userId);
            OneSignalSdk.getUser().addTags(tags);
        } catch (Exception e) {
        }
    }
}
