// From src/main/java/app/ui/BaseActivity.kt: Hilt's generated plumbing and AppCompatActivity's own constructor work, replaced by
// the app's inject step over AppClass's container.
package app.ui

import com.google.android.gms.internal.measurement.t1
import d.m_2
import app.adapters.g_2
import app.adapters.h_2

abstract class BaseActivity : h_2(), F8.b_2 {

    private var stateHolder: p_2? = null

    /** Component manager for this activity, created on first use */
    @Volatile
    private var componentManager: D8.b_2? = null

    /**

    /** Lock used to guard the managed component instance */
    private val componentLock = Any()
        // Saved-state provider and context listeners registered while the activity is built
        savedStateRegistry.c("androidx:appcompat", K0.a_2(this))
        // Registered in init so both listeners run once a context is available during creation.
        addOnContextAvailableListener(g_2(this, 0))
    }

    override fun c(): Any {
        return getComponentManager().c()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            val defaultFactory = super.defaultViewModelProviderFactory
            // The default factory is passed into C8.f_2 together with the component's factories.
            val viewModelProvider = t1.o(
                this,
                C8.a_2::class.java
            ) as ActivityComponentImpl
            val factories = viewModelProvider.a()
            return C8.f_2(
                factories.c as G8.b_2,
                defaultFactory,
                factories.d as f2.a_2
            )
        }

    fun getComponentManager(): D8.b_2 {
        // Double-checked locking: the volatile field plus the recheck under the lock give one
        // D8.b_2 per activity even with concurrent first calls.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = D8.b_2(this)
                }
            }
        }
        return componentManager!!
    }

    abstract fun setupViews()

    fun initComponent(bundle: Bundle?) {
        // super.onCreate runs here, so the component state is set right after the framework's
        // creation.
        super.onCreate(bundle)
        if (app_ is F8.b_2) {
            val retained = getComponentManager().e as D8.b_2
            val holder: p_2 = (D8.b_2.d(
                retained.d,
                retained.e as m_2
            ).b(D8.d_2::class) as D8.d_2).c
            stateHolder = holder
            // Extras are set only if absent; onDestroy clears them again.
            if (holder.b == null) {
                holder.b = defaultViewModelCreationExtras
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        stateHolder?.let {
