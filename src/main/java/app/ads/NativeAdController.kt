/*
 * Shared native-ad state: one preloaded ad, the activity waiting for it, and a flag allowing one
 * request at a time.
 */
package app.ads

import com.google.android.gms.ads.nativead.NativeAd
import app.header.HeaderBinding
import app.util2.NetworkChecker
import app.util2.PrefsStore

class NativeAdController(
    val internetController: NetworkChecker,
    val saveValue: PrefsStore
) {
    var nativeAd: NativeAd? = null
    var activityHolder: HeaderBinding? = null
    var canLoad = true
}
