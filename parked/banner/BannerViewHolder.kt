/*
 * Exposes a banner ad through ViewProvider as the root view of its hierarchy.
 */
package banner

import app.view.ViewProvider
import android.view.View
import com.yandex.mobile.ads.banner.BannerAdView

class BannerViewHolder(val banner: BannerAdView): ViewProvider {
    override val view: View
        get() = banner.rootView
}
