/*
 * Robolectric tests that open the More screen through MainActivity's fourth tab and check what its
 * rows start. They also cover rows hidden for installed packages, the upgrade dialog, the effect
 * of a purchase recorded in BillingClient, the privacy page and the rating dialog. setUp marks the
 * network as having internet, and setUp and tearDown both clear recorded purchases, so each test
 * starts unpaid. By the code, moreAppsRow starts PrivacyPolicyActivity and privacyRow shows the
 * rating dialog.
 */
package com.testing.iphonewallpaper

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.*
import android.os.Looper
import android.view.View
import android.widget.*
import com.android.billingclient.api.BillingClient
import com.testing.iphonewallpaper.fragments.MoreFragment
import java.time.Duration
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

/** The More screen, the privacy page, rating, sharing and the remove-ads purchase, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class MoreTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private val product = "com.iphone.wallpapers.wallpapers"
    // This is the prefix each sibling-app row's VIEW intent data must start with, followed by the
    // package.
    private val store = "https://play.google.com/store/apps/details?id="

    @Before
    fun setUp() {
        BillingClient.clearPurchasesForTest()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    @After fun tearDown() = BillingClient.clearPurchasesForTest()

    // Each idle advances the main looper by 100 ms, running posted work such as dialog shows.
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    private fun openMore(m: MainActivity): MoreFragment {
        m.binding.fourthTab.performClick(); idle()
        // The nav host's primary navigation fragment is the screen currently shown.
        return m.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
            .childFragmentManager.primaryNavigationFragment as MoreFragment
    }
    // Reads the saved purchase flag, which is false when the key was never written.
    private fun purchased() = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).getBoolean("user_app_purchase", false)
    // The four remove-ads layouts on the main screen, checked together for visibility.
    private fun removeAdsViews(m: MainActivity) = listOf(m.binding.removeAdsBanner.layout, m.binding.removeAdsCard.layout,
        m.binding.removeAdsMenu.layout, m.binding.removeAdsSection.layout)

    @Test
    fun rowsOpenStorePagesShareAndPrivacyAndShowTheVersion() {
        val m = start()
        val f = openMore(m)
        assertTrue(m.binding.fourthTab.isSelected)
        assertEquals(m.getString(R.string.version_label) + " 6.2.1", f.binding.versionText.text.toString())
        val rows = mapOf(f.binding.onlineRow to f.onlineWallpaperPackage, f.binding.ringtonesRow to f.ringtonesPackage,
            f.binding.sleepRow to f.sleepSoundsPackage, f.binding.liveRow to f.liveWallpaperPackage, f.binding.quranRow to f.quranPackage)
        for ((row, pkg) in rows) {
            assertEquals(View.VISIBLE, row.visibility)
            row.performClick()
            // nextStartedActivity removes the intent it returns, so each row's check sees only
            // that row's intent.
            val i = shadowOf(m).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, i.action)
            assertEquals(store + pkg, i.dataString)
        }
        f.binding.feedbackRow.performClick()
        // Feedback wraps an ACTION_SEND plain-text share, whose text holds the store prefix, in a
        // chooser.
        val chooser = shadowOf(m).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(store))
        f.binding.moreAppsRow.performClick()
        assertEquals(PrivacyPolicyActivity::class.java.name, shadowOf(m).nextStartedActivity.component!!.className)
        f.binding.privacyRow.performClick(); idle()
        val rate = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
        assertEquals(m.getString(R.string.rating_title), rate.findViewById<TextView>(R.id.title).text.toString())
        // The no button closes the rating dialog without starting anything.
        rate.findViewById<View>(R.id.no_button).performClick()
        assertFalse(rate.isShowing)
    }

    @Test
    fun siblingAppRowsHideOnceTheirPackagesAreInstalled() {
        val pkgs = listOf("com.naturewallpapersz.lovewallpapers.onlinewallpaper", "com.birdsondsringtones.birdscallsoundandringtone",
            "com.naturesounds.sleepsound.relaxtionsounds", "com.livewallpapers.live.wallpaper.hd", "com.ramadan.qibla.muslimpro.quran")
        // All five sibling packages are installed before start, so their rows and the bundle row
        // must be gone.
        for (p in pkgs) shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = p })
        val f = openMore(start())
        for (row in listOf(f.binding.onlineRow, f.binding.ringtonesRow, f.binding.sleepRow, f.binding.liveRow, f.binding.quranRow, f.binding.bundleRow))
            assertEquals(View.GONE, row.visibility)
    }

    @Test
    fun unpaidVipShowsTheUpgradeDialogAndBuyingLeavesTheAppUnpaid() {
        val m = start()
        val f = openMore(m)
        assertEquals(View.VISIBLE, f.binding.vip.visibility)
        f.binding.vip.performClick(); idle()
        val dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
        val details = f.billingHelper!!
        assertEquals(product, details.productId)
        // The shown price is the offer's formatted price, or empty text when there is no one-time
        // offer.
        assertEquals(details.oneTimePurchaseOfferDetails?.formattedPrice ?: "",
            dialog.findViewById<TextView>(R.id.price_text).text.toString())
        // Buying with the test billing records nothing, so the flag stays false and every
        // remove-ads view stays visible.
        dialog.findViewById<View>(R.id.buy_button).performClick(); idle()
        assertFalse(dialog.isShowing)
        assertFalse(purchased())
        assertEquals(View.VISIBLE, f.binding.vip.visibility)
        for (v in removeAdsViews(m)) assertNotEquals(View.GONE, v.visibility)
    }

    @Test
    fun aRecordedPurchaseHidesTheRemoveAdsViewsOnANewStart() {
        // The first start finds the recorded purchase and saves the flag; the second start reads
        // it and hides the remove-ads views from the outset.
        BillingClient.recordPurchaseForTest(product)
        start()
        assertTrue(purchased())
        val m = start()
        for (v in removeAdsViews(m)) assertEquals(View.GONE, v.visibility)
        val f = openMore(m)
        assertEquals(View.GONE, f.binding.vip.visibility)
        assertEquals(View.GONE, f.binding.promotBtn.visibility)
    }

    @Test
    fun privacyPageLoadsItsUrl() {
        val m = start()
        openMore(m).binding.moreAppsRow.performClick()
        // The privacy activity is built from the intent the row started, so it gets the same
        // extras.
        val a = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, shadowOf(m).nextStartedActivity).setup().get()
        assertEquals(a.getString(R.string.privacy_policy_url), shadowOf(a.binding.webView).lastLoadedUrl)
    }

    private fun rate(stars: Float): MainActivity {
        val m = start()
        openMore(m).binding.privacyRow.performClick(); idle()
        val d = ShadowDialog.getLatestDialog()
        // Sets the stars before the title click, which closes the dialog and acts on the rating.
        d.findViewById<RatingBar>(R.id.rating_bar).rating = stars
        d.findViewById<View>(R.id.title).performClick(); idle()
        assertFalse(d.isShowing)
        return m
    }

    @Test
    fun ratingOfTwoShowsTheThanksDialog() {
        val m = rate(2f)
        val thanks = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
        // With 2 stars the thanks dialog shows, its failure text stays hidden and no activity is
        // started.
        assertEquals(View.GONE, thanks.findViewById<View>(R.id.tv_failed).visibility)
        assertNull(shadowOf(m).nextStartedActivity)
        thanks.findViewById<View>(R.id.tv_submit).performClick()
        assertFalse(thanks.isShowing)
    }

    @Test
    fun ratingOfFiveOpensTheStorePage() {
        val m = rate(5f)
        val i = shadowOf(m).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, i.action)
        // With 5 stars the app opens its own market page by package name.
        assertEquals("market://details?id=" + m.packageName, i.dataString)
    }
}
