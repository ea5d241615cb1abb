/*
 * Shows the favorites screen as two tabs in a pager, one for iPhone favorites and one for
 * wallpaper favorites. Both pages use the same WallpaperFragment class and differ only in the
 * wallpaperType argument. The view binding comes from SwitchingProvider in onCreateView. It must
 * exist before onViewCreated builds the adapter and links the tabs.
 */
package com.testing.iphonewallpaper.fragments

import com.testing.iphonewallpaper.R

import adapters.WallpaperPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.Analytics
import app.binding.TabsBinding
import app.ui.FragmentHost
import app.ui.SwitchingProvider
import app.ui2.HiltFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.testing.iphonewallpaper.fragments.otherwallpaper.WallpaperFragment

class FavFragment : HiltFragment() {
    lateinit var binding: TabsBinding
    lateinit var adapter: WallpaperPagerAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SwitchingProvider(FragmentHost(requireActivity()), 0, 1).get() as TabsBinding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.logEvent(this, "fragment_fav_show")
        val viewPager = binding.viewPager
        // With saving turned off, the pager does not restore its own state when the view is
        // rebuilt.
        viewPager.setSaveEnabled(false)
        // The child fragment manager and this fragment's lifecycle tie the page fragments to this
        // fragment.
        adapter = WallpaperPagerAdapter(getChildFragmentManager(), lifecycle)
        val bundle = Bundle()
        // This string is what makes the page show iPhone favorites rather than wallpaper
        // favorites.
        bundle.putString("wallpaperType", "IphoneFavorites")
        val wallpaperFragment = WallpaperFragment()
        wallpaperFragment.setArguments(bundle)
        // Tab order follows add order: this page is tab 0 and the wallpaper favorites page is tab
        // 1.
        adapter.addFragment(wallpaperFragment, getString(R.string.iphone_favorites))
        val bundle2 = Bundle()
        bundle2.putString("wallpaperType", "Favorites")
        val favoritesFragment = com.testing.iphonewallpaper.fragments.otherwallpaper.WallpaperFragment()
        favoritesFragment.setArguments(bundle2)
        adapter.addFragment(favoritesFragment, getString(R.string.wallpaper_favorites))
        viewPager.setAdapter(adapter)
        val tabLayout = binding.tabLayout
        tabLayout.setTabMode(TabLayout.MODE_FIXED)
        // Attached last, once the pager already has its adapter, which names the tabs.
        TabLayoutMediator(
            tabLayout, viewPager, adapter
        ).attach()
    }
}
