/*
 * Shows the ringtone list in a vertical RecyclerView. onCreateView takes its RecyclerBinding from
 * SwitchingProvider. onViewCreated then builds the RecordingAdapter from the host activity, the
 * shared view model and a RingtoneCallback, and observes the shared view model's ringtones through
 * a CallbackObserver. Any playback the adapter started is stopped when the fragment pauses and
 * when it is destroyed.
 */
package com.testing.iphonewallpaper.fragments.ringtone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RecyclerBinding
import callbacks.RingtoneCallback
import app.serial.SwitchFunction
import app.list.RecordingAdapter
import app.ui2.HiltFragment
import app.ui.CallbackObserver
import app.ui.FragmentHost
import app.ui.SwitchingProvider

class RingtoneFragment : HiltFragment() {


    // Read by SwitchFunction 15, which submits the ringtone list.
    lateinit var adapter : RecordingAdapter
    private lateinit var binding: RecyclerBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = SwitchingProvider(FragmentHost(requireActivity()), 5, 1).get() as RecyclerBinding
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stop playback when fragment is destroyed
        if (::adapter.isInitialized) {
            adapter.stopPlayback()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stop playback when fragment is paused
        adapter.stopPlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is built only once the view exists, and it is assigned to the lateinit field
        // before the observer below can deliver a list to it.
        adapter = RecordingAdapter(hostActivity(), sharedViewModel(), RingtoneCallback(this))
        binding.recyclerView.layoutManager = LinearLayoutManager(hostActivity())
        binding.recyclerView.adapter = adapter
        // The observer is tied to viewLifecycleOwner, so updates stop when the view is destroyed
        // even if the fragment instance lives on.
        sharedViewModel().ringtones.observe(viewLifecycleOwner, CallbackObserver(SwitchFunction(this, 15), 4))

    }

}
