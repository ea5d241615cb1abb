/*
 * Sets up the home screen's view once the binding already exists: B only returns the binding's
 * root, and M fills it in. M starts the native ad, gives each of the two horizontal lists an
 * adapter, and attaches observers for two data sources and a shared event, all tied to q(). It
 * then sets click handlers for both buttons and registers a navigation destination listener.
 */
package com.testing.iphonewallpaper.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.MainAdapter;
import adapters.SecondaryAdapter;

import analytics.Analytics;

import ca.g_2;
import ca.i_2;

import common.SharedEvents;

import config.AdsConfig;

import databinding.FragmentHomeBinding;

import f1.d0_2;
import f1.k_2;
import f1.r_2;
import f1.u_2;

import h1.l_2;

import java.util.ArrayList;

import m5.a_2;

import ta.h_2;

import ui.BaseFragment;

/**
 * Home screen with two lists, a native ad slot and two buttons.
 */
public final class HomeFragment extends BaseFragment {

    public static final int DEFAULT_INDEX;
    public FragmentHomeBinding binding;

    public MainAdapter adapter;

    @Override
    public final View B(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        h_2.o("inflater", layoutInflater);
        // No view is inflated here; the binding must be assigned before this call, or the null
        // check ends in an exception.
        FragmentHomeBinding homeBinding = this.binding;
        if (homeBinding != null) {
            LinearLayout linearLayout = homeBinding.rootView;
            h_2.m("getRoot(...)", linearLayout);
            return linearLayout;
        }
        h_2.Q("binding");
        throw null;
    }

    @Override
    public final void M(View view) {
        h_2.o("view", view);
        Analytics.logEvent(this, "home_fragment_show");
        FragmentHomeBinding homeBinding = this.binding;
        if (homeBinding == null) {
            h_2.Q("binding");
            throw null;
        }
        boolean nativeEnabled = AdsConfig.homeNativeEnabled;
        LinearLayout linearLayout = (LinearLayout) homeBinding.adLayout.adFrame;
        h_2.m("adFrame", linearLayout);
        // All three native-ad fields are set before loadNativeAd is called.
        nativeAdEnabled = nativeEnabled;
        nativeAdFrame = linearLayout;
        showNativeAd = true;
        loadNativeAd();
        // The orientation argument 0 is LinearLayoutManager's horizontal value, so this list
        // scrolls sideways; the second list uses the same setting.
        homeBinding.firstList.setLayoutManager(new LinearLayoutManager(W(), 0, false));
        // The adapter is kept in a field rather than a local variable, so it stays reachable
        // outside this method after setup.
        this.adapter = new MainAdapter(W(), new i_2(this, 0));
        homeBinding.firstList.setAdapter(this.adapter);
        X().h.d(q(), new l_2(2, new i_2(this, 1)));
        homeBinding.secondList.setLayoutManager(new LinearLayoutManager(W(), 0, false));
        SecondaryAdapter secondaryAdapter = new SecondaryAdapter(W(), new i_2(this, 2));
        homeBinding.secondList.setAdapter(secondaryAdapter);
        // Shared by every run of the observer below, so its contents persist across updates.
        ArrayList list = new ArrayList<>();
        // The observer receives this list together with the secondary adapter.
        X().g.d(q(), new l_2(2, new r_2(list, 4, secondaryAdapter)));
        homeBinding.actionButton.setOnClickListener(new g_2(this, 0));
        homeBinding.secondaryButton.setOnClickListener(new g_2(this, 1));
        SharedEvents.event.d(q(), new l_2(2, new i_2(this, 3)));
        u_2 navController = a_2.h(this);
        ca.h_2 destinationListener = new ca.h_2(this);
        // Calling getClass() on the controller has no effect on the result.
        navController.getClass();
        // Added straight to the listener list; the current destination is reported by hand below.
        navController.p.add(destinationListener);
        ua.h_2 backStack = navController.g;
        // Report the current destination right away when the back stack is not empty
        if (!backStack.isEmpty()) {
            // The last entry on the back stack is the current destination passed to the listener.
            k_2 entry = (k_2) backStack.last();
            d0_2 destination = entry.t;
            entry.c();
            destinationListener.a(navController, destination);
        }
    }

    static {
        DEFAULT_INDEX = 0;
    }
}
