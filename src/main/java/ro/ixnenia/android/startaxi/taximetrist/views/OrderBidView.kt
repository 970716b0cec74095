/*
 * Shows one incoming order as a swipeable card with bid buttons and a hidden row of extra prices.
 * Assigning order resets the card, rebinds the buttons and reports through onOrder or onHide. A
 * booking-events observer sets isExpired when the order leaves the current set, which slides the
 * buttons away, shows the expired banner and then dismisses the card. Every dismissal goes through
 * SwipeHelper and ends in clearOrder, with updatePending blocking bids and repeat dismissals until
 * then.
 */
package ro.ixnenia.android.startaxi.taximetrist.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import ro.ixnenia.android.startaxi.taximetrist.AppManager
import ro.ixnenia.android.startaxi.taximetrist.AppState
import ro.ixnenia.android.startaxi.taximetrist.R
import unnamed.Order
import unnamed.OrderActionsBinding
import unnamed.SwipeHelper
import unnamed.SwipeTouchListener

class OrderBidView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ScrollView(context, attrs, defStyleAttr) {
    private val binding = OrderActionsBinding.inflate(LayoutInflater.from(context), this)
    private val touchListener = SwipeTouchListener(context)
    /**
     * True from the moment a dismissal starts until clearOrder runs; while it is set, bid does
     * nothing and further dismissals are ignored.
     */
    private val updatePending = AtomicBoolean(false)

    // Mark the shown order as expired once it is no longer among the current orders
    private val ordersObserver = object : Observer<ConcurrentHashMap<Int, Order>> {
        override fun onChanged(value: ConcurrentHashMap<Int, Order>) {
            order?.let {
                if (!value.containsKey(it.orderId) && !isExpired) {
                    isExpired = true
                }
            }
        }
    }

    /**
     * Starts true. Each assignment replaces the cancel handler from init with one that also
     * remembers the id and removes the order from AppManager before dismissing.
     */
    private var isExpired: Boolean = true
        set(value) {
            field = value
            binding.btnCancel.setOnClickListener {
                isExpired = true
                binding.orderExpired.visibility = GONE
                order?.apply {
                    AppState.rememberId(orderId)
                    AppManager.removeOrder(orderId)
                }
                dismiss(SwipeHelper.Direction.RIGHT)
            }
            binding.moreLayout.visibility = GONE
            // Reads the value just stored, so true slides the buttons out and false restores them
            // at once.
            if (isExpired) {
                binding.buttonsLayout.animate()
                        .translationX(width.toFloat())
                        .setDuration(300)
                        .withEndAction {
                            binding.buttonsLayout.visibility = GONE
                            binding.orderExpired.apply {
                                visibility = VISIBLE
                                x = -width.toFloat()
                                // Once the banner has slid in, DismissAnimationListener dismisses
                                // the card without any user action.
                                animate().translationX(0.toFloat()).setDuration(1000).setListener(DismissAnimationListener())
                            }
                        }
            } else {
                binding.orderExpired.apply {
                    visibility = GONE
                    // The listener is dropped before cancelling because a cancelled animation
                    // still reports its end, which would dismiss the newly shown order.
                    animate().setListener(null).cancel()
                }
                binding.buttonsLayout.apply {
                    // The slide-out's end action would show the expired banner over the new order.
                    animate().cancel()
                    visibility = VISIBLE
                    translationX = 0f
                }
            }
        }

    var order: Order? = null
        @Synchronized set (order) {
            // Skips reassigning the same order and any change while pickupIndex is above zero; the
            // !! throws if pickupIndex holds no value yet.
            if (order == field || AppState.pickupIndex.value!! > 0) {
                return
            }

            // Undoes any swipe offset and the zero alpha that bid applies, so a reused card
            // becomes visible again.
            translationX = 0f
            translationY = 0f
            alpha = 1f

            binding.moreLayout.visibility = GONE

            field = order
            // Runs for null too, so the buttons are restored even while the view is being hidden.
            isExpired = false

            field?.let {
                visibility = VISIBLE
                binding.orderDetails.order = it
                // With estimatedTime 12, btn0 shows 12 and btn1 shows 14, while the extra buttons
                // always offer 3, 5, 7 and 9.
                binding.btn0.bindPriceButton(it, it.estimatedTime)
                binding.btn1.bindPriceButton(it, it.estimatedTime + 2)
                binding.moreBtn0.bindPriceButton(it, 3)
                binding.moreBtn1.bindPriceButton(it, 5)
                binding.moreBtn2.bindPriceButton(it, 7)
                binding.moreBtn3.bindPriceButton(it, 9)

                onOrder(it)
            } ?: run {
                clearFocus()
                visibility = GONE
                onHide()
            }
        }

    var singleOrder = false

    var onOrder: (order: Order) -> Unit = {}
    var onHide: () -> Unit = {}

    @Synchronized
    fun hasOrder() = order != null

    @Synchronized
    private fun dismiss(direction: SwipeHelper.Direction) {
        order?.also {
            // Only the first of the cancel, swipe and expiry paths starts an animation; the others
            // find the flag already set.
            if (updatePending.compareAndSet(false, true)) {
                SwipeHelper.dismiss(this, direction) {
                    clearOrder(it.orderId)
                }
            }
        }
    }

    @Synchronized
    private fun clearOrder(orderId: Int) {
        order?.also {
            // A different id means a newer order replaced this one during the animation, so that
            // order is left in place.
            if (it.orderId == orderId) {
                AppManager.removeOrder(orderId)
                order = null
            }
        }
        // The dismissal has ended even when a newer order took the view meanwhile.
        updatePending.set(false)
    }

    private fun bid(order: Order, price: Int) {
        if (!updatePending.get()) {
            // The card is hidden at once; it is shown again only when the next order assignment
            // resets alpha.
            setAlpha(0f)
            AppManager.bidOnOrder(context, order, price)
        }
    }

    private fun Button.bindPriceButton(order: Order, price: Int) {
        // Formatted with the device locale, so the digits follow the user's number format.
        text = String.format(Locale.getDefault(), "%d", price)
        setOnClickListener {
            bid(order, price)
        }
    }

    private fun toggleMoreLayout() {
        if (binding.moreLayout.visibility == GONE) {
            binding.moreLayout.visibility = VISIBLE
            // Scrolls so the newly shown extra prices are in view, and back up before collapsing
            // them.
            fullScroll(FOCUS_DOWN)
        } else {
            fullScroll(FOCUS_UP)
            binding.moreLayout.visibility = GONE
        }
    }

    init {
        setBackgroundResource(R.drawable.order_background)
        binding.orderDetails.setShowDetails(false)

        binding.btnMore.setOnClickListener {
            toggleMoreLayout()
        }

        binding.btnCancel.setOnClickListener {
            dismiss(SwipeHelper.Direction.RIGHT)
        }

        touchListener.setOnDismiss {
            dismiss(SwipeHelper.Direction.RIGHT)
            true
        }
        setOnTouchListener(touchListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The cast throws if the view is inflated with a context that is not a LifecycleOwner.
        AppState.bookingEvents.observe(context as LifecycleOwner, ordersObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppState.bookingEvents.removeObserver(ordersObserver)
    }

    private inner class DismissAnimationListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            dismiss(SwipeHelper.Direction.RIGHT)
        }
    }
}
