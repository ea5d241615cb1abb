/*
 * Drives the More screen. Nine rows get click listeners, a version label is shown, and the billing
 * helper is wired to this fragment before it queries purchases or starts connecting. Each time the
 * screen resumes, it hides the rows of installed promoted apps, and hides the bundle row once all
 * five apps are present. The binding is set in onCreateView and productsPurchaseHelper in inject,
 * and onViewCreated and onResume read both.
 */
package com.testing.iphonewallpaper.fragments

import com.testing.iphonewallpaper.R
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.Analytics
import app.ui2.HiltFragment
import app.ui2.MoreClickListener
import app.binding.ScrollBinding
import app.ui.FragmentHost
import app.ui.SwitchingProvider
import app.wallpaper.AppDispatcher
import app.header.HeaderBinding
import app.ads.BillingManager
import com.android.billingclient.api.ProductDetails

class MoreFragment : HiltFragment() {
    lateinit var binding: ScrollBinding

    /**
     * Set by inject from the container; reading it before inject has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var productsPurchaseHelper: BillingManager

    // The remove-ads product, null until billing answers its details (ProductDetailsListener).
    var billingHelper: ProductDetails? = null

    /**
     * Five package names that onResume checks; each one decides whether its row is shown.
     */
    val onlineWallpaperPackage: String = "com.naturewallpapersz.lovewallpapers.onlinewallpaper"
    val ringtonesPackage: String = "com.birdsondsringtones.birdscallsoundandringtone"
    val sleepSoundsPackage: String = "com.naturesounds.sleepsound.relaxtionsounds"
    val liveWallpaperPackage: String = "com.livewallpapers.live.wallpaper.hd"
    val quranPackage: String = "com.ramadan.qibla.muslimpro.quran"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Analytics.logEvent(this, "settings_fragment_launch")
        binding = SwitchingProvider(FragmentHost(requireActivity()), 1, 1).get() as ScrollBinding
        return binding.root
    }

    override fun inject() {
        super.inject()
        // The cast throws ClassCastException if the provider returns some other type.
        productsPurchaseHelper = container.purchaseControllerProvider.get() as BillingManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding
        // The listeners differ only by index, 0 to 8, so each index must stay with its row if rows
        // are rearranged.
        binding.vip.setOnClickListener(MoreClickListener(this, 0))
        binding.onlineRow.setOnClickListener(MoreClickListener(this, 1))
        binding.ringtonesRow.setOnClickListener(MoreClickListener(this, 2))
        binding.sleepRow.setOnClickListener(MoreClickListener(this, 3))
        binding.liveRow.setOnClickListener(MoreClickListener(this, 4))
        binding.quranRow.setOnClickListener(MoreClickListener(this, 5))
        binding.privacyRow.setOnClickListener(MoreClickListener(this, 6))
        binding.feedbackRow.setOnClickListener(MoreClickListener(this, 7))
        binding.moreAppsRow.setOnClickListener(MoreClickListener(this, 8))

        val v = getString(R.string.version_label) + " 6.2.1"
        binding.versionText.setText(v)
        // Both holders are set before the query or connection starts, so they are in place when it
        // begins.
        productsPurchaseHelper.activityHolder = HeaderBinding(this, 18)
        productsPurchaseHelper.dialogHolder = AppDispatcher(this, 20)
        // Purchases are queried right away when billing is ready. Otherwise a connection is
        // started first. isDisabled is set once billing has connected.
        if (productsPurchaseHelper.isDisabled) {
            productsPurchaseHelper.queryPurchases()
        } else {
            productsPurchaseHelper.startConnection()
        }
    }

    /**
     * Runs on every return to the screen, so an app installed from the store while away has its
     * row hidden on coming back.
     */
    override fun onResume() {
        super.onResume()

        // Check app installation status
        val isOnlineInstalled = isPackageInstalled(onlineWallpaperPackage)
        val isLiveInstalled = isPackageInstalled(liveWallpaperPackage)
        val isRingtonesInstalled = isPackageInstalled(ringtonesPackage)
        val isSleepInstalled = isPackageInstalled(sleepSoundsPackage)
        val isQuranInstalled = isPackageInstalled(quranPackage)

        // Conditionally hide or show App List Items based on installation status
        binding.quranRow.setVisibility(if (isQuranInstalled) View.GONE else View.VISIBLE)
        binding.onlineRow.setVisibility(if (isOnlineInstalled) View.GONE else View.VISIBLE)
        binding.liveRow.setVisibility(if (isLiveInstalled) View.GONE else View.VISIBLE)
        binding.ringtonesRow.setVisibility(if (isRingtonesInstalled) View.GONE else View.VISIBLE)
        binding.sleepRow.setVisibility(if (isSleepInstalled) View.GONE else View.VISIBLE)

        // Hide Bundle Item if all apps are installed, otherwise show it
        if (isLiveInstalled && isRingtonesInstalled && isSleepInstalled && isOnlineInstalled && isQuranInstalled) {
            binding.bundleRow.setVisibility(View.GONE)
        } else {
            // For example, with four apps installed and one missing, that app's row and the bundle
            // row both stay visible.
            binding.bundleRow.setVisibility(View.VISIBLE)
        }
    }

    /**
     * On a device with nothing to handle the store link, the exception is swallowed and the click
     * does nothing.
     */
    fun openPlayStore(packageName: String) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            // App store not found
        }
    }

    fun isPackageInstalled(packageName: String): Boolean {
        return try {
            // The returned info is discarded; only whether NameNotFoundException is thrown
            // matters. A package hidden from this app by platform package visibility also counts
            // as not installed.
            requireActivity().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
