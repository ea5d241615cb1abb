package app.binding

import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/** fragment_premium: a tab strip over a pager (FavFragment, CategoryFragment). */
class TabsBinding(val root: LinearLayout, val tabLayout: TabLayout, val viewPager: ViewPager2)
