package ro.ixnenia.android.startaxi.taximetrist

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import ro.ixnenia.android.startaxi.taximetrist.models.Ride
import unnamed.DriverInfo
import unnamed.FareState
import unnamed.LiveMap
import unnamed.MessageMap
import unnamed.Order
import unnamed.QueueStatus
import unnamed.ServerMessage
import unnamed.SettingsManager
import unnamed.Zone

/** The app's state: the driver, the orders and the ride, shared by the screens and the services. */
object AppState {
    /** The signed-in driver; null once signed out, unset before anybody signs in. */
    val session = MutableLiveData<DriverInfo?>()

    /** The session id the server gave at sign-in, sent with every call; empty when signed out. */
    var authToken: String = ""

    /** Server clock minus device clock, in ms, from the last reply's Date header. */
    private var clockOffset = 0L

    /** When the driver reported arriving at the pickup (ms since 1970); 0 before that. */
    val arrivedAt = AtomicLong(0)

    /** The end of the driver's paid package, in seconds since 1970; 0 until init. */
    val expiry = MutableLiveData(0L)

    /** The orders on offer, by id. */
    val bookingEvents = LiveMap<Int, Order>()

    /** The accepted order (driving to the pickup) and the order of the ride under way. */
    val fareState = MutableStateFlow(FareState(null, null))

    /** The ride of the taximeter. */
    val ride = MutableLiveData<Ride?>()

    /** The id of the order the driver bid on and waits for the dispatcher's answer on; -1 for none. */
    val pickupIndex = MutableLiveData(-1)

    /** An order pushed to this driver (kiosk). */
    val pushedOrder = MutableLiveData<Order?>()

    /** The driver's place in a zone's queue; null when not queued. */
    val queueStatus = MutableLiveData<QueueStatus?>()

    /** The chat's messages with the accepted order's client; cleared when that order ends. */
    val chatMessages = MutableLiveData<ArrayList<Order.Message>>(ArrayList())

    /** Orders given up to other drivers since the last bid. */
    val missedOrders = MutableLiveData(0)
    /** How many orders may go to other drivers before the driver counts as away (no limit before init). */
    val missedOrderLimit = AtomicInteger(Int.MAX_VALUE)

    /** Orders farther than this many metres are not counted. */
    val offerLimit = AtomicInteger(0)
    val lastUpdate = AtomicLong(0)

    /** The dispatcher's messages not handled yet, by id. */
    val messages = MessageMap()

    /** The zones with a queue, by id, and the ones the driver is in. */
    val zonesById = ConcurrentHashMap<Int, Zone>()
    val zoneEvents = LiveMap<Int, Zone>()
    var zones: List<Zone> = ArrayList()
        set(value) {
            field = value
            zonesById.clear()
            value.forEach { zonesById[it.id] = it }
        }

    /** Payment result texts by payment code, from the server's app configuration. */
    val paymentMessages = ConcurrentHashMap<Int, String>()

    private val recentIds = ConcurrentHashMap<Int, Long>()
    private const val RECENT_MS = 10 * 60 * 1000L

    val language: String get() = SettingsManager.getLanguage()

    /** Stores the server clock's offset (clockOffset), from the last reply's Date header. */
    fun setClockOffset(offset: Long) {
        clockOffset = offset
    }

    fun getServerTimeMillis(): Long = System.currentTimeMillis() + clockOffset

    fun isSessionVerified(): Boolean = authToken.isNotEmpty()

    /** The paid package runs until expiry. */
    fun isSessionActive(): Boolean = expiry.value!! * 1000 > getServerTimeMillis()

    fun isSessionExpired(): Boolean = expiry.value!! > 0 && !isSessionActive()

    /** The driver's city: addresses in it are shown without the town. */
    fun getDriverCity(): String = session.value?.city ?: ""

    fun getStatus(): Int = session.value?.state ?: 0

    fun setStatus(status: Int) {
        session.value?.let { session.postValue(it.copy(state = status)) }
    }

    /** Signed in: the position is shared and the tracking service runs. */
    fun isDriverOnline(): Boolean = session.value != null

    fun isReadyForTrip(): Boolean = session.value != null

    fun hasValidRating(): Boolean = session.value != null

    /** An accepted order, a ride under way or a bid waiting for the dispatcher. */
    fun hasActiveWork(): Boolean = fareState.value.hasActiveTrip || pickupIndex.value!! > 0

    /** A passenger is already on board, so another can be picked up on the way. */
    fun hasMultiplePassengers(): Boolean = fareState.value.currentOrder != null

    fun rememberId(id: Int) {
        recentIds[id] = System.currentTimeMillis()
    }

    fun containsRecentId(id: Int): Boolean =
        (recentIds[id] ?: 0L) > System.currentTimeMillis() - RECENT_MS

    fun getMessage(paymentCode: Int): String? = paymentMessages[paymentCode]

    fun setMessages(list: List<ServerMessage>) {
        list.forEach { messages.put(it.id, it) }
    }

    /** Drops the orders, the ride and the queue, keeping the driver signed in. */
    fun clearState() {
        bookingEvents.clear()
        fareState.value = FareState(null, null)
        ride.postValue(null)
        pickupIndex.postValue(-1)
        pushedOrder.postValue(null)
        queueStatus.postValue(null)
        zones = ArrayList()
        zoneEvents.clear()
        messages.clear()
        arrivedAt.set(0)
    }

    fun logout() {
        clearState()
        authToken = ""
        expiry.postValue(0L)
        session.postValue(null)
    }
}
