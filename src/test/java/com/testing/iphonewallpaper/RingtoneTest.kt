/*
 * Drives the ringtone flow of MainActivity under Robolectric against a local HttpServer that
 * answers each path with bytes built from that path. setUp starts the server, writes a JSON tree
 * whose two entries point at it, names that file through the firebase.database.file property,
 * resets the download queue and gives the network internet, all before any activity is built.
 * Helpers open the ringtone tab, look up rows, download and reach the set screen, each polling
 * with waitFor while the main looper idles. The gate latch lets a test hold the server's answers,
 * and asked records the paths served, in order.
 */
package com.testing.iphonewallpaper

import android.app.AppOpsManager
import android.content.Context
import android.media.RingtoneManager
import android.net.*
import android.os.Looper
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.download.DownloadQueue
import app.list.TrackViewHolder
import com.sun.net.httpserver.HttpServer
import com.testing.iphonewallpaper.fragments.otherwallpaper.SuccessFragment
import com.testing.iphonewallpaper.fragments.ringtone.*
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CountDownLatch
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

/** The ringtone list, preview, download and the set-ringtone screen, driven from the app's start. */
@RunWith(RobolectricTestRunner::class)
class RingtoneTest {
    // Application context used for system services, the content resolver and AppOps in the tests
    // below.
    private val app: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer
    private lateinit var urls: List<String>
    // Starts at count zero, so await returns at once; a test swaps in CountDownLatch(1) to hold
    // every request until it counts down. Volatile because the server's handler thread reads it at
    // request time.
    @Volatile private var gate = CountDownLatch(0)
    // Paths the server answered, appended on its handler thread only after the gate opens; a
    // concurrent queue so the test thread can read it while requests run.
    private val asked = java.util.concurrent.ConcurrentLinkedQueue<String>()
    // The same path always gives the same bytes, so a downloaded file can be checked against
    // body(path): for /bell.mp3 the piece is 13 + 9 + 1 = 23 characters, repeated 50 times for
    // 1150 bytes.
    private fun body(path: String) = ("fake mp3 for $path ").repeat(50).toByteArray()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // gate is read when each request arrives, so a latch swapped in after setUp still holds
        // later requests.
        server.createContext("/") { ex -> gate.await(); asked.add(ex.requestURI.path); val b = body(ex.requestURI.path)
            // The exact length goes out in the headers, and use closes the body so the client sees
            // the end of the file.
            ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) } }
        server.start()
        urls = listOf("bell", "chime").map { "http://127.0.0.1:${server.address.port}/$it.mp3" }
        // Deleted when the JVM exits.
        val tree = File.createTempFile("tree", ".json").apply { deleteOnExit() }
        // Two entries, r1 and r2, under audioData; the first test expects exactly these two URLs
        // as the list's rows.
        tree.writeText("""{"audioData":{"r1":{"url":"${urls[0]}"},"r2":{"url":"${urls[1]}"}}}""")
        // Must be set before MainActivity is built in openRingtones; tearDown clears it.
        System.setProperty("firebase.database.file", tree.path)
        // The download queue is process-wide; a fresh process starts with it empty.
        DownloadQueue.queue.clear(); DownloadQueue.index = 0; DownloadQueue.downloading = false
        // Gives the active network the INTERNET capability, so the app sees the device as online.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // Every media source prepares with a 3000 ms duration and no preparation delay, so
        // downloaded files can play; one test swaps this provider for one that returns null.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
    }

    // Counting down first releases any request still blocked on the gate before the server stops.
    @After fun tearDown() { gate.countDown(); server.stop(0); System.clearProperty("firebase.database.file") }

    // Runs the main-looper tasks that fall due within the next 20 ms of the looper's clock.
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    // Polls cond for up to 15 s of wall-clock time, sleeping 30 ms and idling the main looper
    // between checks, so both background downloads and work posted to the main thread move on;
    // when the deadline passes the assertion fails with "timed out: " and what.
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!cond()) { assertTrue("timed out: $what", System.currentTimeMillis() < end); Thread.sleep(30); idle() }
    }
    // The fragment shown in the nav host; the non-null assertion fails if the host fragment is
    // absent.
    private fun current(m: MainActivity) = m.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment

    /** Starts the app and taps the ringtone tab; waits for the tree's rows. */
    private fun openRingtones(): Pair<MainActivity, RingtoneFragment> {
        // setup() takes the activity through create, start and resume.
        val m = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        m.binding.secondTab.performClick()
        waitFor("ringtone screen") { current(m) is RingtoneFragment }; val f = current(m) as RingtoneFragment
        // Rows appear once the tree is read, so this waits for the count to reach urls.size, which
        // is 2.
        waitFor("rows") { f.adapter.itemCount == urls.size }
        return m to f
    }
    private fun row(f: RingtoneFragment, i: Int): TrackViewHolder {
        // The holder is looked up again on each call, since the list may rebind rows after a
        // download.
        val rv = f.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("row $i laid out") { rv.findViewHolderForAdapterPosition(i) != null }
        return rv.findViewHolderForAdapterPosition(i) as TrackViewHolder
    }
    private fun download(f: RingtoneFragment, i: Int) {
        row(f, i).binding.downloadButton.performClick()
        // The play button becoming visible is the sign this row's download finished.
        waitFor("row $i downloaded") { row(f, i).binding.playButton.visibility == View.VISIBLE }
    }
    /** From the list: download row 0 and tap its set button. */
    private fun openSetScreen(m: MainActivity, f: RingtoneFragment): SetRingtoneFragment {
        download(f, 0)
        row(f, 0).binding.actionButton.performClick()
        waitFor("set screen") { current(m) is SetRingtoneFragment }; return current(m) as SetRingtoneFragment
    }
    // The MediaStore flag column expected to read 1 after a file is set as each type.
    private val flags = mapOf(RingtoneManager.TYPE_RINGTONE to MediaStore.Audio.AudioColumns.IS_RINGTONE,
        RingtoneManager.TYPE_NOTIFICATION to MediaStore.Audio.AudioColumns.IS_NOTIFICATION, RingtoneManager.TYPE_ALARM to MediaStore.Audio.AudioColumns.IS_ALARM)
    // The set screen's button for each ringtone type.
    private val typeButtons = mapOf(RingtoneManager.TYPE_RINGTONE to R.id.topLay,
        RingtoneManager.TYPE_NOTIFICATION to R.id.titleSet, RingtoneManager.TYPE_ALARM to R.id.bottomLay)

    @Test
    fun listShowsTheTreesRingtonesAsDownloadableRows() {
        val (m, f) = openRingtones()
        // Compared as sets, so the rows may come in either order.
        assertEquals(urls.toSet(), f.adapter.currentList.map { it.url }.toSet())
        for (i in urls.indices) with(row(f, i).binding) {
            // Rows are numbered from 1: row 0 reads the track string followed by " 1".
            assertEquals(m.getString(R.string.track) + " ${i + 1}", (title as TextView).text.toString())
            assertEquals(View.VISIBLE, downloadButton.visibility)
            assertEquals(View.GONE, playButton.visibility)
        }
    }

    @Test
    fun downloadShowsProgressThenWritesTheFileAndStoresItsPath() {
        val (_, f) = openRingtones()
        // Set only after the list has loaded, so only the download's request is held.
        gate = CountDownLatch(1)
        row(f, 0).binding.downloadButton.performClick()
        // While the server is held, the row shows progress in place of its download button.
        waitFor("progress shown") { row(f, 0).binding.progressBar.visibility == View.VISIBLE }
        assertEquals(View.GONE, row(f, 0).binding.downloadButton.visibility)
        gate.countDown()
        waitFor("path stored") { f.adapter.currentList[0].audioLocalPath.isNotEmpty() }
        val path = f.adapter.currentList[0].audioLocalPath
        // The written file must match what the server sent for this row's URL path.
        assertArrayEquals(body(java.net.URI(f.adapter.currentList[0].url).path), File(path).readBytes())
        waitFor("row shows play") { row(f, 0).binding.playButton.visibility == View.VISIBLE }
        assertEquals(View.GONE, row(f, 0).binding.progressBar.visibility)
        // The other row was not downloaded, so its stored path stays empty.
        assertEquals("", f.adapter.currentList[1].audioLocalPath)
    }

    @Test
    fun eachDownloadFetchesOnlyItsOwnRingtone() {
        val (_, f) = openRingtones()
        download(f, 0)
        val first = f.adapter.currentList[0].audioLocalPath
        download(f, 1)
        // asked must equal the list's paths in order: one request per download, with no repeat and
        // no fetch of the other row.
        assertEquals(f.adapter.currentList.map { java.net.URI(it.url).path }, asked.toList())
        // Downloading row 1 leaves row 0's stored path and file as they were.
        assertEquals(first, f.adapter.currentList[0].audioLocalPath)
        assertTrue(File(first).exists())
    }

    @Test
    fun playStartsAPlayerAndASecondPlayStopsTheFirst() {
        val (m, f) = openRingtones()
        download(f, 0); download(f, 1)
        // Tapping a downloaded row's item view starts a preview.
        row(f, 0).itemView.performClick(); idle()
        val first = f.adapter.mediaPlayer
        assertTrue(first.isPlaying)
        row(f, 1).itemView.performClick(); idle()
        val second = f.adapter.mediaPlayer
        // A second play makes a new player instead of reusing the first.
        assertNotSame(first, second)
        assertTrue(second.isPlaying)
        assertFalse(first.isPlaying)
        // Switching tabs leaves the ringtone screen.
        m.binding.fourthTab.performClick(); idle()  // leaving the screen stops the preview
        assertFalse(second.isPlaying)
    }

    @Test
    fun aFileThatCannotBePreparedPlaysNothing() {
        val (_, f) = openRingtones()
        download(f, 0); download(f, 1)
        row(f, 0).itemView.performClick(); idle()
        // From here on no media source can be prepared, so row 1's play fails.
        ShadowMediaPlayer.setMediaInfoProvider { null }  // no file the player can prepare
        row(f, 1).itemView.performClick(); idle()
        assertFalse(f.adapter.mediaPlayer.isPlaying)
        row(f, 1).itemView.performClick(); idle()  // tried again, not toggled
        assertFalse(f.adapter.mediaPlayer.isPlaying)
    }

    @Test
    fun setScreenWithPermissionSetsTheDefaultForEachType() {
        // The app is started afresh for each type, and each default is checked to be unset before
        // its button is tapped.
        for ((type, button) in typeButtons) {
            val (m, f) = openRingtones()
            val set = openSetScreen(m, f)
            assertNull(RingtoneManager.getActualDefaultRingtoneUri(m, type))
            set.requireView().findViewById<View>(button).performClick()
            waitFor("success screen for $type") { current(m) is SuccessFragment }
            // The success screen receives the chosen type in its arguments.
            assertEquals(type, current(m)!!.requireArguments().getInt("type"))
            val uri = RingtoneManager.getActualDefaultRingtoneUri(m, type)
            assertNotNull("default for type $type", uri)
            // The default must be a row under the external audio media collection.
            assertTrue("$uri", uri.toString().startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()))
            // That row must have the type's flag set to 1 and the downloaded file's name as its
            // title.
            app.contentResolver.query(uri!!, arrayOf(flags.getValue(type), MediaStore.MediaColumns.TITLE), null, null, null)!!.use {
                assertTrue(it.moveToFirst()); assertEquals(1, it.getInt(0)); assertEquals(set.file.name, it.getString(1)) }
        }
        // None of the three runs showed a toast.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun setScreenWithoutPermissionShowsTheDialogAndSetsNothing() {
        val (m, f) = openRingtones()
        val set = openSetScreen(m, f)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        assertFalse(Settings.System.canWrite(m))
        set.requireView().findViewById<View>(R.id.topLay).performClick(); idle()
        // Without the permission, tapping a type button opens a dialog instead of setting
        // anything.
        val dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
        dialog.findViewById<View>(R.id.no_button).performClick()
        assertFalse(dialog.isShowing)
        set.requireView().findViewById<View>(R.id.bottomLay).performClick(); idle()
        // A later tap opens a new dialog, not the one dismissed with no.
        val again = ShadowDialog.getLatestDialog().also { assertNotSame(dialog, it); assertTrue(it.isShowing) }
        again.findViewById<View>(R.id.yes_button).performClick()
        assertFalse(again.isShowing)
        // Tapping yes opens the system's write-settings screen for this package.
        val intent = shadowOf(m).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.action)
        assertEquals("package:" + m.packageName, intent.dataString)
        // About 400 ms of sleeping and idling, so any late work could show before the checks
        // below.
        repeat(20) { Thread.sleep(20); idle() }
        assertTrue(current(m) is SetRingtoneFragment)
        // Neither button set a default for any type.
        for (type in typeButtons.keys) assertNull(RingtoneManager.getActualDefaultRingtoneUri(m, type))
    }

    @Test
    fun aMissingFileGivesTheFailureToast() {
        val (m, f) = openRingtones()
        val set = openSetScreen(m, f)
        // The downloaded file is removed, so setting it has nothing to read.
        assertTrue(set.file.delete())
        set.requireView().findViewById<View>(R.id.topLay).performClick()
        // Also stops waiting if the screen changes, so a wrong navigation is reported by the
        // assertions below rather than by a timeout.
        waitFor("toast") { ShadowToast.getTextOfLatestToast() != null || current(m) !is SetRingtoneFragment }
        assertEquals(m.getString(R.string.ringtone_set_failed), ShadowToast.getTextOfLatestToast())
        assertTrue(current(m) is SetRingtoneFragment)
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(m, RingtoneManager.TYPE_RINGTONE))
    }
}
