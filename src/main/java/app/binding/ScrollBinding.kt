package app.binding

import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/** fragment_scroll: the More screen's rows (MoreFragment, MoreRunnable). */
class ScrollBinding(
    val root: ScrollView,
    val vip: LinearLayout,
    val onlineRow: LinearLayout,
    val promotBtn: TextView,
    val ringtonesRow: LinearLayout,
    val sleepRow: LinearLayout,
    val liveRow: LinearLayout,
    val quranRow: LinearLayout,
    val privacyRow: LinearLayout,
    val feedbackRow: TextView,
    val moreAppsRow: LinearLayout,
    val versionText: TextView,
    val bundleRow: LinearLayout
)
