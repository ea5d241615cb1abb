/*
 * Holds a kind code and one untyped data slot, and most methods cast data to the type a particular
 * constructor stored, so a method used on the wrong kind fails with a ClassCastException. Binding
 * runs from bindView or bindViewWithPath into bindViewInternal, which applies the BaseBinder
 * common step and then hands off to onBindView or bindWithPath for subclasses. applyTypedArray
 * copies attribute values into the c_2 held in data and ends with the subclass build(), while
 * buildShimmerState fills that object's color and stop arrays. recycle feeds a bounded pool, and
 * buildResult and dispose work on a ShimmerHost or ParentContext.
 */
package view.bind

import actions.ActionBinder
import actions.ActionHost
import actions.BinderResult
import actions.CallbackInfo
import actions.ListenerSource
import adapter.ItemBinder
import android.content.Context
import android.content.res.TypedArray
import android.view.View
import binder.BaseBinder
import checks.Preconditions
import com.facebook.shimmer.c_2
import com.google.android.gms.internal.ads.Dd
import control.Controller
import format.LabelFormat
import holder.DivHolderView
import items.ItemSource
import java.util.ArrayDeque
import java.util.Arrays
import keyframes.ItemState
import memory.Buffers
import model.DivBase
import model.DivData
import pool.PoolItem
import state.DivPath
import app.util3.StatusResult
import text.Messages
import vars.Variables
import widget.BindingContext

abstract class ShimmerViewHolder : ServiceScope, ListenerSource, ItemSource {

    /**
     * Fixed at construction: 0 for a ParentContext, 6 for a BaseBinder, otherwise the value passed
     * in; it decides what data holds and whether toString prints the list form (kind 7).
     */
    @JvmField
    val kind: Int

