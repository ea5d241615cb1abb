package com.testing.iphonewallpaper

import android.os.Looper
import androidx.room.util.performBlocking
import com.testing.iphonewallpaper.db.DB
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.concurrent.thread

/** Idles the main looper in 100 ms steps (at most 100) until [done], pausing [pauseMillis] each step for worker threads. */
fun idleUntil(pauseMillis: Long, done: () -> Boolean) {
    for (i in 1..100) if (done()) return else { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(pauseMillis) }
}

/** Runs [sql] off the main thread (Room refuses the main thread); a SELECT's first column comes back. */
fun MainActivity.query(sql: String) = ArrayList<String>().also { out ->
    thread { performBlocking((application as AppClass).container.dbProvider.get() as DB, sql.startsWith("SELECT"), true) { c ->
        c.prepare(sql).use { s -> while (s.step()) if (s.getColumnCount() > 0) out.add(s.getText(0)) } } }.join()
}

/** The screen the nav host shows. */
fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment
