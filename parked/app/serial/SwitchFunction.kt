// From src/main/java/app/serial/SwitchFunction.kt: the library cases (kotlinx.serialization, Room, navigation internals), not the app's.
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

/**
 * target is fixed at construction and arg arrives on each call. switchId alone picks the branch
 * and the types that both values are cast to.
 */
class SwitchFunction(@JvmField val target: Any?, @JvmField val switchId: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (switchId) {
            0 -> {
                val key = arg as Int
                val descriptor = target as SerialDescriptorImpl
                "${descriptor.elementNames[key]}: ${descriptor.elementDescriptors[key].serialName()}"
            }

            1 -> {
                // These casts only check the two types. The branch adds no elements, so the
                // resulting descriptor is empty.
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
                // Elements are added in a fixed order, so first, second and third take indices 0,
                // 1 and 2.
                SerialDescriptorBuilder.addElement(builder, "first", t.firstSerializer.descriptor)
                SerialDescriptorBuilder.addElement(builder, "second", t.secondSerializer.descriptor)
                SerialDescriptorBuilder.addElement(builder, "third", t.thirdSerializer.descriptor)
                Unit
            }

            4 -> {
                (target as DatabaseHolder).database = arg as SqlDatabase
                Unit
            }

            // Returns whatever createOpenHelper builds for the given configuration.
            5 -> (target as Database).createOpenHelper(arg as DatabaseConfig)
            // An element that is the collection itself prints "(this Collection)" instead of
            // rendering the collection again. A null element prints "null".
            6 -> if (arg === target as AbstractCollection<*>) "(this Collection)" else arg.toString()
            // This calls the stored zero-argument function. The secondary constructor creates
            // instances that take this path.
            7 -> (target as Function0<*>).invoke()
            8 -> {
                val key = arg as Int
                (target as k9.i_2).d(key)
            }

            // Only builds an EntryAction with kind 2 that captures the nav and the entry; the
            // action is not run here.
            12 -> EntryAction(2, target as FragmentNav, arg as BackStackEntry)
            else -> {
                // Any id without its own branch ends here. It adds a string "type" element and
                // then a "value" element, whose contextual descriptor name wraps the base class
                // name returned by f().
                val builder = arg as SerialDescriptorBuilder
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
     * function must be a kotlin Lambda for this cast to succeed; otherwise construction throws
     * ClassCastException.
     */
    constructor(function: Function0<Any?>) : this(function as Lambda<*>, 7)
}

// Case 10 as the decompiler inlined Play Core's update options builder and flow (now AppUpdateOptions and startUpdateFlowForResult):
            10 -> {
                val activity = target as SplashActivity
                val appUpdateInfo = arg as UpdateInfo?
                try {
                    // Only info whose availability equals 2 goes on to the update flow. Null info
                    // and any other availability go to continueToApp.
                    if (appUpdateInfo != null && appUpdateInfo.availability == 2) {
                        // Both update options are always set here
                        val setFlags = (0 or 1 or 2).toByte()
                        if (setFlags.toInt() != 3) {
                            val builder = StringBuilder()
                            // Bit 1 stands for appUpdateType and bit 2 for allowAssetPackDeletion.
                            // Each clear bit adds its name to the message.
                            if ((1 and setFlags.toInt()) == 0) {
                                builder.append(" appUpdateType")
                            }
                            if ((2 and setFlags.toInt()) == 0) {
                                builder.append(" allowAssetPackDeletion")
                            }
                            throw IllegalStateException("Missing required properties:" + builder.toString())
                        }
                        // Without an update intent there is nothing to launch, so the app
                        // continues.
                        if (appUpdateInfo.updateIntent != null) {
                            val updateManager = activity.appUpdateManager
                            val listener = activity.installStateListener
                            // The listener is added under the lock on the manager, so this change
                            // cannot interleave with other holders of that lock.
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
                            // When the launcher or the intent is null, or the update was already
                            // started, this branch ends without launching and without calling
                            // continueToApp.
                            if (launcher != null) {
                                val pendingIntent = appUpdateInfo.updateIntent
                                if (pendingIntent != null && !appUpdateInfo.updateStarted) {
                                    // The flag is set before the launch, so running again with the
                                    // same info object does not launch the flow a second time.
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
                    // Any Exception, including the IllegalStateException from either property
                    // check, falls back to continuing into the app.
                    activity.continueToApp()
                }
                Unit
            }

