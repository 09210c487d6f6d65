/*
 * Posts a system notification for each incoming chat message and forwards some senders to the app
 * as events. notifyIncomingMessage first posts a VISITOR, WATCH or DATE MessageEvent on the
 * caller's thread when the sender matches an ImConfig id. It then creates the two channels on a
 * background thread, looks up the sender through ApiClient and calls showNotification with their
 * avatar and nick. The phone stored by setCurrentUser makes messages from that sender silent.
 */
package com.dorvelio.pepper.internal

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.dorvelio.pepper.event.MessageEvent
import com.dorvelio.pepper.ext.GlideApp
import com.dorvelio.pepper.model.User
import com.dorvelio.pepper.network.ApiClient
import com.dorvelio.pepper.network.Endpoints
import com.dorvelio.pepper.network.ResponseMapper
import com.dorvelio.pepper.ui.container.ContainerActivity
import com.dorvelio.pepper.ui.entry.EntryActivity
import com.wanimal.travel.R
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync

object NotificationHelper {
    /**
     * The channel's display name is its id; both channels are created with IMPORTANCE_HIGH, so
     * silence comes from cancelling the notification, not from channel settings.
     */
    @TargetApi(26)
    private fun createChannel(context: Context, id: String, importance: Int) {
        val channel = NotificationChannel(id, id, importance).apply {
            enableVibration(true)
            enableLights(true)
        }
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
    }

    private fun showNotification(context: Context, avatar: String, title: String, content: String, silent: Boolean) {
        // Tapping opens ContainerActivity once it has been created, otherwise EntryActivity.
        val intent = if (ContainerActivity.isCreated) Intent(context, ContainerActivity::class.java) else Intent(context, EntryActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, 0)
        val channelId = context.getString(if (silent) R.string.notification_channel_silent else R.string.notification_channel_normal)
        // get() blocks until the avatar is downloaded and cropped, so this must run off the main
        // thread; notifyIncomingMessage calls it inside doAsync.
        // A failed download leaves the large icon out; the notification is still posted.
        val notification = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_logo)
                .setLargeIcon(try { GlideApp.with(context)
                        .asBitmap()
                        .load("${Endpoints.of("storage.host", "https://storage.example/")}$avatar")
                        .circleCrop()
                        .submit(128, 128)
                        .get() } catch (e: Exception) { null })
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .build()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Seconds since the epoch serve as the id, so messages at 1000 ms and 1999 ms both get id
        // 1 and the second replaces the first.
        val notificationId = (System.currentTimeMillis() / 1000).toInt()
        manager.notify(notificationId, notification)
        // Silent notifications are removed right after being posted
        if (silent) {
            manager.cancel(notificationId)
        }
    }


    /**
     * Removes every notification this app currently shows.
     */
    fun cancelAllNotifications(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancelAll()
    }

    // Phone whose incoming notifications are posted silently
    private var currentUser: String? = null

    fun notifyIncomingMessage(context: Context, phone: String, content: String) {
        // Phones matching none of the three ids post no event but still go through the
        // notification path below.
        when (phone) {
            ImConfig.fifthId -> {
                val event = MessageEvent(MessageEvent.MessageType.VISITOR)
                EventBus.getDefault().post(event)
            }
            ImConfig.thirdId -> {
                val event = MessageEvent(MessageEvent.MessageType.WATCH)
                EventBus.getDefault().post(event)
            }
            ImConfig.sixthId -> {
                val event = MessageEvent(MessageEvent.MessageType.DATE)
                EventBus.getDefault().post(event)
            }
        }
        doAsync {
            // Channels are recreated on every message so that they exist before NotificationCompat
            // posts to them on API 26 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //create channel
                val normalChannelId = context.getString(R.string.notification_channel_normal)
                createChannel(context, normalChannelId, NotificationManager.IMPORTANCE_HIGH)
                val silentChannelId = context.getString(R.string.notification_channel_silent)
                createChannel(context, silentChannelId, NotificationManager.IMPORTANCE_HIGH)

            }

            //Query user
            var remoteUser: User? = null
            // The sender's profile supplies the avatar and title; on error remoteUser stays null
            // and no notification is posted.
            ApiClient.primaryService.getUser(phone)
                    .map(ResponseMapper<User>())
                    .subscribe({
                        remoteUser = it
                    }, {
                        remoteUser = null
                    })
            if (remoteUser != null) {
                // silent is true only when the sender is the phone set through setCurrentUser.
                showNotification(context, remoteUser!!.avatar, remoteUser!!.nick, content, currentUser == phone)
            }
        }
    }

    /**
     * Pass null so that no sender is silent; the incoming phone is compared by equality.
     */
    fun setCurrentUser(phone: String?) {
        currentUser = phone
    }

}
