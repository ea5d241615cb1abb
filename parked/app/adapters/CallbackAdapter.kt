// Library-only members moved, text unchanged, from src/main/java/app/adapters/CallbackAdapter.kt (DESIGN.md section 3).
// Never compiled. The app's cases stay in the build file.
package app.adapters

import utils.StateChecks
import viewcompat.ScrollListener
import viewcompat.SignalListener
import viewcompat.ViewCompatHelper
import viewcompat.WindowInsets
import viewcompat.WindowInsetsUtil
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Y_2
import com.google.android.gms.internal.measurement.t1
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.mbridge.msdk.advanced.signal.c_2
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONException
import org.json.JSONObject
import widget.ActionMenuPresenter
import widget.ViewUtilsCache
import widget.ViewUtilsHelper
import widget.BindingContext
import signal.SignalResult
import provider.SignalProvider
import coroutine.TaskContinuation
import result.LazyFactory
import menu.MenuBuilder
import menu.MenuCallback
import menu.MenuPresenterCallback
import menu.SubMenuBuilder
import model.ProviderResult
import inject.ValueProvider
import callback.Callback
import state.ElevationState
import maps.SignalMap
import consent.ConsentHolder
import views.ElevatingView
import playbilling.BillingResult
import playbilling.PurchasesUpdatedListener

/**
 * Each override casts the one target object to the type its role needs and forwards to it. An
 * instance therefore serves only the callbacks that match what target holds, and any other
 * callback throws ClassCastException at its cast.
 */
class CallbackAdapter : SignalListener, SignalProvider, MenuPresenterCallback, MenuCallback, AdClosedListener, ValueProvider, Callback, PurchasesUpdatedListener, ConsentInformation.OnConsentInfoUpdateSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener, OnCompleteListener<Any?> {
    /**
     * The code picks target's type. 10 gives an empty Rect. 15 gives a LinkedHashMap with access
     * order on, so iteration runs from least to most recently accessed. Any other value, say 3,
     * gives SignalMap(0), and only that kind can back get().
     */
    constructor(type: Int) {
        target = when (type) {
            10 -> Rect()
            15 -> LinkedHashMap<Any?, Any?>(0, 0.75f, true)
            else -> SignalMap(0)
        }
    }

    constructor()

    companion object {
        // A view implementing ElevatingView sets its own elevation, and the method returns early.
        // Otherwise elevation becomes the dimension resource only when all of these hold: state is
        // non-null, StateChecks does not exclude it, hasShadow is true for elevationKey and no
        // shadow is set. Every other case writes 0, which clears any earlier elevation.
        @JvmStatic
        fun applyElevation(view: View, bindingContext: BindingContext, state: ElevationState?) {
            if (view is ElevatingView) {
                view.applyElevation(view, bindingContext, state)
                return
            }
            var elevation = 0.0f
            if (state != null && !StateChecks.isExcluded(state)) {
                val key = bindingContext.elevationKey
                // The evaluated value is cast to Boolean, so a null or non-Boolean result throws
                // instead of counting as false.
                if (state.hasShadow.evaluate(key) as Boolean && state.shadow == null) {
                    elevation = view.resources.getDimension(2131100502)
                }
            }
            view.elevation = elevation
        }
    }

    /**
     * For a submenu, the whole tree is closed from its root with false first. Only then is the
     * presenter's callback, if any, told.
     */
    override fun onCloseMenu(signalMap: MenuBuilder, displayText: Boolean) {
        if (signalMap is SubMenuBuilder) {
            signalMap.parentMenu.rootMenu().close(false)
        }
        val callback = (target as ActionMenuPresenter).callback
        callback?.onCloseMenu(signalMap, displayText)
    }

    override fun onMenuItemSelected(signalMap: MenuBuilder, category: MenuItem): Boolean {
        target as Toolbar
        return false
    }

    @Throws(JSONException::class)
    override fun resolve(
        adapter: String, adRequestData: JSONObject
    ): SignalResult {
        return c_2.b(this, adapter, adRequestData)
    }

    /**
     * A value stored under another type fails the SignalResult? cast here.
     */
    override fun get(signalProvider: String): SignalResult? {
        return (target as SignalMap).get(signalProvider) as SignalResult?
    }

