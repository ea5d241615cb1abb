/*
 * Runs the worker's doWork and completes its future with the result or any thrown Throwable.
 */
package work

import androidx.work.CoroutineWorker

internal suspend fun doWorkCoroutine(worker: CoroutineWorker) {
    try {
        val output = worker.doWork()
        worker.future.k(output)
    } catch (throwable: Throwable) {
        worker.future.l(throwable)
    }
}
