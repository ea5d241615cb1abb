/*
 * Lists stored wallpapers in a live three-column grid. The "wallpaperType" argument picks one of
 * three queries over the OtherWallpaperData table. Each query is wrapped by Room's createFlow so
 * it re-runs when that table changes. The flow is then turned into LiveData and observed for the
 * view's lifetime. Every result goes to a ResultHandler built with the binding, this fragment and
 * a last argument of 0, 1 or 2, which differs per branch.
 */
package com.testing.iphonewallpaper.fragments.otherwallpaper

import app.list.ImageListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.room.coroutines.createFlow
import app.wallpaper.data.SwitchLambda1
import filter.WallpaperFilter
import app.serial.SwitchFunction
import app.ui2.HiltFragment
import common.ResultHandler
import app.binding.ListBinding
import app.ui.CallbackObserver
import app.ui.FragmentHost
import app.ui.SwitchingProvider

class WallpaperFragment : HiltFragment() {
    /**
     * ViewBinding for this fragment
     */
    lateinit var binding: ListBinding

    /**
     * RecyclerView adapter used to display wallpapers
     */
    lateinit var adapter: ImageListAdapter

    /**
     * Returns the root view of the binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SwitchingProvider(FragmentHost(requireActivity()), 4, 1).get() as ListBinding
        return binding.root
    }

    /**
     * Sets up the RecyclerView and observes the wallpaper data matching
     * the "wallpaperType" argument.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Retrieve the wallpaper type from the fragment's arguments

        arguments?.let { bundle ->
            val wallpaperType = bundle.getString("wallpaperType") ?: ""

            // The adapter, layout manager and observer are set up only when arguments exist. With
            // a null bundle the lateinit adapter is never assigned, and reading it would throw.
            adapter = ImageListAdapter(
                requireActivity(),
                false,
                SwitchFunction(this, 14)
            )
            // Three columns, laid out vertically, which is GridLayoutManager's default
            // orientation.
            val layoutManager = GridLayoutManager(requireActivity(), 3)
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.adapter = adapter

            // Get reference to the DAO for wallpaper data operations
            val dao = viewModel().otherWallpaperDao

            // "Favorites" and "IphoneFavorites" use their own queries;
            // any other type is used as a filter value.
            if (wallpaperType =="Favorites") {
                // Room's createFlow takes the database, an in-transaction flag (false here), the
                // table names to watch and the query block. It emits again each time
                // OtherWallpaperData is invalidated.
                createFlow(
                    dao.database,
                    false,
                    arrayOf("OtherWallpaperData"),
                    SwitchLambda1(20)
                ).asLiveData().observe(
                    viewLifecycleOwner,
                    CallbackObserver(
                        ResultHandler(
                            binding,
                            this,
                            0
                        ), 3
                    )
                )
            } else if (wallpaperType == "IphoneFavorites") {
                // Same table, wrapping and observer shape as the Favorites branch; only the query
                // block and the handler's last argument differ.
                createFlow(
                    dao.database,
                    false,
                    arrayOf("OtherWallpaperData"),
                    SwitchLambda1(19)
                ).asLiveData().observe(
                    viewLifecycleOwner,
                    CallbackObserver(
                        ResultHandler(
                            binding,
                            this,
                            1
                        ), 3
                    )
                )
            } else { // access specific category
                // Any value other than the two favourite names reaches WallpaperFilter unchanged,
                // including the fallback used when the argument is missing.
                createFlow(
                    dao.database,
                    false,
                    arrayOf("OtherWallpaperData"),
                    WallpaperFilter(wallpaperType, 2)
                ).asLiveData().observe(
                    viewLifecycleOwner,
                    CallbackObserver(
                        ResultHandler(
                            binding,
                            this,
                            2
                        ), 3
                    )
                )
            }
        }
    }
}
