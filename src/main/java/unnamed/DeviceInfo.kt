/*
 * Gathers device and app details into annotated fields for Gson serialization, and supplies device
 * identifiers on request. The system handles behind the private lazy properties are resolved once,
 * on first use. The serialized fields are computed at construction from Build constants and those
 * lazy values. getDeviceId and getSimSerialNumber read telephony values only below Android P, and
 * fall back to the Android ID otherwise.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Locale
import kotlin.math.sqrt

@SuppressLint("MissingPermission", "HardwareIds")
class DeviceInfo(context: Context) {

    private val context = context

    /**
     * These lazy delegates must stay declared above the serialized fields, because properties
     * initialize in declaration order and deviceType and deviceDiag read them during construction.
     */
    private val lazyTelephonyManager: TelephonyManager by lazy {
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    private val lazyAndroidId: String by lazy {
        Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID)
    }

    private val lazyDisplayMetrics: DisplayMetrics by lazy {
        context.resources.displayMetrics
    }

    private val lazyScreenLayout: Int by lazy {
        context.resources.configuration.screenLayout
    }

    /**
     * Avoids repeating the maker when the model already contains it (the match is case-sensitive),
     * so "samsung" with "SM-G991B" becomes "Samsung SM-G991B" after capitalizeFirst.
     */
    @Expose
    @SerializedName("device_manufacturer")
    private val deviceManufacturer: String = capitalizeFirst(if (Build.MODEL.contains(Build.MANUFACTURER)) {
        Build.MODEL
    } else {
        Build.MANUFACTURER + " " + Build.MODEL
    })

    @Expose
    @SerializedName("os_version")
    private val osVersion = "API:" + String.format(Locale.US, "%d", Build.VERSION.SDK_INT) + ", VERSION: " + Build.VERSION.RELEASE

    @Expose
    @SerializedName("device_type")
    private val deviceType = if (isTablet() && getScreenDiagonal() >= 6) {
        "Tablet"
    } else {
        "Mobile"
    }

    @Expose
    @SerializedName("device_diag")
    private val deviceDiag = String.format(Locale.US, "%f", getScreenDiagonal())

    @Expose
    @SerializedName("device_screen_info")
    private val deviceScreenInfo = String.format(Locale.US, "%f", getDisplayMetrics().density)

    @Expose
    @SerializedName("version_code")
    private val versionCode = 806

    @Expose
    @SerializedName("version_name")
    val versionName = "5.31"

    @Expose
    @SerializedName("os_type")
    private val osType = 1

    @Expose
    @SerializedName("user_type")
    private val userType = 1

    private fun getAndroidId(): String {
        return lazyAndroidId
    }

    private fun getDisplayMetrics(): DisplayMetrics {
        return lazyDisplayMetrics
    }

    /**
     * Converts each pixel dimension to inches with its own axis dpi: 1080 px at 420 xdpi and 2340
     * px at 420 ydpi give about 2.57 and 5.57 inches, for a diagonal near 6.14.
     */
    private fun getScreenDiagonal(): Double {
        val diagonal: Double
        try {
            val displayHeightInches = getDisplayMetrics().heightPixels /
                    getDisplayMetrics().ydpi
            val displayWidthInches = getDisplayMetrics().widthPixels /
                    getDisplayMetrics().xdpi
            diagonal = sqrt((displayWidthInches * displayWidthInches + displayHeightInches
                    * displayHeightInches).toDouble())
        } catch (_: Exception) {
            return -1.0
        }
        return diagonal
    }

    private fun getScreenLayout(): Int {
        return lazyScreenLayout
    }

    private fun getTelephonyManager(): TelephonyManager {
        return lazyTelephonyManager
    }

    private fun isTablet(): Boolean {
        // The infix and binds tighter than >=, so only the size bits are compared: an xlarge
        // layout qualifies and a normal one does not.
        return getScreenLayout() and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    fun getDeviceId(): String {

        var phoneDevicesId: String? = null

        // Telephony identifiers are tried only below Android P, and the O check picks the call for
        // each range. Any throwable is ignored, so the Android ID fallback applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                try {
                    phoneDevicesId = getTelephonyManager().deviceId
                } catch (_: Throwable) { }
            } else {

                try {
                    phoneDevicesId = getTelephonyManager().imei
                } catch (_: Throwable) { }
            }
        }

        if (phoneDevicesId == null) {
            phoneDevicesId = getAndroidId()
        }

        return phoneDevicesId!!
    }

    fun getSimSerialNumber(): String {

        var simSerialNumber: String? = null

        // Uses the same version gate and fallback as getDeviceId, so on newer systems both return
        // the Android ID.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {

            try {
                simSerialNumber = getTelephonyManager().simSerialNumber
            } catch (_: Throwable) { }
        }

        if (simSerialNumber == null) {
            simSerialNumber = getAndroidId()
        }

        return simSerialNumber!!
    }

    companion object {
        /**
         * Upper-cases only the first character, and returns an empty string for null or empty
         * input.
         */
        private fun capitalizeFirst(str: String?): String {
            return if (!str.isNullOrEmpty()) {
                if (Character.isUpperCase(str[0])) {
                    str
                } else {
                    Character.toUpperCase(str[0]).toString() + str.substring(1)
                }
            } else {
                ""
            }
        }

    }
}
