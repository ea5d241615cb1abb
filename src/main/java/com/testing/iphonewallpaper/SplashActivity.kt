/*
 * Sets up the loading screen, points the shared splash ad controller at this activity and asks the
 * Play AppUpdateManager for update info. Success goes to SwitchFunction case 10, while failure or
 * cancel goes to SplashNavigationListener, which also receives the update flow's result.
 * continueLaunch then either loads the splash interstitial or calls the controller's listener
 * directly, and onDestroy stops the controller's timeout and drops the install listener.
 */
package com.testing.iphonewallpaper

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.ads.BaseNativeAdActivity
import app.ads.SplashAdController
import app.ads.SplashInterstitialCallback
import app.binding.LoadingBinding
import app.serial.SwitchFunction
import app.ui.FragmentHost
import app.ui.SplashNavigationListener
import app.ui.SwitchingProvider
import app.wallpaper.AppDispatcher
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import div.binding.BindingWrapper

/** The launcher: shows the splash, checks for an app update, shows the splash interstitial, then opens MainActivity. */
class SplashActivity : BaseNativeAdActivity() {

    lateinit var binding: LoadingBinding
    lateinit var splashAdController: SplashAdController
    lateinit var appUpdateManager: AppUpdateManager
    var updateLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    /**
     * When an update has finished downloading, completeUpdate asks Play to install it.
     */
    val installStateListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) appUpdateManager.completeUpdate()
    }

    /** Set once MainActivity has been started, so it is started only once. */
    var isInProgress = false

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = SwitchingProvider(FragmentHost(this), 2, 0).get() as LoadingBinding
        setContentView(binding.root)
        setupViews()
    }

    override fun setupViews() {
        // This is the container's cached instance, so it can keep state from an earlier splash;
        // the next three lines point it at this activity and reset isAdShown.
        splashAdController = (application as AppClass).container.splashAdControllerProvider.get() as SplashAdController
        splashAdController.listener = BindingWrapper(this, 0)
        splashAdController.loadingDialog = AppDispatcher(this)
        splashAdController.isAdShown = false
        val navigationListener = SplashNavigationListener(this)
        // Registered from onCreate, before the activity starts, as registerForActivityResult
        // requires.
        updateLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), navigationListener)
        appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { SwitchFunction(this, 10).invoke(it) }
            .addOnFailureListener(navigationListener)
            .addOnCanceledListener(navigationListener)
    }

    /** Shows the splash interstitial where ads may show, else goes straight on to the app. */
    fun continueLaunch() {
        val controller = splashAdController
        // Ads load only when online and not purchased; a purchased or offline launch takes the
        // else branch and moves on at once.
        if (controller.internetConnection.isOnline() && !controller.appSharedPreferences.isPurchased()) {
            controller.canProceed = false
            InterstitialAd.load(
                this,
                getString(R.string.splash_interstitial),
                AdRequest.Builder().build(),
                SplashInterstitialCallback(this, controller)
            )
        } else {
            // The same listener an ad close would call; if none is set, nothing happens here.
            controller.listener?.onAdClosed()
        }
    }

    override fun releaseAds() {
        finish()
    }

    override fun onDestroy() {
        splashAdController.cancelTimeout()
        // Checked because reading an unassigned lateinit throws.
        if (::appUpdateManager.isInitialized) appUpdateManager.unregisterListener(installStateListener)
        super.onDestroy()
    }
}
