/*
 * Mirrors the order map published by AppState.bookingEvents into a SortedList ordered by
 * Order.compareTo and shows it in a RecyclerView. Attaching to a RecyclerView subscribes, using
 * the context as LifecycleOwner, and detaching unsubscribes. Each map update runs syncOrders,
 * which drops orders whose id left the map and adds new ones in one batch. It then publishes the
 * first sorted order as selectedOrder. The SortedList callback turns list changes into adapter
 * notifications, and getItemCount caps the rows at maxCount.
 */
package ro.ixnenia.android.startaxi.taximetrist.adapters

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import java.util.concurrent.ConcurrentHashMap
import ro.ixnenia.android.startaxi.taximetrist.AppState
import unnamed.Order

abstract class AbsOrderAdapter<VH : RecyclerView.ViewHolder>
/**
 * context must be a LifecycleOwner because onAttachedToRecyclerView casts it. A maxCount of
 * Int.MAX_VALUE means no cap and enables fine-grained notifications.
 */
protected constructor(val context: Context, private val maxCount: Int) :
    RecyclerView.Adapter<VH>(), DefaultLifecycleObserver {

  private val ordersObserver =
      object : Observer<ConcurrentHashMap<Int, Order>> {

        override fun onChanged(orders: ConcurrentHashMap<Int, Order>) {
          syncOrders(orders)
        }
      }

  private val ordersList by lazy { SortedList(Order::class.java, OrderListCallback(this)) }

  val selectedOrder = MutableLiveData<Order?>(null)

  protected val orders
    get() = ordersList

  /**
   * Example: 7 orders with maxCount 5 give 5 rows, the first five in sort order.
   */
  override fun getItemCount(): Int = Math.min(orders.size(), maxCount)

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    AppState.bookingEvents.observe(context as LifecycleOwner, ordersObserver)
  }

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    super.onDetachedFromRecyclerView(recyclerView)
    AppState.bookingEvents.removeObserver(ordersObserver)
  }

  @Synchronized
  private fun syncOrders(orders: ConcurrentHashMap<Int, Order>) {
    val list = this.orders
    // Batching merges the removals and insertions, and the callback receives them together at
    // endBatchedUpdates.
    list.beginBatchedUpdates()
    // Walks from the end so that removeItemAt does not shift the indices still to be visited.
    for (idx in list.size()-1 downTo 0) {
      val order = list.get(idx)
      // Removal matches map keys by orderId, while addIfMissing matches by equals.
      if (!orders.containsKey(order.orderId)) {
        list.removeItemAt(idx)
      }
    }
    for ((_, o) in orders) {
      addIfMissing(o)
    }
    list.endBatchedUpdates()
    // Null when the map is empty. Otherwise it is the lowest-sorting order, reassigned on every
    // update.
    selectedOrder.value = if (list.size() > 0) list.get(0) else null
  }

  private fun addIfMissing(bd: Order) {
    val list = orders
    val count = list.size()
    // A linear scan with equals, so one update costs the list size for each map entry.
    for (idx in 0 until count) {
      if (list.get(idx) == bd) return
    }
    list.add(bd)
  }

  inner class OrderListCallback(private val adapter: AbsOrderAdapter<*>) :
      SortedList.Callback<Order>() {

    /**
     * Both identity and contents use equals, so SortedList never reports a change in place for an
     * equal item.
     */
    override fun areContentsTheSame(item1: Order, item2: Order): Boolean = item1 == item2

    override fun areItemsTheSame(item1: Order, item2: Order): Boolean = item1 == item2

    override fun compare(item1: Order, item2: Order): Int = item1.compareTo(item2)

    override fun onInserted(position: Int, count: Int) {
      notify { adapter.notifyItemRangeInserted(position, count) }
    }

    override fun onRemoved(position: Int, count: Int) {
      notify { adapter.notifyItemRangeRemoved(position, count) }
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
      notify { adapter.notifyItemMoved(fromPosition, toPosition) }
    }

    /** With a limit the shown rows are not the sorted list's positions, so the whole list is redrawn. */
    private fun notify(change: () -> Unit) = if (maxCount < Int.MAX_VALUE) adapter.notifyDataSetChanged() else change()

    override fun onChanged(position: Int, count: Int) {
      notify { adapter.notifyItemRangeChanged(position, count) }
    }
  }
}