    /**
     * A null from the wrapped provider becomes a NullPointerException with this message, so
     * callers never receive null.
     */
    override fun provide(): Any {
        val result = (target as ValueProvider).provide() as ProviderResult?
        if (result == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return result
    }

    /**
     * Nothing is notified when b.u is present and reports its overflow showing. Otherwise each
     * entry of H.b is cast to Y_2 and given the menu. The CopyOnWriteArrayList iterator walks a
     * snapshot, so changes to the list during the loop do not affect it.
     */
    override fun onMenuModeChange(signalMap: MenuBuilder) {
        val provider = target as Toolbar
        val presenter = provider.b.u
        if (presenter != null && presenter.isOverflowShowing()) {
            return
        }
        for (signalListener in provider.H.b as CopyOnWriteArrayList<ScrollListener>) {
            (signalListener as Y_2).a.t(signalMap)
        }
    }

    /**
     * The presenter's own menu is refused with false. Any other menu goes to the callback, and
     * false comes back when no callback is set.
     */
    override fun onOpenSubMenu(signalMap: MenuBuilder): Boolean {
        val listener = target as ActionMenuPresenter
        if (signalMap == listener.menu) return false
        (signalMap as SubMenuBuilder).item
        val mediationAjoAdContent = listener.callback
        return if (mediationAjoAdContent != null) mediationAjoAdContent.onOpenSubMenu(signalMap) else false
    }

    /**
     * The exception is checked before cancellation. A task with an exception resumes with the
     * failure from LazyFactory.createFailure. A cancelled task without one cancels with a null
     * cause. Otherwise task.result, which may be null, resumes the continuation.
     */
    override fun onComplete(task: Task<Any?>) {
        val executionException = task.exception
        val function = target as TaskContinuation
        if (executionException != null) {
            val failure = LazyFactory.createFailure(executionException)
            function.resumeWith(failure)
            return
        }
        if (task.isCanceled) {
            function.cancel(null)
        } else {
            function.resumeWith(task.result)
        }
    }

    /**
     * A load failure reaches the dismissal listener with the same FormError, so that listener
     * handles both outcomes.
     */
    override fun onConsentFormLoadFailure(formError: FormError) {
        val recycleListener = target as ConsentForm.OnConsentFormDismissedListener
        recycleListener.onConsentFormDismissed(formError)
    }

    /**
     * isUpdating is cleared under consentHolder.lock, so readers that hold the same lock see the
     * change.
     */
    override fun onConsentInfoUpdateSuccess() {
        val consentHolder = target as ConsentHolder
        synchronized(consentHolder.lock) {
            consentHolder.isUpdating = false
        }
    }

    /**
     * Places barView below the system insets, keeps a statusGuard view matching its top margin,
     * and may consume the top inset before container gets the insets. Example: the top inset is
     * 63, barView is shown and the fit computation leaves top at 63. The topMargin becomes 63, a
     * guard 63 high is added, and with overlay false the insets passed on have top 0 while the
     * other sides are unchanged.
     */
    override fun onApplyWindowInsets(
        container: View,
        insets: WindowInsets
    ): WindowInsets {
        // The incoming top is kept so that new insets are built only when the top actually
        // changed. Otherwise the same object is passed on.
        val initialTopInset = insets.topInset()
        val behavior = target as ViewHolderBehavior

        var adjustedTopInset = insets.topInset()
        val bannerContainer = behavior.barView
        var isBannerVisible = false
        var isLayoutChanged = false
        // When barView is missing or lacks margin params, nothing is adjusted and isBannerVisible
        // stays false, which the end of the method applies to any existing guard.
        if (bannerContainer != null && bannerContainer.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = bannerContainer.layoutParams as ViewGroup.MarginLayoutParams
            if (bannerContainer.isShown) {
                if (behavior.insetsRect == null) {
                    behavior.insetsRect = Rect()
                    behavior.localInsetsRect = Rect()
                }
                val tempRect1 = behavior.insetsRect
                val tempRect2 = behavior.localInsetsRect
                // tempRect1 starts as the raw insets. computeFitSystemWindows treats it as in/out
                // and writes the local insets into tempRect2.
                tempRect1!!.set(insets.leftInset(), insets.topInset(), insets.rightInset(), insets.bottomInset())
                val parentView = behavior.rootGroup
                if (Build.VERSION.SDK_INT >= 29) {
                    val cachedData = ViewUtilsCache.methodLookedUp
                    ViewUtilsHelper.computeFitSystemWindows(parentView, tempRect1, tempRect2)
                } else {
                    // Older platforms reach View.computeFitSystemWindows through reflection, looked up once
                    val lookedUp = ViewUtilsCache.methodLookedUp
                    // The flag is set before the lookup, so a missing method is searched for only
                    // once. Later calls find computeFitMethod null.
                    if (!lookedUp) {
                        ViewUtilsCache.methodLookedUp = true
                        try {
                            val method =
                                View::class.java.getDeclaredMethod(
                                    "computeFitSystemWindows",
                                    Rect::class.java,
                                    Rect::class.java
                                )
                            ViewUtilsCache.computeFitMethod = method
                            if (!method.isAccessible) method.setAccessible(true)
                        } catch (e: NoSuchMethodException) {
                            Log.d(
                                "ViewUtils",
                                "Could not find method computeFitSystemWindows. Oh well."
                            )
                        }
                    }
                    val method2 = ViewUtilsCache.computeFitMethod
                    // With no method, tempRect1 keeps the raw insets. An invocation failure is
                    // only logged, and the method continues with whatever the rects hold.
                    if (method2 != null) {
                        try {
                            method2.invoke(parentView, tempRect1, tempRect2)
                        } catch (e2: Exception) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e2)
                        }
                    }
                }
                val top = tempRect1.top
                val left =
                    tempRect1.left
                val right = tempRect1.right
                val weakMap = ViewCompatHelper.viewMap
                val parentRootWindowInsets = WindowInsetsUtil.rootInsets(behavior.rootGroup)
                val parentRootWindowInsetsLeft = parentRootWindowInsets?.leftInset() ?: 0x0
                val parentRootWindowInsetsRight = parentRootWindowInsets?.rightInset() ?: 0x0
                // Margins are written only when one of them differs. isLayoutChanged then triggers
                // the setLayoutParams call further down. The bottom inset never becomes a margin.
                if (layoutParams.topMargin != top || layoutParams.leftMargin != left || layoutParams.rightMargin != right) {
                    isLayoutChanged = true
                    layoutParams.topMargin = top
                    layoutParams.leftMargin = left
                    layoutParams.rightMargin = right
                }
                val context = behavior.context
                // The guard is created once, only when top is positive, and appended to rootGroup.
                // Its height is the bar's top margin, and its side margins are the root's side
                // insets, with missing root insets counting as 0. An existing guard is resized
                // only on a difference, which shrinks it to height 0 when top drops to 0.
                if (top > 0 && behavior.statusGuard == null) {
                    val newForegroundObserver = View(context)
                    behavior.statusGuard = newForegroundObserver
                    newForegroundObserver.visibility = 8
                    val params = FrameLayout.LayoutParams(-1, layoutParams.topMargin, 51)
                    params.leftMargin = parentRootWindowInsetsLeft
                    params.rightMargin = parentRootWindowInsetsRight
                    behavior.rootGroup.addView(behavior.statusGuard, -1, params)
                } else {
                    val foregroundObserver2 = behavior.statusGuard
                    if (foregroundObserver2 != null) {
                        val marginLayoutParams = foregroundObserver2.layoutParams as ViewGroup.MarginLayoutParams
                        val height =
                            marginLayoutParams.height
                        val topMargin = layoutParams.topMargin
                        if (height != topMargin || marginLayoutParams.leftMargin != parentRootWindowInsetsLeft || marginLayoutParams.rightMargin != parentRootWindowInsetsRight) {
                            marginLayoutParams.height = topMargin
                            marginLayoutParams.leftMargin = parentRootWindowInsetsLeft
                            marginLayoutParams.rightMargin = parentRootWindowInsetsRight
                            val foregroundObserver3 = behavior.statusGuard
                            foregroundObserver3!!.layoutParams = marginLayoutParams
                        }
                    }
                }
                val foregroundObserver4 = behavior.statusGuard
                isBannerVisible = foregroundObserver4 != null
                // The background color is picked by bit 8192 of windowSystemUiVisibility, and only
                // while the guard's visibility is not 0.
                if (isBannerVisible && foregroundObserver4!!.visibility != 0) {
                    val systemUIVisibility = foregroundObserver4.windowSystemUiVisibility and 8192 != 0
                    foregroundObserver4.setBackgroundColor(
                        if (systemUIVisibility) context.getColor(2131034118)
                        else context.getColor(2131034117)
                    )
                }
                // The top inset is consumed only when overlay is off and a guard exists.
                if (!behavior.overlay && isBannerVisible) {
                    adjustedTopInset = 0
                }
            } else if (layoutParams.topMargin != 0) {
                layoutParams.topMargin = 0
                isLayoutChanged = true
            } else isLayoutChanged = false
            if (isLayoutChanged) {
                bannerContainer.layoutParams = layoutParams
            }
        }
        val bannerContainer2 = behavior.statusGuard
        // The guard's visibility is reset from isBannerVisible on every call, including calls
        // where barView was missing or hidden.
        bannerContainer2?.visibility = if (isBannerVisible) 0 else 8
        val newInsets =
            if (initialTopInset != adjustedTopInset) insets.replaceInsets(
                insets.leftInset(),
                adjustedTopInset,
                insets.rightInset(),
                insets.bottomInset()
            ) else insets
        return ViewCompatHelper.applyInsets(container, newInsets)
    }

}
