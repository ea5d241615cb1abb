/*
 * Acts as one click listener whose kind selects the action and how target and extra are cast. Kind
 * 0 dismisses a dialog and closes the main activity's task, 1 forwards a grid item's position to
 * the adapter, and 2 starts a purchase. Kind 3 hides the download panel and cancels the video
 * download, and any other kind dismisses a dialog and opens the app's system settings page. If
 * target or extra does not match its kind, a ClassCastException is thrown.
 */
package app.ui

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.list.GridItemViewHolder
import app.list.ImageListAdapter
import com.testing.iphonewallpaper.MainActivity
import com.testing.iphonewallpaper.fragments.MoreFragment
import com.testing.iphonewallpaper.fragments.otherwallpaper.ViewWallpaperFragment
import app.binding.ToolbarListBinding
import analytics.Analytics
import com.android.billingclient.api.BillingFlowParams
import java.util.ArrayList

class ClickActionListener(
    val kind: Int,
    val target: Any,
    val extra: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as Dialog).let { dialog ->
                dialog.dismiss()
                (extra as MainActivity).finishAffinity()
            }

            1 -> (target as GridItemViewHolder).apply {
                val position = adapterPosition
                // A holder that was removed or is awaiting layout reports NO_POSITION, and the
                // click is then ignored.
                if (position != RecyclerView.NO_POSITION) {
                    (extra as ImageListAdapter).clickListener(position)
                }
            }

            2 -> (target as MoreFragment).apply {
                Analytics.logEvent(this, "buy_click")
                (extra as Dialog).dismiss()
                val helper = productsPurchaseHelper
                val billingClient = helper.billingClient
                // A purchase is attempted only when the billing client is ready and product
                // details are loaded; otherwise the click only logs and dismisses.
                if (billingClient?.isReady == true && billingHelper != null) {
                    val host = requireActivity()
                    val skuDetailsList = billingHelper
                    // When offline, a toast is shown instead and no billing flow starts.
                    if (!helper.internetController.isOnline()) {
                        Toast.makeText(host, host.getString(2131951987), Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    if (billingClient == null || skuDetailsList == null) {
                        return
                    }
                    try {
                        // A single product is bought: its details are wrapped in one
                        // ProductDetailsParams entry.
                        val skuDetailsParamsList: MutableList<BillingFlowParams.ProductDetailsParams> = ArrayList()
                        skuDetailsParamsList.add(
                            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetailsList).build()
                        )
                        val billingFlowParams =
                            BillingFlowParams.newBuilder().setProductDetailsParamsList(skuDetailsParamsList).build()
                        billingClient.launchBillingFlow(host, billingFlowParams)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            3 -> (target as ToolbarListBinding).apply {
                downloadLayout.visibility = View.GONE
                val fragment = extra as ViewWallpaperFragment
                val listener = fragment.downloadProgressListener
                recyclerView.removeOnItemTouchListener(listener)
                val downloader = fragment.videoDownloader
                // Cancelling only sets a flag on the fragment's downloader.
                downloader.cancelled = true
            }

            else -> (target as Dialog).let { dialog ->
                val fragment = extra as ViewWallpaperFragment
                dialog.dismiss()
                try {
                    // The intent opens this app's details page, built from its package name; the
                    // dialog is dismissed first.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", fragment.requireActivity().packageName, null)
                    intent.data = uri
                    fragment.startActivity(intent)
                } catch (ex: Exception) {
                    // Settings screen could not be opened; ignored.
                }
            }
        }
    }
}
