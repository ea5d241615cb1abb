/*
 * Shows a confirmation after a wallpaper action. The integer "type" argument selects both the
 * message text and the analytics event name. Types 1, 2 and 4 map to the saved, set and
 * lock-screen-set messages. Any other value falls through to the generic message and event,
 * including -1, which is what a missing argument reads as.
 */
package com.testing.iphonewallpaper.fragments.otherwallpaper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.Analytics
import app.binding.EmptyBinding
import app.ui.FragmentHost
import app.ui.SwitchingProvider
import app.ui2.HiltFragment
import com.testing.iphonewallpaper.R

class SuccessFragment : HiltFragment() {

    lateinit var binding: EmptyBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SwitchingProvider(FragmentHost(requireActivity()), 2, 1).get() as EmptyBinding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get the result type from arguments
        val wallpaperType = arguments?.getInt("type", -1) ?: -1

        // Show appropriate success message
        binding.messageText.text = when(wallpaperType) {
            // Type 1 is sent by ViewWallpaperFragment.onWallpaperSaved after a save succeeds.
            1 -> getString(R.string.wallpaper_was_saved_successfully_)
            // Type 2 is sent by ViewWallpaperFragment.setWallpaper.
            2 -> getString(R.string.wallpaper_was_set_successfully_)
            4 -> getString(R.string.lock_screen_wallpaper_was_set_successfully_)
            else -> getString(R.string.wallpaper_set_successfully)
        }

        // Types 1, 2 and 4 share one event name, and only the fallback branch yields a different
        // one.
        val eventName = when (wallpaperType) {
            1 -> "ringtone_set_successfully"
            2 -> "ringtone_set_successfully"
            4 -> "ringtone_set_successfully"
            else -> "wallpaper_set_successfully"
        }

        Analytics.logEvent(this, eventName)

    }


}
