/*
 * Handles a click on a MoreFragment entry according to the action code fixed at construction. It
 * reads the fragment's network checker, billing product details, activity and package name fields.
 * The upgrade and rating branches each build a dialog with no title bar, a transparent window
 * background and a width of 90% of the screen. They then wire the dialog's buttons to
 * ClickActionListener, DismissListener or TaskRunner. The store branches only forward a package
 * name to openPlayStore, and the share and fallback branches start activities.
 */
package app.ui2

import android.view.Window
import android.view.ViewGroup
import android.graphics.Color
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import analytics.Analytics
import com.airbnb.lottie.LottieAnimationView
import com.testing.iphonewallpaper.PrivacyPolicyActivity
import com.testing.iphonewallpaper.R
import com.testing.iphonewallpaper.fragments.MoreFragment
import app.ui.ClickActionListener
import app.ui.DismissListener
import app.dispatch.TaskRunner

/**
 * [action] selects what a click does: 0 opens the upgrade dialog, 1 to 5 open store pages, 6 opens the
 * rating dialog, 7 shares, and any other value opens the privacy policy.
 */
class MoreClickListener(val fragment: MoreFragment, val action: Int) : View.OnClickListener {
    override fun onClick(it: View) {
        when (action) {
            0 -> {
                Analytics.logEvent(fragment, "vip_click")
                // Upgrading needs a connection first and billing product details second. Each
                // missing condition shows its own short toast and no dialog.
                if (fragment.internetController.isOnline()) {
                    if (fragment.billingHelper != null) {


                        // Inflated with no parent, so the dialog's window size set below decides
                        // the width rather than layout params from a parent.
                        val view: View =
                            fragment.layoutInflater.inflate(R.layout.dialog_upgrade, null, false)
                        // A missing buy_button, upgrade_animation or price_text throws
                        // NullPointerException naming the resource, before any dialog exists. The
                        // animation view is only checked, not kept.
                        val button =
                            view.findViewById<View>(R.id.buy_button) as TextView?
                                ?: throw NullPointerException("Missing required view with ID: ".plus(
                                    view.resources.getResourceName(R.id.buy_button)
                                ))
                        view.findViewById<View>(R.id.upgrade_animation) as LottieAnimationView?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(
                                view.resources.getResourceName(R.id.upgrade_animation)
                            ))
                        val price = view.findViewById<View>(R.id.price_text) as TextView?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.price_text)))
                        // Assumes the inflated root is a LinearLayout; any other root throws
                        // ClassCastException.
                        val linearLayout =
                            view as LinearLayout

                        val dialog = Dialog(fragment.fragmentActivity)

                        val context = fragment.fragmentActivity
                        val displayMetrics = context.getResources().getDisplayMetrics()

                        val desiredWidthRatio = 0.9

                        // On a screen 1080 px wide this gives 972 px.
                        val desiredWidth = (displayMetrics.widthPixels * desiredWidthRatio).toInt()
                        // Window features must be requested before setContentView, or the platform
                        // throws AndroidRuntimeException.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        val window = dialog.getWindow()
                        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                        dialog.setContentView(linearLayout)

                        // Set after the content, with a fixed width and a height that wraps the
                        // content.
                        dialog.getWindow()?.setLayout(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

                        val productDetails = fragment.billingHelper!!
                        // When there is no one-time offer, the price text is set to null and shows
                        // empty.
                        price.setText(
                            productDetails.oneTimePurchaseOfferDetails?.formattedPrice
                        )
                        // The buy button gets ClickActionListener with code 2, the fragment and
                        // this dialog.
                        button.setOnClickListener(
                            ClickActionListener(
                                2,
                                fragment, dialog
                            )
                        )

                        // Show the dialog
                        dialog.show()


                    } else {
                        Toast.makeText(
                            fragment.fragmentActivity,
                            fragment.getString(R.string.billing_unavailable), Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        fragment.fragmentActivity,
                        fragment.getString(R.string.no_internet), Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // Codes 1 to 5 differ only in which package name field they forward.
            1 -> run {
                fragment.openPlayStore(fragment.onlineWallpaperPackage)
            }

            2 -> {
                fragment.openPlayStore(fragment.ringtonesPackage)
            }

            3 -> {
                fragment.openPlayStore(fragment.sleepSoundsPackage)
            }

            4 -> {
                fragment.openPlayStore(fragment.liveWallpaperPackage)
            }

            5 -> {
                fragment.openPlayStore(fragment.quranPackage)
            }

            6 -> run {

                val context = fragment.fragmentActivity

                // Get the display metrics for the activity
                val displayMetrics = context.getResources().getDisplayMetrics()

                // Calculate the desired width based on a percentage of the screen width
                val desiredWidthRatio = 0.9
                val desiredWidth = (displayMetrics.widthPixels * desiredWidthRatio).toInt()
                val dialog = Dialog(context)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                val window = dialog.getWindow()
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // The dialog is inflated from the layout id, so its views are found through the
                // dialog afterwards.
                dialog.setContentView(R.layout.dialog_rating)
                dialog.getWindow()!!.setLayout(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The title and no button are used with !!, so a layout lacking them throws
                // NullPointerException. The rating bar is passed on possibly null.
                val titleTextView = dialog.findViewById(R.id.title) as TextView?
                val noButton = dialog.findViewById(R.id.no_button) as TextView?
                val ratingBar = dialog.findViewById(R.id.rating_bar) as RatingBar?
                titleTextView!!.text = fragment.getString(R.string.rating_title)

                // The no button dismisses the dialog through DismissListener with code 2.
                noButton!!.setOnClickListener(
                    DismissListener(
                        dialog, 2
                    )
                )
                // Submitting runs the rating prompt's task: below four stars the thanks dialog, else
                // the store page.
                titleTextView!!.setOnClickListener {
                    TaskRunner(
                        dialog,
                        ratingBar,
                        fragment.fragmentActivity,
                        28
                    ).run()
                }

                dialog.show()
            }

            7 -> run {
                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        fragment.getResources().getString(R.string.share_subject)
                    )
                    // trimIndent drops the blank last line, so the text ends at the store address.
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Enjoy the awesome Iphone wallpaper\n\nhttps://play.google.com/store/apps/details?id=com.example.app\n                   ".trimIndent()
                    )
                    // Any exception while building or starting the chooser is caught, and the
                    // click then has no visible effect.
                    fragment.startActivity(Intent.createChooser(intent, "Share using"))
                } catch (e: java.lang.Exception) {
                }
            }

            else -> run {
                // Every code outside 0 to 7, such as 8 or -1, lands here.
                fragment.startActivity(
                    Intent(
                        fragment.fragmentActivity,
                        PrivacyPolicyActivity::class.java
                    )
                )
            }
        }
    }
}
