/*
 * Chat screen between the driver and the client of the order being served. The header shows the
 * pickup's short address and the client's name, both read from AppState.fareState. The preset
 * buttons and the send button post text through driverApi.sendChatMessage, and the callback then
 * appends the text to ChatMessageStore. AppState.chatMessages is observed for the view's lifetime
 * to scroll to the newest entry. The keyboard helper is built and shown in onStart and hidden in
 * onStop.
 */
package ro.ixnenia.android.startaxi.taximetrist.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import ro.ixnenia.android.startaxi.taximetrist.AppState
import ro.ixnenia.android.startaxi.taximetrist.R
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController
import unnamed.BaseFragment
import unnamed.ChatBinding
import unnamed.ChatMessageStore
import unnamed.ChatMessagesAdapter
import unnamed.FareState
import unnamed.KeyboardUtil
import unnamed.Order
import unnamed.ResultCallback
import unnamed.SendMessageRequest
import unnamed.ViewBindingLazy

class ChatFragment : BaseFragment<ChatBinding>() {
    private val binding = ViewBindingLazy(ChatBinding::class.java, this)
    private val enabled = true
    private lateinit var keyboardUtil: KeyboardUtil

    override fun isEnabled(): Boolean = enabled

    override fun getBinding(): ChatBinding? {
        return binding.value
    }

    override fun onStart() {
        super.onStart()
        // The !! throws if the binding is null; onStart runs after the view exists, so the input
        // is available here.
        keyboardUtil = getBinding()?.let { KeyboardUtil(it.input) }!!
        keyboardUtil.show()
    }

    override fun onStop() {
        super.onStop()
        keyboardUtil.hide()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getBinding()?.let { binding ->
            binding.currentDateTimeTextView.text = formatCurrentDateTime()
            binding.btnLate.setOnClickListener { sendMessage(getString(R.string.lateMessage)) }
            binding.btnWhere.setOnClickListener { sendMessage(getString(R.string.whereMessage)) }
            // Falls back to an empty string when no order is being served.
            binding.header.streetName.text = getCurrentChat()?.pickupAddress?.formatShortAddress(AppState.getDriverCity()) ?: ""

            binding.header.clientName.text = getCurrentChat()?.user?.fullName ?: ""

            // The chat is the stack's only entry (MainActivity.navigateTo): close opens the order's screen.
            binding.header.close.setOnClickListener { super.onFareStateChanged(AppState.fareState.value) }

            binding.input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // The send button's background shows whether there is any text to send.
                override fun afterTextChanged(s: Editable?) {
                    if (s.isNullOrEmpty()) {
                        binding.btnSend.setBackgroundResource(R.drawable.send_button_inactive)
                    } else {
                        binding.btnSend.setBackgroundResource(R.drawable.send_button_active)
                    }
                }
            })

            binding.btnSend.setOnClickListener {
                val message = binding.input.text.toString()
                // Empty input is ignored. The field is cleared before the request answers, and the
                // message reaches ChatMessageStore only when ResultCallback invokes the given
                // lambda.
                if (message.isEmpty()) return@setOnClickListener
                binding.input.setText("")
                ApiController.INSTANCE.driverApi.sendChatMessage(SendMessageRequest(getChatId(), 1, message))
                    .enqueue(ResultCallback({
                        ChatMessageStore.addMessage(Order.Message(message, true))
                    }))
            }
            binding.input.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Either the keyboard's search action or a hardware Enter key-down sends the
                    // message; returning true consumes the event.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                                && event.action == KeyEvent.ACTION_DOWN
                                && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                        binding.btnSend.callOnClick()
                        return true
                    }
                    return false
                }
            })
        }
        getBinding()?.messages?.let {
            // The adapter receives viewLifecycleOwner, which ties it to the fragment view's
            // lifetime rather than the fragment's.
            it.adapter = ChatMessagesAdapter(viewLifecycleOwner)
        }
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // re-added with a new view.
        AppState.chatMessages.observe(viewLifecycleOwner, messagesObserver)
    }

    private val messagesObserver = Observer<ArrayList<Order.Message>>() {
        // Scrolls to the last message; an empty list has none to scroll to.
        if (it.isNotEmpty()) getBinding()?.messages?.smoothScrollToPosition( it.size - 1)
    }

    /**
     * Sends the same request as the send button but leaves the input field untouched.
     */
    private fun sendMessage(msg: String) {
        ApiController.INSTANCE.driverApi.sendChatMessage(SendMessageRequest(getChatId(), 1, msg))
            .enqueue(ResultCallback({
                ChatMessageStore.addMessage(Order.Message(msg, true))
            }))
    }

    // The chat does not react to fare state changes
    override fun onFareStateChanged(ao: FareState) {

    }

    private fun getCurrentChat(): Order? {
        // The client of the order being served: the accepted one on the way to the pickup, then
        // the current one during the ride.
        return AppState.fareState.value.let { it.acceptedOrder ?: it.currentOrder }
    }

    private fun getChatId(): Int {
        // Returns -1 when no accepted or current order exists.
        return  getCurrentChat()?.orderId ?: -1
    }

    private fun formatCurrentDateTime(): String {
        val currentDateTime = Calendar.getInstance()

        // Day, abbreviated month in the device locale, and 24-hour time; it is set once in
        // onViewCreated and is not refreshed afterwards.
        val formatter = SimpleDateFormat("dd MMM HH:mm", Locale.getDefault())

        return formatter.format(currentDateTime.time)
    }
}
