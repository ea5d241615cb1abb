package com.testing.iphonewallpaper

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** The launcher goes through the splash (update check, splash interstitial) to the main screen. */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {

    @Test
    fun splashLeadsToMainScreenWithItsBottomBar() {
        // Online, so the splash loads and shows its interstitial before it moves on.
        val context = RuntimeEnvironment.getApplication()
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        assertTrue(splash.splashAdController.isAdShown)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // The remote sync stores on Room's own thread; give it a moment before reading the screen.
        repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val bar = main.binding.navigationBar
        assertEquals(View.VISIBLE, bar.visibility)
        assertTrue(main.binding.firstTab.isSelected)
        println("Main screen shows: " + texts(main.binding.root).joinToString(" | "))

        // Back on the first screen asks before leaving; its exit button closes the app.
        main.onBackPressedDispatcher.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.exitYes).performClick()
        assertTrue(main.isFinishing)

        // Opened again in the same process, the splash shows its ad afresh and moves on again.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity?.component?.className)
        assertNotNull(again.splashAdController.interstitialAd!!.fullScreenContentCallback)
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
