// Library-only members moved, text unchanged, from src/main/java/app/dispatch/TaskRunner.kt (DESIGN.md section 3).
// Never compiled. The app's cases (28 and else) stay in the build file.
package app.dispatch

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.ValueCallback
import android.widget.ImageView
import androidx.fragment.app.E0_2
import androidx.fragment.app.s0_2
import androidx.fragment.app.x0_2
import com.applovin.impl.a1_2
import com.applovin.impl.d5_2
import com.applovin.impl.g4_2
import com.applovin.impl.l2_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.q0_2
import com.applovin.impl.q4_2
import com.applovin.impl.r4_2
import com.applovin.impl.s3_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.u0_2
import com.applovin.impl.x7_2
import com.applovin.impl.y1_2
import com.applovin.impl.z1_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinPostbackListener
import com.google.ads.mediation.mintegral.MintegralMediationAdapter
import com.google.android.gms.internal.measurement.B1_2
import com.google.android.gms.internal.measurement.X1
import com.google.android.gms.tasks.TaskCompletionSource
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.load.LoadOperationState
import com.unity3d.services.core.properties.SdkProperties
import com.unity3d.services.core.webview.WebView
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig
import io.appmetrica.analytics.impl.D0_2
import io.appmetrica.analytics.impl.m1_2
import io.appmetrica.analytics.impl.w0_2
import io.appmetrica.analytics.plugins.PluginErrorDetails
import app.setup.EmojiConfig
import app.emoji.FontCallback
import app.emoji.FontLoader
import app.emoji.FontLoaderBase
import app.analytics.AnalyticsLogger
import app.analytics.AnalyticsSink
import app.config.ExperimentConfig
import app.experiment.ExperimentSession
import app.remote.VariableSource
import app.listener.LoadListener
import app.mediation.CompletionCallback
import app.multi.InitCallback
import app.prompt.RatingPrompt
import app.ui.DismissListener
import app.transform.FabTransformer
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

/**
 * run() branches on id and casts first, second and third to the types that branch reads. Whoever
 * creates a TaskRunner must pair the id with values of matching types in matching order, because a
 * mismatch throws ClassCastException only when run executes. Cases 0, 1, 2 and 23 hold their own
 * steps, and the rest forward.
 */
