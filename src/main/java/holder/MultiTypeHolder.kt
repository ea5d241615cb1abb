/*
 * Carries an int type and an untyped payload, and navigates the main activity once an ad closes.
 */
package holder

import androidx.navigation.Navigation
import app.ads.AdClosedListener
import com.testing.iphonewallpaper.MainActivity
import com.testing.iphonewallpaper.R

class MultiTypeHolder(@JvmField val type: Int) : AdClosedListener {

    @JvmField
    var payload: Any? = null

    constructor(payload: Any?, type: Int) : this(type)  {
        this.payload = payload
    }

    override fun onAdClosed() {
        // The cast throws if payload is null or not a MainActivity, so a holder used as this
        // listener needs the two-argument constructor.
        val activity = payload as MainActivity
        Navigation.findNavController(activity, R.id.navHostFragment).navigate(R.id.second_main_activity, null)
        activity.selectTab(2)
    }
}
