package app.wallpaper.data

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.google.android.gms.internal.measurement.t1
import entity.FavouriteWallpaperEntity
import entity.OtherWallpaperEntity
import entity.RingtoneEntity
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * Single function object whose behaviour is picked by caseIndex. Each branch casts the input to
 * the type that case expects, so any other input throws ClassCastException. Indices above 28 fall
 * to the else branch, which matches case 28.
 */
class SwitchLambda1(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val stmt = input as M0.c_2
                return stmt.u()
            }
            1 -> {
                val stmt = input as M0.c_2
                return buildList {
                    while (stmt.u()) {
                        // Reads only the first column of each row. getLong is narrowed with toInt,
                        // so values outside Int range wrap; for example 4294967297 becomes 1. A
                        // statement with no rows gives an empty list.
                        val intVal = stmt.getLong(0).toInt()
                        add(intVal)
                    }
                }
            }
            2 -> {
                val builder = input as A9.a_2
                // Registers five named subtypes in this order. Each descriptor comes from
                // SwitchLambda0 cases 1 to 5, so a name and its case index must stay paired.
                val primitiveDesc = SwitchLambda0(1)
                A9.a_2.a(builder, "JsonPrimitive", D9.p_2(primitiveDesc))
                val nullDesc = SwitchLambda0(2)
                A9.a_2.a(builder, "JsonNull", D9.p_2(nullDesc))
                val literalDesc = SwitchLambda0(3)
                A9.a_2.a(builder, "JsonLiteral", D9.p_2(literalDesc))
                val objectDesc = SwitchLambda0(4)
                A9.a_2.a(builder, "JsonObject", D9.p_2(objectDesc))
                val arrayDesc = SwitchLambda0(5)
                A9.a_2.a(builder, "JsonArray", D9.p_2(arrayDesc))
                return Unit
            }
            3 -> {
                val entry = input as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as D9.m_2
                // Builds "key:value". The key goes through E9.A_2.a, and the value is appended
                // through its toString.
                val sb = StringBuilder()
                E9.A_2.a(sb, key)
                val befSb = sb.append(':')
                val befsbsbappend = befSb.append(value)
                val appended2 = befsbsbappend.toString()
                return appended2
            }
            4 -> {
                // Identity: hands the input back unchanged.
                return input
            }
            5 -> {
                val iterSource = input as Sequence<*>
                val chResult = iterSource.iterator()
                return chResult
            }
            // True only for null. Every non-null input gives false.
            6 -> return input == null
            7 -> {
                // This lambda can never be applied successfully.
                if (input == null) throw NullPointerException()
                throw ClassCastException()
            }
            8 -> {
                val ctx = input as Context
                var result: Context? = null
                // Unwraps a single wrapper level only. A context that is not a ContextWrapper
                // yields null, not itself.
                if (ctx is ContextWrapper) {
                    val base = ctx.baseContext
                    result = base as? Context
                }
                return result
            }
            9 -> {
                val ctx = input as Context
                var result: Context? = null
                if (ctx is ContextWrapper) {
                    result = ctx.baseContext
                }
                return result
            }
            10 -> {
                return s0.m_2()
            }
            11 -> {
                val ctx = input as Context
                // Same result as cases 8 and 9, written with a safe call.
                val ctxWrapper: ContextWrapper? = if (ctx is ContextWrapper) ctx as ContextWrapper else null
                return ctxWrapper?.baseContext
            }
            12 -> {
                val ctx = input as Context
                // Any context that is not itself an Activity gives null, including a wrapper
                // around one.
                val activity = ctx as? Activity
                return activity
            }
            13 -> {
                val entry = input as s0.u_2
                val parent = entry.d
                return parent
            }
            14 -> {
                val entry = input as s0.u_2
                val ty = entry
                // Only s0.v_2 entries produce a value, looked up by their own h.b. Every other
                // entry type yields null.
                val result = when {
                    ty is s0.v_2 -> {
                        val startId = ty.h.b
                        ty.m(startId)
                    }
                    else -> null
                }
                return result
            }
            15 -> {
                val view = input as View
                // Null when there is no parent or when the parent is a ViewParent that is not a
                // View, such as the root of a window.
                val parentView = view.parent as? View
                return parentView
            }
            16 -> {
                val view = input as View
                // The tag may be stored directly or behind a WeakReference. A cleared reference, a
                // missing tag or a tag of any other type gives null.
                val tag = view.getTag(2131296931)
                val result = when (tag) {
                    is WeakReference<*> -> {
                        // A live referent of another type throws ClassCastException here instead
                        // of giving null.
                        tag.get() as s0.x_2?
                    }
                    is s0.x_2 -> tag
                    else -> null
                }
                return result
            }
            17 -> {
                val db = input as M0.a_2
                val stmt = db.Z("SELECT * FROM fav_wallpaper")
                val favWallpaperEntityList = ArrayList<FavouriteWallpaperEntity>()
                try {
                    // Column positions are resolved from the column names once, before the loop.
                    val _cursorIndexOfId = t1.p(stmt, "id")
                    val _cursorIndexOfWallpaperId = t1.p(stmt, "wallpaper_id")
                    while (stmt.u()) {
                        val _item: FavouriteWallpaperEntity
                        val tmpId = stmt.getLong(_cursorIndexOfId)
                        // wallpaper_id is narrowed to Int, so stored values outside Int range
                        // wrap.
                        val tmpWallpaperId = stmt.getLong(_cursorIndexOfWallpaperId).toInt()
                        _item = FavouriteWallpaperEntity(id = tmpId, wallpaperId = tmpWallpaperId)
                        favWallpaperEntityList.add(_item)
                    }
                } finally {
                    // Closes the statement even when reading a row throws. In that case no partial
                    // list is returned.
                    stmt.close()
                }
                return favWallpaperEntityList
            }
            18 -> {
                val db = input as M0.a_2
                // GROUP BY without an aggregate returns one row per wallpaperType. SQLite does not
                // define which row of each group supplies the other columns.
                val stmt = db.Z("SELECT * FROM OtherWallpaperData GROUP BY wallpaperType ORDER BY wallpaperType ASC")
                val otherWallpaperEntityList = ArrayList<OtherWallpaperEntity>()
                try {
                    val _cursorIndexOfUrl = t1.p(stmt, "url")
                    val _cursorIndexOfWallpaperType = t1.p(stmt, "wallpaperType")
                    val _cursorIndexOfId = t1.p(stmt, "id")
                    // The column is spelled favourit. The SQL text in cases 19 and 20 uses the
                    // same spelling.
                    val _cursorIndexOfIsFavourite = t1.p(stmt, "favourit")
                    val _cursorIndexOfWallpaperLocalPath = t1.p(stmt, "wallpaperLocalPath")
                    while (stmt.u()) {
                        val _item: OtherWallpaperEntity
                        val tmpUrl = stmt.T(_cursorIndexOfUrl)
                        val tmpWallpaperType = stmt.T(_cursorIndexOfWallpaperType)
                        _item = OtherWallpaperEntity(url = tmpUrl, wallpaperType = tmpWallpaperType)
                        _item.id = stmt.getLong(_cursorIndexOfId)
                        val tmpIsFavourite = stmt.getLong(_cursorIndexOfIsFavourite).toInt()
                        // Any nonzero stored value reads as true.
                        _item.isFavourite = tmpIsFavourite != 0
                        val tmpWallpaperLocalPath = stmt.T(_cursorIndexOfWallpaperLocalPath)
                        _item.wallpaperLocalPath = tmpWallpaperLocalPath
                        otherWallpaperEntityList.add(_item)
                    }
                } finally {
                    stmt.close()
                }
                return otherWallpaperEntityList
            }
            19 -> {
                val db = input as M0.a_2
                // The bound text is wrapped in % on both sides, so it matches anywhere inside
                // wallpaperType. SQLite LIKE ignores case for ASCII letters.
                val sql = "SELECT * FROM OtherWallpaperData WHERE favourit=1 AND wallpaperType LIKE '%' || ? || '%' " +
                        "GROUP BY id"
                val stmt = db.Z(sql)
                val otherWallpaperEntityList = ArrayList<OtherWallpaperEntity>()
                try {
                    // Statement arguments are numbered from 1.
                    var _argIndex = 1
                    val tmpPrefix = "Iphone"
                    stmt.x(_argIndex, tmpPrefix)
                    val _cursorIndexOfUrl = t1.p(stmt, "url")
                    val _cursorIndexOfWallpaperType = t1.p(stmt, "wallpaperType")
                    val _cursorIndexOfId = t1.p(stmt, "id")
                    val _cursorIndexOfIsFavourite = t1.p(stmt, "favourit")
                    val _cursorIndexOfWallpaperLocalPath = t1.p(stmt, "wallpaperLocalPath")
                    while (stmt.u()) {
                        val _item: OtherWallpaperEntity
                        val tmpUrl = stmt.T(_cursorIndexOfUrl)
                        val tmpWallpaperType = stmt.T(_cursorIndexOfWallpaperType)
                        _item = OtherWallpaperEntity(url = tmpUrl, wallpaperType = tmpWallpaperType)
                        _item.id = stmt.getLong(_cursorIndexOfId)
                        val tmpIsFavourite = stmt.getLong(_cursorIndexOfIsFavourite).toInt()
                        _item.isFavourite = tmpIsFavourite != 0
                        val tmpWallpaperLocalPath = stmt.T(_cursorIndexOfWallpaperLocalPath)
                        _item.wallpaperLocalPath = tmpWallpaperLocalPath
                        otherWallpaperEntityList.add(_item)
                    }
                } finally {
                    stmt.close()
                }
                return otherWallpaperEntityList
            }
            20 -> {
                val db = input as M0.a_2
                val sql = "SELECT * FROM OtherWallpaperData WHERE favourit=1 AND wallpaperType NOT LIKE '%' || ? || '%' " +
                        " GROUP BY id"
                val stmt = db.Z(sql)
                val otherWallpaperEntityList = ArrayList<OtherWallpaperEntity>()
                try {
                    var _argIndex = 1
                    val tmpPrefix = "Iphone"
                    stmt.x(_argIndex, tmpPrefix)
                    val _cursorIndexOfUrl = t1.p(stmt, "url")
                    val _cursorIndexOfWallpaperType = t1.p(stmt, "wallpaperType")
                    val _cursorIndexOfId = t1.p(stmt, "id")
                    val _cursorIndexOfIsFavourite = t1.p(stmt, "favourit")
                    val _cursorIndexOfWallpaperLocalPath = t1.p(stmt, "wallpaperLocalPath")
                    while (stmt.u()) {
                        val _item: OtherWallpaperEntity
                        val tmpUrl = stmt.T(_cursorIndexOfUrl)
                        val tmpWallpaperType = stmt.T(_cursorIndexOfWallpaperType)
                        _item = OtherWallpaperEntity(url = tmpUrl, wallpaperType = tmpWallpaperType)
                        _item.id = stmt.getLong(_cursorIndexOfId)
                        val tmpIsFavourite = stmt.getLong(_cursorIndexOfIsFavourite).toInt()
                        _item.isFavourite = tmpIsFavourite != 0
                        val tmpWallpaperLocalPath = stmt.T(_cursorIndexOfWallpaperLocalPath)
                        _item.wallpaperLocalPath = tmpWallpaperLocalPath
                        otherWallpaperEntityList.add(_item)
                    }
                } finally {
                    stmt.close()
                }
                return otherWallpaperEntityList
            }
            21 -> {
                val db = input as M0.a_2
                // Exact, case-sensitive comparison, unlike the LIKE filters in cases 19 and 20.
                val stmt = db.Z("SELECT * FROM OtherWallpaperData WHERE wallpaperType == 'Iphone 14'")
                val otherWallpaperEntityList = ArrayList<OtherWallpaperEntity>()
                try {
                    val _cursorIndexOfUrl = t1.p(stmt, "url")
                    val _cursorIndexOfWallpaperType = t1.p(stmt, "wallpaperType")
                    val _cursorIndexOfId = t1.p(stmt, "id")
                    val _cursorIndexOfIsFavourite = t1.p(stmt, "favourit")
                    val _cursorIndexOfWallpaperLocalPath = t1.p(stmt, "wallpaperLocalPath")
                    while (stmt.u()) {
                        val _item: OtherWallpaperEntity
                        val tmpUrl = stmt.T(_cursorIndexOfUrl)
                        val tmpWallpaperType = stmt.T(_cursorIndexOfWallpaperType)
                        _item = OtherWallpaperEntity(url = tmpUrl, wallpaperType = tmpWallpaperType)
                        _item.id = stmt.getLong(_cursorIndexOfId)
                        val tmpIsFavourite = stmt.getLong(_cursorIndexOfIsFavourite).toInt()
                        _item.isFavourite = tmpIsFavourite != 0
                        val tmpWallpaperLocalPath = stmt.T(_cursorIndexOfWallpaperLocalPath)
                        _item.wallpaperLocalPath = tmpWallpaperLocalPath
                        otherWallpaperEntityList.add(_item)
                    }
                } finally {
                    stmt.close()
                }
                return otherWallpaperEntityList
            }
            22 -> {
                val db = input as M0.a_2
                val stmt = db.Z("SELECT * FROM RingtoneData")
                val ringtoneEntityList = ArrayList<RingtoneEntity>()
                try {
                    val _cursorIndexOfId = t1.p(stmt, "id")
                    val _cursorIndexOfUrl = t1.p(stmt, "url")
                    val _cursorIndexOfAudioLocalPath = t1.p(stmt, "audioLocalPath")
                    val _cursorIndexOfIsDownload = t1.p(stmt, "isDownload")
                    while (stmt.u()) {
                        val _item: RingtoneEntity
                        val tmpId = stmt.getLong(_cursorIndexOfId)
                        val tmpUrl = stmt.T(_cursorIndexOfUrl)
                        _item = RingtoneEntity(id = tmpId, url = tmpUrl)
                        val tmpAudioLocalPath = stmt.T(_cursorIndexOfAudioLocalPath)
                        _item.audioLocalPath = tmpAudioLocalPath
                        val tmpIsDownload = stmt.getLong(_cursorIndexOfIsDownload).toInt()
                        _item.isDownload = tmpIsDownload != 0
                        ringtoneEntityList.add(_item)
                    }
                } finally {
                    stmt.close()
                }
                return ringtoneEntityList
            }
            23 -> {
                val db = input as M0.a_2
                // Clears the flag on every row. The value returned by u() is ignored.
                val stmt = db.Z("UPDATE RingtoneData SET isDownload=0")
                try {
                    stmt.u()
                } finally {
                    stmt.close()
                }
                return Unit
            }
            24 -> {
                val db = input as M0.a_2
                val stmt = db.Z("SELECT * FROM RingtoneData")
                val ringtoneEntityList = ArrayList<RingtoneEntity>()
                try {
                    val _cursorIndexOfId = t1.p(stmt, "id")
                    val _cursorIndexOfUrl = t1.p(stmt, "url")
                    val _cursorIndexOfAudioLocalPath = t1.p(stmt, "audioLocalPath")
                    val _cursorIndexOfIsDownload = t1.p(stmt, "isDownload")
                    while (stmt.u()) {
                        val _item: RingtoneEntity
                        val tmpId = stmt.getLong(_cursorIndexOfId)
                        val tmpUrl = stmt.T(_cursorIndexOfUrl)
                        _item = RingtoneEntity(id = tmpId, url = tmpUrl)
                        val tmpAudioLocalPath = stmt.T(_cursorIndexOfAudioLocalPath)
                        _item.audioLocalPath = tmpAudioLocalPath
                        val tmpIsDownload = stmt.getLong(_cursorIndexOfIsDownload).toInt()
                        _item.isDownload = tmpIsDownload != 0
                        ringtoneEntityList.add(_item)
                    }
                } finally {
                    stmt.close()
                }
                return ringtoneEntityList
            }
            25 -> {
                val pr = input as Pair<*, *>
                // Throws if the second value is null or not a String.
                return pr.second as String
            }
            26 -> {
                return u0.g_2.a_2()
            }
            27 -> {
                val scope = input as p0.c_2
                // Builds the saved-state handle from the scope. SwitchLambda0's else branch
                // registers this case as the v0.b_2 initializer.
                val savedStateHandle = androidx.lifecycle.b0.d(scope)
                return v0.b_2(savedStateHandle)
            }
            28 -> {
                val entry = input as s0.u_2
                val parent = entry.d
                // Returns the parent only when its h.b equals this entry's c.a. Otherwise it
                // returns null, including when there is no parent.
                return if (parent == null || parent.h.b != entry.c.a) null else parent
            }
            else -> {
                // Repeats case 28 exactly, so every unknown index behaves as 28.
                val entry = input as s0.u_2
                val parent = entry.d
                return if (parent == null || parent.h.b != entry.c.a) null else parent
            }
        }
    }

}
