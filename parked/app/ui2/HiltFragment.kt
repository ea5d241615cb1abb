// From src/main/java/app/ui2/HiltFragment.kt: Hilt's generated fragment plumbing (context wrapper,
// component manager, entry-point view-model factory) that the app's base fragment no longer uses;
// HiltFragment now fills its fields from AppClass's container (DESIGN.md §5).
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.ui.PurchaseController
import bindings.HeaderBinding
import checks.Conditions
import com.google.android.gms.internal.measurement.t1
import components.GeneratedComponentOwner
import core.ComponentImpl
import app.ui.PurchaseComponent
import functions.FunctionUtils
import app.injection.ComponentManager
import app.injection.HiltContextWrapper
import lambdas.ContextUtils
import providers.FactoryProvider
import app.util2.NetworkChecker
import app.util2.PrefsStore
import app.expression.script.ActivityUtils
import viewmodels.FactoryEntryPoint
import viewmodels.HiltViewModelFactory
import app.wallpaper.store.WallpaperViewModel

/**
 * Gives a fragment base a context wrapper, a lazily built component manager and a view-model
 * factory, all drawn from the dependency-injection component graph. onAttach first checks that a
 * repeated attach uses the same activity as the existing wrapper, then creates the wrapper through
 * initContext and runs inject, which reads billingController from the singleton component reached
 * through generatedComponent. getContext and onGetLayoutInflater hand out the wrapper instead of
 * the raw host context, so views inflated for the fragment see it too.
 * defaultViewModelProviderFactory wraps the framework's default factory in HiltViewModelFactory.
 */
abstract class HiltFragment : Fragment(), GeneratedComponentOwner<Any> {
    /**
     * Set once by initContext and never cleared here; getContext returns it, and onAttach compares
     * its base context with the activity to detect an attach to a different host.
     */
    var componentManager: HiltContextWrapper? = null
    /**
     * Filled by initContext from ActivityUtils.isContextRetained on the raw host context;
     * getContext returns null only when this is false and there is no host context.
     */
    private var injected = false

    override fun generatedComponent(): Any {
        // Double-checked locking: the unlocked null test skips the lock once the manager exists,
        // and the second test inside the lock stops two threads that both saw null from each
        // building a manager.
        if (componentManagerCache == null) {
            synchronized(lock) {
                if (componentManagerCache == null) {
                    componentManagerCache =
                        ComponentManager(this)
                }
            }
        }
        // The non-null assertion cannot fail, because every path above leaves the cache set; each
        // call asks the one cached manager for its component.
        return componentManagerCache!!.generatedComponent()
    }

    /**
     * Volatile, so a thread that reads the field without taking the lock still sees the manager
     * fully built inside the synchronized block.
     */
    @Volatile
    private var componentManagerCache: ComponentManager? = null
    /**
     * Private monitor used only by generatedComponent, so no outside code can hold it.
     */
    private val lock = Any()
    private var injectionDone = false

    override fun getContext(): Context? {
        if (super.getContext() == null && !injected) return null
        // Creating the wrapper here lets getContext work even before onAttach has run; from then
        // on the same wrapper is returned every time.
        initContext()
        return componentManager
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = componentManager
        // On the first attach the wrapper is null and the check passes. On a later attach it must
        // wrap the same activity, otherwise checkState fails with this message, because the stored
        // wrapper would still point at the old host.
        Conditions.checkState(
            contextWrapper == null || ComponentManager.baseContextOf(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        // initContext must run before inject so the wrapper exists; it does nothing when an
        // earlier attach already made one.
        initContext()
        inject()
    }

    // in onAttach(context):
        initContext()

    // The owner lazy is shared by the store, factory and extras producers.
    @Suppress("UNCHECKED_CAST")
    val sharedViewModel: WallpaperViewModel by run {
        // LazyThreadSafetyMode.NONE takes no lock, so the owner must first be read from a single
        // thread; it is resolved only when the view model is first requested.
        val owner = lazy(
            LazyThreadSafetyMode.NONE, ContextUtils(
                ContextUtils(this, 15), 16
            )
        )
        // ViewModelLazy fetches or creates the WallpaperViewModel on the first read of
        // sharedViewModel and returns the cached instance afterwards; the second argument of each
        // ViewModelOwnerProvider selects whether it yields the store or the creation extras, as
        // the casts show.
        ViewModelLazy(
            WallpaperViewModel::class,
            ViewModelOwnerProvider(owner, 0) as () -> ViewModelStore,
            FunctionUtils(8, this, owner),
            ViewModelOwnerProvider(owner, 1) as () -> CreationExtras
        )
    }
    /**
     * Set by inject during onAttach, so reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billingController: PurchaseController

    /**
     * final, so subclasses cannot swap the factory. Each read builds a new HiltViewModelFactory
     * around the framework default plus the provider and binding taken from the activity
     * component.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            val active = super.defaultViewModelProviderFactory
            // The casts throw ClassCastException if the entry point or its factories are of other
            // types.
            val factories =
                (t1.o(
                    this,
                    FactoryEntryPoint::class.java
                ) as ComponentImpl).activityComponent.factories()
            return HiltViewModelFactory(
                factories.factoryProvider as FactoryProvider,
                active,
                factories.binding as HeaderBinding
            )
        }

    /**
     * Only the first call creates the wrapper and reads the retained flag; later calls, including
     * the one in getContext, leave both untouched.
     */
    fun initContext() {
        if (componentManager == null) {
            componentManager = HiltContextWrapper(super.getContext(), this)
            injected = ActivityUtils.isContextRetained(super.getContext())
        }
    }

    // in inject():
            val hiltApp: PurchaseComponent =
                ((generatedComponent() as FragmentInjector) as ComponentImpl).singletonComponent
            /**
             * Taken from the singleton component's provider each time inject runs.
             */
            billingController = hiltApp.purchaseControllerProvider.get() as PurchaseController

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // super runs first so the host inflater's settings are kept; the clone then carries a
        // wrapper around that inflater, so layouts inflated for this fragment see the wrapper's
        // context rather than the bare host context.
        return layoutInflater.cloneInContext(
            HiltContextWrapper(
                layoutInflater,
                this
            )
        )
    }
}
