package unnamed

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.launch
import ro.ixnenia.android.startaxi.taximetrist.AppManager
import ro.ixnenia.android.startaxi.taximetrist.AppState
import ro.ixnenia.android.startaxi.taximetrist.R
import ro.ixnenia.android.startaxi.taximetrist.fragments.ActiveOrderFragment
import ro.ixnenia.android.startaxi.taximetrist.fragments.ActiveRideFragment
import ro.ixnenia.android.startaxi.taximetrist.fragments.ViewBindingFragment
import ro.ixnenia.android.startaxi.taximetrist.models.Ride
import ro.ixnenia.android.startaxi.taximetrist.views.KioskQueueView
import ro.ixnenia.android.startaxi.taximetrist.views.LifecycleRecyclerView

/** The app's screens: they follow the driver, the orders and the zones while their view lives. */
abstract class BaseFragment<VB : ViewBinding> : ViewBindingFragment<VB>() {
    protected val logTag: String get() = screenTag

    open fun isEnabled(): Boolean = true

    open fun onStatusRoute(s: DriverInfo?) {}

    /** The screen follows the fare: the ride while there is a current order, the way to the pickup while there is an accepted one, else home. */
    open fun onFareStateChanged(ao: FareState) {
        val screen = when {
            ao.currentOrder != null -> R.id.activeRideFragment
            ao.acceptedOrder != null -> R.id.activeOrderFragment
            this is ActiveOrderFragment || this is ActiveRideFragment -> R.id.home
            else -> return
        }
        navigateMainTab(screen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppState.session.observe(viewLifecycleOwner) { onStatusRoute(it) }
        viewLifecycleOwner.lifecycleScope.launch { AppState.fareState.collect { onFareStateChanged(it) } }
        AppState.ride.observe(viewLifecycleOwner) { onRideChanged(it) }
    }

    /** One queue row per zone the driver is in: subscribe joins the zone's queue, unsubscribe leaves it. */
    fun setupQueues(list: LifecycleRecyclerView) {
        val adapter = QueueAdapter()
        list.adapter = adapter
        AppState.zoneEvents.observe(viewLifecycleOwner) { adapter.bindQueues(it.values.toList()) }
        AppState.queueStatus.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
    }

    private class QueueAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var zones: List<Zone> = ArrayList()

        fun bindQueues(list: List<Zone>) {
            zones = list
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = zones.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = KioskQueueView(parent.context, null)
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val zone = zones[position]
            (holder.itemView as KioskQueueView).apply {
                setZone(zone)
                setOnSubscribeClick { AppManager.fetchRide(zone.id) }
                setOnUnsubscribeClick { AppManager.clearActiveRide() }
            }
        }
    }

    /** The ride of the taximeter changed (null: none), while the view lives. */
    open fun onRideChanged(ride: Ride?) {}
}
