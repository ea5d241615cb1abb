// Library-only members moved, text unchanged, from src/main/java/app/serial/SwitchSupplier.kt (DESIGN.md section 3).
// Never compiled. The app's case (10) stays in the build file.
package app.serial

import serialsupport.DescriptorHashes
import serialsupport.ObjectSerializer

import roomdb.SharedStatement

import sqlitedriver.DatabaseDriver

import savedstate.OwnerLifecycleObserver
import savedstate.SavedStateOwner

import frameworkhelper.FrameworkOpenHelper
import frameworkhelper.OpenHelper

import holders.DbHolder

import ads.AdsController

import navigation.BackStackEntry
import navigation.DeepLinkMatcher
import navigation.GraphInflater
import navigation.HostNavController
import navigation.SavedEntryState

import navcore.SavedStateHandleHolder

import vmproviders.ViewModelProviders

import fragmentnav.DialogFragmentNav
import fragmentnav.FragmentNav

import bundlekeys.BundleErrors
import bundlelists.BundleLists

import polymorphic.PolymorphicSerializer
import serialdsl.SerialDescriptors

import i9.o_2

import android.database.sqlite.SQLiteOpenHelper
import android.os.BaseBundle
import android.os.Bundle

import androidx.fragment.app.H_2
import androidx.lifecycle.F_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.b0
import androidx.lifecycle.j0_2
import androidx.lifecycle.m0_2
import androidx.navigation.fragment.NavHostFragment

import com.google.android.gms.internal.measurement.X1

import java.io.File

import kotlin.jvm.internal.A_2

/**
 * Each invoke runs only the branch chosen by switchId and casts target to the type that branch
 * expects, so a target of the wrong type throws ClassCastException. Ids without a case, 10 among
 * them, fall to the else branch, which takes element 0 of a list. Cases 4 and 7 return Unit; every
 * other case returns the object it builds or finds.
 */
