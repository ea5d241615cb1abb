// Library-only members moved, text unchanged, from src/main/java/holder/MultiTypeHolder.kt (DESIGN.md section 3).
// Never compiled. The app's case (onAdClosed, any = MainActivity) stays in the build file.
package holder

import G9.B_2
import G9.C_2
import G9.h_2
import S6.t_2
import android.content.Context
import android.os.Parcel
import android.os.StatFs
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.g_2
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.internal.l_2
import com.google.android.gms.internal.ads.B5_2
import com.google.android.gms.internal.measurement.t1
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import i3.n_2
import java.io.File
import java.util.WeakHashMap
import kotlin.math.max
import kotlin.math.min
import o.j
import o6.z_2
import org.json.JSONException
import org.json.JSONObject
import p.f0_2
import app.ads.m_2
import v8.q0_2
import w3.M_2
import w3.N_2
import w3.P_2
import w3.y_2
import x7.G_2

class MultiTypeHolder(@JvmField val type: Int) : g_2, f0_2, l_2, k8.a_2,
    j, m_2, r4.c_2, Continuation<Any?, Any?>, b7.e_2,
    N_2, M_2, ConsentInformation.OnConsentInfoUpdateFailureListener,
    com.google.android.gms.common.api.internal.j, y1.e_2 {


    /**
     * The value of `any` is picked by `type`: 2 gives a WeakHashMap, 8 gives null, 11 gives a
     * LinkedHashMap, and every other code gives an IntArray(2). Each method below casts `any` to
     * the one type it expects, so calling a method on a holder of the wrong kind throws
     * ClassCastException. The two secondary constructors replace this value after the primary
     * constructor has run.
     */
    @JvmField
    var any: Any? = when (type) {
        2 -> WeakHashMap<Any, Any>()
        8 -> null
        11 -> LinkedHashMap<Any, Any>()
        else -> IntArray(2)
    }


    /**
     * Runs with type 9, so the IntArray from the primary constructor is dropped and the built
     * client is stored in `any` instead. A null context throws at the `!!`.
     */
    constructor(activity: Context?) : this(9) {
        val picasso = z_2.a
        val file = File(activity!!.applicationContext.cacheDir, "picasso-cache")
        if (!file.exists()) {
            file.mkdirs()
        }
        // This 5 MiB default stays in place if StatFs rejects the path with
        // IllegalArgumentException.
        var diskCacheSize: Long = 5 * 1024 * 1024
        try {
            val statFs = StatFs(file.absolutePath)
            // The product is the total size of the filesystem, not its free space.
            val available = statFs.blockCountLong * statFs.blockSizeLong
            // Target 2% of the total space.
            diskCacheSize = available / 50
        } catch (ignored: IllegalArgumentException) {
        }
        // Clamps the size to the range 5 MiB to 50 MiB. A 1 GiB volume gives 1073741824 / 50 =
        // 21474836 bytes, which is kept. A 100 MiB volume gives 2 MiB, which is raised to 5 MiB. A
        // 10 GiB volume gives about 205 MiB, which is cut to 50 MiB.
        diskCacheSize = max(min(diskCacheSize, (50 * 1024 * 1024).toLong()), (5 * 1024 * 1024).toLong())
        val builder = B_2()
        builder.k = h_2(file, diskCacheSize)
        val client = C_2(builder)
        any = client
    }

    /**
     * Runs with type 5, and the IntArray in `any` is overwritten by the wrapped view.
     */
    constructor(view: TextView?) : this(5) {
        any = i0.h_2(view)
    }

    /**
     * Hands the LocationResult held in `any` to the given callback. A null argument throws at the
     * `!!`.
     */
    override fun a(location: Any?) {
        (location!! as A3.b_2).onLocationResult(any as LocationResult?)
    }

    override fun accept(remoteClient: Any?, taskCompletionSource: Any?) {
        val client = remoteClient as k3.c_2
        val result: TaskCompletionSource<Void?> = taskCompletionSource as TaskCompletionSource<Void?>
        val cancelAdsCallback: B5_2 = client.u() as k3.a_2
        // The finally block returns the parcel even if transact throws. In that case setResult is
        // never reached and the exception propagates.
        val data: Parcel? = Parcel.obtain()
        data!!.writeInterfaceToken(cancelAdsCallback.d)
        // Writes a presence flag followed by the optional parcelable
        val request = any as n_2?
        if (request == null) {
            data.writeInt(0)
        } else {
            data.writeInt(1)
            request.writeToParcel(data, 0)
        }
        try {
            // Passes null for the reply parcel, so nothing is read back from the call.
            cancelAdsCallback.c.transact(1, data, null, 1)
        } finally {
            data!!.recycle()
        }
        result.setResult(null)
    }

    /**
     * Reuses the IntArray(2) in `any` as the output buffer for getLocationOnScreen, so each call
     * overwrites the previous coordinates. Index 0 holds x and index 1 holds y. A null view yields
     * a rectangle of all zeros.
     */
    fun getViewLocation(view: View?): JSONObject {
        val retView: JSONObject

        if (view != null) {
            val viewWidth: Int = view.width
            val viewHeight: Int = view.height

            val viewLocations = any as IntArray
            view.getLocationOnScreen(viewLocations)

            val viewLeft: Int = viewLocations[0]
            val viewTop: Int = viewLocations[1]

            retView = h6.b_2.a((viewLeft), (viewTop), viewWidth, viewHeight)
        } else {
            retView = h6.b_2.a(0, 0, 0, 0)
        }
        return retView
    }

    /**
     * A null state is ignored, so the checked state of the widget is left as it was.
     */
    override fun c(state: Any?) {
        if (state == null) return
        (any!! as G_2).setChecked(state as Boolean)
    }

    /**
     * Returns false when the ActionMenuView has no item invoker. Otherwise the toolbar's handler
     * decides.
     */
    override fun d(menu: o.l_2?, item: MenuItem?): Boolean {
        val itemInvoker = (any as ActionMenuView).A

        return itemInvoker != null && ((itemInvoker as h5.a_2).c as Toolbar).H.a(item)
    }

    /**
     * Requires the LinkedHashMap from type 11. A clazz that was already added throws instead of
     * replacing its entry, so each clazz maps to exactly one initializer.
     */
    fun addInitializer(clazz: kotlin.jvm.internal.e_2, factory: b9.l_2<*, *>) {
        val map = any as LinkedHashMap<Any, Any>
        if (map.containsKey(clazz)) {
            throw IllegalArgumentException("A `initializer` with the same `clazz` has already been added: ${clazz.e()}.")
        }
        map[clazz] = p0.e_2(clazz, factory)
    }

    /**
     * The values are passed in insertion order, because LinkedHashMap iterates in the order that
     * addInitializer put them in.
     */
    fun buildFactory(): C8.d_2 {
        return C8.d_2(
            *(any as LinkedHashMap<*, p0.e_2<*>>)
                .values
                .toTypedArray()
        )
    }

    @Throws(JSONException::class)
    override fun f(capName: String?, capValues: JSONObject?): i8.b_2? {
        return com.mbridge.msdk.advanced.signal.c_2.b(this, capName, capValues)
    }

    /**
     * Reads items[0] without a size check, so an empty list throws IndexOutOfBoundsException. The
     * first item's flag picks which of the two results is built.
     */
    override fun g(): v1.d_2 {
        val items = any!! as ArrayList<F1.a_2<*>>
        val flingBehavior = items[0].c()

        return if (flingBehavior) v1.i_2(items, 1)
        else v1.l_2(items)
    }

    override fun get(key: String?): i8.b_2? { return (any!! as w.e_2).get(key) as i8.b_2? }

    /**
     * Type 14 returns a field of the wrapped object, and type 18 wraps a field of `any`. Every
     * other type casts `any` to MultiTypeHolder and passes it on together with the shared option.
     */
    override fun i(): Any? {
        return when (type) {
            14 -> (any!! as R1.e_2<*>).c
            18 -> w3.d_2(
                (any as w3.c_2).b as w3.c_2?
            )
            else -> {
                val option = y_2.b
                w3.z_2.c(option)
                w3.l_2(any as MultiTypeHolder?, option)
            }
        }
    }

    /**
     * A null callback makes this call do nothing.
     */
    override fun j(menu: o.l_2?) {
        val callback = (any as ActionMenuView).v
        callback?.j(menu)
    }

    override fun k(): List<*>? {
        return any as ArrayList<*>?
    }

    /**
     * The size check runs first and short-circuits, so an empty list returns false without being
     * indexed. The result is true only for a single item whose flag is set.
     */
    override fun l(): Boolean {
        return (any!! as ArrayList<F1.a_2<*>>).size == 1 && (any!! as ArrayList<F1.a_2<*>>)[0].c()
    }

    override fun m(listener: b7.f_2?) {
        (any!! as G_2).setOnCheckedChangeListener(listener)
    }

    fun resolveItems(
        div: q0_2,
        expressionResolver: j8.h_2,
        parent: t_2?
    ): ArrayList<*> {
        val creator = q7.t_2(this, parent, expressionResolver)
        creator.R(div, expressionResolver)
        return creator.b
    }

    /**
     * Clears the flag while holding the lock of `e`, so threads that synchronize on the same
     * object see the write in order.
     */
    override fun onConsentInfoUpdateFailure(error: FormError) {
        val holder = (any!! as P_2)

        synchronized(holder.e) {
            holder.g = false
        }
    }

    /**
     * Only failed tasks that were not cancelled and carry an ApiException are examined. Codes
     * 43001, 43002, 43003 and 17 retry through the client's getAppSetIdInfo. Codes 43000 and 15
     * become a new failed task with a readable message. Successful tasks, cancelled tasks and
     * every other error return the original task unchanged.
     */
    override fun then(source: Task<Any?>): Any? {
        val task = source

        if (!task.isSuccessful && !task.isCanceled) {
            val exception: Exception? = task.exception
            if (exception is ApiException) {
                val errorCode: Int = exception.b.b
                if (errorCode == 43001
                    || errorCode == 43002
                    || errorCode == 43003
                    || errorCode == 17
                ) {
                    return ((any!! as s3.h_2).d as s3.e_2).getAppSetIdInfo()
                } else if (errorCode == 43000) {
                    return Tasks.forException<Any?>(
                        Exception("Failed to get app set ID due to an internal error. Please try again later.")
                    )
                } else if (errorCode == 15) {
                    return Tasks.forException<Any?>(Exception("The operation to get app set ID timed out. Please try again later."))
                }
            }
        }
        return task
    }
}
