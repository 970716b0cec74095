/*
 * Builds the notification a Service shows while it runs in the foreground. The low-importance
 * channel is created on every call; creating a channel whose id already exists does not add a
 * second one. Low importance means the notification appears without sound.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import androidx.core.app.NotificationCompat
import ro.ixnenia.android.startaxi.taximetrist.R
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity

/** The foreground services' notification: the app is tracking the driver; a tap opens the main screen. */
object NotificationHelper {
    private const val CHANNEL_ID = "service"

    fun createNotification(service: Service): Notification {
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, service.getString(R.string.channel_service), NotificationManager.IMPORTANCE_LOW)
        )
        // Ongoing keeps the driver from swiping it away, and a tap opens the main screen through
        // the PendingIntent that MainActivity builds.
        return NotificationCompat.Builder(service, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(service.getString(R.string.app_name))
            .setContentText(service.getString(R.string.notification_tracking))
            .setContentIntent(MainActivity.createPendingIntent(service))
            .setOngoing(true)
            .build()
    }
}
