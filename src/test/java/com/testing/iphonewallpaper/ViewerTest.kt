/*
 * Opens MainActivity on a one-wallpaper tree served by a local HttpServer, taps the grid cell to
 * reach the viewer, then drives the viewer's toolbar actions: set as wallpaper, download, save of
 * an already downloaded file, share, favourite, and the download's offline, error and cancel
 * paths. status and gate, read by the server's pool threads, pick an error answer or a transfer
 * paused at half the file. Results are read from the screen, toasts, the OtherWallpaperData table
 * through main.query, WallpaperManager and the pictures folder. Each test calls open first; stop
 * releases the gate, stops the server and clears the tree property.
 */
package com.testing.iphonewallpaper

import adapters.WallpaperPagerAdapter
import android.app.WallpaperManager
import android.content.Intent
import android.net.*
import android.os.*
import android.view.View
import androidx.lifecycle.Lifecycle
import app.list.GridItemViewHolder
import com.sun.net.httpserver.HttpServer
import com.testing.iphonewallpaper.fragments.FavFragment
import com.testing.iphonewallpaper.fragments.otherwallpaper.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Base64
import java.util.concurrent.*

/** The viewer's actions from a grid tap, and the success screen they lead to. */
@RunWith(RobolectricTestRunner::class)
class ViewerTest {
    // The bytes served for a.png, which the tests compare with the files the app writes.
    private val png = Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")
    /** The server's answer; while [gate] is set it sends half of the file and waits for the gate before the rest. */
    @Volatile private var status = 200
    // Null sends the file in one write; a latch splits it at its midpoint.
    @Volatile private var gate: CountDownLatch? = null
    // Built with each test instance, so every test gets its own port.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            if (status != 200) ex.sendResponseHeaders(status, -1) else {
                ex.sendResponseHeaders(200, png.size.toLong())
                val half = png.size / 2
                // With a gate, the first half (size / 2, rounded down) is written and flushed,
                // then the handler waits up to 20 s before sending the rest, so the viewer sits at
                // 50% in the meantime.
                ex.responseBody.use { out -> gate?.let { out.write(png, 0, half); out.flush(); it.await(20, TimeUnit.SECONDS); out.write(png, half, png.size - half) } ?: out.write(png) }
            }
        }
        // A cached pool, so one request held at the gate does not block others.
        executor = Executors.newCachedThreadPool()
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}/"
    private lateinit var main: MainActivity
    // The app's folder inside the public Pictures directory, where saved wallpapers are expected.
    private val pictures get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Iphone Wallpaper")

    @After fun stop() { gate?.countDown(); server.stop(0); System.clearProperty("firebase.database.file") }

    // Replaces the active network's capabilities: with INTERNET when on is true, and with none
    // when false.
    private fun online(on: Boolean) = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java).let { cm ->
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { if (on) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    /** Starts the app online on a tree of one category with one wallpaper, runs [before], opens the grid and taps the wallpaper. */
    private fun open(before: () -> Unit = {}) {
        // One category key holding one wallpaper, w0, whose URL points at the local server.
        val tree = "{\"Iphone 14\":{\"w0\":{\"url\":\"${base}a.png\"}}}"
        // The property must name the tree before MainActivity is built below.
        System.setProperty("firebase.database.file", File.createTempFile("tree", ".json").apply { writeText(tree) }.path)
        online(true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until the wallpaper's row has been stored, so before() can change it.
        waitUntil { main.query("SELECT url FROM OtherWallpaperData").size == 1 }
        before()
        // One category gives one tab.
        waitUntil { tabs().tabLayout.tabCount == 1 }
        tap(page0(), 0)
    }

    private fun tap(grid: WallpaperFragment, position: Int) {
        waitUntil { grid.view != null && grid.adapter.itemCount > position }
        val rv = grid.binding.recyclerView
        // The list is given an explicit 1080 by 1920 size so its holders exist and have real
        // widths.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        val cell = (rv.findViewHolderForAdapterPosition(position) as GridItemViewHolder).binding
        // The cell's width must equal the adapter's thumbWidth.
        assertEquals(grid.adapter.thumbWidth, cell.imageContainer.width)
        cell.image.performClick()
        // Waits until the viewer is resumed, so the toolbar clicks that follow reach a live
        // fragment.
        waitUntil { main.screen() is ViewWallpaperFragment && main.screen()!!.lifecycle.currentState == Lifecycle.State.RESUMED }
    }

    private fun waitUntil(done: () -> Boolean) = idleUntil(50, done)

    /** Waits (within bounds) for [actual] to become [expected], then asserts it. */
    private fun <T> waitFor(expected: T, actual: () -> T) = waitUntil { actual() == expected }.also { assertEquals(expected, actual()) }

    // single() fails unless exactly one row has the served URL.
    private fun row(column: String) = main.query("SELECT $column FROM OtherWallpaperData WHERE url = '${base}a.png'").single()
    // Works on the category screen and the favourites screen; any other screen fails the cast.
    private fun tabs() = (main.screen() as? CategoryFragment)?.binding ?: (main.screen() as FavFragment).binding
    // The pager's first page, the only one with a one-category tree.
    private fun page0() = (tabs().viewPager.adapter as WallpaperPagerAdapter).fragments[0] as WallpaperFragment
    private fun viewer() = (main.screen() as ViewWallpaperFragment).binding
    // Null until the success screen has a view, then that screen's message text.
    private fun success(message: Int) = waitFor(main.getString(message)) { (main.screen() as? SuccessFragment)?.view?.let { (main.screen() as SuccessFragment).binding.messageText.text.toString() } }
    private fun toast(message: Int) = waitFor(main.getString(message)) { ShadowToast.getTextOfLatestToast() }

    /** Opens the toolbar from the FAB and taps its menu item [id] (idling first, so earlier animations end). */
    private fun act(id: Int) {
        // Idling 2 s before and after opening the toolbar lets the earlier animation and the
        // toolbar's own finish before the item is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        viewer().fab.performClick()
        waitUntil { viewer().floatingToolbar.visibility == View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        viewer().floatingToolbar.findViewById<View>(id).performClick()
    }

    @Test
    fun setAsWallpaperSetsTheServedImageAndShowsItsSuccess() {
        open()
        // The bottom bar is hidden while the viewer is shown.
        assertEquals(View.GONE, main.binding.navigationBar.visibility)
        // The viewer's page shows the wallpaper across its whole width.
        val pages = viewer().recyclerView
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        pages.layout(0, 0, 1080, 1920)
        // Laid out at 1080 pixels wide, the viewer's page image spans the full width.
        assertEquals(1080, (pages.findViewHolderForAdapterPosition(0) as GridItemViewHolder).binding.image.width)
        act(R.id.action_set_as)
        success(R.string.wallpaper_was_set_successfully_)
        // The system wallpaper's bitmap comes from the served image; this checks its width.
        assertEquals(1, shadowOf(WallpaperManager.getInstance(main.application)).getBitmap(WallpaperManager.FLAG_SYSTEM)!!.width)
    }

    @Test
    fun downloadShowsProgressWritesTheFileAndSavesItToPictures() {
        open()
        // Set only after open, so requests made while opening are not held.
        gate = CountDownLatch(1)
        act(R.id.action_download)
        assertEquals(View.VISIBLE, viewer().downloadLayout.visibility)
        // The paused transfer has sent half the file.
        waitFor("50%") { viewer().progressText.text.toString() }
        gate!!.countDown()
        success(R.string.wallpaper_was_saved_successfully_)
        // The row stores where the download was written.
        val file = File(row("wallpaperLocalPath"))
        assertArrayEquals(png, file.readBytes())
        // The copy in the pictures folder keeps the downloaded file's name.
        assertArrayEquals(png, File(pictures, file.name).readBytes())
    }

    @Test
    fun saveOfADownloadedWallpaperCopiesItToPictures() {
        // A file already holding the served bytes, which the row will claim as its download.
        val earlier = File.createTempFile("earlier", ".jpg").apply { writeBytes(png) }
        open { main.query("UPDATE OtherWallpaperData SET wallpaperLocalPath = '${earlier.path}'")
            // The grid may have read the row before the update: tap only once it shows the path.
            waitUntil { runCatching { page0().adapter.currentList.single().wallpaperLocalPath == earlier.path }.getOrDefault(false) } }
        act(R.id.action_download)
        // With a file already stored, no download progress is shown.
        assertEquals(View.GONE, viewer().downloadLayout.visibility)
        success(R.string.wallpaper_was_saved_successfully_)
        assertArrayEquals(png, File(pictures, earlier.name).readBytes())
    }

    @Test
    fun shareOffersTheDownloadedFileThroughTheAppsProvider() {
        open()
        act(R.id.action_share)
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val uri = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The URI must come from the app's provider authority.
        assertEquals("content://com.testing.iphonewallpaper.provider", "${uri.scheme}://${uri.authority}")
    }

    @Test
    fun favouriteIsStoredShownInTheFavouritesTabAndRemoved() {
        open()
        act(R.id.action_save)
        toast(R.string.wallpaper_added_to_favorites)
        // The favourit column reads "1" once the wallpaper is a favourite.
        waitFor("1") { row("favourit") }
        // The toolbar now holds the item that removes the favourite.
        assertNotNull(viewer().floatingToolbar.findViewById(R.id.action_favorite))
        main.onBackPressedDispatcher.onBackPressed()
        waitUntil { main.screen() is CategoryFragment && main.binding.navigationBar.visibility == View.VISIBLE }
        main.binding.thirdTab.performClick()
        // Null until the favourites screen and its first page have views, then the page's URLs.
        waitFor(listOf("${base}a.png")) { (main.screen() as? FavFragment)?.view?.let { page0().view?.let { page0().adapter.currentList.map { it.url } } } }
        tap(page0(), 0)
        act(R.id.action_favorite)
        toast(R.string.wallpaper_removed_from_favorites)
        waitFor("0") { row("favourit") }
        main.onBackPressedDispatcher.onBackPressed()
        // Null until the favourites screen's page has a view; after the removal it shows its empty
        // text.
        waitFor(View.VISIBLE) { (main.screen() as? FavFragment)?.view?.let { page0().view?.let { page0().binding.emptyText.visibility } } }
        assertEquals(0, page0().adapter.itemCount)
    }

    @Test
    fun downloadStopsOfflineOnAServerErrorAndOnCancel() {
        open()
        online(false)
        // Offline, the download stops with a toast and shows no progress.
        act(R.id.action_download)
        toast(R.string.no_internet)
        assertEquals(View.GONE, viewer().downloadLayout.visibility)
        online(true)
        // The server answers 404 with no body.
        status = 404
        act(R.id.action_download)
        toast(R.string.download_failed)
        assertEquals(View.GONE, viewer().downloadLayout.visibility)
        status = 200
        gate = CountDownLatch(1)
        act(R.id.action_download)
        waitFor("50%") { viewer().progressText.text.toString() }
        // The back button cancels the download in progress and hides its progress.
        viewer().backButton.performClick()
        assertEquals(View.GONE, viewer().downloadLayout.visibility)
        gate!!.countDown()
        waitUntil { false } // the rest of the file arrives; the cancelled download must report nothing
        assertTrue(main.screen() is ViewWallpaperFragment)
        // The cancelled download stored no path and saved nothing to pictures.
        assertEquals("", row("wallpaperLocalPath"))
        assertTrue(pictures.list().isNullOrEmpty())
    }
}
