package app.serial

import serialsupport.GeneratedSerialDescriptor
import serialsupport.ObjectSerializer
import serialsupport.StringSerializerHolder
import serialsupport.TripleSerializer

import roomdb.Database
import roomdb.DatabaseConfig
import roomdb.DatabaseHolder

import sqlitedb.SqlDatabase

import audio.AudioDataConsumer

import android.view.View
import android.widget.LinearLayout

import com.google.android.gms.internal.measurement.B1_2
import com.testing.iphonewallpaper.MainActivity
import com.testing.iphonewallpaper.SplashActivity
import com.testing.iphonewallpaper.fragments.otherwallpaper.WallpaperFragment
import com.testing.iphonewallpaper.fragments.ringtone.RingtoneFragment
import com.testing.iphonewallpaper.fragments.ringtone.SetRingtoneFragment

import sharedstate.SharedViewModel

import appupdate.UpdateInfo
import activityresult.SenderRequest

import clouddb.CloudDatabase
import listeners.DataEventListener

import navactions.EntryAction
import navigation.BackStackEntry
import fragmentnav.FragmentNav

import selection.SelectionHandler
import callbacks.FragmentCallback

import polymorphic.PolymorphicSerializer
import serialdsl.SerialDescriptors

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.e_2

/**
 * Single-argument counterpart of SwitchSupplier. The types of target and arg both depend on
 * switchId.
 */
