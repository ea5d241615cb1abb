/*
 * Fetches the worker's foreground info and passes it to the holder's b through k.
 */
package work

import androidx.work.CoroutineWorker
import work.m_2

internal suspend fun foregroundCoroutine(holder: m_2, worker: CoroutineWorker) {
    val info = worker.getForegroundInfo()
    holder.b.k(info)
}
