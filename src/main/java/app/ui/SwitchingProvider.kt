/*
 * Supplies one dependency per call to an owning component: get() branches on type and then on id,
 * and either inflates a fragment layout into a binding object or builds an app service. Types 0
 * and 1 treat the container as a FragmentHost and inflate through its activity's layout inflater.
 * They look up each required child view and throw NullPointerException naming the missing
 * resource. Any other type treats the container as a DistributionContainer and returns ad and
 * billing managers, network and preference helpers, system services, the Room database or its
 * DAOs, taking their dependencies from that container's providers. This class keeps no cache.
 */
package app.ui

import android.app.WallpaperManager
import android.content.Context
import android.net.ConnectivityManager
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.testing.iphonewallpaper.R
import com.testing.iphonewallpaper.db.DB
import com.testing.iphonewallpaper.menu.FloatingToolbar
import java.util.concurrent.Executors
import app.adapters.ViewFinder
import app.wallpaper.AppDispatcher
import app.ads.AppOpenAdManager
import app.ads.BillingManager
import app.ads.InterstitialAdManager
import app.ads.NativeAdController
import app.ads.SplashAdController
import app.util2.NetworkChecker
import app.util2.PrefsStore
import androidx.room.Room
import app.callbacks.CallbackRegistrar
import app.header.HeaderBinding
import div.binding.BindingWrapper
import app.binding.MainBinding
import app.binding.SplashBinding
import app.binding.LoadingBinding
import app.binding.TabsBinding
import app.binding.ScrollBinding
import app.binding.ListBinding
import app.binding.RecyclerBinding
import app.binding.GridBinding
import app.binding.EmptyBinding
import app.binding.ToolbarListBinding
import app.component.Owner
import javax.inject.Provider

/**
 * Supplies the binding or service that the owning component asks for, chosen by [type] and [id].
 */
