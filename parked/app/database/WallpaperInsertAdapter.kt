// From src/main/java/app/database/WallpaperInsertAdapter.kt: the companion, library code (room-runtime's
// Room.databaseBuilder argument checks and PooledConnection.execSQL), not the app's.
package app.database

import android.content.Context
import androidx.room.PooledConnection
import androidx.room.RoomDatabase

class WallpaperInsertAdapter(val kind: Int) {
    companion object {
        /**
         * Null, empty and whitespace-only names are rejected first, then the exact name
         * ':memory:'. Both checks throw IllegalArgumentException before any Builder exists.
         */
        @JvmStatic
        fun <T : RoomDatabase> databaseBuilder(context: Context, klass: Class<T>, name: String?): RoomDatabase.Builder<T> {
            if (name.isNullOrBlank()) throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
            if (name == ":memory:") throw IllegalArgumentException("Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
            return RoomDatabase.Builder(context, klass, name)
        }

        /**
         * name is passed to usePrepared as the statement text and stepped exactly once. The result
         * of step is ignored, so rows from a query are never read.
         */
        @JvmStatic
        suspend fun runSuspend(x: PooledConnection, name: String) {
            x.usePrepared(name) { it.step() }
        }
    }
}
