// Library-only members moved, text unchanged, from src/main/java/app/wallpaper/AppDispatcher.kt (DESIGN.md section 3).
// Never compiled. The app's cases (14 loading dialog, 15 include binding, 20 MoreFragment holder,
// onAdClosed, the audioData value listener) stay in the build file.
package app.wallpaper

import android.app.Application
import android.view.MenuItem
import androidx.lifecycle.b0
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.google.android.gms.internal.measurement.t1
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import app.wallpaper.entity.RingtoneEntity
import app.wallpaper.store.WallpaperListBlock
import G1.A_2
import app.adapters.x_2
import j5.m_2
import j5.q_2
import n9.E_2
import w3.M_2
import w3.L_2
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.nio.channels.FileChannel
import java.util.WeakHashMap
import java.util.concurrent.CountDownLatch

/**
 * Serves many unrelated callback interfaces from one class, whose behaviour is picked by a type
 * code and one untyped data object given to the two-argument constructor the others delegate to.
 * Each override casts data to the type it needs, so a method called on an instance built for
 * another code throws ClassCastException. The secondary constructors choose the code: 13 for the
 * object assembled by build, 2 for the typeface provider, and a bare code keeps itself with a
 * WeakHashMap for 17, null for 19 and a LinkedHashMap otherwise. getString and putValue use that
 * map as a two-level group-to-key store locked on the map itself.
 */
