package notifier

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.testing.iphonewallpaper.R

/**
 * Posts the promotion notification for another app: [title] and [text], [appName] as sub text, the [image]
 * (loaded with Glide) as large icon; a tap opens [appUrl]. Runs on the main thread (MessagingService posts it).
 */
class ShowNotificationRunnable(
    val context: Context,
    val image: String,
    val title: String,
    val text: String,
    val appName: String,
    val appUrl: String,
    val id: Int,
) : Runnable {
    override fun run() {
        Glide.with(context).asBitmap().load(image).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = show(resource)

            // Without the image the notification is posted without a large icon.
            override fun onLoadFailed(errorDrawable: Drawable?) = show(null)

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    fun show(icon: Bitmap?) {
        val channelId = context.getString(R.string.push_channel_id)
        val manager = NotificationManagerCompat.from(context)
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.push_channel_name)).build()
        )
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appUrl))
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setLargeIcon(icon)
            .setContentTitle(title)
            .setContentText(text)
            .setSubText(appName)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE))
            .build()
        manager.notify(id, notification)
    }
}
