/*
 * Static helpers that turn Int codes into names for work, operation, final-state and network
 * values, keep track of subscriptions on a SubscriptionOwner, change a view's visibility from a
 * finished state, and build small strings. For any code a name mapping does not list, it returns
 * the literal text "null" rather than a null reference. addSubscription and closeSubscriptions
 * share the owner's subscriptions collection and cast it to mutable types, so it must be mutable,
 * and a MutableList when it is closed. applyVisibility first maps its state through StateOrdinals,
 * then adds, hides or removes the view.
 */
package app.div.render

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.recyclerview.widget.RecyclerView
import com.applovin.impl.sdk.n_2
import com.applovin.impl.sdk.utils.JsonUtils
import disposables.PreloadCallback
import disposables.Subscription
import kotlin.reflect.KClass
import org.json.JSONArray
import org.json.JSONObject
import states.StateOrdinals
import timing.WallClock
import v8.DivElement

object DivUtils {
    /**
     * Codes 1 to 6 map to names, so 3 gives SUCCEEDED, while 0 or 7 give "null".
     */
    @JvmStatic
    fun Int.workStateName(): String {
        return when (this) {
            1 -> {
                "ENQUEUED"
            }
            2 -> {
                "RUNNING"
            }
            3 -> {
                "SUCCEEDED"
            }
            4 -> {
                "FAILED"
            }
            5 -> {
                "BLOCKED"
            }
            6 -> {
                "CANCELLED"
            }
            else -> "null"
        }
    }

    @JvmStatic
    fun addSubscription(owner: SubscriptionOwner, subscription: Subscription?) {
        // Null and the shared Subscription.NONE value are skipped, so the owner's collection only
        // holds subscriptions that have something to close.
        if (subscription != null && subscription !== Subscription.NONE) {
            (owner.subscriptions as MutableCollection<Subscription>).add(subscription)
        }
    }

    @JvmStatic
    fun closeSubscriptions(owner: SubscriptionOwner) {
        // Each subscription is closed before the list is emptied; if a close throws, the loop
        // stops and the list is not cleared.
        for (subscription in owner.subscriptions) {
            subscription.close()
        }
        (owner.subscriptions as MutableList<Subscription>).clear()
    }

    @JvmStatic
    fun <T : ViewModel> createViewModel(
        factory: ViewModelProvider.Factory,
        modelClass: KClass<T>,
        extras: MutableCreationExtras
    ): T {
        // The factory gets the Java class of modelClass, which ViewModelProvider.Factory.create
        // takes, along with the extras unchanged.
        return factory.create(modelClass.java, extras)
    }

    @JvmStatic
    fun preload(div: DivElement, callBack: PreloadCallback) {
    }

