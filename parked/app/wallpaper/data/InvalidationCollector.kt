/*
 * Turns each incoming IntArray of table versions into a set of changed table names for the
 * downstream collector. emit casts the value and hands it to collectChangedTables, which compares
 * it against the array held in the shared lastVersions ref and then stores the new array there.
 */
package app.wallpaper.data

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the names of the tables whose version changed since the last received versions;
 * the first value emits every table name.
 */
class InvalidationCollector(
    val lastVersions: Ref.ObjectRef<IntArray>,
    val downstream: FlowCollector<Any?>,
    val tableNames: Array<String>,
    val tableIds: IntArray
) : FlowCollector<Any?> {
    suspend fun collectChangedTables(value: IntArray) {
        val prev = lastVersions.element
        if (prev == null) {
            val set = tableNames.toSet()
            downstream.emit(set)
        } else {
            val changed = ArrayList<String>()
            for ((index, tableName) in tableNames.withIndex()) {
                val version = lastVersions.element
                    ?: throw IllegalStateException("Required value was null.")
                val tableId = tableIds[index]
                // tableIds gives each table's slot in the version arrays; with tableIds [3, 5],
                // the second table compares old[5] with new[5].
                val lastVersion = version[tableId]
                val currentVersion = value[tableId]
                if (lastVersion != currentVersion) {
                    changed += tableName
                }
            }
            // Nothing is emitted when no version differs, so no empty set goes downstream.
            if (changed.isNotEmpty()) {
                val changedSet = changed.toSet()
                downstream.emit(changedSet)
            }
        }

        lastVersions.element = value
    }

    override suspend fun emit(value: Any?) {
        val changes = value as IntArray
        collectChangedTables(changes)
    }
}
