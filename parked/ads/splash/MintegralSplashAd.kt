/*
 * Shows a loaded splash ad by adding a new RelativeLayout to the activity's content view and
 * handing it, with the bid token, to the Mintegral splash handler.
 */
package ads.splash

import adunit.BaseAd
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.mbridge.msdk.out.MBSplashHandler
import mediation.AdConfig
import mediation.FragmentHost

class MintegralSplashAd(
    host: FragmentHost,
    config: AdConfig
) : BaseAd(host, config) {

    var bidToken: String? = null

    override fun show(activity: Context) {
        val screen = activity as Activity
        val payload = loadedAd
        if (payload != null) {
            val root = RelativeLayout(screen)
            val content = screen.window.decorView
                .findViewById<ViewGroup>(android.R.id.content)
            content.addView(root)
            // bidToken must be set before show is called once an ad has loaded; a null token
            // throws here.
            val token = bidToken!!
            (payload.payload as MBSplashHandler?)?.show(root, token)
        }
    }
}
