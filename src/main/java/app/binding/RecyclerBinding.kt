package app.binding

import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView

/** fragment_main_life_style: one list (RingtoneFragment). */
class RecyclerBinding(val root: RelativeLayout, val recyclerView: RecyclerView)
