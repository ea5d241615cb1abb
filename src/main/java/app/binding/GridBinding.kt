package app.binding

import android.widget.LinearLayout

/** fragment_grid: the three set-ringtone choices (SetRingtoneFragment). */
class GridBinding(
    val root: LinearLayout,
    val firstButton: LinearLayout,
    val secondButton: LinearLayout,
    val thirdButton: LinearLayout
)
