package com.testing.iphonewallpaper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import app.adapters.CallbackAdapter
import app.ads.AdClosedListener
import app.ads.BaseNativeAdActivity
import app.binding.MainBinding
import app.database.ObserverLambda
import app.serial.SwitchFunction
import app.ui.ClickActionListener
import app.ui.FragmentHost
import app.ui.SharedViewModel
import app.ui.SwitchingProvider
import app.wallpaper.AppDispatcher
import com.google.android.material.bottomsheet.BottomSheetDialog
import div.binding.BindingWrapper
import holder.MultiTypeHolder
import state.IndexHolder

/** The main screen: the nav host with the five bottom tabs; Back asks before leaving. */
class MainActivity : BaseNativeAdActivity() {

    lateinit var binding: MainBinding

    /** The viewer's state: the list a grid showed and the tapped position. */
    val sharedViewModelLazy = ViewModelLazy(SharedViewModel::class, { viewModelStore }, { ViewModelProvider.NewInstanceFactory() })

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = SwitchingProvider(FragmentHost(this), 0, 0).get() as MainBinding
        setContentView(binding.root)
        setupViews()
        syncFromRemote()
    }

    /** Fills the tables from the remote database: the ringtones, then the wallpapers one category node after another. */
    private fun syncFromRemote() {
        val viewModel = viewModelLazy.value
        val online = networkChecker.isOnline()
        SwitchFunction(viewModel, 11).invoke(online)
        IndexHolder.index = 0
        val nodes = arrayListOf(*resources.getStringArray(R.array.wallpaper_nodes))
        ObserverLambda(nodes[0], nodes, viewModel, 0).invoke(online)
    }

    override fun setupViews() {
        if (appSharedPreferences.isPurchased()) SwitchFunction(this, 9).invoke(true)
        binding.tabs.forEachIndexed { index, tab -> tab.setOnClickListener { openTab(index) } }
        selectTab(0)
        setAdContainer(binding.bannerAdContainer, R.layout.layout_native)
    }

    /** Opens a tab's screen; the wallpaper, ringtone and favourite tabs go through the interstitial first. */
    private fun openTab(index: Int) {
        val listener: AdClosedListener = when (index) {
            0 -> BindingWrapper(this, 7)
            1 -> CallbackAdapter(this)
            2 -> MultiTypeHolder(this, 2)
            4 -> AppDispatcher(this, 4)
            else -> {
                findNavController(R.id.navHostFragment).navigate(R.id.moreFragment)
                selectTab(index)
                return
            }
        }
        interstitialInstantController.showAdIfAllowed(this, true, listener)
    }

    /** Marks the tab at [index] as the selected one. */
    fun selectTab(index: Int) {
        binding.tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
    }

    /** Back on the main screen asks before leaving the app. */
    override fun releaseAds() {
        val dialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null)
        view.findViewById<View>(R.id.exitYes).setOnClickListener(ClickActionListener(0, dialog, this))
        view.findViewById<View>(R.id.exitNo).setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        dialog.show()
    }
}
