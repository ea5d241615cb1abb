/*
 * Registers the table ids as observed and refreshes the resolver when that registration returns
 * true. It then collects tableVersions through an InvalidationCollector that emits changed table
 * names into this collector.
 */
package app.wallpaper.data

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

suspend fun FlowCollector<Any?>.invalidationFlowSuspend(tracker: TableResolver, tableIds: IntArray, tableNames: Array<String>) {
    if (tracker.observedTables.onObserverAdded(tableIds)) {
        val connectionFlow = com.bumptech.glide.c_2.q(tracker.database, false)
        withContext(connectionFlow) { tracker.refreshSuspendLambda() }
    }

    try {
        val last = Ref.ObjectRef<IntArray>()
        val version = tracker.tableVersions
        val collector = InvalidationCollector(last, this, tableNames, tableIds)
        version.collectValues(collector)
    } catch (e: Throwable) {
        // Unregisters the tables when collection ends with any throwable, cancellation included,
        // then rethrows it.
        tracker.observedTables.onObserverRemoved(tableIds)
        throw e
    }
}
