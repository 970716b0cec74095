package ro.ixnenia.android.startaxi.taximetrist.adapters

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.ConcurrentHashMap
import unnamed.AppData
import unnamed.LiveValue
import unnamed.Order
import unnamed.SortedItemList
import unnamed.ValueObserver

/**
 * Shows at most maxCount orders from a sorted copy of the shared order map, kept in step while
 * attached to a RecyclerView.
 */
abstract class AbsOrderAdapter<VH : RecyclerView.ViewHolder>
protected constructor(val context: Context, private val maxCount: Int) :
    RecyclerView.Adapter<VH>(), DefaultLifecycleObserver {

  private val ordersObserver =
      object : ValueObserver<ConcurrentHashMap<Int, Order>>() {

        override fun onChanged(orders: ConcurrentHashMap<Int, Order>) {
          syncOrders(orders)
        }
      }

  private val ordersList by lazy { SortedItemList(Order::class.java, OrderListCallback(this)) }

  val selectedOrder = LiveValue<Order>(null)

  protected val orders
    get() = ordersList

  /**
   * Orders past maxCount stay in the sorted list but are not shown.
   */
  override fun getItemCount(): Int = Math.min(orders.size(), maxCount)

  override fun s(recyclerView: RecyclerView) {
    super.s(recyclerView)
    // The context must be a LifecycleOwner, or this cast throws.
    AppData.orders().observe(context as LifecycleOwner, ordersObserver)
  }

  override fun w(recyclerView: RecyclerView) {
    super.w(recyclerView)
    AppData.orders().k(ordersObserver)
  }

  /**
   * Synchronized so two updates cannot interleave their remove and add passes on the shared list.
   */
  @Synchronized
  private fun syncOrders(orders: ConcurrentHashMap<Int, Order>) {
    val list = this.orders
    list.beginBatchedUpdates()
    // Walks backwards so removing at idx never shifts items still to be visited.
    for (idx in list.size()-1 downTo 0) {
      val order = list.get(idx)
      if (!orders.containsKey(order.id)) {
        list.removeItemAt(idx)
      }
    }
    for ((_, o) in orders) {
      addIfMissing(o)
    }
    list.endBatchedUpdates()
    // The first item in sort order becomes the selection, or null once the list is empty.
    selectedOrder.update(if (list.size() > 0) list.get(0) else null)
  }

  /**
   * Matches by equality, not id, so an order equal to a listed one is skipped.
   */
  private fun addIfMissing(bd: Order) {
    val list = orders
    val count = list.size()
    for (idx in 0 until count) {
      if (list.get(idx) == bd) return
    }
    list.add(bd)
  }

  inner class OrderListCallback(private val adapter: AbsOrderAdapter<*>) :
      SortedItemList.Callback<Order>() {

    override fun areContentsTheSame(item1: Order, item2: Order): Boolean = item1 == item2

    override fun areItemsTheSame(item1: Order, item2: Order): Boolean = item1 == item2

    override fun compare(item1: Order, item2: Order): Int = item1.compareTo(item2)

    override fun onInserted(position: Int, count: Int) {
      adapter.q(position, count)
    }

    override fun onRemoved(position: Int, count: Int) {
      adapter.r(position, count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
      adapter.p(fromPosition, toPosition)
    }
  }
}
