/*
 * Shows the category tabs screen. The view is a TabsBinding obtained from a SwitchingProvider.
 * Once the view exists, the fragment logs a show event and builds a WallpaperPagerAdapter over its
 * child fragment manager. It then passes the view model's categories to a ListFunction through a
 * CallbackObserver tied to the view lifecycle, along with an isIphone flag that is true when the
 * argument is absent. Finally, a StackListener is registered for navigation destination changes.
 */
package com.testing.iphonewallpaper.fragments.otherwallpaper

import adapters.WallpaperPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.Analytics
import androidx.navigation.fragment.findNavController
import app.ui2.HiltFragment
import app.list.ListFunction
import common.StackListener
import app.binding.TabsBinding
import app.ui.CallbackObserver
import app.ui.FragmentHost
import app.ui.SwitchingProvider

class CategoryFragment : HiltFragment() {

    lateinit var binding: TabsBinding
    lateinit var pagerAdapter: WallpaperPagerAdapter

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
        Analytics.logEvent(this, "category_fragment_show")
        val isIphone = arguments?.getBoolean("isIphone") ?: true

        // The pager does not save its own view state, so it is not restored from saved state when
        // the view is rebuilt.
        binding.viewPager.isSaveEnabled = false
        pagerAdapter = WallpaperPagerAdapter(
            childFragmentManager,
            lifecycle
        )

        viewModel().categories.observe(viewLifecycleOwner, CallbackObserver(ListFunction(this, isIphone, binding), 2))

        val nav = findNavController()
        val destinationListener = StackListener(this)

        nav.addOnDestinationChangedListener(destinationListener)
    }


}
