/*
 * Turns each server socket command's JSON into a single call on AppManager, AppState, ApkUpdater
 * or SocketWsApi. Each handler reads only the keys it needs. getJSONObject and getInt throw a
 * JSONException when a key is absent or has the wrong type, and that exception reaches the caller.
 */
package unnamed

import org.json.JSONObject
import ro.ixnenia.android.startaxi.taximetrist.AppManager
import ro.ixnenia.android.startaxi.taximetrist.AppState
import ro.ixnenia.android.startaxi.taximetrist.activities.BaseActivity
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController
import ro.ixnenia.android.startaxi.taximetrist.models.Ride

/** Hands each command of the server's socket to the app's state. */
object SocketCommandHandlers {
    /**
     * Re-serialises the nested object and parses it into the given class through ApiController's
     * fromJson.
     */
    private fun <T> read(json: JSONObject, key: String, type: Class<T>): T =
        ApiController.INSTANCE.fromJson(json.getJSONObject(key).toString(), type)

    /** A new connection may have missed changes: the state is read again. */
    fun onOpen(msg: JSONObject) = AppManager.requestInit()

    fun doInit(msg: JSONObject) = AppManager.requestInit()

    fun payloadMessage(msg: JSONObject) {
        val message = read(msg, "message", ServerMessage::class.java)
        // Messages are keyed by their id, so a message sent again with the same id replaces the
        // stored one.
        AppState.messages.put(message.id, message)
    }

    fun payloadOrder(msg: JSONObject) = AppManager.handleNewOrderJson(msg.getJSONObject("order"))

    fun kioskOrder(msg: JSONObject) = AppManager.handleOrderPush(msg.getJSONObject("order"))

    fun payloadRide(msg: JSONObject) = AppManager.handleRideStatus(read(msg, "ride", Ride::class.java))

    fun deleteOrder(msg: JSONObject) = AppManager.removeOrder(msg.getInt("order_id"))

    fun kioskDeleteOrder(msg: JSONObject) = AppManager.removeOrder(msg.getInt("order_id"))

    fun statusChange(msg: JSONObject) = AppState.setStatus(msg.getInt("status"))

    fun payloadOrderResponse(msg: JSONObject) {
        val message = AppManager.handleOrderResponse(msg.getInt("order_id"), msg.getInt("action"))
        // A result of 0 means there is nothing to show. Any other value is passed to shortError as
        // the message.
        if (message != 0) BaseActivity.shortError(message, "")
    }

    fun updateDriverQueuePosition(msg: JSONObject) = AppManager.handleRidePush(msg.getJSONObject("queue"))

    fun checkAppInfo(msg: JSONObject) {
        // Stores the version code and URL before checking them, because checkLastAppInfo takes no
        // arguments and works from what was stored.
        ApkUpdater.setLastAppInfo(msg.getInt("version_code"), msg.optString("url"))
        ApkUpdater.checkLastAppInfo()
    }

    fun appConfig(msg: JSONObject) {
        // If the config has no payment_messages object, the handler returns early and the stored
        // messages stay as they were.
        val messages = msg.getJSONObject("config").optJSONObject("payment_messages") ?: return
        // Each key must be an integer string: a key such as "2" sets entry 2, while a non-numeric
        // key throws a NumberFormatException.
        messages.keys().forEach { AppState.paymentMessages[it.toInt()] = messages.getString(it) }
    }

    fun kioskUnsubscribe(msg: JSONObject) = AppManager.clearActiveRide()

    fun forceDisconnect(msg: JSONObject) = SocketWsApi.disconnect()
}
