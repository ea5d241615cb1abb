/*
 * Backs a ViewPager2 with fragments added in order and labels each tab from a matching title list
 * for TabLayoutMediator.
 */
package adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** Pages of titled fragments; also names each tab after its page's title. */
class WallpaperPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle), TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Parallel lists kept the same length only by addFragment, so position i in one matches
     * position i in the other.
     */
    val fragments = ArrayList<Fragment>()
    val titles = ArrayList<String>()

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // An out-of-range position throws IndexOutOfBoundsException.
        tab.text = titles[position]
    }
}
