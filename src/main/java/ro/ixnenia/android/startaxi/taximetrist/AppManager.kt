package ro.ixnenia.android.startaxi.taximetrist

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import com.google.firebase.analytics.FirebaseAnalytics
import com.mapbox.geojson.Point

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

import ro.ixnenia.android.startaxi.taximetrist.activities.BaseActivity
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController
import ro.ixnenia.android.startaxi.taximetrist.models.Ride

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.BidRequest
import unnamed.DebugUtil
import unnamed.InitResponse
import unnamed.LocationService
import unnamed.Notifier
import unnamed.Order
import unnamed.OrderIdRequest
import unnamed.QueueStatus
import unnamed.ResultCallback
import unnamed.RideController
import unnamed.RouteEstimator
import unnamed.SettingsManager
import unnamed.StatusRequest
import unnamed.SubscriptionDialog
import unnamed.TimeoutDialog
import unnamed.ZoneLock

object AppManager {
    private val expiryHandler = Handler(Looper.getMainLooper())     //handles order expiry
    private val refreshHandler = Handler(Looper.getMainLooper())    //handles refresh data calls
    private val orderHandoffHandler = Handler(Looper.getMainLooper()) // removes a bid order after the handoff delay
    private var offerDurationMs: Long = 30_000
    private var handoffDelayMs: Long = 35_000


    /**
     * Callback for init web request
     */
    private class InitCallback : Callback<InitResponse> {

        private fun refreshCallback() {
            AppManager.requestInit()
        }

        override fun onResponse(call: Call<InitResponse>, response: Response<InitResponse>) {
            val body = response.body()
            if (body != null) {
                AppManager.handleInitResponse(body)
            } else {
                // A response without a body is treated like a network failure, so it is retried.
                onFailure(call, Exception(""))
            }
        }

        override fun onFailure(call: Call<InitResponse>, t: Throwable) {
            try {
                // Retries every 300 ms for as long as the call fails. The loop ends only when
                // requestInit returns early because the session is not verified.
                refreshHandler.postDelayed({ refreshCallback() }, 300)
            } catch (ignore: Throwable) {
            }
        }

    }


    @Synchronized
    fun requestInit() {
        // Clears any pending retry or expiry refresh, so at most one refresh chain is outstanding.
        refreshHandler.removeCallbacksAndMessages(null)
        if (!AppState.isSessionVerified())
            return
        val init = ApiController.INSTANCE.mainApi.init()
        init.enqueue(InitCallback())
    }

    private fun handleInitResponse(response: InitResponse) {
        val r = response.data

        // Server values are in seconds. For example, 30 becomes 30000 ms.
        offerDurationMs = r.offerSeconds * 1000L
        handoffDelayMs = r.handoffSeconds * 1000L

        AppState.missedOrderLimit.set(r.pendingCount)
        AppState.offerLimit.set(r.offerLimit)
        AppState.queueStatus.postValue(r.queueStatus)

        AppState.ride.postValue(r.ride)
        AppState.expiry.value = r.expiry
        // r.expiry is in seconds and the clock is in milliseconds. For example, with an expiry 60
        // s from now, until is about 60000 and the refresh runs at about 61000 ms. A past expiry
        // schedules nothing.
        val until = r.expiry * 1000 - System.currentTimeMillis()
        if (until > 0)
            try {
                // Schedule a refresh for around the expiration time
                refreshHandler.postDelayed({
                    AppManager.requestInit()
                }, until + 1000)
            } catch (ignore: Throwable) {

            }

        updateActiveOrder(r.acceptedOrder, r.currentOrder)

        // update local info with response
        AppState.setMessages(r.messages)
        // An expired session stores no zones.
        AppState.zones = if (AppState.isSessionExpired()) ArrayList() else r.zones
        val ride = r.ride
        if (null != ride) {
            handleRideStatus(ride)
        }

        CoroutineScope(Dispatchers.IO)
            .launch {
                // Settings
                SettingsManager.settingsStore.updateData {
                    it.toBuilder()
                        .setOfferSeconds(r.offerSeconds)
                        .setHandoffSeconds(r.handoffSeconds)
                        .setOption(r.option)
                        .setMode(r.mode)
                        .setLevel(r.level)
                        .setFlag(r.flag)
                        .setDefaultFlag(r.flag)
                        .build()
                }
            }
        LocationService.refresh()
    }


    private fun bidResponseOk(order: Order, eta: Int, message: String) {
        acceptOrder(order, eta)
    }

    private fun bidResponseError(order: Order) {
        removeOrder(order.orderId)
    }

