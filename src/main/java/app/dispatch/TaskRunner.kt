package app.dispatch

import android.view.Window
import android.graphics.Color
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import com.testing.iphonewallpaper.MainActivity
import com.testing.iphonewallpaper.R
import app.serial.SwitchSupplier
import app.ads.AdCallback
import app.ads.AppOpenAdManager
import app.ui.DismissListener

/**
 * Generic [Runnable] whose run() body is selected by [id]; the three argument slots hold the values that branch works on.
 */
class TaskRunner(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val id: Int,
) : Runnable {

    override fun run() {
        // Each branch casts first, second and third to the types it expects. A slot holding
        // anything else throws ClassCastException. Any id other than 28 falls to the else branch.
        when (id) {
            28 -> {
                // Low ratings open the feedback dialog; higher ratings open the store listing.
                val ratingPrompt = first as Dialog
                val ratingBar = second as RatingBar
                val activity = third as MainActivity
                // The prompt is dismissed before either outcome, so it is gone even if nothing
                // else opens.
                ratingPrompt.dismiss()
                val rating = ratingBar.getRating()
                // The cut-off is strict. A rating of 3.5 gets the feedback dialog, while exactly
                // 4.0 goes to the store listing.
                if (rating < 4f) {
                    // The dialog is 90% of the screen width, truncated. For example, 1080 px wide
                    // gives 972 px and 1081 px gives 972 px.
                    val width = (activity.getResources().getDisplayMetrics().widthPixels * 0.9).toInt()
                    val dialog = Dialog(activity)
                    // Window features must be requested before setContentView, or the platform
                    // throws.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    val window = dialog.getWindow()
                    if (window != null) {
                        // A fully transparent background replaces the dialog window's default one.
                        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    }
                    dialog.setContentView(R.layout.layout_rating_thanks)
                    // The width is set after setContentView and overrides the layout's width. This
                    // throws if the dialog has no window.
                    dialog.getWindow()!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                    val tvSubmit: TextView = dialog.findViewById(R.id.tv_submit)
                    // Only the submit action stays visible. The failure text is removed from
                    // layout, not just hidden.
                    dialog.findViewById<TextView>(R.id.tv_failed).setVisibility(View.GONE)
                    // Tapping submit only dismisses the dialog.
                    tvSubmit.setOnClickListener(DismissListener(dialog, 0))
                    dialog.show()
                } else {
                    // The market: scheme targets the app's own package through whatever app
                    // handles that scheme.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()))
                    try {
                        // With no app able to handle the intent, the exception is swallowed and
                        // the user sees nothing further.
                        activity.startActivity(intent)
                    } catch (unused: ActivityNotFoundException) {
                    }
                }
            }

            else -> {
                val manager = first as AppOpenAdManager
                val activity = second as Activity
                val provider = third as SwitchSupplier
                // With no ad held by the manager, the branch does nothing.
                val appOpenAd = manager.appOpenAd
                if (appOpenAd != null) {
                    val adCallback = AdCallback(manager, activity, provider)
                    // The callback is attached before show(activity) is called, so it is in place for
                    // anything triggered by that call.
                    appOpenAd.fullScreenContentCallback = adCallback
                    appOpenAd.show(activity)
                }
            }
        }
    }
}
