package app.binding

import android.widget.RelativeLayout
import android.widget.TextView

/** fragment_list_empty_image: a message under an animation (SuccessFragment). */
class EmptyBinding(val root: RelativeLayout, val messageText: TextView)
