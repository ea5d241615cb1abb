/*
 * Sends a parameterless named event to Firebase Analytics from a Context or a Fragment.
 */
package analytics

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs a named app event to Firebase Analytics. */
object Analytics {
    fun logEvent(context: Context, name: String) {
        FirebaseAnalytics.getInstance(context).logEvent(name, null)
    }

    fun logEvent(fragment: Fragment, name: String) {
        // A detached fragment has no context, so nothing is logged.
        fragment.context?.let { logEvent(it, name) }
    }
}