    @JvmStatic
    fun applyVisibility(finishedState: Int, view: View, container: ViewGroup) {
        if (FragmentManager.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "SpecialEffectsController: Calling apply state")
        }
        // StateOrdinals turns finishedState into an ordinal; ordinals 1, 2 and 3 make the view
        // visible, gone or invisible, 0 detaches it, and any other ordinal leaves the view as it
        // is.
        when (StateOrdinals.ordinalOf(finishedState)) {
            1 -> {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v(
                        "FragmentManager",
                        "SpecialEffectsController: Setting view " + view + " to VISIBLE"
                    )
                }
                // The view is added only when it has no ViewGroup parent, so a view already inside
                // some ViewGroup stays there and is just made visible.
                if (view.parent as? ViewGroup == null) {
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Log.v(
                            "FragmentManager",
                            "SpecialEffectsController: Adding view " + view + " to Container " + container
                        )
                    }
                    container.addView(view)
                }
                view.visibility = View.VISIBLE
            }
            2 -> {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to GONE")
                }
                view.visibility = View.GONE
            }
            3 -> {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v(
                        "FragmentManager",
                        "SpecialEffectsController: Setting view " + view + " to INVISIBLE"
                    )
                }
                view.visibility = View.INVISIBLE
            }
            // Removal goes through the view's own parent rather than container, so it works even
            // when the view sits in another ViewGroup; a view with no parent is left alone.
            0 -> {
                (view.parent as? ViewGroup)?.let {
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Log.v(
                            "FragmentManager",
                            "SpecialEffectsController: Removing view " + view + " from container " + it
                        )
                    }
                    it.removeView(view)
                }
            }
        }
    }

    @JvmStatic
    fun Int.isTerminalState(): Boolean {
        // Codes 3, 4 and 6 count as terminal, which under workStateName are SUCCEEDED, FAILED and
        // CANCELLED.
        return this == 3 || this == 4 || this == 6
    }

    @JvmStatic
    fun scale(value: Int, numerator: Int, denominator: Int, offset: Int): Int {
        // Multiplication comes before the integer division, which truncates toward zero; for
        // example scale(7, 3, 2, 1) is 21 / 2 + 1 = 11. A zero denominator throws
        // ArithmeticException, and a large product can overflow Int.
        return value * numerator / denominator + offset
    }

    @JvmStatic
    fun classCastFailure(iterator: Iterator<*>): ClassCastException {
        // Takes the class of the iterator's next element, which throws NoSuchElementException on
        // an empty iterator and NullPointerException on a null element; otherwise it returns a new
        // ClassCastException with no message, without throwing it.
        iterator.next()!!.javaClass
        return ClassCastException()
    }

    @JvmStatic
    fun joinTwoInts(first: Int, second: Int, prefix: String, separator: String?): String {
        // StringBuilder writes a null separator as "null"; for example (3, 4, "x", ":") gives
        // "x3:4".
        return StringBuilder(prefix).append(first).append(separator).append(second).toString()
    }

    @JvmStatic
    fun concatLong(value: Long, prefix: String): String {
        return StringBuilder(prefix).append(value).toString()
    }

    @JvmStatic
    fun appendRecyclerViewState(view: RecyclerView, builder: StringBuilder): String {
        // The caller's builder is changed in place as well as returned as a string.
        builder.append(view.J())
        return builder.toString()
    }

    @JvmStatic
    fun concatFragment(prefix: String, fragment: Fragment?, suffix: String?): String {
        // A null fragment or suffix is written as "null".
        return StringBuilder(prefix).append(fragment).append(suffix).toString()
    }

    @JvmStatic
    fun concatLongBetween(prefix: String, suffix: String?, value: Long): String {
        return StringBuilder(prefix).append(value).append(suffix).toString()
    }

    @JvmStatic
    fun concatStrings(columnProvider: String?, iterator: String?, filterType: String?, string: String?): String {
        // Plus on nullable strings turns each null part into "null"; for example ("a", null, "b",
        // "c") gives "anullbc".
        return (columnProvider + iterator + filterType + string)
    }

    @JvmStatic
    fun appendStrings(builder: StringBuilder, first: String?, second: String?, third: String?, fourth: String?): String {
        // Appends to the caller's builder, so its earlier content stays at the front of the result
        // and the builder keeps the added text.
        builder.append(first)
        builder.append(second)
        builder.append(third)
        builder.append(fourth)
        return builder.toString()
    }

    @JvmStatic
    fun appendBoolAndChar(builder: StringBuilder, value: Boolean, suffix: Char): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun buildWithInt(value: Int, prefix: String, suffix: String?): StringBuilder {
        // Returns the builder rather than a string, so the caller can keep appending.
        return StringBuilder(prefix).append(value).append(suffix)
    }

    @JvmStatic
    fun buildWithTwoInts(prefix: String, first: Int, separator: String?, second: Int, suffix: String?): StringBuilder {
        return StringBuilder(prefix).append(first).append(separator).append(second).append(suffix)
    }

    @JvmStatic
    fun getJsonArray(key: String, json: JSONObject): JSONArray {
        return JsonUtils.getJSONArray(json, key, JSONArray())
    }

    @JvmStatic
    fun throwIfNotNull(value: Any?) {
        // Only null passes; any other value throws a ClassCastException with no message.
        if (value != null) {
            throw ClassCastException()
        }
    }

    @JvmStatic
    fun logConcatenated(prefix: String, text: String?, logger: n_2, tag: String?) {
        // The text is joined onto prefix before it goes to the logger with the tag, and a null
        // text becomes "null".
        logger.a(tag, StringBuilder(prefix).append(text).toString())
    }

    /**
     * Unlike the helpers around it, this one returns nothing, and the caller reads the result from
     * its own builder.
     */
    @JvmStatic
    fun appendTwoInts(builder: StringBuilder, first: Int, separator: String?, second: Int, suffix: String?) {
        builder.append(first)
        builder.append(separator)
        builder.append(second)
        builder.append(suffix)
    }

    // The clock only has to be non-null; the time itself comes from the system.
    @JvmStatic
    fun putCurrentTime(clock: WallClock, bundle: Bundle, key: String?) {
        bundle.putLong(key, System.currentTimeMillis())
    }

    @JvmStatic
    fun Int.operationTypeName(): String {
        // Only 1, 2 and 3 have names, so 2 gives ADDING and 0 gives "null".
        return when (this) {
            2 -> {
                "ADDING"
            }
            3 -> {
                "REMOVING"
            }
            1 -> {
                "NONE"
            }
            else -> "null"
        }
    }

    @JvmStatic
    fun Int.finalStateName(): String {
        // 1 gives REMOVED and 4 gives INVISIBLE; any other code gives "null".
        return when (this) {
            1 -> {
                "REMOVED"
            }
            2 -> {
                "VISIBLE"
            }
            3 -> {
                "GONE"
            }
            4 -> {
                "INVISIBLE"
            }
            else -> "null"
        }
    }

    @JvmStatic
    fun Int.networkTypeName(): String {
        // Codes 1 to 6 have names but not in list order: 3 is UNMETERED and 5 is METERED.
        return when (this) {
            1 -> {
                "NOT_REQUIRED"
            }
            2 -> {
                "CONNECTED"
            }
            5 -> {
                "METERED"
            }
            3 -> {
                "UNMETERED"
            }
            4 -> {
                "NOT_ROAMING"
            }
            6 -> {
                "TEMPORARILY_UNMETERED"
            }
            else -> "null"
        }
    }
}
