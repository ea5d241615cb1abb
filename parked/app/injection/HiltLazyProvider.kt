/*
 * Lazily creates and caches one component object per instance, in one of two modes picked by the
 * constructor. The activity mode builds a FragmentHost from an entry point reached through a
 * second instance in ViewModel mode. That second instance reads its value from a
 * ComponentViewModel in the owner's ViewModelStore. Both modes guard the cache with double-checked
 * locking on a private lock, so the first getComponent call creates the value and later calls
 * return it without locking.
 */
package app.injection

import android.app.Application
import androidx.lifecycle.k0_2
import app.activity.AppComponent
import app.component.GeneratedComponentOwner
import app.component.Owner
import app.factory.ViewModelFactory
import app.ui.ActivityComponentHolder
import app.ui.BaseActivity
import app.ui.FragmentHost
import com.google.android.gms.internal.measurement.t1

class HiltLazyProvider : GeneratedComponentOwner {

    /**
     * Chooses the branch in getComponent: 0 builds through createComponent, and any other value
     * reads the ViewModel.
     */
    private val kind: Int
    private val owner: Any
    private val factory: Any
    private val lock: Any
    /**
     * Volatile lets the unlocked first null check see a value written under the lock by another
     * thread.
     */
    @Volatile
    private var cachedInstance: Owner? = null

    // kind 0: builds the component for the activity; factory is a kind 1 provider for the same activity
    constructor(activity: BaseActivity) {
        kind = 0
        lock = Any()
        owner = activity
        factory = HiltLazyProvider(activity as AppComponent)
    }

    // kind 1: reads the component kept in a ViewModel of the owner
    constructor(appComponent: AppComponent) {
        kind = 1
        lock = Any()
        owner = appComponent
        factory = appComponent
    }

    override fun getComponent(): Any = when (kind) {
        0 -> getOrCreateComponent()
        else -> {
            // The outer check skips the lock once a value exists; the inner one stops two threads
            // that both saw null from each creating one.
            if (cachedInstance == null) {
                synchronized(lock) {
                    if (cachedInstance == null) {
                        val provider = createViewModelProvider(
                            owner as AppComponent,
                            factory as AppComponent
                        )
                        cachedInstance = provider.b(ComponentViewModel::class)
                            .component
                    }
                }
            }
            // Throws if the component read from the ViewModel was null.
            cachedInstance as Owner
        }
    }

    companion object {
        @JvmStatic
        fun createViewModelProvider(
            owner: AppComponent,
            factory: AppComponent
        ): k0_2 {
            val viewModelFactory = ViewModelFactory(factory, 1)
            return k0_2(
                owner.viewModelStore, viewModelFactory, owner.defaultViewModelCreationExtras
            )
        }
    }

    fun createComponent(): FragmentHost {
        val activity = owner as BaseActivity
        // The application must itself be a GeneratedComponentOwner; otherwise no component is
        // built and an IllegalStateException is thrown.
        if (activity.application is GeneratedComponentOwner) {
            val activityComponents = t1.o(
                factory as HiltLazyProvider, ComponentEntryPoint::class.java)
            val builder = (activityComponents as ActivityComponentHolder).builder
            val viewModelActivity = activityComponents.component
            return FragmentHost(viewModelActivity, builder, activity)
        }
        // When the application's class is exactly Application, the message points at the manifest
        // name; otherwise it names the class found.
        throw IllegalStateException(
            "Hilt Activity must be attached to an @HiltAndroidApp Application. " + if (
                Application::class.java == activity.application.javaClass
            ) {
                "Did you forget to specify your Application's class name in your manifest's <application />'s android:name attribute?"
            } else {
                "Found: " + activity.application.javaClass
            }
        )
    }

    private fun getOrCreateComponent(): Owner {
        if (cachedInstance == null) {
            synchronized(lock) {
                if (cachedInstance == null) {
                    // If createComponent throws, the cache stays null, so a later call tries
                    // again.
                    cachedInstance = createComponent()
                }
            }
        }
        return cachedInstance as Owner
    }
}
