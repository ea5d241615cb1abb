/*
 * Runs one of several binding bodies from a single invokable class, chosen by the stored branch
 * number. Each secondary constructor fixes a branch and maps its named arguments into the five
 * generic slots. invoke casts those slots back to the types its branch expects, so a slot of the
 * wrong type fails with ClassCastException when the callback fires, not when it is built. Branches
 * 0, 2, 4, 10 and 13 read the callback argument, and the rest use only the stored slots. Any
 * branch number without its own case falls through to the title-layout binding at the end.
 */
package variables

import D0.J_2
import G7.A_2
import S6.n_2
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.measurement.B1_2
import java.util.regex.PatternSyntaxException
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.max
import widget.p_2
import t7.K0_2
import t7.U_2
import t7.V_2
import t7.Z_2
import t7.h0_2
import t7.o0
import v7.r_2
import v8.C5_2
import v8.Da
import v8.Ga
import v8.Ha
import v8.Ia
import v8.Ja
import v8.S9
import v8.Yi
import v8.ec
import v8.ei
import v8.nd
import v8.od
import v8.p7_2
import v8.pd
import v8.u4_2
import v8.v4_2
import v8.vd
import v8.wd
import v8.xd
import v8.ze
import x7.H_2
import x7.m_2
import x7.q_2
import x7.s_2
import x7.t_2
import x7.z_2

/**
 * One-argument callback shared by several binders: [branch] selects the body that runs,
 * and the other fields hold the values that body works on.
 */