    /**
     * Handle an order "lifecycle" event sent from server
     * @param orderId    the ID of the order
     * @param action    0 = nothing to do, 1 = order accepted, else the order is removed
     * @return the message resource for the action, 0 if there is none
     */
    fun handleOrderResponse(orderId: Int, action: Int): Int {
        DebugUtil.logInfo("AppManager", "handleOrderResponse $orderId $action")
        val fareState = AppState.fareState.value
        val activeOrderId = fareState.acceptedOrder?.orderId
        when (action) {
            0 -> return 0
            1 -> {
                // A second accept while one is active returns 0, so no message is shown.
                if (activeOrderId != null) {
                    // an order is already accepted
                    return 0
                } else {
                    // An accepted order that is not in the local list triggers a full init reload
                    // instead.
                    val toSet = AppState.bookingEvents.value[orderId]
                    if (toSet != null)
                        updateActiveOrder(toSet)
                    else {
                        // The order is not known locally; reload the init data
                        requestInit()
                    }
                }
            }
            else -> {
                // Any action other than 0 or 1 removes the order, and clears the accepted order if
                // it is the same one.
                removeOrder(orderId)
                if (activeOrderId != null && activeOrderId == orderId)
                    updateActiveOrder(null)
            }
        }
        return mapResultCode(action)
    }

    private fun mapResultCode(action: Int): Int {
        return when (action) {
            1 -> R.string.accepted
            100 -> R.string.status100
            -1 -> R.string.statusMinus1
            -2 -> R.string.statusMinus2
            -3 -> R.string.statusMinus3
            -4 -> R.string.statusMinus4
            else -> 0
        }
    }

    /**
     * Handle a "lifecycle" event sent from a ride request subscription
     * @param ride    the ride object
     */
    fun handleRideStatus(ride: Ride) {
        when (ride.status) {
            // Statuses 3 and 4 fetch the ride, status 5 clears it, and any other status is
            // ignored.
            3, 4 -> RideController.instance.fetchRide(ride.id)
            5 -> AppState.ride.postValue(null)
        }
    }

    fun sendCurrentOrderUpdate() {
        val current = AppState.fareState.value.currentOrder
        if (null != current) {
            val orderId = current.orderId
            ApiController.INSTANCE.driverApi.currentOrder(OrderIdRequest(orderId))
                .enqueue(ResultCallback(
                    {
                        updateActiveOrder(current = it)
                    }
                ))
        }
    }

    /**
     * Removes an order from the offered orders
     * @param orderId    ID of the order
     */
    fun removeOrder(orderId: Int) {
        val found = AppState.bookingEvents.value[orderId]
        if (found != null)
            // An order with a known positive distance inside the offer limit adds one to
            // missedOrders when removed.
            if (found.getDistance() > 0 && found.getDistance() < AppState.offerLimit.get())
                AppState.missedOrders.postValue(AppState.missedOrders.value!! + 1)
        AppState.bookingEvents.remove(orderId)
        // A removed order cannot stay the pickup target or the pushed order.
        if (AppState.pickupIndex.value == orderId)
            AppState.pickupIndex.postValue(-1)
        AppState.pushedOrder.value?.let {
            if (it.orderId == orderId) {
                AppState.pushedOrder.postValue(null)
                AppState.queueStatus.postValue(null)
            }
        }
    }

    /**
     * Sends the driver's bid with the given estimate for an order
     * @param context    the context used to open the dialog
     * @param order    the order
     * @param eta    the estimated time of arrival
     */
    fun bidOnOrder(context: Context, order: Order, eta: Int) {
        // && binds tighter than ||, so status 1 always bids, while a higher status bids only with
        // an active session. Status 0 or below opens the subscription dialog.
        if (order.status == 1 || order.status > 1 && AppState.isSessionActive()) {

            // The counter is zeroed before the request, whatever the outcome.
            AppState.missedOrders.postValue(0)
            ApiController.INSTANCE.driverApi.bid(BidRequest(order.orderId, eta))
                .enqueue(ResultCallback(
                    { bidResponseOk(order, eta, it) },
                    { bidResponseError(order) }
                ))
        } else
            SubscriptionDialog()
                .showDialog(context, true)

        // Log the bid action to Firebase Analytics
        val firebaseAnalytics = FirebaseAnalytics.getInstance(AppClass.appInstance)

        val params = Bundle().apply {
            // orderId: Identifier for the order
            putInt("order_id", order.orderId)
            // eta: Estimated time of arrival
            putInt("eta", eta)
            // speed: Current speed of the driver
            putFloat("speed", LocationService.lastKnownLocation.speed)
            // activeRide exists
            putBoolean("active_ride", AppState.fareState.value.currentOrder != null)
        }

        // Logging the event
        firebaseAnalytics.logEvent("order_bid", params)
    }

