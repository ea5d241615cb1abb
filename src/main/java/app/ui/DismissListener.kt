package app.ui

import android.app.Dialog
import android.view.View

/**
 * Closes [dialog] on click. [kind] is the caller's case number (0 rating thanks, 2 rating dialog's
 * "no"); every kind dismisses.
 */
class DismissListener(val dialog: Dialog, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
