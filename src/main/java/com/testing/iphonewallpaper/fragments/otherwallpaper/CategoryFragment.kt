package com.testing.iphonewallpaper.fragments.otherwallpaper

import adapters.CategoryPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.c_2
import com.google.android.gms.internal.measurement.B1_2
import common.BaseTabFragment
import common.ListFunction
import common.StackListener
import databinding.TabsBinding
import app.ui.CallbackObserver

class CategoryFragment : BaseTabFragment() {

    lateinit var binding: TabsBinding
    lateinit var pagerAdapter: CategoryPagerAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        c_2.B(this, "category_fragment_show")
        // Defaults to true only when there is no arguments bundle at all; a bundle without the key
        // yields false.
        val isIphone = arguments?.getBoolean("isIphone") ?: true

        // Keeps the pager from restoring its own saved state, since a new adapter is built below
        // for every view.
        binding.viewPager.isSaveEnabled = false
        pagerAdapter = CategoryPagerAdapter(
            childFragmentManager,
            lifecycle
        )

        // Bound to the view lifecycle, so this observer is dropped with the view and a new one is
        // added on recreation.
        viewModel().categories.observe(viewLifecycleOwner, CallbackObserver(ListFunction(this, isIphone, binding), 2))

        val nav = B1_2.a0(this)
        val tabMediator = StackListener(this)

        nav.addOnDestinationChangedListener(tabMediator)
    }


}