class SwitchFunction(@JvmField val target: Any?, @JvmField val switchId: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        return when (switchId) {
            0 -> {
                val key = arg as Int
                val descriptor = target as SerialDescriptorImpl
                "${descriptor.elementNames[key]}: ${descriptor.elementDescriptors[key].serialName()}"
            }

            1 -> {
                // The casts only check types. No element is added, so the resulting descriptor has
                // no elements.
                arg as SerialDescriptorBuilder
                target as ObjectSerializer
                Unit
            }

            2 -> {
                val key = arg as Int
                val descriptor = target as GeneratedSerialDescriptor
                "${descriptor.elementNames[key]}: ${descriptor.getElementDescriptor(key).serialName()}"
            }

            3 -> {
                val builder = arg as SerialDescriptorBuilder
                val t = target as TripleSerializer
                // Call order fixes element indices: first=0, second=1, third=2.
                SerialDescriptorBuilder.addElement(builder, "first", t.firstSerializer.descriptor)
                SerialDescriptorBuilder.addElement(builder, "second", t.secondSerializer.descriptor)
                SerialDescriptorBuilder.addElement(builder, "third", t.thirdSerializer.descriptor)
                Unit
            }

            4 -> {
                (target as DatabaseHolder).database = arg as SqlDatabase
                Unit
            }

            5 -> (target as Database).createOpenHelper(arg as DatabaseConfig)
            // Comparing by identity keeps a collection that contains itself from recursing forever
            // in toString.
            6 -> if (arg === target as AbstractCollection<*>) "(this Collection)" else arg.toString()
            7 -> (target as Function0<*>).invoke()
            8 -> {
                val key = arg as Int
                (target as k9.i_2).d(key)
            }

            9 -> {
                if (arg as Boolean) {
                    val activity = target as MainActivity
                    // The purchase flag is saved with apply(), which returns before the write
                    // finishes, and then the four remove-ads views are hidden.
                    activity.appPreferences().editor.putBoolean("user_app_purchase", true).apply()
                    (activity.binding().removeAdsBanner.layout as LinearLayout).visibility = View.GONE
                    (activity.binding().removeAdsCard.layout as LinearLayout).visibility = View.GONE
                    (activity.binding().removeAdsMenu.layout as LinearLayout).visibility = View.GONE
                    (activity.binding().removeAdsSection.layout as LinearLayout).visibility = View.GONE
                }
                Unit
            }

            10 -> {
                val activity = target as SplashActivity
                val appUpdateInfo = arg as UpdateInfo?
                try {
                    if (appUpdateInfo != null && appUpdateInfo.availability == 2) {
                        // Both update options are always set here
                        val setFlags = (0 or 1 or 2).toByte()
                        if (setFlags.toInt() != 3) {
                            val builder = StringBuilder()
                            if ((1 and setFlags.toInt()) == 0) {
                                builder.append(" appUpdateType")
                            }
                            if ((2 and setFlags.toInt()) == 0) {
                                builder.append(" allowAssetPackDeletion")
                            }
                            throw IllegalStateException("Missing required properties:" + builder.toString())
                        }
                        // The install listener is added under the update manager's lock before any
                        // launch, so it is registered when progress events arrive.
                        if (appUpdateInfo.updateIntent != null) {
                            val updateManager = activity.appUpdateManager
                            val listener = activity.installStateListener
                            synchronized(updateManager) {
                                updateManager.listeners.add(listener)
                            }
                            val launcher = activity.updateLauncher
                            val optionFlags = (0 or 1 or 2).toByte()
                            if (optionFlags.toInt() != 3) {
                                val builder = StringBuilder()
                                if ((1 and optionFlags.toInt()) == 0) {
                                    builder.append(" appUpdateType")
                                }
                                if ((2 and optionFlags.toInt()) == 0) {
                                    builder.append(" allowAssetPackDeletion")
                                }
                                throw IllegalStateException("Missing required properties:" + builder.toString())
                            }
                            if (launcher != null) {
                                val pendingIntent = appUpdateInfo.updateIntent
                                // updateStarted is set before launching, so a repeated call with
                                // the same info does not launch the flow twice.
                                if (pendingIntent != null && !appUpdateInfo.updateStarted) {
                                    appUpdateInfo.updateStarted = true
                                    launcher.launch(SenderRequest(pendingIntent.intentSender, null, 0, 0))
                                }
                            }
                        } else {
                            activity.continueToApp()
                        }
                    } else {
                        activity.continueToApp()
                    }
                } catch (e: Exception) {
                    activity.continueToApp()
                }
                Unit
            }

            11 -> {
                if (arg as Boolean) {
                    // Registered only when arg is true. It is a single-value listener on the
                    // "audioData" node.
                    CloudDatabase.getInstance().getReference().child("audioData")
                        .addSingleValueListener(DataEventListener(target as AudioDataConsumer, 16))
                }
                Unit
            }

            12 -> EntryAction(2, target as FragmentNav, arg as BackStackEntry)
            13 -> {
                arg as Int
                (target as SelectionHandler).controller.refresh()
                Unit
            }

            14 -> {
                val position = arg as Int
                val fragment = target as WallpaperFragment
                val viewModel = (fragment.f() as MainActivity).sharedViewModelLazy.value as SharedViewModel
                val adapter = fragment.adapter
                val currentList = adapter.currentList
                // The position and a copy of the adapter's current list are stored before
                // navigating, so the destination reads items that match the position.
                viewModel.selectedPosition = position
                val items = viewModel.items
                items.clear()
                items.addAll(currentList)
                B1_2.a0(fragment).b(2131297212, null)
                Unit
            }

            15 -> {
                (target as RingtoneFragment).adapter.submitList(arg as List<Nothing>)
                Unit
            }

            16 -> {
                val isAd = arg as Boolean
                val fragment = target as SetRingtoneFragment
                // true shows the interstitial with a callback. false shows a string resource
                // message instead.
                if (isAd) {
                    fragment.interstitialController.show(
                        fragment.f(),
                        com.bumptech.glide.d_2.f,
                        FragmentCallback(fragment, 20)
                    )
                } else {
                    val activity = fragment.f()
                    val message = fragment.getString(2131951759)
                    com.bumptech.glide.c_2.E(activity, message)
                }
                Unit
            }

            else -> {
                val builder = arg as SerialDescriptorBuilder
                // "type" is added before "value", giving indices 0 and 1. The value descriptor's
                // name wraps the base class string, e.g. "kotlinx.serialization.Polymorphic<Foo>"
                // for Foo.
                SerialDescriptorBuilder.addElement(builder, "type", StringSerializerHolder.descriptor)
                SerialDescriptorBuilder.addElement(
                    builder,
                    "value",
                    SerialDescriptors.buildSimpleSerialDescriptor(
                        "kotlinx.serialization.Polymorphic<${((target as PolymorphicSerializer<*>).baseClass as e_2).f()}>",
                        ContextualKind,
                        emptyArray<SerialDescriptor>()
                    )
                )
                Unit
            }
        }
    }

    /**
     * Wraps a no-argument lambda as branch 7, which ignores arg and returns the lambda's result.
     */
    constructor(function: Function0<Any?>) : this(function as Lambda<*>, 7)
}