class SwitchingProvider(
    container: Owner,
    id: Int,
    type: Int,
) : Provider<Any> {
    /**
     * Must be a FragmentHost when type is 0 or 1 and a DistributionContainer otherwise; get()
     * casts it on every call and throws ClassCastException on a mismatch.
     */
    val container: Owner
    /**
     * Chooses the binding or service within the group that type selects; a value with no branch
     * throws AssertionError carrying the id.
     */
    val id: Int
    /**
     * Selects the group: 0 and 1 are layout bindings, and every other value, negative ones
     * included, falls to the service branch.
     */
    val type: Int


    /**
     * The result is typed Any, so each caller casts it to the class that this type and id produce.
     * For example, type 1 with id 3 returns a ToolbarListBinding, and type 2 with id 10 returns
     * the built Room database. Bindings and constructed services are new on every call.
     */
    override fun get(): Any {
        return when (type) {
            // Group 0: ids 0, 1 and 2 inflate fragment_home, fragment_splash and fragment_loading.
            // Type 0 with id 3 throws AssertionError(3).
            0 -> {
                // The activity is the only thing this group reads from the host.
                val fragmentHost = container as FragmentHost
                // Each id inflates its layout again, so two calls for the same id give two
                // separate view trees.
                when(id) {
                    0 -> {
                        val inflater = fragmentHost.activity.layoutInflater
                        // A null parent with attachToRoot false returns the layout's root
                        // unattached, and the root's layout_ attributes go unused until the caller
                        // adds it to a parent.
                        val rootView = inflater.inflate(R.layout.fragment_home, null, false)

                        // The rule for every lookup below: a null from ViewFinder.find stops
                        // construction with NullPointerException whose message names the resource.
                        // A layout edit that drops or renames an ID therefore fails here and not
                        // later in the binding's user.
                        val dispatcherView = ViewFinder.find(R.id.consentDispatcher, rootView)
                            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.consentDispatcher)}")
                        // The dispatcher sub-view becomes its own binding before it is passed to
                        // MainBinding.
                        val dispatcherBinding =
                            AppDispatcher.bind(dispatcherView) // Bind dispatcher

                        // The header is kept as a sub-view because its children are searched under
                        // headerView, not under rootView.
                        val headerView = ViewFinder.find(R.id.headerLayout, rootView)
                            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.headerLayout)}")
                        // title must be a TextView inside the header; if it is absent,
                        // construction stops before the header binding is made.
                        ViewFinder.find(R.id.title, headerView) as TextView?
                            ?: throw NullPointerException("Missing required view with ID: ${headerView.resources.getResourceName(R.id.title)}")
                        // headerView must be a LinearLayout or this cast throws
                        // ClassCastException. The numeric argument is passed to HeaderBinding
                        // unchanged.
                        val headerBinding = HeaderBinding(headerView as LinearLayout, 16)

                        // The cast to LinearLayout? runs before the null check. A view of another
                        // type with this ID throws ClassCastException, while a missing view
                        // reaches the NullPointerException branch.
                        val bannerAdContainer =
                            ViewFinder.find(R.id.bannerAdContainer, rootView) as LinearLayout?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.bannerAdContainer
                                        )
                                    }"
                                )
                        // The inflated root itself is the first MainBinding argument, so
                        // fragment_home's top element must be a LinearLayout.
                        val errorContainer = rootView as LinearLayout
                        // Must be an AppCompatImageView or a subclass; the same cast-then-check
                        // order applies.
                        val error =
                            ViewFinder.find(R.id.error, rootView) as AppCompatImageView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.error
                                        )
                                    }"
                                )
                        val tryAgain =
                            ViewFinder.find(R.id.tryAgain, rootView) as LinearLayout?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.tryAgain
                                        )
                                    }"
                                )
                        // errorTv is taken from the view at R.id.lock, which must therefore be a
                        // TextView.
                        val errorTv =
                            ViewFinder.find(R.id.lock, rootView) as TextView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.lock
                                        )
                                    }"
                                )
                        // purchaseErrorContainer, errorPurchaseTryAgain and purchaseErrorText
                        // follow the same pattern as error, tryAgain and errorTv: an image, a
                        // LinearLayout and a TextView.
                        val purchaseErrorContainer =
                            ViewFinder.find(R.id.purchaseErrorContainer, rootView) as AppCompatImageView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.purchaseErrorContainer
                                        )
                                    }"
                                )
                        val errorPurchaseTryAgain =
                            ViewFinder.find(R.id.errorPurchaseTryAgain, rootView) as LinearLayout?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.errorPurchaseTryAgain
                                        )
                                    }"
                                )
                        val purchaseErrorText = ViewFinder.find(R.id.purchaseErrorText, rootView) as TextView?
                            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.purchaseErrorText)}")
                        // The rate, settings and share entries each give an icon, a layout and a
                        // text view. All nine are needed, and they reach MainBinding in that order
                        // within each group.
                        val rateIcon = ViewFinder.find(R.id.rateIcon, rootView) as AppCompatImageView?
                            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rateIcon)}")
                        val rateLayout = ViewFinder.find(R.id.rateLayout, rootView) as LinearLayout?
                            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rateLayout)}")
                        val rateText = ViewFinder.find(R.id.rateText, rootView) as TextView?
                            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rateText)}")
                        // navHostFragment must be present as a FragmentContainerView, though
                        // MainBinding takes no reference to it.
                        ViewFinder.find(R.id.navHostFragment, rootView) as FragmentContainerView?
                            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.navHostFragment)}")
                        // A second dispatcher view, bound the same way as consentDispatcher and
                        // passed as its own MainBinding argument.
                        val rateDispatcherView = ViewFinder.find(R.id.rateDispatcher, rootView)
                            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rateDispatcher)}")
                        val rateDispatcherBinding = AppDispatcher.bind(rateDispatcherView)
                        val settingsIcon = ViewFinder.find(R.id.settingsIcon, rootView) as AppCompatImageView?
                            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.settingsIcon)}")
                        val settingsLayout = ViewFinder.find(R.id.settingsLayout, rootView) as LinearLayout?
                            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.settingsLayout)}")
                        val settingsText = ViewFinder.find(R.id.settingsText, rootView) as TextView?
                            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.settingsText)}")
                        val shareIcon = ViewFinder.find(R.id.shareIcon, rootView) as AppCompatImageView?
                            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.shareIcon)}")
                        val shareLayout = ViewFinder.find(R.id.shareLayout, rootView) as LinearLayout?
                            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.shareLayout)}")
                        val shareText = ViewFinder.find(R.id.shareText, rootView) as TextView?
                            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.shareText)}")

                        // Kept as a sub-view so that badge and title are looked up inside the
                        // bottom view.
                        val bottomNavView = ViewFinder.find(R.id.bottom, rootView)
                            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.bottom)}")
                        // The title ID is also required inside the header; each check searches its
                        // own parent view.
                        ViewFinder.find(R.id.badge, bottomNavView) as TextView?
                            ?: throw NullPointerException("Missing required view with ID: ${bottomNavView.resources.getResourceName(R.id.badge)}")
                        ViewFinder.find(R.id.title, bottomNavView) as TextView?
                            ?: throw NullPointerException("Missing required view with ID: ${bottomNavView.resources.getResourceName(R.id.title)}")
                        // The bottom view must be a LinearLayout; the numeric argument is passed
                        // to BindingWrapper unchanged.
                        val bottomNavBinding = BindingWrapper(bottomNavView as LinearLayout, 12)

                        // Arguments are positional and must follow MainBinding's constructor.
                        // Several share a type, such as the LinearLayouts and TextViews, so
                        // swapping two of them would still compile and bind the wrong views.
                        MainBinding(
                            errorContainer,
                            dispatcherBinding,
                            headerBinding,
                            bannerAdContainer,
                            error,
                            tryAgain,
                            errorTv,
                            purchaseErrorContainer,
                            errorPurchaseTryAgain,
                            purchaseErrorText,
                            rateIcon,
                            rateLayout,
                            rateText,
                            rateDispatcherBinding,
                            settingsIcon,
                            settingsLayout,
                            settingsText,
                            shareIcon,
                            shareLayout,
                            shareText,
                            bottomNavBinding,
                        )
                    }
                    // Splash binding: a RelativeLayout root holding a ProgressBar and a WebView.
                    1 -> {
                        val rootView =
                            fragmentHost.activity.layoutInflater.inflate(R.layout.fragment_splash, null, false)

                        // Must be a ProgressBar; SplashBinding receives it after the root.
                        val progressBar =
                            ViewFinder.find(R.id.webViewProgress, rootView) as ProgressBar?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.webViewProgress
                                        )
                                    }"
                                )
                        // The WebView is only looked up here; this class sets no settings or page
                        // on it.
                        val webView =
                            ViewFinder.find(R.id.etsyWebView, rootView) as WebView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.etsyWebView
                                        )
                                    }"
                                )
                        // fragment_splash's top element must be a RelativeLayout or this cast
                        // throws.
                        SplashBinding(rootView as RelativeLayout, progressBar, webView)
                    }
                    // Loading binding, whose root must also be a RelativeLayout.
                    2 -> {
                        val rootView =
                            fragmentHost.activity.layoutInflater.inflate(R.layout.fragment_loading, null, false)

                        // The animation view must be present as an AppCompatImageView, though
                        // LoadingBinding receives only the Lottie view.
                        val security =
                            ViewFinder.find(R.id.animation, rootView) as AppCompatImageView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.animation
                                        )
                                    }"
                                )
                        // R.id.gyg also appears in later branches, each time in that branch's own
                        // freshly inflated rootView.
                        val lottieView =
                            ViewFinder.find(R.id.gyg, rootView) as LottieAnimationView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.gyg
                                        )
                                    }"
                                )
                        LoadingBinding(rootView as RelativeLayout, lottieView)
                    }
                    else -> throw AssertionError(id)
                }
            }

            // Group 1: ids 0 to 6 inflate the premium, scroll, empty-image, setting-list,
            // category-list, lifestyle and grid layouts. Any other id throws AssertionError.
            1 -> {
                // Same host requirement as group 0.
                val fragmentHost = container as FragmentHost
                when (id) {
                    0 -> {
                        // TabsBinding takes a TabLayout and a ViewPager2 under a LinearLayout
                        // root; no mediator joining the two is created here.
                        val rootView =
                            fragmentHost.activity.layoutInflater.inflate(R.layout.fragment_premium, null, false)

                        val tabLayout =
                            ViewFinder.find(R.id.tab_layout, rootView) as TabLayout?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.tab_layout
                                        )
                                    }"
                                )
                        val viewPager =
                            ViewFinder.find(R.id.viewPager, rootView) as ViewPager2?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.viewPager
                                        )
                                    }"
                                )
                        TabsBinding(rootView as LinearLayout, tabLayout, viewPager)
                    }

                    1 -> {
                        // The scroll layout's root must be a ScrollView. Its twelve child views
                        // are each looked up below, and all twelve must exist.
                        val rootView =
                            fragmentHost.activity.layoutInflater.inflate(R.layout.fragment_scroll, null, false)

                        val adsSwitch =
                            ViewFinder.find(R.id.adsSwitch, rootView) as LinearLayout?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.adsSwitch
                                        )
                                    }"
                                )
                        val pushNotification =
                            ViewFinder.find(R.id.pushNotification, rootView) as LinearLayout?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.pushNotification
                                        )
                                    }"
                                )
                        // collectEmail, termsOfUsage and versionText are TextViews; the other nine
                        // entries in this branch are LinearLayouts.
                        val collectEmail =
                            ViewFinder.find(R.id.collectEmail, rootView) as TextView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.collectEmail
                                        )
                                    }"
                                )
                        val registration =
                            ViewFinder.find(R.id.registration, rootView) as LinearLayout?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.registration
                                        )
                                    }"
                                )
                        val login =
                            ViewFinder.find(R.id.login, rootView) as LinearLayout?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.login
                                        )
                                    }"
                                )
                        val setting =
                            ViewFinder.find(R.id.setting, rootView) as LinearLayout?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.setting
                                        )
                                    }"
                                )
                        val border =
                            ViewFinder.find(R.id.border, rootView) as LinearLayout?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.border
                                        )
                                    }"
                                )
                        val icon =
                            ViewFinder.find(R.id.icon, rootView) as LinearLayout?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.icon
                                        )
                                    }"
                                )
                        val termsOfUsage =
                            ViewFinder.find(R.id.termsOfUsage, rootView) as TextView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.termsOfUsage
                                        )
                                    }"
                                )
                        val privacyPolicyDialog =
                            ViewFinder.find(R.id.privacyPolicyDialog, rootView) as LinearLayout?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.privacyPolicyDialog
                                        )
                                    }"
                                )
                        // versionText is found under R.id.version; no ID named versionText is
                        // involved.
                        val versionText =
                            ViewFinder.find(R.id.version, rootView) as TextView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.version
                                        )
                                    }"
                                )
                        val versionLayout =
                            ViewFinder.find(R.id.versionLayout, rootView) as LinearLayout?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.versionLayout
                                        )
                                    }"
                                )
                        // All twelve child arguments are LinearLayouts or TextViews, so the
                        // compiler cannot catch two of the same type swapped. The order must
                        // follow ScrollBinding's parameters.
                        ScrollBinding(
                            rootView as ScrollView,
                            adsSwitch,
                            pushNotification,
                            collectEmail,
                            registration,
                            login,
                            setting,
                            border,
                            icon,
                            termsOfUsage,
                            privacyPolicyDialog,
                            versionText,
                            versionLayout
                        )
                    }

                    // Empty-state binding; the root must be a RelativeLayout.
                    2 -> {
                        val rootView =
                            fragmentHost.activity.layoutInflater.inflate(R.layout.fragment_list_empty_image, null, false)

                        // The Lottie view must exist, though EmptyBinding receives only the root
                        // and tvTitle.
                        val lockIcon =
                            ViewFinder.find(R.id.gyg, rootView) as LottieAnimationView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.gyg
                                        )
                                    }"
                                )
                        val tvTitle =
                            ViewFinder.find(R.id.tv_title, rootView) as TextView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.tv_title
                                        )
                                    }"
                                )
                        EmptyBinding(rootView as RelativeLayout, tvTitle)
                    }

                    // Setting-list binding: upload controls and a floating toolbar sit with a
                    // RecyclerView and a list container under a RelativeLayout root.
                    3 -> {
                        val rootView =
                            fragmentHost.activity.layoutInflater.inflate(R.layout.fragment_setting_list, null, false)

                        // fabUploadContainer is a RelativeLayout; the FloatingActionButton itself
                        // is looked up separately under upload_fab.
                        val fabUpload =
                            ViewFinder.find(R.id.fabUploadContainer, rootView) as RelativeLayout?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.fabUploadContainer
                                        )
                                    }"
                                )
                        // fabUploadText must exist as a TextView but is not passed on.
                        ViewFinder.find(R.id.fabUploadText, rootView) as TextView?
                            ?: throw NullPointerException(
                                "Missing required view with ID: ${
                                    rootView.resources.getResourceName(
                                        R.id.fabUploadText
                                    )
                                }"
                            )
                        // tv_title2 and tv_upload_request are both TextViews; they reach
                        // ToolbarListBinding in this order.
                        val tvTitle2 =
                            ViewFinder.find(R.id.tv_title2, rootView) as TextView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.tv_title2
                                        )
                                    }"
                                )
                        val tvUploadRequest =
                            ViewFinder.find(R.id.tv_upload_request, rootView) as TextView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.tv_upload_request
                                        )
                                    }"
                                )
                        val uploadFab =
                            ViewFinder.find(R.id.upload_fab, rootView) as FloatingActionButton?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.upload_fab
                                        )
                                    }"
                                )
                        // The view at R.id.menu must be the app's FloatingToolbar class, or the
                        // cast throws.
                        val editList =
                            ViewFinder.find(R.id.menu, rootView) as FloatingToolbar?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.menu
                                        )
                                    }"
                                )

                        val recyclerView =
                            ViewFinder.find(R.id.recyclerView, rootView) as RecyclerView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.recyclerView
                                        )
                                    }"
                                )
                        // R.id.list must be a LinearLayout and is the last constructor argument.
                        val linearLayout =
                            ViewFinder.find(R.id.list, rootView) as LinearLayout?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.list
                                        )
                                    }"
                                )
                        // Order: root, upload container, the two text views, FAB, toolbar,
                        // recycler, list.
                        ToolbarListBinding(
                            rootView as RelativeLayout,
                            fabUpload,
                            tvTitle2,
                            tvUploadRequest,
                            uploadFab,
                            editList,
                            recyclerView,
                            linearLayout
                        )
                    }

                    // Category-list binding: empty text, a Lottie view, a progress bar and a
                    // recycler under a RelativeLayout root.
                    4 -> {
                        val rootView =
                            fragmentHost.activity.layoutInflater.inflate(R.layout.fragment_list_category, null, false)

                        val emptyTv =
                            ViewFinder.find(R.id.emptyText, rootView) as TextView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.emptyText
                                        )
                                    }"
                                )
                        // This Lottie view is the value ListBinding receives in the position after
                        // emptyTv.
                        val error =
                            ViewFinder.find(R.id.gyg, rootView) as LottieAnimationView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.gyg
                                        )
                                    }"
                                )
                        val progressBar =
                            ViewFinder.find(R.id.progressBar, rootView) as ProgressBar?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.progressBar
                                        )
                                    }"
                                )
                        val recyclerView =
                            ViewFinder.find(R.id.recyclerView, rootView) as RecyclerView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.recyclerView
                                        )
                                    }"
                                )
                        ListBinding(rootView as RelativeLayout, emptyTv, error, progressBar, recyclerView)
                    }

                    // The lifestyle binding needs only the RecyclerView besides the RelativeLayout
                    // root.
                    5 -> {
                        val rootView =
                            fragmentHost.activity.layoutInflater.inflate(R.layout.fragment_main_life_style, null, false)

                        val recyclerView =
                            ViewFinder.find(R.id.recyclerView, rootView) as RecyclerView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.recyclerView
                                        )
                                    }"
                                )
                        RecyclerBinding(rootView as RelativeLayout, recyclerView)
                    }

                    // Grid binding, with a LinearLayout root.
                    6 -> {
                        val rootView =
                            fragmentHost.activity.layoutInflater.inflate(R.layout.fragment_grid, null, false)

                        // appPro, more and close must be present as AppCompatTextViews, yet
                        // GridBinding receives only the three LinearLayout sections.
                        val appPro =
                            ViewFinder.find(R.id.appPro, rootView) as AppCompatTextView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.appPro
                                        )
                                    }"
                                )
                        val more =
                            ViewFinder.find(R.id.more, rootView) as AppCompatTextView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.more
                                        )
                                    }"
                                )
                        val close =
                            ViewFinder.find(R.id.close, rootView) as AppCompatTextView?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.close
                                        )
                                    }"
                                )
                        val topLay =
                            ViewFinder.find(R.id.topLay, rootView) as LinearLayout?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.topLay
                                        )
                                    }"
                                )
                        val titleSet =
                            ViewFinder.find(R.id.titleSet, rootView) as LinearLayout?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.titleSet
                                        )
                                    }"
                                )
                        val bottomLay =
                            ViewFinder.find(R.id.bottomLay, rootView) as LinearLayout?
                                ?: throw NullPointerException(
                                    "Missing required view with ID: ${
                                        rootView.resources.getResourceName(
                                            R.id.bottomLay
                                        )
                                    }"
                                )
                        // The root and topLay, titleSet and bottomLay go to GridBinding in that
                        // order.
                        GridBinding(rootView as LinearLayout, topLay, titleSet, bottomLay)
                    }

                    else -> throw AssertionError(id)
                }
            }

            else ->  {
                // Services group. Each id reads the container's context or its providers, so
                // building one service can trigger building its dependencies through those
                // providers.
                val distributionContainer = container as DistributionContainer
                when (id) {
                    // Ids 0, 4, 6 and 8 build ad controllers from the same pair of dependencies, a
                    // NetworkChecker and a PrefsStore; id 7 adds the context.
                    0 ->  {
                        // Whether this NetworkChecker is shared or new depends on
                        // networkCheckerProvider, not on this class.
                        val networkChecker =
                            distributionContainer.networkCheckerProvider.get() as NetworkChecker
                        val prefsStore =
                            distributionContainer.prefsStoreProvider.get() as PrefsStore
                        AppOpenAdManager(networkChecker, prefsStore)
                    }

                    1 ->  {
                        // NetworkChecker wraps whatever ConnectivityManager the container's
                        // provider supplies.
                        val connectivityManager =
                            distributionContainer.connectivityManagerProvider.get() as ConnectivityManager
                        NetworkChecker(connectivityManager)
                    }

                    2 ->  {
                        val context = distributionContainer.context
                        // Reads the system ConnectivityManager from the context; the non-null cast
                        // throws if getSystemService returns null.
                        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    }

                    3 ->  {
                        val context = distributionContainer.context
                        // PrefsStore is built from the context alone.
                        PrefsStore(context)
                    }

                    4 ->  {
                        val networkChecker =
                            distributionContainer.networkCheckerProvider.get() as NetworkChecker
                        val prefsStore =
                            distributionContainer.prefsStoreProvider.get() as PrefsStore
                        NativeAdController(networkChecker, prefsStore)
                    }

                    5 ->  {
                        val context = distributionContainer.context
                        // getInstance returns the platform's manager for this context; no new
                        // manager is constructed here.
                        WallpaperManager.getInstance(context)
                    }

                    6 ->  {
                        val networkChecker =
                            distributionContainer.networkCheckerProvider.get() as NetworkChecker
                        val prefsStore =
                            distributionContainer.prefsStoreProvider.get() as PrefsStore
                        InterstitialAdManager(networkChecker, prefsStore)
                    }

                    7 -> {
                        val context = distributionContainer.context
                        val networkChecker =
                            distributionContainer.networkCheckerProvider.get() as NetworkChecker
                        val prefsStore =
                            distributionContainer.prefsStoreProvider.get() as PrefsStore
                        // BillingManager is the one service in this group that takes the context
                        // as well as the two shared dependencies.
                        BillingManager(context, networkChecker, prefsStore)
                    }

                    8 -> {
                        val networkChecker =
                            distributionContainer.networkCheckerProvider.get() as NetworkChecker
                        val prefsStore =
                            distributionContainer.prefsStoreProvider.get() as PrefsStore
                        SplashAdController(networkChecker, prefsStore)
                    }

                    9 -> {
                        // Ids 9, 11 and 12 return DAOs from the database that dbProvider supplies;
                        // that provider decides whether they share one database.
                        val db = distributionContainer.dbProvider.get() as DB
                        // firstDao is returned for id 9; id order here does not follow DAO names,
                        // since id 11 gives thirdDao and id 12 gives secondDao.
                        db.firstDao()
                    }

                    10 -> {
                        val dbContext = distributionContainer.context
                        // Room stores the database in a file with this name in the app's databases
                        // directory; a different name would open a separate, empty database.
                        val builder = Room.databaseBuilder(
                            dbContext,
                            DB::class.java,
                            "all_mobile_wallpaper.db"
                        )
                        // A single-thread executor makes Room run its background queries one at a
                        // time, in the order they are submitted.
                        val executor = Executors.newSingleThreadExecutor()
                        builder.setQueryExecutor(executor)
                        // Registers a RoomDatabase.Callback, which Room calls on the database's
                        // create and open events.
                        builder.addCallback(CallbackRegistrar(1))

                        // Each migration covers one version step. Room chains the registered steps
                        // to bring an older file to the current schema and throws
                        // IllegalStateException on open if no chain reaches it.
                        builder.addMigrations(DB.FIRST_MIGRATION)
                        builder.addMigrations(DB.SECOND_MIGRATION)
                        builder.addMigrations(DB.THIRD_MIGRATION)
                        builder.addMigrations(DB.FOURTH_MIGRATION)

                        // build() returns the database object; Room opens the file, and so runs
                        // migrations and callbacks, on first access.
                        builder.build()
                    }

                    11 -> {
                        val db = distributionContainer.dbProvider.get() as DB
                        db.thirdDao()
                    }

                    12 -> {
                        val db = distributionContainer.dbProvider.get() as DB
                        db.secondDao()
                    }

                    else -> throw AssertionError(id)
                }
            }
        }
    }

    /**
     * The three properties have no initializers, so this block must assign each one; get() reads
     * all three.
     */
    init {
        this.container = container
        this.id = id
        this.type = type
    }
}
