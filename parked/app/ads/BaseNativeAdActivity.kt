// Moved, text unchanged, from src/main/java/app/ads/BaseNativeAdActivity.kt (DESIGN.md sections 3 and 5): the Hilt
// inject hook (BaseActivity's inject step fills the fields now) and the Google Mobile Ads internals that the
// decompiler inlined into refreshAd/onDestroy; the build file calls AdLoader.Builder(...).forNativeAd(...)
// .withNativeAdOptions(...).withAdListener(...).build().loadAd(AdRequest) and NativeAd.destroy() instead. Never compiled.
package app.ads

import android.os.RemoteException
import app.listeners.NativeAdListener
import app.util3.StatusTask
import app.ui.ContextAvailableHandler
import app.util.RequestConfig
import com.google.android.gms.internal.ads.Ab
import com.google.android.gms.internal.ads.D7
import com.google.android.gms.internal.ads.b8_2
import com.google.android.gms.internal.ads.h9_2
import com.google.android.gms.internal.ads.y8
import N2.F0_2
import N2.G0_2
import N2.f1_2
import N2.k1_2
import I2.v_2

abstract class BaseNativeAdActivity : BaseActivity() {
    init {
        // Registered during construction, so the handler is in place before the activity's context
        // becomes available.
        addOnContextAvailableListener(ContextAvailableHandler(this, 2))
    }

    override fun onDestroy() {
        // Cleared first, so the activity already counts as inactive while the ad is released and
        // the superclass tears down.
        isActive = false
        try {
            nativeAd?.let { it.a.J1() }
        } catch (e: RemoteException) {
            // A RemoteException is only logged, so nativeAd is still cleared and super.onDestroy
            // still runs.
            R2.k_2.g("", e)
        }
        // Cleared even when the release above threw, so the old ad object is not kept past
        // destroy.
        nativeAd = null
        super.onDestroy()
    }

                        val builder = I2.d_2(activity, activity.getString(R.string.native_ad))
                        
                        try {
                            builder.b.N3(h9_2(
                                BackendRequestHandler(1, controller, activity),
                                1
                            ))
                        } catch (e: RemoteException) {
                            // A failed listener registration is only logged, and building the
                            // loader carries on.
                            R2.k_2.j("Failed to add google native ad listener", e)
                        }

                        val videoOptionsBuilder = G1.g_2(1)
                        videoOptionsBuilder.c = true
                        
                        val nativeAdOptionsBuilder = v_2().apply {
                            // Takes the flag set to true just above. The other two options are
                            // false.
                            a = videoOptionsBuilder.c
                            b = false
                            c = false
                        }

                        try {
                            // The last argument evaluates to 0.
                            builder.b.o0(y8(
                                4, false, -1, false, 1,
                                f1_2(nativeAdOptionsBuilder),
                                false, 0, 0, false, 1 - 1
                            ))
                        } catch (e: RemoteException) {
                            // A failure to set the options is logged, and the loader is still
                            // built and used.
                            R2.k_2.j("Failed to specify native ad options", e)
                        }

                        builder.b(NativeAdListener(controller, activity))
                        val adLoader = builder.a()
                        
                        val requestConfig = RequestConfig(6)
                        /**
                         * RequestConfig(6) must hold an F0_2 in c, or this cast throws.
                         */
                        val baseAdRequest = requestConfig.c as F0_2
                        val adRequest = G0_2(baseAdRequest)
                        
                        val context = adLoader.a    
                        D7.a(context)
                        /**
                         * Both checked values must be Booleans or the casts throw. When both are
                         * true, loading moves to an executor as StatusTask 28, and the return
                         * skips the direct load below.
                         */
                        if ((b8_2.c.r() as Boolean) && 
                            (N2.s_2.d.c.a(D7.vb) as Boolean)) {
                            R2.b_2.b.execute(StatusTask(28, adLoader, adRequest))
                            return
                        }
                        
                        try {
                            // Reached only when the executor path was not taken, so the request is
                            // sent from the current thread.
                            adLoader.b.O2(k1_2.a(
                                context,
                                adRequest
                            ))
                        } catch (e: RemoteException) {
                            // A load failure is logged and swallowed, so the caller sees no
                            // exception.
                            R2.k_2.g("Failed to load ad.", e)
                        }
}
