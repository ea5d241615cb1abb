package app.ads

import com.google.android.gms.internal.ads.Ab
import app.binding.HeaderBinding
import app.util2.NetworkChecker
import app.util2.PrefsStore

class NativeAdController(
    val internetController: NetworkChecker,
    val saveValue: PrefsStore
) {
    var nativeAd: Ab? = null
    var activityHolder: HeaderBinding? = null
    var canLoad = true
}