    /**
     * Its runtime type depends on kind: a PoolItem deque for 2, a ShimmerHost for 3, a c_2 for 5,
     * a ParentContext for 0 and a BaseBinder for 6; other kinds hold whatever the two-argument
     * constructor was given.
     */
    @JvmField
    var data: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        // Kinds other than 2, 3 and 5 leave data null here.
        when (kind) {
            2 -> {
                // reads Buffers.chars so that class is loaded before the pool is made
                val chars = Buffers.chars
                // The starting capacity of 20 matches the cap that recycle enforces.
                data = ArrayDeque<PoolItem>(20)
            }
            3 -> data = ShimmerHost(this, 22)
            5 -> data = c_2()
        }
    }

    constructor(parent: ParentContext?) {
        this.kind = 0
        // A null parent is rejected before it is stored, so dispose can rely on data being
        // non-null for kind 0.
        Preconditions.checkNotNull(parent)
        data = parent
    }

    constructor(data: Any?, kind: Int) {
        this.kind = kind
        this.data = data
    }

    constructor(baseBinder: BaseBinder) {
        this.kind = 6
        this.data = baseBinder
    }

    /**
     * Each of these ServiceScope getters throws NullPointerException on every call, so no
     * controller, logger, context, variables or worker can be obtained from this type.
     */
    override fun getController(): Controller {
        throw NullPointerException()
    }

    override fun getLogger(): Logger {
        throw NullPointerException()
    }

    override fun getContext(): Context {
        throw NullPointerException()
    }

    override fun getVariables(): Variables {
        throw NullPointerException()
    }

    override fun createBinder(info: CallbackInfo): BinderResult {
        // The info argument is not read; the binder is built from data cast to ActionHost together
        // with the constant 2.
        return ActionBinder(data as ActionHost, 2)
    }

    override fun getWorker(): Worker {
        throw NullPointerException()
    }

    abstract fun bindData(source: ItemBinder?)

    open fun onBindView(component: View, context: BindingContext?, newData: DivData?, oldData: DivData?) {
    }

    override fun getItems(): List<*> {
        return data as List<*>
    }

    override fun isEmptyOrSingle(): Boolean {
        val items = data as List<*>
        // True for an empty list, or for exactly one item whose ItemState reports static; a single
        // non-static item, or two items of any kind, give false.
        return items.isEmpty() || items.size == 1 && (items[0] as ItemState).isStatic()
    }

    open fun bindWithPath(component: View, context: BindingContext?, newData: DivData?, oldData: DivData?, path: DivPath) {
        onBindView(component, context, newData, oldData)
    }

    open fun bindView(context: BindingContext?, view: View, div: DivBase) {
        bindViewInternal(context, view, div, null)
    }

    open fun bindViewWithPath(context: BindingContext?, view: View, div: DivBase, path: DivPath?) {
        bindViewInternal(context, view, div, path)
    }

    open fun bindViewInternal(context: BindingContext?, view: View, div: DivBase?, path: DivPath?) {
        val holdeView = view as DivHolderView
        val currentDiv = holdeView.getDiv()
        // Compares by identity, so binding the same DivBase instance again does nothing, while an
        // equal but distinct instance is rebound.
        if (div !== currentDiv) {
            with(data as BaseBinder) {
                bindCommon(context, view, div, currentDiv)
            }
            if (path != null) {
                // The old data is null when the view held no div, letting subclasses tell a first
                // bind from a rebind.
                bindWithPath(view, context, div!!.getData() as DivData, currentDiv?.getData(), path)
            } else {
                onBindView(view, context, div!!.getData() as DivData, currentDiv?.getData())
            }
        }
    }

    fun buildShimmerState(): c_2 {
        val shimmerState = data as c_2
        val count = shimmerState.f
        val colors = shimmerState.b
        // With f equal to 1 the colors run d, d, e, e; any other f gives the symmetric order e, d,
        // d, e.
        if (count != 1) {
            colors[0] = shimmerState.e
            val n = shimmerState.e
            colors[1] = shimmerState.d
            colors[2] = shimmerState.d
            colors[3] = n
        } else {
            colors[0] = shimmerState.d
            colors[1] = shimmerState.d
            colors[2] = shimmerState.e
            colors[3] = shimmerState.e
        }
        val positions = shimmerState.a
        if (count != 1) {
            // For f other than 1 the stops are centered on 0.5 and clamped to [0, 1]; with k 0.5
            // and l 0.2 they come out 0.15, 0.2495, 0.7505, 0.85, the 0.001 keeping the two middle
            // stops apart.
            positions[0] = Math.max((1.0f - shimmerState.k - shimmerState.l) / 2.0f, 0.0f)
            positions[1] = Math.max((1.0f - shimmerState.k - 0.001f) / 2.0f, 0.0f)
            positions[2] = Math.min((1.0f + shimmerState.k + 0.001f) / 2.0f, 1.0f)
            positions[3] = Math.min((1.0f + shimmerState.k + shimmerState.l) / 2.0f, 1.0f)
        } else {
            // For f equal to 1 the stops run from 0 to 1; with k 0.5 and l 0.2 they are 0, 0.5,
            // 0.7, 1, and k plus l above 1 clamps to 1.
            positions[0] = 0.0f
            val n = shimmerState.k
            positions[1] = Math.min(n, 1.0f)
            positions[2] = Math.min(n + shimmerState.l, 1.0f)
            positions[3] = 1.0f
        }
        return shimmerState
    }

    fun applyTypedArray(typedArray: TypedArray): ShimmerViewHolder {
        val builder = data as c_2
        if (typedArray.hasValue(3)) {
            builder.n = typedArray.getBoolean(3, builder.n)
        }
        if (typedArray.hasValue(0)) {
            builder.o = typedArray.getBoolean(0, builder.o)
        }
        if (typedArray.hasValue(1)) {
            // The float is clamped to [0, 1] and written into the top byte while the low 24 bits
            // stay; a value of 0.3 gives 255 times 0.3, 76.5, truncated to 76.
            val alpha = Math.min(1.0f, Math.max(0.0f, typedArray.getFloat(1, 0.3f)))
            builder.e = (builder.e and 0x00FFFFFF) or ((255.0f * alpha).toInt() shl 24)
        }
        if (typedArray.hasValue(11)) {
            val alpha = Math.min(1.0f, Math.max(0.0f, typedArray.getFloat(11, 1.0f)))
            builder.d = (builder.d and 0x00FFFFFF) or ((255.0f * alpha).toInt() shl 24)
        }
        if (typedArray.hasValue(7)) {
            // The current value serves as the default, and a negative result throws before
            // anything is stored.
            val duration = typedArray.getInt(7, builder.s.toInt()).toLong()
            if (duration < 0L) {
                throw java.lang.IllegalArgumentException(Messages.concat(duration, "Given a negative duration: "))
            }
            builder.s = duration
        }
        if (typedArray.hasValue(14)) {
            builder.q = typedArray.getInt(14, builder.q)
        }
        if (typedArray.hasValue(15)) {
            val delay = typedArray.getInt(15, builder.t.toInt()).toLong()
            if (delay < 0L) {
                throw java.lang.IllegalArgumentException(Messages.concat(delay, "Given a negative repeat delay: "))
            }
            builder.t = delay
        }
        if (typedArray.hasValue(16)) {
            builder.r = typedArray.getInt(16, builder.r)
        }
        if (typedArray.hasValue(5)) {
            val shape = typedArray.getInt(5, builder.c)
            // Only 1, 2 and 3 are kept; any other value, including 0 or an out-of-range number,
            // resets c to 0.
            if (shape != 1) {
                if (shape != 2) {
                    if (shape != 3) {
                        builder.c = 0
                    } else {
                        builder.c = 3
                    }
                } else {
                    builder.c = 2
                }
            } else {
                builder.c = 1
            }
        }
        if (typedArray.hasValue(17)) {
            val count = typedArray.getInt(17, builder.f)
            // Normalized to 1 when the attribute is exactly 1 and to 0 for everything else.
            if (count != 1) {
                builder.f = 0
            } else {
                builder.f = 1
            }
        }
        if (typedArray.hasValue(6)) {
            val mask = typedArray.getFloat(6, builder.l)
            // Zero passes; only negative values are rejected.
            if (mask < 0.0f) {
                throw java.lang.IllegalArgumentException("Given invalid dropoff value: $mask")
            } else {
                builder.l = mask
            }
        }
        if (typedArray.hasValue(9)) {
            // Read as a dimension converted to whole pixels, with the current g as default; a
            // negative size throws.
            val width = typedArray.getDimensionPixelSize(9, builder.g)
            if (width >= 0) {
                builder.g = width
            } else {
                throw java.lang.IllegalArgumentException(LabelFormat.concat(width, "Given invalid width: "))
            }
        }
        if (typedArray.hasValue(8)) {
            val height = typedArray.getDimensionPixelSize(8, builder.h)
            if (height >= 0) {
                builder.h = height
            } else {
                throw java.lang.IllegalArgumentException(LabelFormat.concat(height, "Given invalid height: "))
            }
        }
        if (typedArray.hasValue(13)) {
            builder.k = typedArray.getFloat(13, builder.k).let {
                if (it < 0.0f) throw java.lang.IllegalArgumentException("Given invalid intensity value: $it") else it
            }
        }
        if (typedArray.hasValue(19)) {
            builder.i = typedArray.getFloat(19, builder.i).let {
                if (it < 0.0f) throw java.lang.IllegalArgumentException("Given invalid width ratio: $it") else it
            }
        }
        if (typedArray.hasValue(10)) {
            builder.j = typedArray.getFloat(10, builder.j).let {
                if (it < 0.0f) throw java.lang.IllegalArgumentException("Given invalid height ratio: $it") else it
            }
        }
        if (typedArray.hasValue(18)) {
            // Unlike the other floats, m is taken without a range check.
            builder.m = typedArray.getFloat(18, builder.m)
        }
        // The return value comes from the subclass build(), so this may return a different
        // instance than the receiver.
        return build()
    }

    abstract fun describe(): String

    abstract fun build(): ShimmerViewHolder

    override fun toString(): String {
        // Only kind 7 treats data as a list; an empty list prints as an empty string rather than
        // "values=[]".
        return if (kind != 7) {
            super.toString()
        } else {
            val sb = StringBuilder()
            val items = data as List<*>
            if (!items.isEmpty()) {
                sb.append("values=")
                sb.append(Arrays.toString(items.toTypedArray()))
            }
            sb.toString()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun recycle(item: PoolItem?) {
        val pool = data as ArrayDeque<PoolItem?>
        // At most 20 items are retained; once the deque holds 20, further items are dropped.
        if (pool.size < 20) {
            pool.offer(item)
        }
    }

    abstract fun ensureReady()

    fun buildResult(): StatusResult {
        return Dd.a.a(data as ShimmerHost)
    }

    fun dispose() {
        // checkComponent runs on the worker before verify is called on it.
        val host = (data as ParentContext).worker
        ParentContext.checkComponent(host)
        host.verify()
    }
}
