package app.header

import android.widget.LinearLayout

/**
 * Holds one object for its user, chosen by [kind]: the header include's root (16), the activity
 * waiting for a native ad (15), or the screen that billing answers to (18).
 */
class HeaderBinding(val target: Any, val kind: Int) {
    val layout: LinearLayout get() = target as LinearLayout
}
