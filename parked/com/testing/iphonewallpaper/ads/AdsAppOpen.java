/*
 * Decides, each time the observed lifecycle starts, whether to show a cached app-open ad over the
 * current activity or to request a new one. onStart checks global AdsConfig flags, the ad-free
 * preference and the ad's age. A fresh ad goes through showAdWithDelay, which puts up a loading
 * dialog and after one second calls showFullScreenAd; a missing or stale ad goes to loadAd.
 * appOpenAd, loadTime, canLoad and dialogHolder are shared between these paths, and appClass must
 * be set before onStart does anything.
 */
package com.testing.iphonewallpaper.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.emoji2.text.n_2;
import androidx.lifecycle.a0_2;
import androidx.lifecycle.b0_2;
import androidx.lifecycle.l_2;

import com.testing.iphonewallpaper.AppClass;

import common.AppOpenContentCallback;
import common.AppOpenLoadCallback;

import config.AdsConfig;

import dialogs.LoadingDialog;

import h.g_2;

import helpers.AppSharedPreferences;
import helpers.InternetController;

import java.util.Date;

import p4.e_2;

import p5.f_2;
import p5.j_2;
import p5.k3_2;
import p5.k_2;
import p5.n3_2;
import p5.o_2;
import p5.t_2;

import s0.z_2;

import ta.h_2;

import u4.s_2;

public final class AdsAppOpen implements a0_2, l_2 {
    public final InternetController internetController;
    public final AppSharedPreferences appSharedPreferences;
    /**
     * Holds the loading dialog from the latest showAdWithDelay call so dismissDialog can close it;
     * each new call dismisses the old one before replacing it.
     */
    public LoadingDialog dialogHolder;
    public f_2 appOpenAd;
    public final Handler mainHandler;
    /**
     * Epoch milliseconds compared against Date.getTime(); while it is 0, any cached ad counts as
     * older than four hours and so as stale.
     */
    public long loadTime;
    /**
     * Starts true; loadAd clears it before sending a request and never sets it back itself, so
     * later loadAd calls do nothing until something else sets it true.
     */
    public boolean canLoad;
    public AppClass appClass;

    public AdsAppOpen(InternetController internetController, AppSharedPreferences appSharedPreferences) {
        h_2.o("internetController", internetController);
        h_2.o("appSharedPreferences", appSharedPreferences);
        this.internetController = internetController;
        this.appSharedPreferences = appSharedPreferences;
        // Bound to the main looper so the delayed show runs on the UI thread whichever thread
        // built this object.
        mainHandler = new Handler(Looper.getMainLooper());
        canLoad = true;
    }

    /**
     * Like the other empty lifecycle callbacks, this one is a no-op; only onStart reacts.
     */
    @Override
    public final void a(b0_2 owner) {
    }

    @Override
    public final void onStop(b0_2 owner) {
    }

    @Override
    public final void onDestroy(b0_2 owner) {
    }

    @Override
    public final void b(b0_2 owner) {
    }

    @Override
    public final void d(b0_2 owner) {
    }

    @Override
    public final void onStart(b0_2 owner) {
        if (appClass != null) {
            // Read, then cleared, so a skip flag set earlier skips this start and no later one.
            boolean skipAppOpen = AdsConfig.skipAppOpen;
            AdsConfig.skipAppOpen = false;
            // Any exception inside ends this start silently, with nothing shown or loaded.
            try {
                if (AdsConfig.appOpenEnabled && appClass.currentActivity != null) {
                    if (appSharedPreferences.isAdFree()) {
                        return;
                    }
                    // Ads switched off globally, or another full-screen ad already on screen,
                    // skips both showing and loading.
                    if (!AdsConfig.adsEnabled || AdsConfig.interstitialShowing) {
                        return;
                    }
                    // A loaded ad is only reused while it is younger than four hours
                    if (!AdsConfig.reloadAppOpen && appOpenAd != null && (new Date().getTime() - loadTime < 14400000)) {
                        // A skipped start neither shows nor loads, so a fresh ad stays cached for
                        // the next start.
                        if (!skipAppOpen) {
                            AppClass currentApp = appClass;
                            if (currentApp != null) {
                                Activity activity = currentApp.currentActivity;
                                if (activity != null) {
                                    showAdWithDelay(activity, new z_2(this, 8));
                                    return;
                                }
                                return;
                            }
                            h_2.Q("appClass");
                            throw null;
                        }
                        return;
                    }
                    // Reached when reloadAppOpen is set or the ad is missing or stale; an ad
                    // loaded 5 hours ago gives 18,000,000 ms, above 14,400,000, and lands here.
                    loadAd();
                }
            } catch (Exception unused) {
            }
        }
    }

