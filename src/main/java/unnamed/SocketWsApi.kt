/*
 * Keeps one OkHttp WebSocket open to the server while the session is verified, routes each
 * incoming JSON text command by its "cmd" field to a handler on the main thread, and sends
 * outgoing parameter maps as JSON. connect and disconnect flip the shared `connected` flag with
 * compare-and-set, so only one caller opens or tears down a socket at a time. webSocketRef holds
 * the current socket, and every listener callback ignores events from any other socket. Close,
 * closing and failure events go through reconnectIfNeeded, which disconnects and, if the network
 * is online, posts a connect after a random delay of 1 to 2 seconds.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.random.Random
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import ro.ixnenia.android.startaxi.taximetrist.AppClass
import ro.ixnenia.android.startaxi.taximetrist.AppState
import ro.ixnenia.android.startaxi.taximetrist.R
import ro.ixnenia.android.startaxi.taximetrist.activities.BaseActivity
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

object SocketWsApi {

    private val TAG = this.javaClass.simpleName

    /**
     * A ping interval of zero turns off OkHttp's automatic keep-alive pings for this client.
     */
    private val socketClient = ApiController.INSTANCE.httpClient.newBuilder()
        .pingInterval(0, TimeUnit.SECONDS)
        .build()

    private val mainHandler = Handler(Looper.getMainLooper())

    private val connected = AtomicBoolean(false)

    private val powerManager: PowerManager =
        AppClass.appInstance.getSystemService(Context.POWER_SERVICE) as PowerManager
    private var wakeLock: PowerManager.WakeLock? = null

    private val webSocketRef = AtomicReference<WebSocket?>(null)

    private val socketListener = object : WebSocketListener() {

        private val maxFailures = 3
        // Counts failures since the last successful open. It is shared across all sockets because
        // the listener object is reused.
        private val failureCount = AtomicInteger(0)

        override fun onOpen(webSocket: WebSocket, response: Response) {
            failureCount.set(0)
            // The counter is reset before the identity check, so an open from any socket resets
            // it.
            if (webSocket != webSocketRef.get()) return
            DebugUtil.logInfo(TAG, "onOpen")
            // The open command is posted 100 ms later on the main thread. Any
            // removeCallbacksAndMessages(null) before then cancels it.
            mainHandler.postDelayed({
                sendOpenCommand()
            }, 100)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (webSocket != webSocketRef.get()) return
            DebugUtil.logInfo(TAG, "onClosed $code reason: $reason")
            reconnect()
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            if (webSocket != webSocketRef.get()) return
            DebugUtil.logInfo(TAG, "onClosing $code reason: $reason")
            reconnect()
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            if (webSocket != webSocketRef.get()) return
            DebugUtil.logInfo(TAG, "onFailure: ${failureCount.get()} ${t.message ?: ""}")
            // A warning is shown from the second failure on, with the count before this failure.
            // The second failure shows "1".
            if (failureCount.get() > 0) {
                BaseActivity.shortError(R.string.connectionFailed, String.format(Locale.US, "%d", failureCount.get()))
            }
            // With maxFailures = 3, failures 1 to 3 reconnect and the fourth clears the app state
            // instead.
            if (failureCount.incrementAndGet() > maxFailures) {
                DebugUtil.logInfo(TAG, "onFailure - clear")
                AppState.clearState()
            } else {
                reconnect()
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            // Text frames are dropped while the session is unverified, and a body that is not
            // valid JSON is only logged.
            if (!AppState.isSessionVerified() || webSocket != webSocketRef.get()) return
            try {
                processMessage(JSONObject(text))
            } catch (e: Exception) {
                DebugUtil.logException(TAG, e)
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        }

        private fun sendOpenCommand() {
            SocketCommandHandlers.onOpen(JSONObject())
        }
    }

    private fun processMessage(res: JSONObject) {
        handleMessage(res)
    }

    private fun reconnect() {
        reconnectIfNeeded()
    }

    private fun buildRequest(): Request {
        return Request.Builder()
            .url(ApiUrls.socketUrl())
            .header("session-key", AppState.authToken)
            .header("s", DeviceInfo(AppClass.appInstance).versionName)
            .header("r", "{}")
            .header("uuid", DeviceInfo(AppClass.appInstance).getDeviceId())
            .build()
    }

    // Dispatches an incoming socket command to its handler by its "cmd" field.
    private fun handleMessage(msg: JSONObject) {
        CoroutineScope(Dispatchers.Main).launch {
            // When "cmd" is missing, the empty default falls through to the unknown-message log.
            when (msg.optString("cmd", "")) {
                "doInit" -> SocketCommandHandlers.doInit(msg)
                "payloadMessage" -> SocketCommandHandlers.payloadMessage(msg)
                "payloadOrder" -> SocketCommandHandlers.payloadOrder(msg)
                "kioskOrder" -> SocketCommandHandlers.kioskOrder(msg)
                "payloadRide" -> SocketCommandHandlers.payloadRide(msg)
                "deleteOrder" -> SocketCommandHandlers.deleteOrder(msg)
                "kioskDeleteOrder" -> SocketCommandHandlers.kioskDeleteOrder(msg)
                "statusChange" -> SocketCommandHandlers.statusChange(msg)
                "payloadOrderResponse" -> SocketCommandHandlers.payloadOrderResponse(msg)
                "updateDriverQueuePosition" -> SocketCommandHandlers.updateDriverQueuePosition(msg)
                "checkAppInfo" -> SocketCommandHandlers.checkAppInfo(msg)
                "appConfig" -> SocketCommandHandlers.appConfig(msg)
                "kioskUnsubscribe" -> SocketCommandHandlers.kioskUnsubscribe(msg)
                "forceDisconnect" -> SocketCommandHandlers.forceDisconnect(msg)
                else -> DebugUtil.logInfo(TAG, "Unknown message: $msg")
            }
        }
    }
    val isConnected: Boolean
        get() = connected.get()

    private fun reconnectIfNeeded() {
        DebugUtil.logInfo(TAG, "reconnect - status: $isConnected")
        // When still marked connected, the code tears down and schedules a new connect. Otherwise
        // disconnect finds the flag already false and returns.
        if (isConnected) {
            scheduleReconnect()
        } else {
            disconnect()
        }
    }

    private fun releaseWakeLock() {
        wakeLock?.release()
        wakeLock = null
    }

    private fun acquireWakeLock() {
        releaseWakeLock()
        // The lock is not reference counted and has a 500 ms timeout, so a single release frees
        // it, or it ends by itself.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Driver:${TAG}")?.apply {
            setReferenceCounted(false)
            acquire(500)
        }
    }

    private fun scheduleReconnect() {
        // All pending callbacks are cleared first, so only one reconnect and no stale open command
        // stays queued.
        mainHandler.removeCallbacksAndMessages(null)
        disconnect()
        if (NetworkMonitor.isOnline()) {
            DebugUtil.logInfo(TAG, "scheduleReconnect postDelayed")
            // The random 1000 to 1999 ms delay spreads reconnect attempts out in time.
            mainHandler.postDelayed({ connectScheduled() }, Random.nextLong(1000, 2000))
        } else {
            DebugUtil.logDebug(TAG, "network not available")
        }
    }

    private fun connectScheduled() {
        connect()
    }

    fun connect() {
        if (!AppState.isSessionVerified() || !NetworkMonitor.isOnline()) return
        DebugUtil.logInfo(TAG, "connect - isConnected: $isConnected")
        // Only the caller that moves the flag from false to true goes on. The flag reads as
        // connected before the socket has actually opened.
        if (!connected.compareAndSet(false, true)) return
        acquireWakeLock()
        mainHandler.removeCallbacksAndMessages(null)
        // newWebSocket returns at once and connects in the background. From here, only this
        // socket's callbacks are acted on.
        webSocketRef.set(socketClient.newWebSocket(buildRequest(), socketListener))
        releaseWakeLock()
    }

    fun disconnect() {
        DebugUtil.logInfo(TAG, "disconnect - status: $isConnected")
        if (!connected.compareAndSet(true, false)) return
        mainHandler.removeCallbacksAndMessages(null)
        webSocketRef.get()?.apply {
            // First the close code 1000 (normal closure) is queued, then cancel drops the
            // connection and any unsent messages right away.
            close(1000, null)
            cancel()
        }
        // With the reference cleared, late callbacks from the old socket fail the identity checks.
        webSocketRef.set(null)
    }

    fun sendMessage(message: String, params: HashMap<String, String>) {
        acquireWakeLock()
        // The caller's map is changed in place, and the values overwrite any existing "time" and
        // "message" keys.
        params["time"] = String.format(Locale.US, "%d", AppState.getServerTimeMillis())
        params["message"] = message
        val data = ApiController.INSTANCE.toJson(params)
        if (message != "driverUpdate") DebugUtil.logDebug(TAG, "Send message: $data")
        // If the flag is false, there is no socket, or send returns false, the code falls through
        // to a full reconnect.
        if (isConnected && webSocketRef.get()?.send(data) == true) return
        scheduleReconnect()
    }
}
