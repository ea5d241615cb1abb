package com.testing.iphonewallpaper

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.room.coroutines.createFlow
import app.wallpaper.store.WallpaperViewModel
import com.google.firebase.database.FirebaseDatabase
import com.testing.iphonewallpaper.model.OtherWallpaperData
import filter.WallpaperFilter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import state.IndexHolder
import java.io.File

/** MainActivity's sync fills Room from the remote tree, and the view model's LiveData shows the rows. */
@RunWith(RobolectricTestRunner::class)
class DataSyncTest {
    private val base = "http://127.0.0.1/t"
    private lateinit var tree: File

    @Before
    fun writeTree() {
        // "Iphone 15" is empty (the stand-in reads it as absent); the ringtone without a url is skipped.
        tree = File.createTempFile("datasync", ".json")
        tree.writeText(
            """{"audioData":{"a":{"url":"$base/r1.mp3"},"b":{"url":"$base/r2.mp3"},"c":{"title":"no url"}},
               "Iphone 14":{"w1":{"url":"$base/i1.jpg"},"w2":{"url":"$base/i2.jpg"}},
               "Iphone 15":{},
               "Nature":{"w1":{"url":"$base/n1.jpg"}}}"""
        )
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, tree.path)
    }

    @After
    fun cleanUp() {
        System.clearProperty(FirebaseDatabase.FILE_PROPERTY)
        tree.delete()
    }

    /** What NetworkChecker asks: the active network's capabilities, with or without NET_CAPABILITY_INTERNET. */
    private fun setOnline(online: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        else shadowOf(caps).removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Idles the main looper (Room's queries run on its own executor) until [done] holds, then a little more. */
    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("sync did not finish; index=${IndexHolder.index}")
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    /** The latest value of [live] once the main looper is idle. */
    private fun <T> valueOf(live: LiveData<T>): T {
        var last: T? = null
        val observer = Observer<T> { last = it }
        live.observeForever(observer)
        settle { last != null }
        live.removeObserver(observer)
        return last!!
    }

    /** A category's wallpapers, queried as WallpaperFragment does for a category tab. */
    private fun wallpapersOf(vm: WallpaperViewModel, type: String): List<OtherWallpaperData> =
        valueOf(createFlow(vm.otherWallpaperDao.database, false, arrayOf("OtherWallpaperData"), WallpaperFilter(type, 2)).asLiveData())

    private fun assertRowsMatchTree(vm: WallpaperViewModel) {
        assertEquals(listOf("Iphone 14", "Nature"), valueOf(vm.categories).map { it.wallpaperType })
        assertEquals(listOf("$base/i1.jpg", "$base/i2.jpg"), wallpapersOf(vm, "Iphone 14").map { it.url }.sorted())
        assertEquals(listOf("$base/n1.jpg"), wallpapersOf(vm, "Nature").map { it.url })
        assertEquals(emptyList<String>(), wallpapersOf(vm, "Iphone 15").map { it.url })
        val rings = valueOf(vm.ringtones)
        assertEquals(listOf("$base/r1.mp3", "$base/r2.mp3"), rings.map { it.url }.sorted())
        assertFalse(rings.any { it.isDownload })
    }

    @Test
    fun startOnlineFillsWallpapersAndRingtonesFromTheTree() {
        setOnline(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val vm = activity.viewModelLazy.value
        settle { IndexHolder.index >= 3 }
        val rings = valueOf(vm.ringtones)
        println("categories=" + valueOf(vm.categories).map { it.wallpaperType } +
            " Iphone 14=" + wallpapersOf(vm, "Iphone 14").map { it.url } +
            " Nature=" + wallpapersOf(vm, "Nature").map { it.url } + " ringtones=" + rings.map { it.url })
        assertRowsMatchTree(vm)
    }

    @Test
    fun secondSyncDoesNotAddStoredUrlsAgain() {
        // A second sync over the same tree (the activity recreated runs onCreate's sync again) adds nothing.
        setOnline(true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle { IndexHolder.index >= 3 }
        IndexHolder.index = -10 // so the wait below sees the second sync's walk, which starts at 0
        controller.recreate()
        settle { IndexHolder.index >= 3 }
        assertRowsMatchTree(controller.get().viewModelLazy.value)
    }

    @Test
    fun offlineStartWalksOnWithoutRowsAndWithoutError() {
        // ObserverLambda's offline branch steps through the nodes without asking the tree; SwitchFunction 11 asks nothing.
        setOnline(false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val vm = activity.viewModelLazy.value
        settle { IndexHolder.index >= 3 }
        assertEquals(3, IndexHolder.index)
        assertEquals(emptyList<OtherWallpaperData>(), valueOf(vm.categories))
        assertEquals(0, valueOf(vm.ringtones).size)
        assertFalse(activity.isFinishing)
    }
}
