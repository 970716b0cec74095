package unnamed

import com.google.gson.GsonBuilder
import ro.ixnenia.android.startaxi.taximetrist.AppClass

/** The device's description (model, system, screen, app version) sent with every call, as JSON. */
object DriverHeaderProvider {
    val headerValue: String by lazy {
        GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(DeviceInfo(AppClass.appInstance))
    }
}