    /**
     * Sets the accepted order and the order of the ongoing ride and removes the accepted one from the list
     * @param active        the accepted order
     * @param current   the order of the ongoing ride
     */
    @Synchronized
    fun updateActiveOrder(
        active: Order? = AppState.fareState.value.acceptedOrder,
        current: Order? = AppState.fareState.value.currentOrder
    ) {
        val fareState = AppState.fareState.value.copy(active, current)
        AppState.fareState.value = fareState
        if (active != null) {
            // If an order is active remove it from orders list to avoid being shown
            removeOrder(active.orderId)
            AppState.pickupIndex.postValue(-1)
        } else
            AppState.chatMessages.postValue(ArrayList()) // clear the chat

        if (current != null) {
            val ride = AppState.ride.value
            if (current.status > 1) {
                // The ride is reloaded only for an ongoing order past status 1 whose ride is
                // missing locally or belongs to another order.
                if (null == ride || ride.orderId != current.orderId) {
                    DebugUtil.logInfo(
                        "AppManager", "set active order: get ride"
                    )
                    RideController.instance.fetchRideByNumber(current.orderId)
                }
            }
        }

        // the driver is available only when there is neither an accepted nor an ongoing order
        updateDriverStatus(active == null && current == null)
    }

    @Synchronized
    fun updateDriverStatus(fetchActive: Boolean) {
        // Without an auth token no status is sent.
        if (AppState.authToken.length == 0)
            return
        // Going available is skipped when the driver is not ready for a trip, but going
        // unavailable is always sent.
        if (fetchActive && !AppState.isReadyForTrip())
            return
        // Going unavailable zeros the counter, while going available resets lastUpdate to 0.
        if (!fetchActive)
            AppState.missedOrders.postValue(0)
        else
            AppState.lastUpdate.set(0)
        DebugUtil.logInfo(
            "AppManager", "setDriverStatus: $fetchActive"
        )
        ApiController.INSTANCE.driverApi.setStatus(StatusRequest(fetchActive.toString()))
            .enqueue(ResultCallback(
                {
                    DebugUtil.logInfo(
                        "AppManager", "setDriverStatus: $fetchActive - ok"
                    )
                    // A positive timeout opens the timeout dialog on the current activity.
                    if (0L < it.bannedTime)
                        TimeoutDialog.newInstance(
                            it.bannedTime
                        ).showDialog(BaseActivity.getCurrent(), false)

                    if (AppState.getStatus() != it.status)
                        AppState.setStatus(it.status)
                },
                {
                    DebugUtil.logInfo(
                        "AppManager", "setDriverStatus: $fetchActive - error"
                    )
                }
            ))
    }