    public final void showAdWithDelay(Activity activity, z_2 callback) {
        try {
            dismissDialog(activity);
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            dialogHolder = loadingDialog;
            d.l_2 dialog = (d.l_2) loadingDialog.dialog;
            // The dialog is shown only on a live activity; a failure here does not stop the ad
            // from being shown.
            if (dialog != null && !dialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
            }
        } catch (Exception unused) {
        }
        try {
            // The posted task shows the ad after 1000 ms; if posting throws, the ad is shown at
            // once without the wait.
            mainHandler.postDelayed(new n_2(this, activity, callback, 9), 1000);
        } catch (Exception e) {
            showFullScreenAd(activity, callback);
        }
    }

    public final void dismissDialog(Activity activity) {
        try {
            LoadingDialog loadingDialog = dialogHolder;
            if (loadingDialog != null) {
                d.l_2 dialog = (d.l_2) loadingDialog.dialog;
                if (dialog == null) {
                    return;
                }
                if (!dialog.isShowing()) {
                    return;
                }
                // When the activity is finishing or destroyed the dismiss is skipped and the
                // dialog is left as it is.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception unused) {
        }
    }

    public final void loadAd() {
        // Stops once the global count reaches the limit, for example count 3 with limit 3; this
        // method does not raise the count itself.
        if (!(AdsConfig.appOpenLoadCount < AdsConfig.appOpenLoadLimit)) {
            return;
        }
        InternetController controller = internetController;
        if (controller.isConnected()) {
            // Same four-hour rule as onStart, so a young cached ad is not replaced even when
            // reloadAppOpen led onStart here.
            if ((appOpenAd != null) && new Date().getTime() - loadTime < 14400000) {
                return;
            }
            if (canLoad) {
                canLoad = false;
                if (appClass != null) {
                    // The ad unit id is read from one of the application's string resources.
                    String string = appClass.getString(2131886117);
                    Context context = appClass;
                    z2.c_2 requestBuilder = new z2.c_2(17);
                    e_2 adManagerRequest = new e_2(requestBuilder);
                    AppOpenLoadCallback loadCallback = new AppOpenLoadCallback(this);
                    com.bumptech.glide.c_2.i(string, "adUnitId cannot be null.");
                    com.bumptech.glide.c_2.d("#008 Must be called on the main UI thread.");
                    o_2.a(context);
                    // When both checked flags are true, the request is handed to an executor;
                    // otherwise it is built and started on the calling thread.
                    if (((Boolean) t_2.d.c()).booleanValue()) {
                        k_2 flag = o_2.l;
                        s_2 clientFlags = s_2.d;
                        if (((Boolean) clientFlags.c.a(flag)).booleanValue()) {
                            k3_2.b.execute(new g_2(context, string, adManagerRequest, loadCallback, 3));
                            return;
                        }
                    }
                    new j_2(context, string, adManagerRequest.a, loadCallback).e();
                    return;
                }
                h_2.Q("appClass");
                throw null;
            }
        }
    }

    public final void showFullScreenAd(Activity activity, db.a_2 callback) {
        // With no cached ad this does nothing, so a delayed show after the ad was cleared has no
        // effect.
        f_2 ad = appOpenAd;
        if (ad != null) {
            AppOpenContentCallback contentCallback = new AppOpenContentCallback(this, activity, callback);
            p5.g_2 listener = ad.b;
            // The content callback, holding the activity and the caller's callback, is attached to
            // the ad's listener before the show call so it gets this show's events.
            listener.c = contentCallback;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                p5.a_2 service = ad.a;
                n5.b_2 activityWrapper = new n5.b_2(activity);
                // The activity wrapper and the listener are written into a parcel and sent to the
                // ad's service with code 4; a RemoteException goes to n3_2.g instead of
                // propagating.
                Parcel parcel = service.l();
                p5.c_2.e(parcel, activityWrapper);
                p5.c_2.e(parcel, listener);
                service.F0(parcel, 4);
            } catch (RemoteException e) {
                n3_2.g(e);
            }
        }
    }
}
