/*
 * Runs one deferred action, chosen by variant, after casting owner, item, scope and extra to the
 * types that variant expects. Variants 0 to 4 each take an item list from a holder's value and
 * pass it to ItemListBuilder with a BindingContext and a DivPath. Variants 0, 2 and 3 resolve
 * their lists with the context's expression resolver, while 1 and 4 pass the items through as they
 * are. Variant 5 asks the effect's transition implementation for a seek controller on a container,
 * and when one is made it hands a runnable back through the caller's ObjectRef. Any other variant
 * binds a state's div to a view and then calls afterBind.
 */
package app.div.render

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.n_2
import androidx.fragment.app.o_2
import com.yandex.div.json.ParsingException
import divlist.DivListUtils
import errors.ParsingErrors
import itembuilder.ItemListBuilder
import kotlin.jvm.internal.Ref
import statepath.DivPath
import v8.DivContainerHolder
import v8.DivCustomHolder
import v8.DivGalleryHolder
import v8.DivGridHolder
import v8.DivPagerHolder
import v8.DivStateHolder
import widget.BindingContext
import widget.DivDataHolder

/**
 * A function whose body is chosen by [variant].
 */
class DeferredAction(
    @JvmField val owner: Any?,
    @JvmField val item: Any?,
    @JvmField val scope: Any?,
    @JvmField val extra: Any?,
    @JvmField val variant: Int
) : () -> Any? {

    /**
     * If a field does not hold the type the chosen variant expects, its cast throws
     * ClassCastException; variants 0 to 4 return the ItemListBuilder result, and the others return
     * Unit.
     */
    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                val data = (item as DivContainerHolder).value
                val context = scope as BindingContext
                val list = DivListUtils.containerItems(data, context.expressionResolver)
                return ItemListBuilder.fromResolvedItems(owner as ItemListBuilder, list, context, extra as DivPath)
            }
            1 -> {
                val list = DivListUtils.gridItems((item as DivGridHolder).value)
                return ItemListBuilder.fromItems(owner as ItemListBuilder, list, scope as BindingContext, extra as DivPath)
            }
            2 -> {
                val data = (item as DivGalleryHolder).value
                val context = scope as BindingContext
                val list = DivListUtils.galleryItems(data, context.expressionResolver)
                return ItemListBuilder.fromResolvedItems(owner as ItemListBuilder, list, context, extra as DivPath)
            }
            3 -> {
                val data = (item as DivPagerHolder).value
                val context = scope as BindingContext
                val list = DivListUtils.pagerItems(data, context.expressionResolver)
                return ItemListBuilder.fromResolvedItems(owner as ItemListBuilder, list, context, extra as DivPath)
            }
            4 -> {
                val items = (item as DivCustomHolder).value.items
                // A null item list becomes an empty one, so the builder is still called and simply
                // gets no items.
                val list = items ?: emptyList<Any>()
                val context = scope as BindingContext
                return ItemListBuilder.fromItems(owner as ItemListBuilder, list, context, extra as DivPath)
            }
            5 -> {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "Attempting to create TransitionSeekController")
                }
                val effect = owner as o_2
                val transitionImpl = effect.f
                val container = item as ViewGroup
                val transition = scope
                val controller = transitionImpl.i(container, transition)
                effect.q = controller
                // The controller is stored on the effect before this check, so a null result is
                // stored as well; the caller gets a runnable only through the ObjectRef and only
                // when a controller exists, and otherwise the ref is left untouched.
                if (controller == null) {
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Log.v("FragmentManager", "TransitionSeekController was not created.")
                    }
                    effect.r = true
                } else {
                    val runnable = n_2(effect, transition, container)
                    @Suppress("UNCHECKED_CAST")
                    (extra as Ref.ObjectRef<Any?>).element = runnable
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Log.v("FragmentManager", "Started executing operations from " + effect.d + " to " + effect.e)
                    }
                }
                return Unit
            }
            else -> {
                val divView = owner as DivDataHolder
                val view = item as View
                val state = scope as DivStateHolder
                val path = extra as DivPath
                try {
                    divView.div2Component.divBinder().bind(divView.bindingContext, view, state.div, path)
                } catch (e: ParsingException) {
                    // Only parsing errors that ParsingErrors does not call recoverable propagate;
                    // recoverable ones are swallowed, so afterBind still runs after a partial
                    // bind.
                    if (!ParsingErrors.isRecoverable(e)) {
                        throw e
                    }
                }
                divView.div2Component.divBinder().afterBind()
                return Unit
            }
        }
    }
}
