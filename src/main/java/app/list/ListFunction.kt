package app.list

import adapters.WallpaperPagerAdapter
import android.os.Bundle
import app.binding.TabsBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.testing.iphonewallpaper.fragments.otherwallpaper.CategoryFragment
import com.testing.iphonewallpaper.fragments.otherwallpaper.WallpaperFragment
import com.testing.iphonewallpaper.model.OtherWallpaperData

/**
 * Observes the category rows (one per wallpaperType): keeps the iPhone ones or the others, as
 * [isIphone] says, and shows one WallpaperFragment tab per category.
 */
class ListFunction(
    val fragment: CategoryFragment,
    val isIphone: Boolean,
    val binding: TabsBinding
) : (Any?) -> Unit {
    var mediator: TabLayoutMediator? = null

    override fun invoke(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val types = (value as List<OtherWallpaperData>).map { it.wallpaperType }
            .filter { it.contains("Iphone") == isIphone }
        // The table changes on every insert; the tabs are rebuilt only when the categories do.
        if (types == fragment.pagerAdapter.titles) return
        val adapter = WallpaperPagerAdapter(fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle)
        for (type in types) {
            val page = WallpaperFragment()
            page.arguments = Bundle().apply { putString("wallpaperType", type) }
            adapter.addFragment(page, type)
        }
        fragment.pagerAdapter = adapter
        binding.viewPager.adapter = adapter
        mediator?.detach()
        mediator = TabLayoutMediator(binding.tabLayout, binding.viewPager, adapter).also { it.attach() }
    }
}
