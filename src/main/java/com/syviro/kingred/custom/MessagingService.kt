/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into a local
 * system notification; messages without one are ignored. The notification shows the payload's
 * title and body, plays the default notification sound, dismisses itself on tap and opens
 * MainActivity with the top-clearing flag. Because every notification is posted under the same
 * fixed id, a newer one replaces an earlier one still on screen. A token refresh only writes a log
 * line.
 */
package com.syviro.kingred.custom

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import channels.ChannelSetup

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.syviro.kingred.MainActivity
import com.syviro.kingred.R

import config.AppConfig

class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        message.notification?.let {
            val intent = Intent(this, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // FLAG_ONE_SHOT lets the intent be sent once, and FLAG_IMMUTABLE is required for apps
            // targeting Android 12 and later.
            val pendingIntent =
                PendingIntent.getActivity(
                    this,
                    569,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
            val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder =
                NotificationCompat.Builder(this, "com.syviro.kingred.NOTIFICATION_CHANNEL").apply {
                    setSmallIcon(R.drawable.f_ic_stat_name)
                    setContentTitle(it.title)
                    setContentText(it.body)
                    setAutoCancel(true)
                    setSound(notificationSound)
                    setContentIntent(pendingIntent)
                }
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Notification channels exist only from API 26 on. Creating a channel whose id already
            // exists does not reset the settings the user chose, so this can run for every
            // message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ChannelSetup.ensure()
                val channel = AppConfig.notificationChannel()
                notificationManager.createNotificationChannel(channel)
            }
            notificationManager.notify(4612, notificationBuilder.build())
        }
    }

    override fun onNewToken(token: String) {
        Log.e("Messaging", "Token refreshed")
    }
}
