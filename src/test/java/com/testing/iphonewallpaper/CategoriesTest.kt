/*
 * Robolectric tests for the category tabs, their grids, a grid tap that opens the viewer, and the
 * favourites tabs. Each test writes a remote tree to a temp JSON file, passes its path in the
 * firebase.database.file property and points every url at a local HTTP server. It then launches
 * MainActivity online. Room and image loads answer on other threads, so the helpers idle the main
 * looper in steps until the rows, a tab's grid or the new screen are ready.
 */
package com.testing.iphonewallpaper

import adapters.WallpaperPagerAdapter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.navigation.Navigation
import app.list.GridItemViewHolder
import com.sun.net.httpserver.HttpServer
import com.testing.iphonewallpaper.fragments.FavFragment
import com.testing.iphonewallpaper.fragments.otherwallpaper.CategoryFragment
import com.testing.iphonewallpaper.fragments.otherwallpaper.WallpaperFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.net.InetSocketAddress
import java.util.Base64

/** The category tabs, their grids, a grid tap, the favourites tabs, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class CategoriesTest {
    /**
     * The server sends these same decoded bytes for every request path, so every image url loads.
     */
    private val png = Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")
    /**
     * Port 0 lets the system pick a free port; base reads it back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // The content length is the exact byte count, written before the body is sent.
        createContext("/") { ex -> ex.sendResponseHeaders(200, png.size.toLong()); ex.responseBody.use { it.write(png) } }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}/"
    /**
     * The first two nodes are the tabs the start screen lists; the third appears only under the
     * fifth tab, as the first test asserts.
     */
    private val tree = mapOf("Iphone 14" to listOf("a.png", "b.png"), "Iphone 15" to listOf("c.png", "d.png"), "Nature" to listOf("e.png"))
    private lateinit var main: MainActivity

    /**
     * Stopping the server and clearing the property leaves the next test free to write its own
     * tree.
     */
    @After fun stop() { server.stop(0); System.clearProperty("firebase.database.file") }

    /** Starts the app online on a tree of [nodes] (category node → file names) and waits until the sync stored them all. */
    private fun start(nodes: Map<String, List<String>>) {
        // For example, Nature with e.png becomes {"Nature":{"w0":{"url":base + "e.png"}}}; each
        // file gets a key w0, w1 and so on by its position.
        val tree = nodes.entries.joinToString(",", "{", "}") { (node, files) ->
            "\"$node\":" + files.withIndex().joinToString(",", "{", "}") { (i, f) -> "\"w$i\":{\"url\":\"$base$f\"}" }
        }
        System.setProperty("firebase.database.file", File.createTempFile("tree", ".json").apply { writeText(tree) }.path)
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The count is the sum of all file lists, 5 for tree; an empty node adds 0, so start never
        // waits on it.
        waitUntil { main.query("SELECT url FROM OtherWallpaperData").size == nodes.values.sumOf { it.size } }
    }

    /**
     * The 20 ms pause per step gives the database and sync threads time between looper idles.
     */
    private fun waitUntil(done: () -> Boolean) = idleUntil(20, done)

    /** Waits (within bounds) for [actual] to become [expected], then asserts it. */
    private fun <T> waitFor(expected: T, actual: () -> T) = waitUntil { actual() == expected }.also { assertEquals(expected, actual()) }

    /**
     * The same helper works on either a category screen or the favourites screen, whichever is
     * shown.
     */
    private fun tabs() = (main.screen() as? CategoryFragment)?.binding ?: (main.screen() as FavFragment).binding
    private fun titles() = tabs().tabLayout.let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }
    /**
     * Stripping base leaves bare file names, so assertions do not depend on the server's port.
     */
    private fun shown(grid: WallpaperFragment) = grid.adapter.currentList.map { it.url.removePrefix(base) }
    private fun destination() = Navigation.findNavController(main, R.id.navHostFragment).currentDestination?.id

    /** Selects the tab at [index] and returns its grid once its query has answered. */
    private fun page(index: Int): WallpaperFragment {
        tabs().tabLayout.getTabAt(index)!!.select()
        val grid = (tabs().viewPager.adapter as WallpaperPagerAdapter).fragments[index] as WallpaperFragment
        // The grid counts as answered once its view exists and its progress bar is hidden.
        waitUntil { grid.view != null && grid.binding.progressBar.visibility == View.GONE }
        return grid
    }

    /** Taps a bottom tab and waits until the new screen it opens is resumed. */
    private fun openTab(tab: View, screen: Class<*>) {
        val before = main.screen()
        tab.performClick()
        // Requiring a new instance stops the old screen from satisfying the wait when it is the
        // same class.
        waitUntil { main.screen() !== before && screen.isInstance(main.screen()) && main.screen()!!.lifecycle.currentState == Lifecycle.State.RESUMED }
        assertTrue(screen.isInstance(main.screen()) && main.screen() !== before)
    }

    @Test
    fun categoryScreensShowOneTabPerCategoryOfTheirKind() {
        start(tree)
        waitFor(listOf("Iphone 14", "Iphone 15")) { titles() }
        openTab(main.binding.fifthTab, CategoryFragment::class.java)
        waitFor(listOf("Nature")) { titles() }
        assertTrue(main.binding.fifthTab.isSelected)
    }

    @Test
    fun gridShowsItsCategoryAndATapOpensTheViewerAtThatPosition() {
        start(tree)
        waitUntil { titles().size == 2 }
        val grid = page(1)
        assertEquals(listOf("c.png", "d.png"), shown(grid))
        assertEquals(View.VISIBLE, grid.binding.recyclerView.visibility)
        assertEquals(View.GONE, grid.binding.emptyText.visibility)

        val rv = grid.binding.recyclerView
        // Measuring and laying out the list creates bound view holders; without this pass,
        // findViewHolderForAdapterPosition has nothing to return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        (rv.findViewHolderForAdapterPosition(1) as GridItemViewHolder).binding.image.performClick()
        waitFor(R.id.viewWallpaperFragment) { destination() }
        // Position 1 is the tapped second item, d.png, and the shared view model holds the whole
        // grid's list.
        assertEquals(1, main.sharedViewModelLazy.value.selectedPosition)
        assertEquals(listOf("c.png", "d.png"), main.sharedViewModelLazy.value.items.map { it.url.removePrefix(base) })
    }

    @Test
    fun favouriteTabsShowTheMarkedRowsByKind() {
        start(tree)
        // Rows b.png and e.png are marked favourite directly in the database; the two favourites
        // tabs then split them by category.
        main.query("UPDATE OtherWallpaperData SET favourit=1 WHERE url IN ('${base}b.png', '${base}e.png')")
        openTab(main.binding.thirdTab, FavFragment::class.java)
        assertEquals(listOf(main.getString(R.string.iphone_favorites), main.getString(R.string.wallpaper_favorites)), titles())
        assertEquals(listOf("b.png"), shown(page(0)))
        assertEquals(listOf("e.png"), shown(page(1)))
    }

    @Test
    fun emptyListsShowTheEmptyTextAndACategoryWithoutWallpapersHasNoTab() {
        // Nature has no files, so it gets no rows and no tab, and with no favourites both
        // favourites grids are empty.
        start(mapOf("Iphone 14" to listOf("a.png"), "Nature" to emptyList()))
        openTab(main.binding.fifthTab, CategoryFragment::class.java)
        assertEquals(emptyList<String>(), titles())

        openTab(main.binding.thirdTab, FavFragment::class.java)
        for (index in 0..1) {
            val grid = page(index)
            assertEquals(emptyList<String>(), shown(grid))
            assertEquals(View.VISIBLE, grid.binding.emptyText.visibility)
            assertEquals(View.GONE, grid.binding.recyclerView.visibility)
        }
    }
}
