package app.ui2

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.ads.InterstitialAdManager
import app.database.FavDao
import app.database.OtherWallpaperDao
import app.database.RingtoneDao
import app.ui.DistributionContainer
import app.util2.NetworkChecker
import app.util2.PrefsStore
import app.wallpaper.store.WallpaperViewModel
import com.testing.iphonewallpaper.AppClass

/** The common base of the app's fragments; its fields come from AppClass's container. */
abstract class HiltFragment : Fragment() {
    private var injectionDone = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inject()
    }

    lateinit var fragmentActivity: FragmentActivity

    lateinit var container: DistributionContainer

    // The owner lazy is shared by the store, factory and extras producers; the owner is the
    // activity, so every screen shares one view model.
    @Suppress("UNCHECKED_CAST")
    val sharedViewModel: WallpaperViewModel by run {
        val owner = lazy(LazyThreadSafetyMode.NONE) { requireActivity() }
        ViewModelLazy(
            WallpaperViewModel::class,
            ViewModelOwnerProvider(owner, 0) as () -> ViewModelStore,
            { wallpaperViewModelFactory(container) },
            ViewModelOwnerProvider(owner, 1) as () -> CreationExtras
        )
    }
    lateinit var appSharedPreferences: PrefsStore
    lateinit var internetController: NetworkChecker
    lateinit var interstitialController: InterstitialAdManager

    fun sharedViewModel(): WallpaperViewModel = sharedViewModel

    fun viewModel(): WallpaperViewModel = sharedViewModel

    fun hostActivity(): FragmentActivity = requireActivity()

    open fun inject() {
        // A fragment can be attached again; the flag keeps injection to a single run.
        if (!injectionDone) {
            injectionDone = true
            container = (requireContext().applicationContext as AppClass).container
            appSharedPreferences = container.prefsStoreProvider.get() as PrefsStore

            internetController = container.networkCheckerProvider.get() as NetworkChecker

            interstitialController = container.interstitialProvider.get() as InterstitialAdManager
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // fragmentActivity is lateinit, so reading it before onCreate throws.
        this.fragmentActivity = requireActivity()


    }

    companion object {
        /** Builds the shared WallpaperViewModel from the container's DAOs (SwitchingProvider 9, 11, 12). */
        fun wallpaperViewModelFactory(container: DistributionContainer): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                WallpaperViewModel(
                    container.provider(9).get() as FavDao,
                    container.provider(11).get() as RingtoneDao,
                    container.provider(12).get() as OtherWallpaperDao
                )
            }
        }
    }
}
