/*
 * Observes AppState.chatMessages from the moment it is built and replaces its whole list on every
 * change, then redraws all rows. Each row shows the message's body and time, and isRight decides
 * both the bubble's background and the side it sits on.
 */
package unnamed

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import ro.ixnenia.android.startaxi.taximetrist.AppState
import androidx.recyclerview.widget.RecyclerView
import ro.ixnenia.android.startaxi.taximetrist.R

/**
 * The chat's messages from ChatMessageStore, followed while the owner lives: the driver's own
 * (isRight) on the right, the client's on the left.
 */
class ChatMessagesAdapter(owner: LifecycleOwner) : RecyclerView.Adapter<ChatMessagesAdapter.Holder>() {
    private var items: List<Order.Message> = ArrayList()

    /**
     * LiveData hands the current list to a new observer once the owner is at least started, so no
     * separate load is needed. Delivery stops when the owner is destroyed.
     */
    init {
        AppState.chatMessages.observe(owner) {
            // A copy, so the rows change only when this observer runs, whatever later happens to
            // the emitted list.
            items = ArrayList(it)
            // All rows are redrawn, because the list is replaced whole and never compared with the
            // old one.
            notifyDataSetChanged()
        }
    }

    class Holder(val binding: ChatMessageItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ChatMessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = items[position]
        holder.binding.body.text = message.getBody()
        holder.binding.time.text = message.getTime()
        holder.binding.bubble.setBackgroundResource(
            if (message.isRight()) R.drawable.chat_bubble_mine else R.drawable.chat_bubble_client
        )
        (holder.binding.bubble.layoutParams as LinearLayout.LayoutParams).gravity =
            if (message.isRight()) Gravity.END else Gravity.START
    }
}
