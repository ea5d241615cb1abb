/*
 * Base activity that fills its services from the application container once a context is
 * available. It lazily builds a WallpaperViewModel from the container's DAOs and stores the screen
 * size in shared static fields on create. It also registers a back callback that calls the
 * subclass's releaseAds.
 */
package app.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.ads.BillingManager
import app.ads.InterstitialAdManager
import app.ads.NativeAdController
import app.database.FavDao
import app.database.OtherWallpaperDao
import app.database.RingtoneDao
import app.util2.NetworkChecker
import app.util2.PrefsStore
import app.wallpaper.store.WallpaperViewModel
import com.testing.iphonewallpaper.AppClass

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Its lambdas read the store, factory and extras only on first access, so building it in init,
     * before the activity is attached, is fine.
     */
    val viewModelLazy: ViewModelLazy<WallpaperViewModel>

    lateinit var nativeAdController: NativeAdController

    lateinit var appSharedPreferences: PrefsStore

    lateinit var networkChecker: NetworkChecker

    lateinit var interstitialInstantController: InterstitialAdManager

    lateinit var activity: BaseActivity

    var productsHelper: BillingManager? = null

    companion object {
        /**
         * Screen width and height in pixels are shared by every activity; they are 0 until the
         * first onCreate and are overwritten by each later one.
         */
        @JvmField
        var screenWidth = 0

        @JvmField
        var screenHeight = 0
    }

    init {
        viewModelLazy = ViewModelLazy(
            WallpaperViewModel::class,
            {
                viewModelStore
            },
            {
                defaultViewModelProviderFactory
            },
            {
                defaultViewModelCreationExtras
            })
        // Registered in init so the fields are set once a context is available during creation.
        addOnContextAvailableListener { inject() }
    }

    /** Fills the injected fields from the application's container. */
    open fun inject() {
        // Each cast expects the provider to return exactly this type; any other type throws
        // ClassCastException.
        val container = (application as AppClass).container
        nativeAdController = container.nativeAdControllerProvider.get() as NativeAdController
        appSharedPreferences = container.prefsStoreProvider.get() as PrefsStore
        networkChecker = container.networkCheckerProvider.get() as NetworkChecker
        interstitialInstantController = container.interstitialProvider.get() as InterstitialAdManager
        productsHelper = container.purchaseControllerProvider.get() as BillingManager
    }

    /** The view model shared by this activity's screens, built from the container's DAOs. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            val container = (application as AppClass).container
            // A new factory is returned on each read, but the view model is built only once per
            // viewModelStore, on the first request.
            return viewModelFactory {
                initializer {
                    WallpaperViewModel(
                        container.provider(9).get() as FavDao,
                        container.provider(11).get() as RingtoneDao,
                        container.provider(12).get() as OtherWallpaperDao
                    )
                }
            }
        }

    abstract fun setupViews()

    /**
     * Releases resources held by ads; called when back is pressed.
     */
    abstract fun releaseAds()

    override fun onCreate(bundle: Bundle?) {
        // inject runs through the context-available listener inside super.onCreate, so injected
        // fields must not be read before this line.
        super.onCreate(bundle)
        activity = this
        screenWidth = resources.displayMetrics.widthPixels
        screenHeight = resources.displayMetrics.heightPixels
        // The callback is enabled, so while it is registered a back press calls releaseAds instead
        // of the default back action.
        onBackPressedDispatcher.addCallback(BackPressedCallback(this))
    }
}
