/*
 * Shows incoming ride orders in a scrolling list and a bid panel over the navigation map. Tapping
 * an order in the list puts it in the bid panel. When the stored settings have list mode 1, the
 * list is hidden and the adapter's selected order goes into an empty bid panel instead. Bid
 * callbacks are wired in onStart and cleared in onStop, while settings are collected from
 * onResume. AppState live data drives the expired-package banner, the AFK dialog and list
 * refreshes, and dragging the list schedules a return to the top 3 seconds later.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import ro.ixnenia.android.startaxi.taximetrist.AppManager
import ro.ixnenia.android.startaxi.taximetrist.AppState
import ro.ixnenia.android.startaxi.taximetrist.Settings
import unnamed.AfkDialog
import unnamed.Order
import unnamed.OrdersBinding
import unnamed.RideRequestAdapter
import ro.ixnenia.android.startaxi.taximetrist.R
import unnamed.SettingsManager
import unnamed.ViewBindingLazy

class OrdersFragment : NavigationMapFragment<OrdersBinding>() {
    private val bindingDelegate = ViewBindingLazy(OrdersBinding::class.java, this)
    override fun getBinding(): OrdersBinding? = bindingDelegate.value

    private class SettingsCollector(private val fragment: OrdersFragment) : FlowCollector<Settings> {
        override suspend fun emit(value: Settings) {
            onSettingsChanged(value)
        }

        private fun onSettingsChanged(settings: Settings) {
            fragment.binding?.apply {
                // List mode 1 is single-order mode: the list is hidden and the current selection
                // is offered to the bid panel at once.
                orderBid.singleOrder = settings.listMode == 1
                orders.visibility = if (settings.listMode == 1) {
                    View.GONE
                }
                else {
                    View.VISIBLE
                }
                fragment.assignOrderToBid(fragment.adapter?.selectedOrder?.value)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        setPendingJob(lifecycleScope.launch {
            // The launched job is handed to setPendingJob, and a new collector starts on every
            // resume.
            SettingsManager.settingsStore.data.collect(SettingsCollector(this@OrdersFragment))
        })
    }

    override fun onStart() {
        super.onStart()

        binding?.run {
            // Accepting an order hides the list and starts navigation to its pickup address, which
            // must be non-null or !! throws.
            orderBid.onOrder = {
                orders.visibility = View.GONE
                navigateToAddress(it.pickupAddress!!)
            }

            // On hide, the list comes back unless in single-order mode. The selected order is then
            // offered to the bid panel, and map tracking is switched back on only if the panel
            // does not take it.
            orderBid.onHide = {
                orders.visibility = if (orderBid.singleOrder) {
                    View.GONE
                }
                else {
                    View.VISIBLE
                }

                val w = adapter?.selectedOrder?.value

                if (!assignOrderToBid(w)) {
                    setTrackingEnabled(true)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Drops any pending scroll-to-top and clears the bid callbacks and order, so nothing fires
        // while the fragment is stopped; onStart installs the callbacks again.
        binding?.orders?.run {
            removeCallbacks(refreshRunnable)
            scrollToPosition(0)
        }
        binding?.orderBid?.run {
            onHide = { }
            onOrder = {}
            order = null
        }
    }

    private var adapter: RideRequestAdapter? = null
    /**
     * Time of the last drag, which refreshRunnable reads to decide whether the user has been idle
     * long enough.
     */
    private var lastScrollTime = SystemClock.elapsedRealtime()

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                lastScrollTime = SystemClock.elapsedRealtime()

                // Each drag posts a new refresh, and an earlier one that runs less than 3 s after
                // a later drag does nothing. Example: drags at 10000 and 12000 ms post runs at
                // about 13000 and 15000 ms; the first sees 1000 ms idle and skips, and the second
                // scrolls to the top.
                recyclerView.postDelayed(refreshRunnable, 3000)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = RideRequestAdapter(requireContext(), Int.MAX_VALUE) {
            showOrder(it)
        }

        binding?.run {
            packageExpired.run {
                setOnPaymentClick {
                    navigateMainTab(R.id.paymentFragment)
                }

                setOnInfoClick {
                    navigateMainTab(R.id.paymentInfoFragment)
                }
            }

            orders.run {
                adapter = this@OrdersFragment.adapter
                addOnScrollListener(scrollListener)
            }

            getPanelBinding()?.searchToolbar?.visibility = View.GONE

            setupQueues(queues)
        }

        AppState.run {
            expiry.observe(viewLifecycleOwner, elapsedObserver)
            bookingEvents.observe(viewLifecycleOwner, mapObserver)
            missedOrders.observe(viewLifecycleOwner, countObserver)

            adapter?.selectedOrder?.observe(viewLifecycleOwner, orderObserver)
        }
    }

    override fun onMapReady() {
        super.onMapReady()

        // Once the map is ready, navigation resumes to the pickup of an order already held in the
        // bid panel.
        if (isFragmentReady) {
            binding?.orderBid?.order?.run {
                navigateToAddress(pickupAddress!!)
            }
        }
    }

    private val mapObserver = Observer<ConcurrentHashMap<Int, Order>> {
        binding?.run {
            // Each change to the booking events tries to return the list to the top, subject to
            // the same 3 s idle check.
            refreshRunnable.run()
        }
    }

    private val elapsedObserver = Observer<Long> {
        if (AppState.isSessionExpired()) {
            binding?.packageExpired?.visibility = View.VISIBLE
            // An expired session empties the zones as well as showing the banner.
            AppState.zones = ArrayList()
        }
        else {
            binding?.packageExpired?.visibility = View.GONE
        }
    }

    private val countObserver = Observer<Int> {
        // Any status value at or above the missed-order limit deactivates the driver and shows the
        // AFK dialog, once per emission.
        if (it >= AppState.missedOrderLimit.get()) {
            AppManager.updateDriverStatus(fetchActive = false)
            AfkDialog().show(parentFragmentManager, "DialogAfk")
        }
    }

    private val orderObserver = Observer<Order?> {
        assignOrderToBid(it)
    }

    private fun showOrder(order: Order) {
        binding?.orderBid?.order = order
    }

    @Synchronized
    private fun assignOrderToBid(order: Order?): Boolean {
        binding?.run {
            if (order != null && orderBid.singleOrder && !orderBid.hasOrder() && AppState.pickupIndex.value!! < 0) {
                orderBid.order = order
                return true
            }
        }

        return false
    }

    // Scrolls the list back to the top once the user has not dragged it for 3 seconds
    private val refreshRunnable = Runnable {
        if (SystemClock.elapsedRealtime() - lastScrollTime > 3000 && isFragmentReady) {
            binding?.orders?.scrollToPosition(0)
        }
    }
}