class AppDispatcher : OnCompleteListener<Any>, o.w_2, MediaViewListener, org.chromium.net.c_2, o.j,
    AdClosedListener, r4.c_2, X4.f_2, M_2 {
    /**
     * Reads one value under the map's monitor, the same lock putValue takes, so a read never sees
     * a group being filled in; returns null when the group or key is absent. Works only when data
     * is a LinkedHashMap.
     */
    @Suppress("UNCHECKED_CAST")
    fun getString(group: String?, path: String): String? {
        return synchronized(data as LinkedHashMap<String?, Map<String?, String?>>)
        {
            val ins = ((data as LinkedHashMap<String?, Map<String?, String?>>))[group]
            ins?.get(path)
        }


    }

    /**
     * Creates the inner map the first time a group is written, then stores the value; a later put
     * with the same group and key overwrites it. Example: putValue("a", "k", "v") on an empty map
     * leaves {a={k=v}}, and getString("a", "k") then returns "v".
     */
    @Suppress("UNCHECKED_CAST")
    fun putValue(group: String?, key: String?, value: String?) {
        synchronized(data as LinkedHashMap<String?, MutableMap<String?, String?>>)
        {
            var ins = ((data as LinkedHashMap<String?, MutableMap<String?, String?>>))[group]
            if (ins == null)
            {
                ins = (LinkedHashMap<String?, String?>())
                (data as LinkedHashMap<String?, MutableMap<String?, String?>>)[group] = ins
            }
            ins.let { it.put(key, value) }
        }
    }

    /**
     * The object returned by build becomes data, with code 13.
     */
    constructor(e: R1.e_2) : this(build(e), 13)

    constructor(typefaceProvider: d7.b_2) : this(typefaceProvider, 2)

    /**
     * Example: AppDispatcher(17) holds a WeakHashMap, AppDispatcher(19) holds null, and
     * AppDispatcher(5) holds a LinkedHashMap that getString and putValue can use.
     */
    constructor(type: Int) : this(
        when (type) {
            17 -> WeakHashMap<Any, Any>()
            19 -> null
            else ->
                LinkedHashMap<Any, Any>()
        }, type
    )

    companion object
    {
        /**
         * Factory Method
         */
        private fun build(e: R1.e_2): Any?
        {

            // r1 is shared: it feeds the inner constructors and is also the data of the nested
            // AppDispatcher with code 12, whose i() later reads a field of it back.
            val r1 = f0.c_2(e, 14)

            // Each layer is passed through r4.b_2.a before the next constructor wraps it, from the
            // innermost f2.a_2 outwards.
            return r4.b_2.a(
                i.n_2(
                    r4.b_2.a(
                        p.H0_2(
                            r4.b_2.a(
                                Y4.c_2(
                                    false,
                                    r1,
                                    r4.b_2.a(
                                        f2.a_2(
                                            r1,
                                            13
                                        )
                                    )
                                )
                            ),
                            r4.b_2.a(AppDispatcher(r1, 12)),
                            r1,
                            3
                        )
                    )
                )
            )

        }


    }
    /**
     * Of the media view callbacks only onComplete acts; this one and the others here do nothing.
     */
    override fun onVolumeChange(view: MediaView?, volume: Float) {

    }
    override fun onPause(view: MediaView?) {

    }
    override fun onPlay(view: MediaView?) {

    }
    override fun onEnterFullscreen(view: MediaView?) {

    }
    /**
     * Needs data of type m2.e_2; the safe call skips the notice when its d field is null.
     */
    override fun onComplete(view: MediaView?) {
        (data as m2.e_2).d?.onVideoComplete()
    }
    /**
     * Counts the latch down once per finished task, success or failure alike, so a thread waiting
     * on the latch resumes once the expected number of tasks have completed.
     */
    override fun onComplete(task: Task<Any>) {
        (data as CountDownLatch).countDown()
    }
    override fun onExitFullscreen(view: MediaView?) {

    }
    override fun onFullscreenBackground(view: MediaView?) {

    }
    override fun onFullscreenForeground(view: MediaView?) {

    }
    /**
     * Chosen by code: 12 builds from the field read out of the f0.c_2 data, 18 builds from the
     * Application held in the h5.a_2 data, and any other code delegates to data's own i(). In that
     * branch a null data throws IllegalStateException and data of another type throws
     * ClassCastException.
     */
    override fun i(): Any? {
        return when (type)
        {
            12 ->
            {
                q4.c_2(((data as f0.c_2).c as R1.e_2).c)
            }
            18 ->
            {
                w3.g_2((data as h5.a_2).c as Application)
            }
            else ->
            {
                val provider = data as L_2? ?: throw IllegalStateException()
                provider.i()
            }
        }
    }
    override fun j(menu: o.l_2) {

    }
    /**
     * Acts only when menu is its own root; then onMenuOpened is called with 108 if the G flag of
     * the data is set, R is not, and a callback exists. Returns true in every case.
     */
    override fun l(menu: o.l_2): Boolean {
        if (menu === menu.k()) {
            val abs = data as x_2
            if (abs.G) {
                val callback = abs.m.callback
                if (callback != null && !abs.R) {
                    callback.onMenuOpened(108, menu)
                }
            }
        }
        return true
    }

    @Throws(FileNotFoundException::class)
    override fun e(): FileChannel {
        return FileInputStream((data as File)).channel
    }
    fun getCurrent(): x3.e_2
    {
        return (data as x3.g_2).u() as x3.e_2
    }

    /**
     * Reading javaClass makes a data object of another type throw ClassCastException; the item is
     * then reported as not handled.
     */
    override fun d(menu: o.l_2, item: MenuItem): Boolean {
        (data as p.H0_2).javaClass
        return false
    }

    /**
     * For a submenu the candidate is its root, otherwise menu itself. Nothing happens when no
     * entry of M has h equal to the candidate. For a submenu the match goes to p and then to r
     * with true, whatever closeAll says; for a root menu r gets closeAll as passed.
     */
    override fun b(menu: o.l_2, closeAll: Boolean) {
        val root = menu.k()
        val candidate = if (root !== menu) root else menu

        val viewHolder = data as x_2
        val menus = viewHolder.M

        // find the panel that holds the root menu
        val match = menus?.firstOrNull { it != null && it.h === candidate }

        if (match == null) return

        if (candidate !== menu) {
            viewHolder.p(match.a, match, root)
            viewHolder.r(match, true)
            return
        }
        else
        {
            viewHolder.r(match, closeAll)
        }
    }
}
