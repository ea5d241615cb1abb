/*
 * Holds one `data` value whose kind goes with the `type` tag: a loading dialog (14), a bound
 * layout root (15), or an object used by the ad and database callbacks. Nothing checks `type`
 * against `data`, so each callback casts `data` and throws ClassCastException if the object was
 * built for another role.
 */
package app.wallpaper

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.testing.iphonewallpaper.MainActivity
import app.ads.AdClosedListener
import app.wallpaper.store.WallpaperViewModel
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import androidx.navigation.Navigation
import app.wallpaper.store.RingtoneListBlock
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.testing.iphonewallpaper.R
import com.testing.iphonewallpaper.model.RingtoneData
import kotlinx.coroutines.launch

class AppDispatcher : AdClosedListener, ValueEventListener {
    @JvmField
    var data: Any?
    @JvmField
    val type: Int
    /**
     * Any data/type pair is accepted unchecked.
     */
    constructor(data: Any?, type: Int)
    {
        this.type = type
        this.data = data
    }

    /**
     * Type 14 may hold a null dialog when building it failed.
     */
    constructor(context: Activity) : this(createDialog(context), 14)

    companion object
    {
        private fun createDialog(context: Activity): Dialog?
        {
            // Any exception while building or inflating yields null instead of propagating.
            try {
                val builder = AlertDialog.Builder(context, R.style.LoadingDialog)
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_ad, null)
                builder.setView(view)
                val dialog = builder.create()
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
                dialog.setCanceledOnTouchOutside(false)
                return dialog
            } catch (ex: Exception)
            {
                return null
            }
        }


        @JvmStatic
        fun bind(rootView: View): AppDispatcher {
            // The four ids are checked in order, and the first one missing aborts binding with its
            // resource name in the message.
            val ids = intArrayOf(R.id.removeAdsIcon, R.id.removeAdsTitle, R.id.removeAdsText, R.id.removeAdsButton)
            for (id in ids) {
                if (rootView.findViewById<View?>(id) == null) {
                    val missingId = rootView.getResources().getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
            }
            // The root must itself be a LinearLayout, or the cast throws.
            return AppDispatcher(rootView as LinearLayout, 15)
        }
    }

    /** Type 15: the include's root, which SwitchFunction 9 reads. */
    val layout: LinearLayout get() = data as LinearLayout

    override fun onAdClosed() {
        val bundle = Bundle()
        bundle.putBoolean("isIphone", false)
        // Requires `data` to be a MainActivity; navigates to the category screen with isIphone
        // false, then selects tab 4.
        val activity = data as MainActivity
        Navigation.findNavController(activity, R.id.navHostFragment).navigate(R.id.categoryFragment, bundle)
        activity.selectTab(4)
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        // The list is handed to RingtoneListBlock in the view model's scope only after every child
        // is read, so `data` must be a WallpaperViewModel.
        val list = ArrayList<RingtoneData>()
        for (childNode in snapshot.children) {
            try {
                // A child that is not a map, or whose url is not a String, throws here and is
                // logged and skipped; a missing or empty url is skipped silently, and each kept
                // entry gets id 0.
                val ringtoneEntry = childNode.value as Map<*, *>
                var urlString = (ringtoneEntry["url"] ?: "") as String
                if (urlString.isNotEmpty()) {
                    val entity = RingtoneData(id = 0, url = urlString)
                    list.add(entity)
                }
            } catch (ex: Exception)
            {
                ex.printStackTrace()
            }


        }
        (data as WallpaperViewModel).viewModelScope.launch(block = RingtoneListBlock(data as WallpaperViewModel, list))


    }

    /**
     * On cancellation nothing is launched, so no list reaches the view model.
     */
    override fun onCancelled(error: DatabaseError) {

    }


}
