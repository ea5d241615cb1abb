/*
 * Supplies a view model input from a lazily resolved owner. Mode 0 returns the owner's
 * ViewModelStore, and any other mode returns its default creation extras, or CreationExtras.Empty
 * when the owner has no default factory. An owner that is not a ViewModelStoreOwner throws
 * ClassCastException.
 */
package app.ui2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ViewModelOwnerProvider(

    val ownerProducer: Lazy<*>,
    val mode: Int
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                val owner = ownerProducer.value as ViewModelStoreOwner
                owner.viewModelStore
            }

            else -> {
                val owner = ownerProducer.value as ViewModelStoreOwner
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
        }
    }
}
