/*
 * Keeps named variables in a concurrent map and observers in a concurrent queue. It builds its
 * VariableBinder at construction, passing itself both directly and inside the binder's observer.
 */
package variables

import G7.A_2
import I7.q_2
import R4.a_2
import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

class VariableController {
    private val mainHandler = Handler(Looper.getMainLooper())
    val variables = ConcurrentHashMap<String, q_2>()
    val observers = ConcurrentLinkedQueue<a_2>()
    val changedVariables = mutableSetOf<String>()
    val pendingUpdates = ConcurrentLinkedQueue<Any>()
    val binder: VariableBinder = VariableBinder(
        this,
        A_2(this, 8)
    )
    fun addObserver(observer: a_2) {
        observers.add(observer)
    }
    /**
     * Passes the same observer to each stored variable's a.a, in the map's iteration order, which
     * is unspecified.
     */
    fun notifyVariables(observer: A_2) {
        for (variable in variables.values) {
            variable.a.a(observer)
        }
    }
}
