/*
 * Wraps a function value as a LiveData Observer and passes each value to it, after casting the
 * function to the interface that kind selects. equals, hashCode and getFunctionDelegate all use
 * the wrapped function, so two wrappers around the same function compare equal and hash alike. Any
 * unlisted kind acts like kind 0.
 */
package app.ui

import androidx.lifecycle.Observer
import app.database.ObserverLambda
import app.list.ListFunction
import app.serial.SwitchFunction
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that hands each value to the wrapped function; [kind] tells which function type it holds.
 */
class CallbackObserver(val callback: (Any?) -> Any?, val kind: Int) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        // A callback that does not implement the type chosen by kind throws ClassCastException
        // here; kind 3 calls it with no cast.
        when (kind) {
            0 -> (callback as SwitchFunction).invoke(value)
            1 -> (callback as ObserverLambda).invoke(value)
            2 -> (callback as ListFunction).invoke(value)
            3 -> callback.invoke(value)
            else -> (callback as SwitchFunction).invoke(value)
        }
    }

    /**
     * Matches any Observer that is also a FunctionAdapter whose delegate equals this callback,
     * even one that is not a CallbackObserver.
     */
    override fun equals(other: Any?): Boolean {
        return when (kind) {
            0 -> other is Observer<*> && other is FunctionAdapter && (callback as SwitchFunction) == other.functionDelegate
            1 -> other is Observer<*> && other is FunctionAdapter && (callback as ObserverLambda) == other.functionDelegate
            2 -> other is Observer<*> && other is FunctionAdapter && (callback as ListFunction) == other.functionDelegate
            3 -> other is Observer<*> && other is FunctionAdapter && callback == other.functionDelegate
            else -> other is Observer<*> && other is FunctionAdapter && (callback as SwitchFunction) == other.functionDelegate
        }
    }

    override fun getFunctionDelegate(): Function<*> =
        when (kind) {
            0 -> callback as SwitchFunction
            1 -> callback as ObserverLambda
            2 -> callback as ListFunction
            3 -> callback
            else -> callback as SwitchFunction
        }

    override fun hashCode(): Int {
        return when (kind) {
            0 -> (callback as SwitchFunction).hashCode()
            1 -> (callback as ObserverLambda).hashCode()
            2 -> (callback as ListFunction).hashCode()
            3 -> callback.hashCode()
            else -> (callback as SwitchFunction).hashCode()
        }
    }
}
