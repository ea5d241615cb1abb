/*
 * Caches one Provider per service id. The first request for an id makes a SwitchingProvider and
 * wraps it, so its get() runs only once, on first use, and each later get() returns that same
 * value.
 */
package app.ui

import android.content.Context
import app.component.Owner
import javax.inject.Provider

/** The application's singleton component: each service is built once by SwitchingProvider and kept. */
class DistributionContainer(val context: Context) : Owner {
    private val providers = HashMap<Int, Provider<Any>>()

    /**
     * The lock lets two threads that ask for a new id at the same time share one wrapper; the
     * value itself is built later, inside the lazy.
     */
    fun provider(id: Int): Provider<Any> = synchronized(providers) {
        providers.getOrPut(id) {
            val source = SwitchingProvider(this, id, 2)
            val value by lazy { source.get() }
            object : Provider<Any> {
                override fun get(): Any = value
            }
        }
    }

    val appOpenAdManagerProvider get() = provider(0)
    val networkCheckerProvider get() = provider(1)
    val connectivityManagerProvider get() = provider(2)
    val prefsStoreProvider get() = provider(3)
    val nativeAdControllerProvider get() = provider(4)
    val interstitialProvider get() = provider(6)
    val purchaseControllerProvider get() = provider(7)
    val splashAdControllerProvider get() = provider(8)
    val dbProvider get() = provider(10)
}
