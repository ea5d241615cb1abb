package app.adapters

import android.view.View

/** Looks up a view of a binding by id inside [scope]. */
object ViewFinder {
    fun find(id: Int, scope: View): View? = scope.findViewById(id)
}