class TaskRunner(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val id: Int,
) : Runnable {

    /**
     * Fills the slots the way case 27 reads them: params first, context second, callback third,
     * with id 27.
     */
    constructor(
        adapter: MintegralMediationAdapter,
        params: Map<*, *>,
        context: Context,
        callback: CompletionCallback,
    ) : this(params, context, callback, 27)

    /**
     * Loads the emoji font through the device font provider; on failure the callback is told and the executor is shut down.
     */
    private fun loadEmojiFont() {
        // A null entry from B1_2.E is thrown as a RuntimeException inside the try. It therefore
        // reaches the callback through the same catch as a failing load.
        val config = first as EmojiConfig
        val callback = second as X1
        val executor = third as ThreadPoolExecutor
        try {
            val entry = B1_2.E(config.context)
            if (entry == null) {
                throw RuntimeException("EmojiCompat font provider not available on this device.")
            }
            val loader = entry.loader as FontLoader
            // The executor is stored under loader.lock before load is called, so code that reads
            // it under that lock finds it set.
            synchronized(loader.lock) {
                loader.executor = executor
            }
            (entry.loader as FontLoaderBase).load(FontCallback(callback, executor))
        } catch (e: Throwable) {
            callback.m(e)
            executor.shutdown()
        }
    }

    override fun run() {
        // The when has no else, so an id without a branch makes run return without doing anything.
        when (id) {
            0 -> {
                val host = first as FragmentHost
                val intent = second as Intent
                // The Void? type argument is not checked at runtime; only the TaskCompletionSource
                // class is.
                val taskCompletionSource = third as TaskCompletionSource<Void?>
                // finally completes the source with null whether or not handleIntent throws. A
                // thrown exception still propagates after completion.
                try {
                    host.handleIntent(intent)
                } finally {
                    taskCompletionSource.setResult(null)
                }
            }

            1 -> {
                // Logs the personalization assignment only when the choice id for this key changes.
                val allowedKeys = first as ExperimentSession
                val key = second as String
                val config = third as ExperimentConfig
                val manager: VariableSource = allowedKeys.source
                // When the provider yields no sink, nothing is stored or logged.
                val analytics = (manager.sinkProvider as FabTransformer).get() as AnalyticsSink?
                if (analytics != null) {
                    val arms = config.arms
                    // Both arms and values must be non-empty, and the arm for key must exist with
                    // a non-empty choiceId, before anything is recorded.
                    if (arms.length() >= 1) {
                        val values = config.values
                        if (values.length() >= 1) {
                            val armJson = arms.optJSONObject(key)
                            if (armJson != null) {
                                val choiceId = armJson.optString("choiceId")
                                if (choiceId.isNotEmpty()) {
                                    val `object` = manager.armAssignments as MutableMap<String, String>
                                    // The comparison and the put run under the map's own lock, so
                                    // two runners racing on one key log once. Example: a first run
                                    // with choiceId A stores A and logs. A repeat with A returns
                                    // here. A later run with B replaces A and logs again.
                                    synchronized(`object`) {
                                        if (choiceId == (manager.armAssignments as MutableMap<String, String>).get(key)) return
                                        (manager.armAssignments as MutableMap<String, String>).put(key, choiceId)
                                    }
                                    val bundle = Bundle()
                                    bundle.putString("arm_key", key)
                                    bundle.putString("arm_value", values.optString(key))
                                    bundle.putString("personalization_id", armJson.optString("personalizationId"))
                                    // armIndex falls back to -1 when the arm has no int under that
                                    // name.
                                    bundle.putInt("arm_index", armJson.optInt("armIndex", -1))
                                    bundle.putString("group", armJson.optString("group"))
                                    val logger = analytics as AnalyticsLogger
                                    // Each new assignment sends two events: the detail bundle
                                    // first, then a bundle holding only the choice id as _fpid.
                                    logger.logEvent("fp", "personalization_assignment", bundle)
                                    val fpcBundle = Bundle()
                                    fpcBundle.putString("_fpid", choiceId)
                                    logger.logEvent("fp", "_fpc", fpcBundle)
                                }
                            }
                        }
                    }
                }
            }

            2 -> {
                val container = first as ViewGroup
                val overlayView = second as View
                val previousOperation = third as androidx.fragment.app.e_2
                // endViewTransition runs before previousOperation is passed to c.a.c.
                container.endViewTransition(overlayView)
                previousOperation.c.a.c(previousOperation)
            }

            3 -> {
                val seekMap = first as E0_2
                val newFragments = second as E0_2
                val operations = third as androidx.fragment.app.o_2
                val newFragment = seekMap.c
                val outFragment = newFragments.c
                val transitionImpl: x0_2 = s0_2.a
                if (operations.o) outFragment.getEnterTransitionCallback() else newFragment.getEnterTransitionCallback()
            }

            // From here through case 22, and in cases 24 and 26, the three cast slots are passed
            // unchanged and in slot order to one static method. That method's parameter order
            // fixes which value belongs in which slot.
            4 -> {
                val runner = first as a1_2
                val request = second as com.applovin.impl.sdk.ad.b_2
                val listenerWithData = third as LoadListener
                a1_2.c(runner, request, listenerWithData)
            }

            5 -> {
                val runner = first as a1_2
                // The cast to List<*> checks only that second is a List; its elements are not
                // checked.
                val keys = second as List<*>
                val listener = third as LoadListener
                a1_2.a(runner, keys, listener)
            }

            6 -> {
                val layout = first as com.applovin.impl.adview.a_2
                val refreshRate = second as String
                val bgPayload = third as String
                com.applovin.impl.adview.a_2.m(layout, refreshRate, bgPayload)
            }

            7 -> {
                val cache = first as d5_2
                val item = second as r4_2
                val callback = third as q4_2.a_2
                d5_2.e(cache, item, callback)
            }

            8 -> {
                val view = first as g4_2
                // second must be an Executor. It is passed on and not used to run anything here.
                val itemWrapper = second as Executor
                val itemBundle = third as g4_2.b_2
                g4_2.a(view, itemWrapper, itemBundle)
            }

            9 -> {
                val reviewFetcher = first as MaxAdReviewListener
                val creativeId = second as String
                val viewContainer = third as MaxAd
                l2_2.B(reviewFetcher, creativeId, viewContainer)
            }

            10 -> {
                val bannerAdImpl = first as MaxAdViewImpl
                val resultRecorder = second as com.applovin.impl.mediation.ads.a_2.a_3
                val bidResult = third as com.applovin.impl.mediation.d_2.b_2
                MaxAdViewImpl.m(bannerAdImpl, resultRecorder, bidResult)
            }

            11 -> {
                val runner = first as MaxFullscreenAdImpl.b_2
                val maxAd = second as String
                val error = third as MaxError
                MaxFullscreenAdImpl.b_2.a(runner, maxAd, error)
            }

            12 -> {
                val loader = first as s3_2
                val tag = second as String
                // The Runnable in third is passed on, not run by this case.
                val callback = third as Runnable
                s3_2.d(loader, tag, callback)
            }

            13 -> {
                val loader = first as s3_2
                val creativeCallback = second as View
                val bytes = third as List<*>
                s3_2.g(loader, creativeCallback, bytes)
            }

            14 -> {
                val sender = first as com.applovin.impl.sdk.network.b_2
                val listenerContainer = second as com.applovin.impl.sdk.network.d_2
                val listener = third as AppLovinPostbackListener
                com.applovin.impl.sdk.network.b_2.e(sender, listenerContainer, listener)
            }

            15 -> {
                val sdk = first as com.applovin.impl.sdk.j
                val bitmap = second as Bitmap
                val target = third as ImageView
                ImageViewUtils.g(sdk, bitmap, target)
            }

            16 -> {
                val runner = first as u0_2
                val manager2 = second as q0_2
                val currentActivity = third as Activity
                u0_2.b(runner, manager2, currentActivity)
            }

            17 -> {
                val sender = first as x7_2
                val postbackSender = second as com.applovin.impl.sdk.network.e_2
                val listener = third as AppLovinPostbackListener
                x7_2.f(sender, postbackSender, listener)
            }

            18 -> {
                val runner = first as z1_2
                val listenerContainer = second as y1_2
                val listenerWithData = third as List<*>
                z1_2.b(runner, listenerContainer, listenerWithData)
            }

            19 -> {
                val adapter = first as com.monetization.ads.mediation.banner.d_2
                val activity = second as View
                val callback = third as com.monetization.ads.mediation.banner.d_2.a_2
                com.monetization.ads.mediation.banner.d_2.b(adapter, activity, callback)
            }

            20 -> {
                val error2 = first as LoadOperationState
                val data = second as UnityAds.UnityAdsLoadError
                val message = third as String
                LoadOperationState.b(error2, data, message)
            }

            21 -> {
                val listener = first as IUnityAdsInitializationListener
                val errorType = second as UnityAds.UnityAdsInitializationError
                val errorMessage = third as String
                SdkProperties.a(listener, errorType, errorMessage)
            }

            22 -> {
                val webView = first as WebView
                val postingData = second as String
                // Only the ValueCallback class is checked; its String? type argument is not
                // verified at runtime.
                val callback = third as ValueCallback<String?>
                WebView.a(webView, postingData, callback)
            }

            // Case 23 runs in loadEmojiFont, which keeps its try/catch out of this when.
            23 -> this.loadEmojiFont()
            24 -> {
                val plugins = first as D0_2
                val ctx = second as PluginErrorDetails
                val unhandledException = third as String
                D0_2.a(plugins, ctx, unhandledException)
            }

            // Unlike its neighbours, this case calls b on first itself, with second and third as
            // arguments.
            25 -> {
                val task = first as m1_2
                val configurationProvider = second as Context
                val executorService = third as AppMetricaConfig
                task.b(configurationProvider, executorService)
            }

            26 -> {
                val releaseLock = first as w0_2
                val releaseLockCommand = second as Context
                val releaseLockConfig = third as AppMetricaLibraryAdapterConfig
                w0_2.a(releaseLock, releaseLockCommand, releaseLockConfig)
            }

            // The map cast is unchecked, so non-String entries are not caught here. init gets a
            // new InitCallback built from the same context and callback, not the callback itself.
            27 -> {
                val params = first as Map<String, String>
                val activityContext = second as Context
                val adapter = third as CompletionCallback
                MintegralMediationAdapter.k.init(params, activityContext, InitCallback(25, activityContext, adapter))
            }
        }
    }
}
