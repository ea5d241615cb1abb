/*
 * Runs one of several actions chosen by switchId, casting target and arg to the types that case
 * expects. The cases store a purchase flag and hide the remove-ads views, choose between a
 * flexible in-app update and continuing the splash launch, read audio data from Firebase, hide a
 * toolbar, open the wallpaper viewer, fill the ringtone list, and react to a ringtone being set. A
 * switchId outside the handled set throws AssertionError, and a target or arg of the wrong type
 * fails at its cast. Every handled case returns Unit.
 */
package app.serial

import com.testing.iphonewallpaper.R

import android.view.View
import android.widget.Toast
import androidx.activity.result.IntentSenderRequest
import androidx.navigation.fragment.findNavController
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.database.FirebaseDatabase
import com.testing.iphonewallpaper.MainActivity
import com.testing.iphonewallpaper.SplashActivity
import com.testing.iphonewallpaper.fragments.otherwallpaper.WallpaperFragment
import com.testing.iphonewallpaper.fragments.ringtone.RingtoneFragment
import com.testing.iphonewallpaper.fragments.ringtone.SetRingtoneFragment
import app.ui.SharedViewModel
import app.binding.ToolbarListBinding
import callbacks.FragmentCallback
import com.testing.iphonewallpaper.model.RingtoneData
import app.wallpaper.AppDispatcher
import app.expression.script.ScriptUtils

/**
 * A one-argument callback whose work is chosen by switchId. The types of target and arg both
 * depend on switchId.
 */
class SwitchFunction(@JvmField val target: Any?, @JvmField val switchId: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        return when (switchId) {
            9 -> {
                // Only a true arg stores user_app_purchase and hides the four remove-ads views;
                // false leaves everything as it is.
                if (arg as Boolean) {
                    val activity = target as MainActivity
                    activity.appSharedPreferences.editor.putBoolean("user_app_purchase", true).apply()
                    activity.binding.removeAdsBanner.layout.visibility = View.GONE
                    activity.binding.removeAdsCard.layout.visibility = View.GONE
                    activity.binding.removeAdsMenu.layout.visibility = View.GONE
                    activity.binding.removeAdsSection.layout.visibility = View.GONE
                }
                Unit
            }

            10 -> {
                val activity = target as SplashActivity
                val appUpdateInfo = arg as AppUpdateInfo?
                try {
                    // The launch waits only when an update is available and the flexible type is
                    // allowed. A null info, no available update, a type that is not allowed, or an
                    // exception thrown inside the try all lead to continueLaunch.
                    if (appUpdateInfo != null && appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        // With asset-pack deletion disabled, the update cannot remove asset packs
                        // to make room for itself.
                        val options = AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE)
                            .setAllowAssetPackDeletion(false).build()
                        // The install listener is registered before any launch, so it is there
                        // when progress events arrive.
                        if (appUpdateInfo.isUpdateTypeAllowed(options)) {
                            activity.appUpdateManager.registerListener(activity.installStateListener)
                            val launcher = activity.updateLauncher
                            if (launcher != null) {
                                activity.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, launcher, options)
                            }
                        } else {
                            activity.continueLaunch()
                        }
                    } else {
                        activity.continueLaunch()
                    }
                } catch (e: Exception) {
                    activity.continueLaunch()
                }
                Unit
            }

            11 -> {
                // Only a true arg triggers a single read of the audioData child, and the result
                // goes to an AppDispatcher built on the same target with case 16.
                if (arg as Boolean) {
                    FirebaseDatabase.getInstance().getReference().child("audioData")
                        .addListenerForSingleValueEvent(AppDispatcher(target, 16))
                }
                Unit
            }

            13 -> {
                arg as Int
                (target as ToolbarListBinding).floatingToolbar.hide()
                Unit
            }

            14 -> {
                val position = arg as Int
                val fragment = target as WallpaperFragment
                val viewModel = (fragment.requireActivity() as MainActivity).sharedViewModelLazy.value
                val adapter = fragment.adapter
                val currentList = adapter.currentList
                // Before navigating, the view model gets the tapped position and a copy of the
                // adapter's current list, so the viewer reads both from shared state. Clearing
                // first keeps items from an earlier selection out of the list.
                viewModel.selectedPosition = position
                val items = viewModel.items
                items.clear()
                items.addAll(currentList)
                fragment.findNavController().navigate(R.id.viewWallpaperFragment, null)
                Unit
            }

            15 -> {
                (target as RingtoneFragment).adapter.submitList(arg as List<RingtoneData>)
                Unit
            }

            16 -> {
                val isAd = arg as Boolean
                val fragment = target as SetRingtoneFragment
                // A true arg loads and shows the interstitial for interstitialOnRingtoneSaved,
                // with FragmentCallback case 20 passed as its callback. A false arg shows the
                // ringtone_set_failed toast instead.
                if (isAd) {
                    fragment.interstitialController.loadAndShowAd(
                        fragment.requireActivity(),
                        ScriptUtils.interstitialOnRingtoneSaved,
                        FragmentCallback(fragment, 20)
                    )
                } else {
                    val activity = fragment.requireActivity()
                    val message = fragment.getString(R.string.ringtone_set_failed)
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                }
                Unit
            }

            else -> throw AssertionError(switchId)
        }
    }
}
