// From src/main/java/app/wallpaper/data/SwitchLambda1.kt: the library cases (Room internals,
// kotlinx-serialization-json, kotlin-stdlib sequences, navigation, lifecycle), not the app's.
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
 * Packs many small one-argument functions into one class: caseIndex, fixed at construction, picks
 * which body invoke runs, and each body casts its input to the type it expects, so a wrong input
 * type throws ClassCastException. The bodies read statement rows, register named JSON element
 * descriptors, format map entries, step through context wrapper chains, look up parent entries and
 * parent views, and read a view tag. Indexes 17 to 24, and any value above 28 or below 0, take the
 * final else branch.
 */
class SwitchLambda1(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val stmt = input as M0.c_2
                return stmt.u()
            }
            1 -> {
                // Calls u() until it returns false and, after each true, adds column 0 narrowed to
                // Int; a Long outside the Int range wraps, for example 4294967297 becomes 1. If
                // the first call returns false the list is empty.
                val stmt = input as M0.c_2
                return buildList {
                    while (stmt.u()) {
                        val intVal = stmt.getLong(0).toInt()
                        add(intVal)
                    }
                }
            }
            2 -> {
                // Registers five named elements on the builder in a fixed order, each with a
                // descriptor from SwitchLambda0 cases 1 to 5; returns Unit.
                val builder = input as A9.a_2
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
                // Builds the text key, colon, value: the key is handed with the builder to
                // E9.A_2.a before the colon, and the value is appended through its toString. A
                // non-String key or a value of another type throws at the casts.
                val entry = input as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as D9.m_2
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
                // Returns a new iterator each time invoke runs with the sequence.
                val iterSource = input as Sequence<*>
                val chResult = iterSource.iterator()
                return chResult
            }
            // True only for null, so any non-null input, Unit included, gives false.
            6 -> return input == null
            7 -> {
                // This lambda can never be applied successfully.
                if (input == null) throw NullPointerException()
                // Null input gives NullPointerException, any other input ClassCastException.
                throw ClassCastException()
            }
            8 -> {
                // Steps one level down a wrapper chain: a ContextWrapper yields its base context,
                // any other Context yields null. Cases 9 and 11 give the same result through
                // different code.
                val ctx = input as Context
                var result: Context? = null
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
                val ctxWrapper: ContextWrapper? = if (ctx is ContextWrapper) ctx as ContextWrapper else null
                return ctxWrapper?.baseContext
            }
            12 -> {
                // Returns the context itself only when it is an Activity; nothing is unwrapped, so
                // an Activity inside a ContextWrapper gives null.
                val ctx = input as Context
                val activity = ctx as? Activity
                return activity
            }
            13 -> {
                val entry = input as s0.u_2
                // Returns the entry's d field, which may be null.
                val parent = entry.d
                return parent
            }
            14 -> {
                val entry = input as s0.u_2
                val ty = entry
                // Only s0.v_2 entries produce a value, by calling m with the b field of h; any
                // other entry type gives null.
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
                // Returns the direct parent only when it is a View; no parent, or a parent that is
                // only a ViewParent, gives null.
                val parentView = view.parent as? View
                return parentView
            }
            16 -> {
                val view = input as View
                val tag = view.getTag(2131296931)
                // The tag may hold the value directly or behind a WeakReference; a cleared
                // reference gives null, the same as a missing or other-typed tag.
                val result = when (tag) {
                    is WeakReference<*> -> {
                        tag.get() as s0.x_2?
                    }
                    is s0.x_2 -> tag
                    else -> null
                }
                return result
            }
            25 -> {
                val pr = input as Pair<*, *>
                // Returns the pair's second element; it throws when that element is null or not a
                // String.
                return pr.second as String
            }
            26 -> {
                return u0.g_2.a_2()
            }
            27 -> {
                val scope = input as p0.c_2
                val savedStateHandle = androidx.lifecycle.b0.d(scope)
                return v0.b_2(savedStateHandle)
            }
            28 -> {
                val entry = input as s0.u_2
                val parent = entry.d
                // Returns the parent only when its h.b equals the entry's c.a; a null parent or a
                // mismatch gives null. Example: parent.h.b = 7 and entry.c.a = 7 returns the
                // parent, while entry.c.a = 8 returns null.
                return if (parent == null || parent.h.b != entry.c.a) null else parent
            }
            else -> {
                // Same test as case 28, so every index without its own branch behaves like 28.
                val entry = input as s0.u_2
                val parent = entry.d
                return if (parent == null || parent.h.b != entry.c.a) null else parent
            }
        }
    }

}
