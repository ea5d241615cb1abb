/*
 * When run, code 0 marks the app as not purchased, shows the VIP and promotion views and writes
 * false under user_app_purchase. Any other code hides both views and sets the purchased flow to
 * true without writing the preference.
 */
package app.ui2

import android.view.View
import app.ads.PurchaseState
import com.testing.iphonewallpaper.fragments.MoreFragment
import kotlinx.coroutines.flow.update

class MoreRunnable

    (val fragment: MoreFragment, val listener: Int) : Runnable {
    override fun run() {
        when (listener) {
            0 -> {
                fragment.binding
                PurchaseState.purchased.update { false }
                fragment.binding.vip.visibility = View.VISIBLE
                fragment.binding.promotBtn.visibility = View.VISIBLE
                fragment.appSharedPreferences.editor.putBoolean("user_app_purchase", false).apply()
            }

            else -> {
                fragment.binding
                fragment.binding.vip.visibility = View.GONE
                fragment.binding.promotBtn.visibility = View.GONE
                PurchaseState.purchased.update { true }
            }
        }
    }
}
