package app.callable

import androidx.sqlite.SQLiteConnection
import app.database.OtherWallpaperDao
import app.database.RingtoneDao
import java.util.ArrayList

/**
 * The insert bodies of the DAOs (Room write lambdas): kind 2 inserts one OtherWallpaperData,
 * kind 3 a list of them, kind 4 a list of RingtoneData. dao and arg are cast to what the kind needs.
 */
class DaoCallable(val kind: Int, val dao: Any, val arg: Any) : (SQLiteConnection) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(connection: SQLiteConnection) {
        when (kind) {
            2 -> (dao as OtherWallpaperDao).insertAdapter.insert(connection, arg)
            3 -> (dao as OtherWallpaperDao).insertAdapter.insertAll(connection, arg as ArrayList<Any?>)
            4 -> (dao as RingtoneDao).insertAdapter.insertAll(connection, arg as ArrayList<Any?>)
            else -> throw AssertionError(kind)
        }
    }
}
