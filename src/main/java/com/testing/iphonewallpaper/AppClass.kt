/*
 * Builds the singleton container at startup, takes the app-open ad manager from it, hands the
 * manager this application and lets it observe the process lifecycle; the activity callbacks keep
 * currentActivity on the most recently started or resumed activity.
 */
package com.testing.iphonewallpaper

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.AppOpenAdManager
import app.ui.DistributionContainer

/** The application: owns the singleton container and shows app-open ads over the current activity. */
class AppClass : Application(), Application.ActivityLifecycleCallbacks {

    lateinit var container: DistributionContainer
    lateinit var appOpenAdManager: AppOpenAdManager
    var currentActivity: Activity? = null

    override fun onCreate() {
        super.onCreate()
        container = DistributionContainer(this)
        registerActivityLifecycleCallbacks(this)
        // Needs the container assigned just above; the container caches the instance, so later
        // lookups of id 0 return this same manager.
        appOpenAdManager = container.appOpenAdManagerProvider.get() as AppOpenAdManager
        appOpenAdManager.appClass = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(appOpenAdManager)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared only if it still points at this activity: when A opens B, B's start replaces A
        // first, so A's later destroy leaves B in place.
        if (currentActivity === activity) currentActivity = null
    }
}