    /**
     * Handles a new order json
     * @param json The json string containing order data
     */
    fun handleNewOrderJson(json: JSONObject) {
        try {
            // Malformed order JSON is dropped silently.
            scheduleOrder(ApiController.INSTANCE.fromJson<Order>(json.toString(), Order::class.java))
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Handles a new order FCM message
     * @param json        the order json
     */
    fun handleOrderPush(json: JSONObject) {
        try {
            val order = ApiController.INSTANCE.fromJson<Order>(json.toString(), Order::class.java)
            // Straight-line distance times 1.3. For example, 2.0 becomes 2.6.
            order.setDistance(
                RouteEstimator.directDistance(
                    listOf(LocationService.point, order.pickupAddress!!.point)
                ) * 1.3)     //estimate the distance from current location to pickup
            AppState.pushedOrder.postValue(order)
            AppState.bookingEvents.put(order.orderId, order)
            Notifier.notifyOrderPushed()
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Handles a new ride update FCM message
     * @param json        the ride json
     */
    fun handleRidePush(json: JSONObject) {
        try {
            val newRide = ApiController.INSTANCE.fromJson<QueueStatus>(json.toString(), QueueStatus::class.java)
            val prevRide = AppState.queueStatus.value
            // This is true when there was no previous status or the position differs.
            val rateChanged = !(null != prevRide && newRide.position == prevRide.position)
            AppState.queueStatus.postValue(newRide)
            if (AppState.hasValidRating() && rateChanged)
                Notifier.notifyQueueChanged()
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Adds an order to the offered orders and schedules its expiry
     * @param o        the order
     * @param estimate whether to estimate the distance first when the order has none
     */
    @Synchronized
    fun scheduleOrder(o: Order, estimate: Boolean = true) {
        // Recently seen IDs are ignored entirely, so they are neither stored nor scheduled.
        if (AppState.containsRecentId(o.orderId))
            return
        // prefer the stored instance of the order
        var order = o
        val got = AppState.bookingEvents.value[order.orderId]
        if (null != got)
            order = got
        // This is true only when the order was not already stored, so the new-order notification
        // fires once per ID.
        val isNew = AppState.bookingEvents.value[order.orderId] == null
        // !(distance > 0) also catches NaN. Re-entry always passes estimate = false, so an order
        // is estimated at most once and never loops. On the fallback path, the order takes the
        // signed-in driver's distance from the dispatcher, else a local estimate.
        if (!(order.getDistance() > 0) && estimate) {
            val current = AppState.fareState.value.currentOrder
            var dropOff: Point? = null
            if (null != current) {
                dropOff = current.destinationAddress?.point
            }
            dropOff?.let {
                // Route from the current position through the drop-off of the ongoing ride to the pickup, multiplied by 1.3
                RouteEstimator.estimateDistance(
                    listOf(
                        LocationService.point,
                        it,
                        order.pickupAddress!!.point
                    ), 1.3
                ) { distance ->
                    onDistanceEstimated(
                        order,
                        distance
                    )
                }
            } ?: run {
                order.estimateDistance(AppState.session.value!!.id)
                scheduleOrder(order, false)
            }
            return
        }
        // The expiry uses uptimeMillis because postAtTime schedules on that clock. Each call posts
        // another callback tagged with the order, so an order scheduled twice has two pending
        // callbacks.
        order.expiresAt = SystemClock.uptimeMillis() + offerDurationMs
        AppState.bookingEvents.put(order.orderId, order)

        if (isNew)
            Notifier.notifyNewOrder()
        // drop the order once its offer time has passed
        expiryHandler.postAtTime(
            { onExpiryTimeout(order.orderId) },
            order,
            order.expiresAt
        )
    }

    /**
     * Handles a location update for zones
     * @param location The new location to check against zones
     */
    fun onLocationUpdate(location: Location) {
        // While the zone lock is active, the queue is left and zones are not checked.
        if (ZoneLock.isActive()) {
            // Leave the zone queue
            clearActiveRide()
            return
        }
        AppState.zonesById.entries.forEach {
            val distance = it.value.center.distanceTo(location)
            // Inside the radius the zone is tracked. Outside it, the zone is dropped, and the
            // queue is left only if it belongs to that zone.
            if (distance < it.value.radius) {
                AppState.zoneEvents.put(it.key, it.value)
            } else {
                AppState.zoneEvents.remove(it.key)
                // leave the queue of the zone that was left
                val eSettings = AppState.queueStatus.value
                if (eSettings != null) {
                    if (eSettings.zoneId == it.value.id) {
                        this@AppManager.clearActiveRide()
                    }
                }
            }
        }
    }

    @Synchronized
    fun fetchRide(orderId: Int) {
        ApiController.INSTANCE.driverApi.queueStatus(orderId).enqueue(
            ResultCallback(
                {
                    AppState.queueStatus.postValue(it)
                },
            )
        )
    }

    @Synchronized
    fun clearActiveRide() {
        val eSettings = AppState.queueStatus.value
        // leaveQueue is sent only when a queue status is present locally.
        if (eSettings != null) {
            AppState.queueStatus.postValue(null)
            ApiController.INSTANCE.driverApi.leaveQueue().enqueue(ResultCallback())
        }
    }

    fun acceptOrder(order: Order, eta: Int) {
        // Only one handoff timer is pending at a time, and a new accept cancels the previous one.
        orderHandoffHandler.removeCallbacksAndMessages(null)
        // An accept is ignored while another order is already accepted.
        if (AppState.fareState.value.acceptedOrder == null) {
            order.eta = eta
            order.setDeadlineInMinutes(eta)
            scheduleOrder(order)
            AppState.pickupIndex.postValue(order.orderId)
            // After handoffDelayMs, the order is dropped only if it is still the pickup target.
            orderHandoffHandler.postDelayed({
                if (AppState.pickupIndex.value == order.orderId) {
                    this.removeOrder(order.orderId)
                }
            }, handoffDelayMs)
        }
    }

    private fun onDistanceEstimated(
        order: Order,
        distance: Double
    ) {
        order.setDistance(distance)
        scheduleOrder(order, false)
    }

    private fun onExpiryTimeout(orderId: Int) {
        val order = AppState.bookingEvents.value[orderId]
        // Stale callbacks are filtered here: an order that was rescheduled has a later expiresAt,
        // so an older callback does nothing, and an order with a nonzero bidTime is never dropped
        // by expiry.
        if (order != null && order.bidTime == 0L && order.expiresAt <= SystemClock.uptimeMillis()) {
            removeOrder(orderId)
        }
    }

}
