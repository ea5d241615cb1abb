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
import views.ToolbarListBinding
import java.util.ArrayList

/**
 * kind picks the branch and fixes the types target and extra must have; a mismatched pair throws
 * ClassCastException.
 */
class ClickActionListener(
    val kind: Int,
    val target: Any,
    val extra: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as P3.l_2).let { dialog ->
                dialog.dismiss()
                (extra as MainActivity).finishAffinity()
            }

            1 -> (target as GridItemViewHolder).apply {
                val position = adapterPosition
                // The holder can lose its position, e.g. while being removed, so clicks then are
                // ignored.
                if (position != RecyclerView.NO_POSITION) {
                    (extra as ImageListAdapter).clickListener(position)
                }
            }

            2 -> (target as MoreFragment).apply {
                com.bumptech.glide.c_2.B(this, "buy_click")
                (extra as Dialog).dismiss()
                val helper = productsPurchaseHelper
                    ?: throw UninitializedPropertyAccessException("productsPurchaseHelper")
                val billingClient = helper.billingClient
                if (billingClient?.b() == true && billingHelper != null) {
                    val host = f()
                    val skuDetailsList = billingHelper
                    // When offline, a toast is shown and no billing params are built.
                    if (!helper.internetConnection.isOnline()) {
                        Toast.makeText(host, host.getString(2131951987), Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    if (billingClient == null || skuDetailsList == null) {
                        return
                    }
                    try {
                        val skuDetailsParamsList: MutableList<G1.f_2> = ArrayList()
                        i0.a_2(10, false).apply {
                            c = skuDetailsList
                            skuDetailsList.a()?.d?.let { d = it }
                            val details = c as G1.l_2?
                                ?: throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
                            // When details.h is set, an offer token in d is required; otherwise
                            // construction stops with this exception.
                            if (details.h != null && d as String? == null) {
                                throw NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.")
                            }
                            skuDetailsParamsList.add(G1.f_2(this))
                        }
                        val billingFlowParams = s3.h_2(9, false).apply {
                            c = ArrayList(skuDetailsParamsList)
                            d = G1.g_2(0).apply { c = true }
                        }.a()
                        billingClient.f(host, billingFlowParams)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            3 -> (target as ToolbarListBinding).apply {
                progressLayout.visibility = View.GONE
                val fragment = extra as ViewWallpaperFragment
                val listener = fragment.downloadListener
                // Hides the progress, detaches the download listener and marks the download
                // cancelled.
                downloadProgress.q0(listener)
                val downloader = fragment.videoDownloader
                downloader.cancelled = true
            }

            else -> (target as Dialog).let { dialog ->
                val fragment = extra as ViewWallpaperFragment
                dialog.dismiss()
                try {
                    // Opens this app's details page in system settings using a "package" URI.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", fragment.f().packageName, null)
                    intent.data = uri
                    fragment.startActivity(intent)
                } catch (ex: Exception) {
                    // Settings screen could not be opened; ignored.
                }
            }
        }
    }
}
