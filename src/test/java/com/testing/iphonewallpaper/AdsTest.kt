/*
 * Robolectric tests that launch MainActivity and check the app-open, interstitial and native ads,
 * and that a purchase recorded in BillingClient suppresses all three. setUp gives the process a
 * lifecycle and an internet-capable network, and clears recorded purchases. Each test sets
 * ScriptUtils switches and launches through launch, which records the controller. It then idles
 * the main looper so loading dialogs, ad loads and navigation run. tearDown destroys what is left
 * and resets those static switches, so nothing leaks into the next test.
 */
package com.testing.iphonewallpaper

import android.app.Dialog
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.findNavController
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import app.ads.AdCallback
import app.expression.script.ScriptUtils
import app.listeners.FullScreenCallback
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** App-open, interstitial and native ads from the app's start, on the ad stand-in; none once purchased. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * The cast to AppClass reaches appOpenAdManager, which the app-open tests inspect.
     */
    private val app get() = RuntimeEnvironment.getApplication() as AppClass
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * Every launched controller, so tearDown can take down the activities a test left running.
     */
    private val launched = mutableListOf<ActivityController<MainActivity>>()
    /**
     * Mode 0 is MODE_PRIVATE on the preferences named by the package; the flag reads false when
     * the key was never written.
     */
    private val purchaseSaved get() = app.getSharedPreferences(app.packageName, 0).getBoolean("user_app_purchase", false)

    @Before
    fun setUp() {
        // Robolectric creates no manifest providers: start androidx.startup's as Android does. Its record is static and
        // outlives a test's application, so later tests attach the process lifecycle directly.
        if (AppInitializer.getInstance(app).isEagerlyInitialized(ProcessLifecycleInitializer::class.java))
            ProcessLifecycleInitializer().create(app)
        else Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        // The active network gets NET_CAPABILITY_INTERNET, so connectivity checks in the app see
        // it as online before launch.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Purchases are cleared before any launch, so each test starts as a non-purchaser unless
        // it records one itself.
        BillingClient.clearPurchasesForTest()
    }

    @After
    fun tearDown() {
        // Delayed work such as dialog timers and the lifecycle dispatch runs out before the
        // activities are torn down.
        looper.idleFor(Duration.ofSeconds(2))
        // Only activities that are still alive are taken down, since a destroyed one cannot be
        // paused again.
        launched.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        looper.idleFor(Duration.ofSeconds(2))
        // ProcessLifecycleOwner outlives each test's application, so the old manager is detached
        // here; otherwise it would also react to the next test's foreground events.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(app.appOpenAdManager)
        BillingClient.clearPurchasesForTest()
        // These switches are static; without the reset, one test's settings would carry into the
        // next.
        ScriptUtils.adsSuspended = false; ScriptUtils.appOpenEnabled = false; ScriptUtils.appOpenBlocked = false
        ScriptUtils.fullScreenAdsDisabled = false; ScriptUtils.appOpenOnStart = false; ScriptUtils.useFullpageUnit = false
        ScriptUtils.interstitialTimeoutSeconds = 10; ScriptUtils.interstitialShowDelaySeconds = 0
    }

    /**
     * setup() takes the activity to resumed, and idle() then runs the work it posted, such as ad
     * loads.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().also { launched += it; looper.idle() }

    /** Home and back: the process goes to the background (ON_STOP 700 ms after the last stop) and returns. */
    private fun backgroundAndBack(main: ActivityController<MainActivity>) {
        main.pause().stop()
        // One second is longer than the 700 ms delay, so the process lifecycle has dropped to
        // CREATED; restart and resume bring it back to RESUMED, the return to foreground the
        // app-open checks start from.
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().lifecycle.currentState)
        main.restart().resume()
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().lifecycle.currentState)
    }

    private fun destination(main: MainActivity) = main.findNavController(R.id.navHostFragment).currentDestination?.id

    @Test
    fun appOpenAdShowsAfterItsLoadingDialogOnReturnToForeground() {
        // Both switches are set before launch, because the start is where the first app-open ad is
        // loaded.
        ScriptUtils.appOpenEnabled = true; ScriptUtils.appOpenOnStart = true
        val main = launch(); val manager = app.appOpenAdManager; val ad = manager.appOpenAd
        assertNotNull("the app's start loads an app-open ad", ad)
        backgroundAndBack(main)
        assertEquals(14, manager.loadingDialog?.type)
        val dialog = manager.loadingDialog!!.data as Dialog
        assertTrue("the loading dialog shows first", dialog.isShowing)
        // The ad's callback is still null, so it has not been shown; the two-second idle below
        // lets the dialog's delay pass.
        assertNull("the ad waits for the dialog's second", ad!!.fullScreenContentCallback)
        looper.idleFor(Duration.ofSeconds(2))
        assertTrue("the ad was shown with the app's callback", ad.fullScreenContentCallback is AdCallback)
        assertFalse("shown: the loading dialog is gone", dialog.isShowing)
        assertNotSame("dismissed: the ad is dropped and a fresh one loaded", ad, manager.appOpenAd)
        assertNotNull(manager.appOpenAd)
    }

    @Test
    fun appOpenAdNotShownOnceBillingReportsThePurchase() {
        ScriptUtils.appOpenEnabled = true; ScriptUtils.appOpenOnStart = true
        // The purchase is recorded before launch, so the start's billing query finds it; the ad is
        // still loaded because loading happens before billing answers.
        BillingClient.recordPurchaseForTest("com.iphone.wallpapers.wallpapers")
        val main = launch()
        val ad = app.appOpenAdManager.appOpenAd
        assertNotNull("loaded at the start, before billing answered", ad)
        assertTrue("the start saves the account's purchase", purchaseSaved)
        backgroundAndBack(main)
        looper.idleFor(Duration.ofSeconds(2))
        assertNull("no loading dialog", app.appOpenAdManager.loadingDialog)
        assertNull("the ad is not shown", ad!!.fullScreenContentCallback)
    }

    @Test
    fun bottomBarTapShowsInterstitialThenNavigates() {
        val main = launch().get(); val manager = main.interstitialInstantController
        assertEquals(R.id.categoryFragment, destination(main))
        main.binding.secondTab.performClick()
        assertEquals(14, manager.loadingDialog?.type)
        val dialog = manager.loadingDialog!!.data as Dialog
        assertTrue("the loader shows while the ad loads", dialog.isShowing)
        // The looper runs one task at a time, up to 50, and stops as soon as the interstitial
        // exists, so the state between loading and showing can be checked; a plain idle() would
        // run straight through showing and navigation.
        repeat(50) { if (manager.interstitialAd == null) looper.runOneTask() }
        val ad = manager.interstitialAd
        assertNotNull("the interstitial loaded", ad)
        assertEquals("no navigation before the ad", R.id.categoryFragment, destination(main))
        // This idle lets the ad be shown and dismissed, and then the pending navigation to the
        // ringtone screen run.
        looper.idle()
        assertTrue("shown with the app's callback", ad!!.fullScreenContentCallback is FullScreenCallback)
        assertFalse(dialog.isShowing)
        assertNull("dismissed: the ad is dropped", manager.interstitialAd)
        assertEquals("then navigates", R.id.ringtoneFragment, destination(main))
        assertTrue(main.binding.secondTab.isSelected)
    }

    @Test
    fun nativeAdFillsMainScreenAdFrame() {
        val main = launch().get()
        val frame = main.binding.bannerAdContainer
        assertEquals(View.VISIBLE, frame.visibility)
        val adView = frame.findViewById<NativeAdView>(R.id.ad_view)
        assertNotNull("layout_native's ad view is in the frame", adView)
        // The headline view registered on the ad view must be the same instance as the child
        // inflated from the layout.
        assertSame("its asset views are registered", adView.findViewById<View>(R.id.ad_headline), adView.headlineView)
        assertNotNull("the screen holds the shown ad", main.nativeAd)
    }

    @Test
    fun nativeAdWithoutMediaContentIsShown() {
        val main = launch().get()
        // An ad whose media content is null checks that refreshAd still shows an ad that has no
        // media.
        val ad = object : NativeAd() { override fun getMediaContent(): MediaContent? = null }
        // Clearing the shown ad and handing the controller this one makes refreshAd pick it up.
        main.nativeAd = null; main.nativeAdController.nativeAd = ad
        main.refreshAd()
        assertSame(ad, main.nativeAd)
    }

    @Test
    fun noAdsForReturningPurchaser() {
        ScriptUtils.appOpenEnabled = true; ScriptUtils.appOpenOnStart = true
        // The flag saved earlier and the account holding the purchase (the start clears the flag if billing has none).
        app.getSharedPreferences(app.packageName, 0).edit().putBoolean("user_app_purchase", true).commit()
        BillingClient.recordPurchaseForTest("com.iphone.wallpapers.wallpapers")
        val controller = launch(); val main = controller.get()
        assertTrue(purchaseSaved)
        assertEquals("no native ad", View.GONE, main.binding.bannerAdContainer.visibility)
        // No child views means no native ad layout was ever inflated into the frame.
        assertEquals(0, main.binding.bannerAdContainer.childCount)
        main.binding.secondTab.performClick()
        assertNull("no interstitial loader", main.interstitialInstantController.loadingDialog)
        looper.idle()
        assertNull("no interstitial loaded", main.interstitialInstantController.interstitialAd)
        assertEquals("navigates at once", R.id.ringtoneFragment, destination(main))
        backgroundAndBack(controller)
        looper.idleFor(Duration.ofSeconds(2))
        assertNull("no app-open loading dialog", app.appOpenAdManager.loadingDialog)
        assertNull("no app-open ad loaded", app.appOpenAdManager.appOpenAd)
    }
}
