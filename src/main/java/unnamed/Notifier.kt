/*
 * Posts three kinds of alert on one high-importance channel, each with a raw sound resource, then
 * vibrates for 300 ms through Haptics. The constants 10, 11 and 12 are the notification ids, so a
 * second alert of the same kind replaces the one still shown instead of stacking.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import androidx.core.app.NotificationCompat
import ro.ixnenia.android.startaxi.taximetrist.AppClass
import ro.ixnenia.android.startaxi.taximetrist.R
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity

/** Tells the driver about a new order, a pushed order and a changed queue position, with sound and vibration. */
object Notifier {
    private const val CHANNEL_ID = "orders"
    const val NEW_ORDER = 10
    const val ORDER_PUSHED = 11
    const val QUEUE_CHANGED = 12

    /**
     * New orders and pushed orders share the same new_order sound and differ only in id and text.
     */
    fun notifyNewOrder() = notify(NEW_ORDER, R.string.notify_new_order, R.raw.new_order)

    fun notifyOrderPushed() = notify(ORDER_PUSHED, R.string.notify_order_pushed, R.raw.new_order)

    fun notifyQueueChanged() = notify(QUEUE_CHANGED, R.string.notify_queue_changed, R.raw.queue_changed)

    private fun notify(id: Int, text: Int, sound: Int) {
        val context = AppClass.appInstance
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Builds an android.resource URI from the package name and the numeric raw resource id,
        // which both the channel and the notification use.
        val soundUri = Uri.parse("android.resource://${context.packageName}/$sound")
        // Created on every call; recreating an existing channel id does not add a second channel.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, context.getString(R.string.channel_orders), NotificationManager.IMPORTANCE_HIGH).apply {
                setSound(soundUri, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
            }
        )
        manager.notify(
            id, NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(text))
                .setSound(soundUri)
                .setContentIntent(MainActivity.createPendingIntent(context))
                .setAutoCancel(true)
                .build()
        )
        // The vibration follows every alert, after it has been posted.
        Haptics.vibrate(300L)
    }
}
