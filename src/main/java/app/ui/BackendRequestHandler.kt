/*
 * Serves as the callback for two unrelated events and casts payload to the type each expects. A
 * loaded native ad is stored in a NativeAdController, and the waiting activity is refreshed. A
 * permission result either starts a download on a background thread or shows a dialog that leads
 * to the app settings. A handler used for ads must therefore wrap a NativeAdController, and one
 * used for permissions must wrap a ViewWallpaperFragment.
 */
package app.ui

import android.graphics.Color
import com.testing.iphonewallpaper.R

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import app.ads.BaseNativeAdActivity
import app.ads.NativeAdController
import app.adapters.ViewFinder
import com.google.android.gms.ads.nativead.NativeAd
import androidx.activity.result.ActivityResultCallback
import com.testing.iphonewallpaper.fragments.otherwallpaper.ViewWallpaperFragment
import app.download.DownloadTask
import kotlin.concurrent.thread

class BackendRequestHandler(
    val kind: Int,
    val payload: Any,
    extra: Any?
) : NativeAd.OnNativeAdLoadedListener, ActivityResultCallback<Boolean> {

    override fun onNativeAdLoaded(ad: NativeAd) {
        (payload as NativeAdController).apply {
            // Loading is allowed again now that this request has finished.
            canLoad = true
            nativeAd = ad
            // The holder, if set, is the screen waiting for this ad; its loading flag is cleared
            // whether or not it refreshes.
            activityHolder?.let { holder ->
                val screen = holder.target as BaseNativeAdActivity
                screen.isLoading = false
                // The screen refreshes only if it is still alive, is not being recreated and shows
                // no ad yet.
                if (!screen.isFinishing &&
                    !screen.isDestroyed &&
                    !screen.isChangingConfigurations &&
                    screen.nativeAd == null
                ) {
                    screen.refreshAd()
                }
            }
        }
    }

    override fun onActivityResult(isGranted: Boolean) {
        val fragment = payload as ViewWallpaperFragment
        if (isGranted) {
            val file = fragment.downloadedFile
            if (file != null) {
                // The download runs on a new thread so the result callback returns at once;
                // without a downloaded file nothing happens.
                thread { DownloadTask(4, fragment, file).invoke() }
            }
            return
        }
        // Permission denied: show a dialog that can lead to the app's settings screen
        val view = fragment.layoutInflater.inflate(R.layout.dialog_permission, null, false)
        // A missing view throws a NullPointerException naming the resource.
        val content = ViewFinder.find(R.id.permission_content, view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.permission_content)
            )
        // Tracks which button was looked up last, so the final throw names the one that was
        // absent.
        var missingId = R.id.permission_close
        val closeButton = ViewFinder.find(R.id.permission_close, content) as TextView?
        if (closeButton != null) {
            missingId = R.id.permission_settings
            val settingsButton = ViewFinder.find(R.id.permission_settings, content) as TextView?
            if (settingsButton != null) {
                val root = view as LinearLayout
                val context = fragment.requireActivity()
                // The dialog is 90% of the screen width, e.g. 1080 px gives 972 px; the height
                // wraps its content.
                val width = (context.resources.displayMetrics.widthPixels * 0.9).toInt()
                val dialog = Dialog(context)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.setContentView(root)
                dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                dialog.show()
                settingsButton.text = fragment.getString(R.string.go_to_settings)
                // Kind 4 falls to ClickActionListener's default branch, which dismisses the dialog
                // and opens this app's system settings page.
                settingsButton.setOnClickListener(ClickActionListener(4, dialog, fragment))
                closeButton.setOnClickListener(DismissListener(dialog, 3))
                return
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + content.resources.getResourceName(missingId)
        )
    }


}
