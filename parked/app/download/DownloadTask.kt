// From src/main/java/app/download/DownloadTask.kt: kinds 1-3 and the kind-3 constructor, library code
// (kotlinx-serialization-json enum descriptor and JsonNamesMap, navigation's back-stack pop), not the app's.
package app.download

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import androidx.fragment.app.L_2
import app.listener.DownloadState
import app.util2.ScanListener
import app.video.VideoDownloader
import app.wallpaper.store.WallpaperViewModel
import b9.a_2
import A9.g_2
import A9.m_2
import C9.x_2
import C9.y_2
import D9.c_2
import D9.t_2
import E9.q_2
import s0.h_2
import s0.l_2
import com.applovin.impl.V0
import com.testing.iphonewallpaper.fragments.otherwallpaper.ViewWallpaperFragment
import kotlinx.serialization.json.internal.JsonException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.roundToInt

/**
 * Holds a kind selector and two untyped arguments. invoke() casts firstArg and secondArg to the
 * types that its kind expects, so a mismatched pair fails with ClassCastException at the first
 * cast.
 */
class DownloadTask(
    val kind: Int,
    val firstArg: Any,
    val secondArg: Any,
) : a_2<Any> {

    /**
     * Builds a kind-3 task with state as firstArg and entry as secondArg, the same order in which
     * branch 3 casts them back.
     */
    constructor(state: l_2, entry: h_2, flag: Boolean) : this(3, state, entry)

    override fun invoke(): Any = when (kind) {
        1 -> {
            // Returns the serializer's descriptor, building one from the enum constants if none is set.
            val enumSer = this.firstArg as y_2
            // A non-null b is returned as it is. When b is null, a new x_2 is built from the name
            // in secondArg and the size of list a, and j(name, false) is called for each constant
            // in list order.
            val cached = enumSer.b
            cached ?: run {
                val list = enumSer.a
                val descriptor =
                    x_2(this.secondArg as String, list.size)
                for (r in list) {
                    descriptor.j(r.name, false)
                }
                descriptor
            }
        }

        2 -> {
            // Maps every alternative name of an element to its index and rejects names used twice.
            val map = LinkedHashMap<String, Int>()
            val json = this.secondArg as c_2
            val configuration = json.a
            val descriptor = this.firstArg as g_2
            q_2.k(descriptor, json)

            // d() bounds the element indices. An element counts only if exactly one t_2 annotation
            // is found, so an element with none or with two of them adds no names.
            for (k in 0 until descriptor.d()) {
                val annotations = descriptor.f(k)
                val mapped = annotations.filterIsInstance<t_2>()
                val found = if (mapped.size == 1) mapped[0] else null
                val options = found?.names
                options ?: continue

                for (optionLabel in options) {
                    val fieldKind = if (descriptor.kind == m_2.c) "enum value" else "property"
                    val existing = map[optionLabel]
                    // The first index that claims a label keeps it. Example: element 0 lists a and
                    // b, and element 2 lists b; the map gets a→0 and b→0, then b at element 2
                    // throws, naming e(2) and e(0). A label listed twice on one element also
                    // throws, naming that element twice.
                    if (existing == null) {
                        map[optionLabel] = k
                        continue
                    }
                    val name = descriptor.e(k)
                    val originalName = descriptor.e(existing)
                    throw JsonException(
                        "The suggested name '$optionLabel' for $fieldKind $name is already one of the names for $fieldKind $originalName in $descriptor",
                    )
                }
            }

            // An empty result is replaced by emptyMap(), so callers never receive the empty
            // LinkedHashMap.
            val effective = map.ifEmpty { emptyMap() }
            effective
        }

        3 -> {
            // Keeps only the entries that come before the given one.
            val src2 = this.firstArg as l_2
            val src1 = this.secondArg as h_2
            // Reading value and writing the prefix both happen under the lock on src2.a, so
            // another holder of that lock cannot change the list between the two steps.
            synchronized(src2.a) {
                val stateFlow = src2.b
                val list = stateFlow.value as Iterable<*>
                // takeWhile stops at the first element equal to src1, so [A, B, C] with B gives
                // [A]. If src1 is absent, the whole list is written back.
                stateFlow.i(null, list.takeWhile { it != src1 })
            }
            Unit
        }

    }
}