class SwitchSupplier(@JvmField val target: Any?, @JvmField val switchId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (switchId) {
            0 -> {
                // The descriptor's own typeParameters are passed back in with it, so the hash
                // comes from both values.
                val descriptor = target as SerialDescriptorImpl
                DescriptorHashes.hashCodeOf(descriptor, descriptor.typeParameters)
            }

            // The descriptor has no element descriptors, and a SwitchFunction with id 1 over the
            // serializer is passed as the final argument.
            1 -> SerialDescriptors.buildSerialDescriptor(
                "kotlin.Unit",
                ObjectKind,
                emptyArray<SerialDescriptor>(),
                SwitchFunction(target as ObjectSerializer, 1)
            )

            2 -> {
                val statement = target as SharedStatement
                // The SQL is built before the two thread and transaction checks run. If either
                // check throws, no statement is compiled.
                val sql = statement.createQuery()
                val database = statement.database
                database.assertNotMainThread()
                database.assertNotSuspendingTransaction()
                // The statement is compiled on the writable database, so the open helper has to
                // open it for writing.
                database.getOpenHelper().writableDatabase.compileStatement(sql)
            }

            // Under SQLite's naming rule, ":memory:" opens a database held in memory rather than
            // in a file.
            3 -> (target as DatabaseDriver).open(":memory:")
            4 -> {
                val owner = target as SavedStateOwner
                // Kind 0 is passed to the observer along with the owner. The observer is attached
                // to the owner's own lifecycle, and the case yields Unit.
                owner.lifecycle.addObserver(OwnerLifecycleObserver(owner, 0))
                Unit
            }

            5 -> {
                val factory = target as FrameworkOpenHelper
                val name = factory.name
                val callback = factory.callback
                val context = factory.context
                val helper: SQLiteOpenHelper
                // The name becomes an absolute path only when it is non-null and the flag is set.
                // For example, "app.db" becomes noBackupFilesDir/app.db. A null name, or a false
                // flag, passes the name through unchanged.
                if (name != null && factory.useNoBackupDirectory) {
                    val noBackupFilesDir = context.noBackupFilesDir
                    val absolutePath = File(noBackupFilesDir, name).absolutePath
                    helper = OpenHelper(context, absolutePath, DbHolder(10), callback)
                } else {
                    helper = OpenHelper(context, name, DbHolder(10), callback)
                }
                // The write-ahead-logging flag is applied after either constructor runs, so both
                // paths get the same setting.
                helper.setWriteAheadLoggingEnabled(factory.writeAheadLoggingEnabled)
                helper
            }

            6 -> A_2.e(target as Array<Any?>)
            7 -> {
                (target as androidx.lifecycle.j).m = null
                Unit
            }

            8 -> b0.h(target as m0_2)
            // Case 9 hands back the target itself, with no work done.
            9 -> target
            11 -> {
                val state = (target as BackStackEntry).impl
                // Both checks throw IllegalStateException. Attachment is tested before the
                // DESTROYED state, so an entry that was never attached reports the first message.
                if (!state.savedStateAttached) {
                    throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
                }
                if ((state.lifecycleRegistry as F_2).d == Lifecycle.State.DESTROYED) {
                    throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
                }
                // Reading value resolves the lazy default factory at this point. The handle is
                // then read from the SavedStateHandleHolder that ViewModelProviders gives for the
                // entry.
                val factory = (state.defaultFactory as Lazy<*>).value as j0_2
                (ViewModelProviders.create(state.entry as BackStackEntry, factory)
                    .get(SavedStateHandleHolder::class) as SavedStateHandleHolder).handle
            }

            12 -> {
                val hostFragment = target as NavHostFragment
                // A fragment that is not attached has a null context, so the controller is never
                // built for it.
                val context = hostFragment.context
                    ?: throw IllegalStateException("NavController cannot be created before the fragment is attached")
                val navController = HostNavController(context)
                val core = navController.core
                // Move the lifecycle observer over to the fragment
                if (hostFragment != core.lifecycleOwner) {
                    // The previous owner may be null. The observer is removed from it first, so
                    // only the fragment's lifecycle drives it afterwards.
                    val previousOwner = core.lifecycleOwner
                    val observer = core.lifecycleObserver
                    previousOwner?.lifecycle?.removeObserver(observer)
                    core.lifecycleOwner = hostFragment
                    hostFragment.lifecycle.addObserver(observer)
                }
                val viewModelStore = hostFragment.viewModelStore
                // The holder is replaced only when X1.i gives a different value. Replacing it once
                // entries sit in backQueue throws, so this step must run before any graph is set.
                if (core.viewModelHolder != X1.i(viewModelStore)) {
                    if (!core.backQueue.isEmpty()) {
                        throw IllegalStateException("ViewModelStore should be set before setGraph call")
                    }
                    core.viewModelHolder = X1.i(viewModelStore)
                }
                val dialogContext = hostFragment.requireContext()
                val dialogFragmentManager = hostFragment.childFragmentManager
                val dialogNavigator = DialogFragmentNav(dialogContext, dialogFragmentManager)
                val navigatorRegistry = core.navigatorRegistry
                // The dialog navigator is registered before the fragment navigator, and both use
                // the fragment's child fragment manager.
                navigatorRegistry.addNavigator(dialogNavigator)
                val fragmentContext = hostFragment.requireContext()
                val fragmentManager = hostFragment.childFragmentManager
                val id = hostFragment.id
                // A fragment id of 0 or -1 is swapped for the fixed constant, and any other id is
                // used as the container.
                val containerId = if (id == 0 || id == -1) 2131296934 else id
                navigatorRegistry.addNavigator(FragmentNav(fragmentContext, fragmentManager, containerId))
                // A null result means no controller state was saved, and then the whole restore
                // block is skipped.
                val savedNavController: Bundle? =
                    hostFragment.savedStateRegistry.a("android-support-nav:fragment:navControllerState")
                if (savedNavController != null) {
                    // The class loader is set before any nested value is read from the bundle.
                    savedNavController.classLoader = context.classLoader
                    // An absent key gives null. A key that is present but holds no bundle goes to
                    // BundleErrors.missingKey.
                    core.navigatorStateToRestore =
                        if (savedNavController.containsKey("android-support-nav:controller:navigatorState")) {
                            savedNavController.getBundle("android-support-nav:controller:navigatorState")
                                ?: BundleErrors.missingKey("android-support-nav:controller:navigatorState")
                        } else {
                            null
                        }
                    core.backStackToRestore =
                        if (savedNavController.containsKey("android-support-nav:controller:backStack")) {
                            BundleLists.getBundleList(savedNavController, "android-support-nav:controller:backStack")
                                .toTypedArray()
                        } else {
                            null
                        }
                    val backStackStates = core.backStackStates
                    // The map is cleared first, so restored states replace earlier ones rather
                    // than merging with them.
                    backStackStates.clear()
                    // Both keys must be present, or no destination-to-id pairs are restored.
                    if (savedNavController.containsKey("android-support-nav:controller:backStackDestIds")
                        && savedNavController.containsKey("android-support-nav:controller:backStackIds")
                    ) {
                        val destIds = savedNavController.getIntArray("android-support-nav:controller:backStackDestIds")
                            ?: BundleErrors.missingKey("android-support-nav:controller:backStackDestIds")
                        val ids = savedNavController.getStringArrayList("android-support-nav:controller:backStackIds")
                            ?: BundleErrors.missingKey("android-support-nav:controller:backStackIds")
                        // destIds and ids are paired by position, and an empty id is stored as
                        // null. For example, [5, 7] with ["a", ""] gives 5→"a" and 7→null.
                        var index = 0
                        for (destId in destIds) {
                            core.backStackMap.put(destId, if (ids[index] != "") ids[index] else null)
                            index++
                        }
                    }
                    if (savedNavController.containsKey("android-support-nav:controller:backStackStates")) {
                        val stateIds = savedNavController.getStringArrayList("android-support-nav:controller:backStackStates")
                            ?: BundleErrors.missingKey("android-support-nav:controller:backStackStates")
                        // Each listed id is looked up under the prefix plus the id, and ids
                        // without a stored list are skipped. The bundles keep their order in the
                        // deque.
                        for (stateId in stateIds) {
                            val key = "android-support-nav:controller:backStackStates:$stateId"
                            if (savedNavController.containsKey(key)) {
                                val states = BundleLists.getBundleList(
                                    savedNavController,
                                    "android-support-nav:controller:backStackStates:$stateId"
                                )
                                val deque = ArrayDeque<SavedEntryState>(states.size)
                                for (state in states) {
                                    deque.addLast(SavedEntryState(state))
                                }
                                backStackStates.put(stateId, deque)
                            }
                        }
                    }
                    // Reading with defaults false and then true tells the cases apart. A stored
                    // true gives true, a stored false gives false, and an absent key gives false
                    // and then true, which means null.
                    val handled = savedNavController.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                    // Null when the key is absent
                    val deepLinkHandled: Boolean? =
                        if (!handled && savedNavController.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                            null
                        } else {
                            handled
                        }
                    // A null value collapses to false, so an absent key ends up the same as a
                    // stored false.
                    navController.deepLinkHandled = deepLinkHandled ?: false
                }
                // The provider is registered under the same key only after that key's saved value
                // has been read.
                hostFragment.savedStateRegistry
                    .c("android-support-nav:fragment:navControllerState", H_2(navController, 4))
                val savedGraphId: BaseBundle? = hostFragment.savedStateRegistry.a("android-support-nav:fragment:graphId")
                if (savedGraphId != null) {
                    // A saved graph id overwrites d before d decides which graph to inflate.
                    hostFragment.d = savedGraphId.getInt("android-support-nav:fragment:graphId")
                }
                hostFragment.savedStateRegistry
                    .c("android-support-nav:fragment:graphId", H_2(hostFragment, 5))
                val graphId = hostFragment.d
                val inflaterLazy = navController.inflaterLazy
                // A non-zero d is inflated with null start arguments. Otherwise the id in the
                // arguments is used, with its start arguments. When both are 0, no graph is set.
                if (graphId != 0) {
                    core.setGraph((inflaterLazy.value as GraphInflater).inflate(graphId), null)
                } else {
                    val arguments = hostFragment.arguments
                    val argumentGraphId = arguments?.getInt("android-support-nav:fragment:graphId") ?: 0
                    val startDestinationArgs = arguments?.getBundle("android-support-nav:fragment:startDestinationArgs")
                    if (argumentGraphId != 0) {
                        core.setGraph((inflaterLazy.value as GraphInflater).inflate(argumentGraphId), startDestinationArgs)
                    }
                }
                navController
            }

            13 -> DeepLinkMatcher(target as String, null, null)
            14 -> {
                val serializer = target as PolymorphicSerializer<*>
                // The descriptor has no element descriptors, and a SwitchFunction with id 17 over
                // the serializer is passed as the final argument. The result is then paired with
                // the serializer's baseClass.
                val descriptor: SerialDescriptorImpl = SerialDescriptors.buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic",
                    OpenPolymorphicKind,
                    emptyArray<SerialDescriptor>(),
                    SwitchFunction(serializer, 17)
                )
                ContextDescriptor(descriptor, serializer.baseClass)
            }

            else -> ((target as ArrayList<*>)[0] as o_2).b()
        }
    }
}