class BindingLambda(
    val binding: Any?,
    val owner: Any?,
    val context: Any?,
    val item: Any?,
    val extra: Any?,
    val branch: Int,
) : (Any?) -> Unit {

    /**
     * Takes the same values as the primary constructor, with extra passed third; the caller still
     * picks the branch.
     */
    constructor(
        binding: Any?,
        owner: Any?,
        extra: q7.i_2,
        context: Any?,
        item: Any?,
        branch: Int,
    ) : this(binding, owner, context, item, extra, branch)

    /**
     * Fixes branch 10, storing inputBinder, divView, items, editText and resolver in the binding,
     * owner, context, item and extra slots.
     */
    constructor(
        resolver: j8.h_2,
        items: ArrayList<*>,
        divView: p_2,
        inputBinder: U_2,
        editText: s_2,
    ) : this(inputBinder, divView, items, editText, resolver, 10)

    /**
     * Fixes branch 11, storing binder, divView, view, div and resolver in the binding, owner,
     * context, item and extra slots.
     */
    constructor(
        binder: K0_2,
        view: t_2,
        div: ec,
        resolver: j8.h_2,
        divView: p_2,
    ) : this(binder, divView, view, div, resolver, 11)

    /**
     * Fixes branch 2; resolver goes to item and path to extra, which is the order branch 2 reads
     * them back in.
     */
    constructor(
        binder: V_2,
        div: p7_2,
        divView: p_2,
        resolver: j8.h_2,
        path: i7.c_2,
    ) : this(binder, divView, div, resolver, path, 2)

    /**
     * Fixes branch 14, storing pagerView, div, resolver, pageTranslations and pageData in the
     * binding, owner, context, item and extra slots.
     */
    constructor(
        @Suppress("UNUSED_PARAMETER") pagerBinder: v7.d_2,
        pagerView: z_2,
        div: pd,
        resolver: j8.h_2,
        pageTranslations: SparseArray<*>,
        pageData: v7.b_2,
    ) : this(pagerView, div, resolver, pageTranslations, pageData, 14)

    /**
     * Casts to generic types such as Ref.ObjectRef<Any?> or List<Ja> are unchecked, so element
     * types are only checked when the elements are used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(tag: Any?) {
        when (branch) {
            0 -> {
                // ref keeps the last value seen, so a repeated value, or a null while ref already
                // holds null, skips both the formatting and the update.
                val ref = binding as Ref.ObjectRef<Any?>
                if (ref.element != tag) {
                    ref.element = tag
                    // The item's m turns the value into text, as ValueFormatter's override does.
                    val text = (item as S1.b_2).m(tag)
                    val resolver = (extra as q7.i_2).b
                    W9.b_2.x(owner as p_2, context as String, text, resolver)
                }
            }

            1 -> {
                // The callback argument is ignored; the drawable, view, list and binding context
                // all come from the stored slots.
                val drawable = context as Drawable
                val list = item as List<*>
                (binding as h5.a_2).h(drawable, owner as View, list, extra as q7.i_2)
            }

            2 -> {
                // The argument must be the View to bind, and binder.g must be an n_2, which binds
                // it with the stored div, divView, resolver and path.
                val view = tag as View
                val binder = binding as V_2
                val div = context as p7_2
                val path = extra as i7.c_2
                (binder.g as n_2).bindView(view, div, owner as p_2, item as j8.h_2, path)
            }

            3 -> {
                // Both alignment expressions are resolved again on each call, so the gravity uses
                // their current values.
                val horizontalAlignment = item as j8.e_2<*>
                val resolver = context as j8.h_2
                val gravity = H1.a_2.O(
                    horizontalAlignment.a(resolver) as u4_2,
                    (extra as j8.e_2<*>).a(resolver) as v4_2
                )
                (owner as m_2).setGravity(gravity)
            }

            4 -> {
                // The argument is a load result; nothing changes when imageView.k() returns true,
                // and results other than f_2 and g_2 are ignored.
                val result = tag as l7.h_2
                val imageView = binding as q_2
                if (!imageView.k()) {
                    if (result is l7.f_2) {
                        // An f_2 result stores its bitmap in currentBitmapWithoutFilters before
                        // Z_2.z and Z_2.C run on the same view.
                        imageView.currentBitmapWithoutFilters = result.a
                        val div = context as S9
                        val bindingContext = extra as q7.i_2
                        Z_2.z(imageView, bindingContext, div.t)
                        imageView.setTag(2131296609, false)
                        val resolver = item as j8.h_2
                        // div.P is optional, so C may receive a null Int, while div.Q is read with
                        // no null check.
                        Z_2.C(imageView, div.P?.a(resolver) as Int?, div.Q.a(resolver) as C5_2)
                    } else if (result is l7.g_2) {
                        // A g_2 result only resets the same tag and shows its drawable directly.
                        imageView.setTag(2131296609, false)
                        imageView.setImageDrawable(result.a)
                    }
                }
            }

            5 -> {
                val div = context as S9
                // Hands the image view, binding context, div and error collector to Z_2.A; the
                // callback argument is unused.
                val errors = item as z7.c_2
                (binding as Z_2).A(owner as q_2, extra as q7.i_2, div, errors)
            }

            6 -> {
                val div = context as Ga
                // Two Ga values from the slots are passed together to U_2.D for the edit text.
                val otherDiv = item as Ga
                (binding as U_2).D(owner as s_2, extra as q7.i_2, div, otherDiv)
            }

            7 -> {
                val div = binding as Ga
                // owner serves as the resolver, so the Da value is read at call time and the IME
                // action follows its current value.
                val actionType = div.l.a(owner as j8.h_2) as Da
                val editText = context as s_2
                val imeOptions = editText.imeOptions
                val inputBinder = item as U_2
                // Maps the Da entry to the matching EditorInfo IME action constant.
                val action = when (actionType.ordinal) {
                    0 -> 0
                    1 -> 2
                    2 -> 3
                    3 -> 4
                    4 -> 6
                    else -> throw NoWhenBranchMatchedException()
                }
                // The action bits are cleared before the action is added, so a rebound view keeps
                // one action; options 0x10000003 with action 6 give 0x10000006.
                editText.imeOptions = (imeOptions and EditorInfo.IME_MASK_ACTION.inv()) + action
                val actions = div.k
                // With no actions the listener is cleared, so a rebind without actions drops any
                // listener set by an earlier bind.
                if (!actions.isNullOrEmpty()) {
                    editText.setOnEditorActionListener(
                        h0_2(inputBinder, extra as q7.i_2, editText, actions)
                    )
                } else {
                    editText.setOnEditorActionListener(null)
                }
            }

            8 -> {
                // Builds one matcher per usable validator; with no validators, owner is still
                // invoked with m7.c_2 of an empty list.
                val matchers = ArrayList<Any>()
                for (validator in binding as List<Ja>) {
                    val resolver = context as j8.h_2
                    val matcher: Any? = if (validator is Ia) {
                        try {
                            // An Ia validator's pattern is resolved and compiled here. A bad regex
                            // is reported and that validator is skipped, so the bind does not
                            // fail; for example, three validators with one bad pattern give two
                            // matchers and one reported error.
                            val pattern = validator.b.a.a(resolver) as String
                            m7.d_2(pattern)
                        } catch (e: PatternSyntaxException) {
                            val errorCollectors = (item as U_2).f
                            val divView = (extra as q7.i_2).a
                            // The error goes to the collector keyed by the div view's dataTag and
                            // divData, wrapped in an IllegalArgumentException whose message names
                            // the offending pattern.
                            val errors = errorCollectors.b(divView.dataTag, divView.divData)
                            val message = "Invalid regex pattern '" + e.pattern + "'."
                            errors.a(IllegalArgumentException(message, e))
                            null
                        }
                    } else {
                        // Each validator must be an Ia or an Ha; any other subtype throws.
                        if (validator !is Ha) {
                            throw NoWhenBranchMatchedException()
                        }
                        val expression = validator.b.a
                        // An Ha validator is built from its expression and the resolver with no
                        // try, so anything m7.b_2 throws is not caught here.
                        m7.b_2(expression, resolver)
                    }
                    // A null matcher comes only from a caught regex error and is left out of the
                    // list.
                    if (matcher != null) {
                        matchers.add(matcher)
                    }
                }
                (owner as o0).invoke(m7.c_2(matchers))
            }

            9 -> {
                val resolver = item as j8.h_2
                // Both alignments are resolved now and applied to the edit text through U_2.E.
                val horizontalAlignment = (context as j8.e_2<*>).a(resolver) as u4_2
                val verticalAlignment = (extra as j8.e_2<*>).a(resolver) as v4_2
                U_2.E(owner as s_2, horizontalAlignment, verticalAlignment)
            }

            10 -> {
                // The argument is an index into items, so index 2 with three items selects the
                // last entry, and an index outside the list throws IndexOutOfBoundsException.
                val index = (tag as Number).toInt()
                val entry = (context as ArrayList<*>)[index] as p7.b_2
                // The edit text is read when the callback fires and passed to U_2.A together with
                // the chosen entry.
                val text = ((item as s_2).text as CharSequence?).toString()
                val divView = owner as p_2
                val resolver = extra as j8.h_2
                U_2.A(binding as U_2, entry, text, item as s_2, divView, resolver)
            }

            11 -> {
                val div = item as ec
                val expression = div.a
                val resolver = extra as j8.h_2
                // The expression must evaluate to a Number, which is narrowed to Long, so 3.7
                // becomes 3.
                val longValue = (expression.a(resolver) as Number).toLong()
                // params is built once and handed to both P9.l_2.d and the binder's C.
                val params = B1_2.y0(div, resolver)
                P9.l_2.d(params, owner as p_2)
                (binding as K0_2).C(context as t_2, longValue, params)
            }

            12 -> {
                val div = binding as Yi
                // The text is resolved first, then E binds the view and B sets the text last.
                val text = div.W.a(owner as j8.h_2) as String
                val bindingContext = extra as q7.i_2
                val binder = context as K0_2
                val view = item as t_2
                binder.E(view, bindingContext, div)
                binder.B(view, text)
            }

            13 -> {
                // The argument is the color list; the shape and both sizes are recomputed from the
                // div with the stored metrics on each call.
                val colors = tag as List<Int>
                val div = context as ze
                val size = div.e
                val metrics = item as DisplayMetrics
                val binder = binding as K0_2
                val resolver = extra as j8.h_2
                val shape = K0_2.P(size, metrics, resolver)
                val first = K0_2.O(div.a, metrics, resolver)
                val second = K0_2.O(div.b, metrics, resolver)
                binder.F(owner as t_2, shape, first, second, colors)
            }

            14 -> {
                val pagerView = binding as z_2
                // Without a recycler view, the pager is left untouched.
                val recyclerView = pagerView.recyclerView
                if (recyclerView != null) {
                    val div = owner as pd
                    val resolver = context as j8.h_2
                    // horizontal is 1 for HORIZONTAL and 0 otherwise, and xor 1 flips it, so a
                    // horizontal div sets orientation 0 and any other sets 1, which match
                    // RecyclerView's HORIZONTAL and VERTICAL constants.
                    val horizontal = if (div.x.a(resolver) == od.HORIZONTAL) 1 else 0
                    pagerView.orientation = horizontal xor 1
                    val alignment = div.i.a(resolver) as nd
                    val pageData = extra as v7.b_2
                    // The alignment is stored on pageData before the check below, so it is set
                    // even when the layout work is skipped.
                    pageData.x = alignment
                    if (w4.b_2.l(pagerView)) {
                        val displayMetrics = pagerView.resources.displayMetrics
                        val viewPager: View = pagerView.viewPager
                        // The page size is the viewPager's width for a horizontal pager and its
                        // height otherwise.
                        val pageSize = if (horizontal != 0) viewPager.width else viewPager.height
                        val spacing = H1.a_2.L0(div.s, displayMetrics, resolver)
                        val booleanValue = div.q.a(resolver) as Boolean
                        val itemAlignment = div.D.a(resolver) as nd
                        val offsets = v7.e_2(div.y, resolver, pagerView, displayMetrics, horizontal != 0, itemAlignment)
                        val layoutMode = div.u
                        // xd and vd each build an m_2, with vd also using the metrics and spacing,
                        // while wd builds an s_2 and any other mode throws.
                        val pageLayout: J_2 = if (layoutMode is xd) {
                            v7.m_2(layoutMode.b, resolver, pageSize, offsets, itemAlignment)
                        } else if (layoutMode is vd) {
                            v7.m_2(layoutMode.b, resolver, displayMetrics, pageSize, spacing, offsets, itemAlignment)
                        } else {
                            if (layoutMode !is wd) {
                                throw NoWhenBranchMatchedException()
                            }
                            v7.s_2(recyclerView, horizontal != 0, pageSize, offsets, itemAlignment)
                        }
                        val decoration: RecyclerView.ItemDecoration
                        if (pageLayout is v7.m_2) {
                            val pageListener = s7.c_2()
                            pageListener.b = pagerView
                            pageListener.c = pageData
                            // When A() is zero, the cache size and offscreen limit are left
                            // unchanged.
                            if (pageLayout.A() != 0.0f) {
                                val pager = pagerView.viewPager
                                // For example, pageSize 1000, A() 300 and spacing 20 give 3.125
                                // visible pages and a cache size of ceil(3.125) + 2 = 6. With a
                                // fixed limit, they also give offscreenPageLimit max(ceil(2.125),
                                // 1) = 3.
                                val visiblePages = pageSize / (pageLayout.A() + spacing)
                                pagerView.recyclerView?.setItemViewCacheSize(ceil(visiblePages).toInt() + 2)
                                val fixedLimit = when (pageLayout.d) {
                                    0 -> pageLayout.g
                                    else -> pageLayout.g
                                }
                                if (fixedLimit) {
                                    pager.offscreenPageLimit = max(ceil(visiblePages - 1).toInt(), 1)
                                } else {
                                    // Without a fixed limit, a page width above the spacing gives
                                    // limit 1. Otherwise, if booleanValue is false and offset g or
                                    // h is below the page width, a page-change callback does the
                                    // updating; in every remaining case the limit is -1.
                                    val pageWidth = pageLayout.B()
                                    if (pageWidth > spacing) {
                                        pager.offscreenPageLimit = 1
                                    } else if (!booleanValue && (offsets.g < pageWidth || offsets.h < pageWidth)) {
                                        val pageUpdater = A_2(pageListener, 22)
                                        // The updater runs once for the current page, so it takes
                                        // effect before any page change triggers the callback.
                                        pageUpdater.invoke(pager.currentItem)
                                        pagerView.changePageCallbackForOffScreenPages = v7.l_2(pageUpdater, 0)
                                    } else {
                                        pager.offscreenPageLimit = -1
                                    }
                                }
                            }
                            decoration = v7.k_2(offsets, pageLayout)
                        } else {
                            // For a layout that is not an m_2, r_2 is applied to the pager first
                            // and a q_2 decoration is used in place of k_2.
                            r_2(pagerView, spacing, pageLayout, offsets, pageData)
                            decoration = v7.q_2(pageSize, offsets, itemAlignment)
                        }
                        val pager = pagerView.viewPager
                        // Decorations already on the pager are removed before the new one is
                        // added, so earlier binds do not leave theirs in place.
                        val decorationCount = pager.itemDecorationCount
                        for (index in 0 until decorationCount) {
                            pager.removeItemDecorationAt(index)
                        }
                        pager.addItemDecoration(decoration)
                        // The transformer built from size, spacing, layout, offsets and alignment
                        // is wrapped, with the shared pageTranslations and div.z, into the pager's
                        // page transformer.
                        val transformer = v7.h_2(pageSize, spacing, pageLayout, offsets, booleanValue, pageData, itemAlignment)
                        val pageTranslations = item as SparseArray<Float>
                        pagerView.pageTransformer = v7.i_2(
                            recyclerView,
                            resolver,
                            pageTranslations,
                            pageSize,
                            div.z,
                            transformer,
                            horizontal != 0
                        )
                    }
                }
            }

            else -> {
                // Any branch number not matched above lands here, binding owner's title layout
                // with the resolver, div and binding context.
                val titleLayout = (owner as H_2).titleLayout
                val div = item as ei
                val bindingContext = extra as q7.i_2
                (binding as w7.i_2).y(titleLayout, context as j8.h_2, div, bindingContext)
            }
        }
    }
}
