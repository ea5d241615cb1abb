package app.ads

import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding.HeaderBinding
import app.expression.script.ScriptUtils
import app.listeners.NativeAdListener
import app.util3.StatusTask
import app.ui.BackendRequestHandler
import app.ui.BaseActivity
import app.ui.ContextAvailableHandler
import app.util.RequestConfig
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.Ab
import com.google.android.gms.internal.ads.D7
import com.google.android.gms.internal.ads.b8_2
import com.google.android.gms.internal.ads.h9_2
import com.google.android.gms.internal.ads.y8
import com.testing.iphonewallpaper.R
import N2.F0_2
import N2.G0_2
import N2.f1_2
import N2.k1_2
import I2.v_2

abstract class BaseNativeAdActivity : BaseActivity() {
    var nativeAd: Ab? = null
    var adContainer: LinearLayout? = null
    var layoutRes: Int = R.layout.layout_native
    var adEnabled: Boolean = false
    var isActive: Boolean = false
    var isLoading: Boolean = false

    init {
        addOnContextAvailableListener(ContextAvailableHandler(this, 2))
    }

    override fun onDestroy() {
        isActive = false
        try {
            nativeAd?.let { it.a.J1() }
        } catch (e: RemoteException) {
            R2.k_2.g("", e)
        }
        nativeAd = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        refreshAd()
    }

    fun setAdContainer(container: LinearLayout, layoutId: Int) {
        layoutRes = layoutId
        adEnabled = true
        this.adContainer = container
        isActive = true
        refreshAd()
    }
    
    fun refreshAd() {
        if (!isActive) return
        if (adContainer == null || !adEnabled || appSharedPreferences.isPurchased()) {
            adContainer?.apply {
                visibility = View.GONE
                removeAllViews()
            }
            return
        }
        
        if (adContainer == null || nativeAd != null || isLoading) return
        isLoading = true

        val controller = nativeAdController
        val holder = HeaderBinding(this, 15)
        controller.activityHolder?.let { 
            (it.target as BaseNativeAdActivity).isLoading = false 
        }
        controller.activityHolder = holder
        val activity = getActivity()
        val currentEnabled = adEnabled
        val currentLayoutRes = layoutRes
        val prefs = controller.saveValue
        
        val existingAd = controller.nativeAd
        if (currentEnabled && !prefs.isPurchased() && existingAd != null) {
            try {
                val view: View? = LayoutInflater.from(activity).inflate(currentLayoutRes, null)

                try {
                    view?.parent?.let { parent ->
                        (parent as? ViewGroup)?.removeAllViews()
                    }
                } catch (ignored: Exception) {}

                if (view != null) {
                    val adView: View = view.findViewById(R.id.ad_view)
                    ScriptUtils.populateNativeAdView(existingAd, adView as NativeAdView)
                }

                adContainer!!.visibility = View.VISIBLE
                try { adContainer!!.removeAllViews() } catch (ignored: Exception) {}
                adContainer!!.addView(view)

                controller.activityHolder?.let {
                    val target = it.target as BaseNativeAdActivity
                    target.isLoading = false
                    if (!target.isFinishing && !target.isDestroyed && !target.isChangingConfigurations) {
                        val targetController = target.nativeAdController
                        targetController.activityHolder?.let {
                            (it.target as BaseNativeAdActivity).isLoading = false
                        }
                        targetController.activityHolder = null
                        target.nativeAd = existingAd
                    }
                }
                controller.nativeAd = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                if (currentEnabled && !prefs.isPurchased() && controller.internetController.isOnline()) {
                    if (controller.nativeAd == null && controller.canLoad) {
                        controller.canLoad = false
                        
                        val builder = I2.d_2(activity, activity.getString(R.string.native_ad))
                        
                        try {
                            builder.b.N3(h9_2(
                                BackendRequestHandler(1, controller, activity),
                                1
                            ))
                        } catch (e: RemoteException) {
                            R2.k_2.j("Failed to add google native ad listener", e)
                        }

                        val videoOptionsBuilder = G1.g_2(1)
                        videoOptionsBuilder.c = true
                        
                        val nativeAdOptionsBuilder = v_2().apply {
                            a = videoOptionsBuilder.c
                            b = false
                            c = false
                        }

                        try {
                            builder.b.o0(y8(
                                4, false, -1, false, 1,
                                f1_2(nativeAdOptionsBuilder),
                                false, 0, 0, false, 1 - 1
                            ))
                        } catch (e: RemoteException) {
                            R2.k_2.j("Failed to specify native ad options", e)
                        }

                        builder.b(NativeAdListener(controller, activity))
                        val adLoader = builder.a()
                        
                        val requestConfig = RequestConfig(6)
                        val baseAdRequest = requestConfig.c as F0_2
                        val adRequest = G0_2(baseAdRequest)
                        
                        val context = adLoader.a    
                        D7.a(context)
                        if ((b8_2.c.r() as Boolean) && 
                            (N2.s_2.d.c.a(D7.vb) as Boolean)) {
                            R2.b_2.b.execute(StatusTask(28, adLoader, adRequest))
                            return
                        }
                        
                        try {
                            adLoader.b.O2(k1_2.a(
                                context,
                                adRequest
                            ))
                        } catch (e: RemoteException) {
                            R2.k_2.g("Failed to load ad.", e)
                        }
                    }
                } else {
                    controller.activityHolder?.let {
                        val target = it.target as BaseNativeAdActivity
                        target.isLoading = false
                        if (!target.isFinishing && !target.isDestroyed && !target.isChangingConfigurations) {
                            target.adContainer?.apply {
                                visibility = View.GONE
                                removeAllViews()
                            }
                        }
                    }
                }
            } catch (ignore: Exception) {}
        }
    }
    
}
