package app.ui

import android.app.Activity
import app.component.Owner

/** The activity component: bindings are inflated with this activity's layout inflater. */
class FragmentHost(val activity: Activity) : Owner
