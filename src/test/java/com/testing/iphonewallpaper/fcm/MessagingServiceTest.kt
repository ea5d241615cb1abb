package com.testing.iphonewallpaper.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A data message about an app that is not installed posts one promotion notification. */
@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {
    private val pkg = "com.example.promoted"
    private val data = mapOf(
        "title" to "New wallpapers",
        "short_desc" to "Try our other app",
        // a 1x1 PNG, so Glide loads the icon without the network
        "icon" to "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==",
        "feature" to "Other app",
        "app_url" to "https://play.google.com/store/apps/details?id=$pkg",
    )

    /** Delivers a message with [data] less [missing] and returns the notifications posted. */
    private fun deliver(missing: String? = null): List<Notification> {
        val message = RemoteMessage.Builder("x@fcm.googleapis.com")
        data.filterKeys { it != missing }.forEach { (k, v) -> message.addData(k, v) }
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        service.onMessageReceived(message.build())
        val manager = shadowOf(service.getSystemService(NotificationManager::class.java))
        // the runnable runs on the main looper; Glide decodes the icon on its own threads
        for (i in 1..40) {
            shadowOf(Looper.getMainLooper()).idle()
            if (manager.allNotifications.isNotEmpty()) break
            Thread.sleep(50)
        }
        return manager.allNotifications
    }

    @Test
    fun messageWithAllKeysPostsNotification() {
        val posted = deliver()
        assertEquals(1, posted.size)
        assertEquals("New wallpapers", posted[0].extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Try our other app", posted[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun messageMissingAKeyPostsNothing() {
        assertEquals(0, deliver(missing = "feature").size)
    }

    @Test
    fun installedEnabledAppPostsNothing() {
        val info = PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; enabled = true }
        }
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager).installPackage(info)
        assertEquals(0, deliver().size)
    }
}
