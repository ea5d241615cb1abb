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
 * [listener] selects the action. 0 opens the upgrade dialog, 1 to 5 open store pages, 6 opens the
 * rating dialog, 7 shares, and any other value opens the privacy policy.
 */
class MoreClickListener(val fragment: MoreFragment, val listener: Int) : View.OnClickListener {
    override fun onClick(it: View) {
        when (listener) {
            0 -> {
                val moreFragment = fragment
                Analytics.logEvent(moreFragment, "vip_click")
                // The purchase dialog opens only when online with a billing helper present. Each
                // failed condition shows its own message instead.
                if (moreFragment.internetController.isOnline()) {
                    if (moreFragment.productDetails != null) {


                        val view: View =
                            moreFragment.layoutInflater.inflate(R.layout.dialog_upgrade, null, false)
                        // A missing required child view fails with its resource name in the
                        // message.
                        val button =
                            view.findViewById<View>(R.id.buy_button) as TextView?
                                ?: throw NullPointerException("Missing required view with ID: ".plus(
                                    view.resources.getResourceName(R.id.buy_button)
                                ))
                        // The animation view is only checked for presence; its value is not used.
                        view.findViewById<View>(R.id.upgrade_animation) as LottieAnimationView?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(
                                view.resources.getResourceName(R.id.upgrade_animation)
                            ))
                        val price = view.findViewById<View>(R.id.price_text) as TextView?
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.price_text)))
                        val linearLayout =
                            view as LinearLayout

                        val dialog1 =
                            Dialog(moreFragment.fragmentActivity)
                        val frag = moreFragment

                        val context = frag.fragmentActivity
                        val displayMetrics = context.getResources().getDisplayMetrics()

                        val desiredWidthRatio = 0.9 // Adjust this ratio as needed

                        // The dialog is 90% of the screen width, e.g. 972 pixels on a
                        // 1080-pixel-wide display.
                        val desiredWidth = (displayMetrics.widthPixels * desiredWidthRatio).toInt()
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        val window = dialog1.getWindow()
                        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                        dialog1.setContentView(linearLayout)

                        dialog1.getWindow()?.setLayout(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

                        val productDetails = moreFragment.productDetails!!
                        // With no offer details, the price text is set from null.
                        price.setText(
                            productDetails.oneTimePurchaseOfferDetails?.formattedPrice
                        )
                        button.setOnClickListener(
                            ClickActionListener(
                                2,
                                frag, dialog1
                            )
                        )

                        // Show the dialog
                        dialog1.show()


                    } else {
                        Toast.makeText(
                            moreFragment.fragmentActivity,
                            moreFragment.getString(R.string.billing_unavailable), Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        moreFragment.fragmentActivity,
                        moreFragment.getString(R.string.no_internet), Toast.LENGTH_SHORT
                    ).show()
                }
            }

            1 -> run {
                val frag = fragment
                frag.openPlayStore(frag.onlineWallpaperPackage)
            }

            2 -> {
                val frag = fragment
                frag.openPlayStore(frag.ringtonesPackage)
            }

            3 -> {
                val frag = fragment
                frag.openPlayStore(frag.sleepSoundsPackage)
            }

            4 -> {
                val frag = fragment
                frag.openPlayStore(frag.liveWallpaperPackage)
            }

            5 -> {
                val frag = fragment
                frag.openPlayStore(frag.quranPackage)
            }

            6 -> run {

                val f1 =
                    fragment
                val context = f1.fragmentActivity

                // Get the display metrics for the activity
                val displayMetrics = context.getResources().getDisplayMetrics()

                // Calculate the desired width based on a percentage of the screen width
                val desiredWidthRatio = 0.9 // Adjust this ratio as needed
                val desiredWidth = (displayMetrics.widthPixels * desiredWidthRatio).toInt()
                val mdialog = Dialog(context)
                mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                val window = mdialog.getWindow()
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                mdialog.setContentView(R.layout.dialog_rating)
                // Unlike the upgrade dialog, a missing window here throws.
                mdialog.getWindow()!!.setLayout(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                val titleTextView = mdialog.findViewById(R.id.title) as TextView?
                val noButton = mdialog.findViewById(R.id.no_button) as TextView?
                val ratingBar = mdialog.findViewById(R.id.rating_bar) as RatingBar?
                titleTextView!!.text = f1.getString(R.string.rating_title)

                noButton!!.setOnClickListener(
                    DismissListener(
                        mdialog, 2
                    )
                )
                // Submitting runs the rating prompt's task: below four stars the thanks dialog, else
                // the store page.
                titleTextView!!.setOnClickListener {
                    TaskRunner(
                        mdialog,
                        ratingBar,
                        f1.fragmentActivity,
                        28
                    ).run()
                }

                mdialog.show()
            }

            7 -> run {
                val moreFragment = fragment
                // Any exception while building or launching the chooser is swallowed, and nothing
                // is shown.
                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        moreFragment.getResources().getString(R.string.share_subject)
                    )
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Enjoy the awesome Iphone wallpaper\n\nhttps://play.google.com/store/apps/details?id=com.example.app\n                   ".trimIndent()
                    )
                    moreFragment.startActivity(Intent.createChooser(intent, "Share using"))
                } catch (e: java.lang.Exception) {
                }
            }

            else -> run {
                val frag = fragment
                frag.startActivity(
                    Intent(
                        frag.fragmentActivity,
                        PrivacyPolicyActivity::class.java
                    )
                )
            }
        }
    }
}
