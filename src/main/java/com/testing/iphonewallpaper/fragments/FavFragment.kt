package com.testing.iphonewallpaper.fragments

import adapters.WallpaperPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseFragment
import bindings.TabsBinding
import com.bumptech.glide.c_2
import com.google.android.material.tabs.TabLayout
import com.testing.iphonewallpaper.fragments.otherwallpaper.WallpaperFragment
import app.ui.BackendRequestHandler
import tabs.TabMediator

class FavFragment : BaseFragment() {
    lateinit var binding: TabsBinding
    lateinit var adapter: WallpaperPagerAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        c_2.B(this, "fragment_fav_show")
        val viewPager = binding.viewPager
        // With saving disabled, the pager does not restore its own state. Pages come from the
        // adapter built below after recreation.
        viewPager.setSaveEnabled(false)
        adapter = WallpaperPagerAdapter(getChildFragmentManager(), getLifecycle())
        // Tab order is fixed: IphoneFavorites first, Favorites second. Titles come from the two
        // string resources.
        val bundle = Bundle()
        bundle.putString("wallpaperType", "IphoneFavorites")
        val wallpaperFragment = WallpaperFragment()
        wallpaperFragment.setArguments(bundle)
        val string = getString(2131951792)
        adapter.addFragment(wallpaperFragment, string)
        val bundle2 = Bundle()
        bundle2.putString("wallpaperType", "Favorites")
        val other = com.testing.iphonewallpaper.fragments.otherwallpaper.WallpaperFragment()
        other.setArguments(bundle2)
        val string4 = getString(2131952060)
        adapter.addFragment(other, string4)
        // Set only after both fragments are added, so the pager sees both pages at once.
        viewPager.setAdapter(adapter)
        val tabLayout = binding.tabLayout
        tabLayout.setTabMode(TabLayout.MODE_FIXED)
        // Attached last, once the pager already has its adapter.
        TabMediator(
            tabLayout, viewPager, BackendRequestHandler(this, 4)
        ).attach()
    }
}
