package config

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

object AppConfig {
    /** The channel the push notifications go to (MessagingService builds them for its id). */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun notificationChannel(): NotificationChannel = NotificationChannel(
        "com.syviro.kingred.NOTIFICATION_CHANNEL", "Notificaciones", NotificationManager.IMPORTANCE_DEFAULT
    )
}
