// Library-only members moved, text unchanged, from src/main/java/div/binding/BindingWrapper.kt (DESIGN.md section 3).
// Never compiled. The app's cases (onAdClosed kind 7 and splash, kind 11 purchases query, kind 12 holder) stay in the build file.
package div.binding

import adapters.ControllerAdapter
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.ParcelFileDescriptor
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.DisplayMetrics
import android.util.StateSet
import android.view.View
import background.BackgroundItem
import background.BlurImageFilter
import background.FixedCenterValue
import background.FixedRadiusValue
import background.ImageItem
import background.ImageLoadCallback
import background.LinearGradientItem
import background.NinePatchItem
import background.NinePatchLoadCallback
import background.RadialGradientItem
import background.RelativeCenterValue
import background.RelativeRadiusValue
import background.RtlMirrorImageFilter
import background.SolidItem
import billing.BillingResponse
import billing.ProductSpec
import billing.PurchasesListener
import billing.builder.ProductQueryBuilder
import billing.query.ProductQuery
import channels.ChannelSource
import collections.TemplateMap
import com.google.android.gms.internal.measurement.B1_2
import com.google.android.gms.internal.measurement.t1
import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform
import database.core.Path
import database.snapshot.ChildKey
import database.snapshot.Index
import database.snapshot.IndexedNode
import database.snapshot.Node
import database.utilities.Assert
import database.view.Change
import widget.BindingContext
import div.view.DivView
import drawables.FixedGradientRadius
import drawables.ImageNinePatchDrawable
import drawables.LinearGradientDrawable
import drawables.RadialGradientDrawable
import drawables.RelativeGradientRadius
import drawables.ScalingDrawable
import errors.ErrorLogger
import expressions.ExpressionResolver
import gradient.CenterValue
import gradient.RadiusValue
import images.ImageLoader
import java.io.IOException
import java.io.StringWriter
import java.nio.channels.FileChannel
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicReference
import json.JsonEncoderConfig
import encoding.JsonEncoderContext
import model.Background
import model.BlurFilterSpec
import model.CenterSpec
import model.FixedCenterSpec
import model.FixedRadiusSpec
import model.ImageBackground
import model.LinearGradientBackground
import model.NinePatchBackground
import model.RadialGradientBackground
import model.RelativeCenterSpec
import model.RelativeRadiusSpec
import model.RtlMirrorFilterSpec
import model.SolidBackground
import monetization.AdCloseListener
import monetization.ProductDetailsCallback
import monetization.PurchaseManager
import observers.Observers
import org.json.JSONException
import org.json.JSONObject
import pages.TabsController
import providers.TemplateProvider
import store.TemplateStore
import subscriptions.ExpressionSubscriber
import tabs.Tab
import tabs.TabSelectedListener
import tabs.TabsLayout
import tasks.FragmentTask
import templates.Template
import units.Sizes
import values.ValueHolder
import views.ViewExtensions

/**
 * One class stands behind several unrelated interfaces: kind picks the role and holder keeps the
 * one object that role needs, such as a RenderScript for blurBitmap, a TemplateStore for get, an
 * Index for the node filter methods, a TabsLayout for the tab callbacks, a ParcelFileDescriptor
 * for openChannel, a JsonEncoderConfig for toJsonString and an ImageLoader for
 * createLayerDrawable. Each method casts holder to its own type, so calling one on an instance
 * built for another role throws ClassCastException. bindBackground and applyStatefulBackground
 * turn Background models into BackgroundItems through createBackgroundItem, compare them with
 * lists cached in view tags, and rebuild layers through createLayerDrawable and
 * setBackgroundLayers only on change; subscribeToReferences observes the expression fields those
 * models read.
 */
class BindingWrapper : NodeFilter, TabSelectedListener, TemplateProvider, org.chromium.net.c_2, ValueHolder, AdCloseListener, PurchasesListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener, ChannelSource {
    /**
     * Only kind 10 gets a holder from this constructor, a new ConcurrentLinkedQueue; for other
     * kinds it assigns none.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            10 -> holder = ConcurrentLinkedQueue<Any>()
        }
    }

    /**
     * Kind 17; blurBitmap builds its allocations and blur script from this RenderScript.
     */
    constructor(renderScript: RenderScript) {
        this.kind = 17
        this.holder = renderScript
    }

    /**
     * Kind 3; only the store is kept, and get reads its template map.
     */
    constructor(store: TemplateStore, logger: ErrorLogger) {
        this.kind = 3
        this.holder = store
    }

    override fun getSelf(): BindingWrapper {
        return this
    }

    override fun setCurrentPage(tab: Tab) {
        // Returns at once when the TabsLayout has no page listener; otherwise moves the pager to
        // the tab's position. The listener must be a ControllerAdapter whose controller is a
        // TabsController, or the casts throw.
        val pageListener = (holder as TabsLayout).pageListener ?: return
        val position = tab.position
        ((pageListener as ControllerAdapter).controller as TabsController).pager.setCurrentItem(position)
    }

    /**
     * Applies one child update under this filter's index and reports it to accumulator when one is
     * given. The Change codes it emits: 1 when a child present in the snapshot becomes empty, 2
     * when an empty child gets content, 4 when content is replaced, with the old child attached.
     */
    override fun applyChildChange(
        indexedNode: IndexedNode,
        key: ChildKey,
        newChild: Node,
        affectedPath: Path,
        source: CompleteChildSource,
        accumulator: com.bumptech.glide.f_2?
    ): IndexedNode {
        val index = holder as Index
        // The snapshot must carry the same index as this filter, otherwise Assert.check fails with
        // this message.
        Assert.check("The index must match the filter", indexedNode.index == index)
        val snapshot = indexedNode.node
        val oldChild = snapshot.getImmediateChild(key)
        // Only the subtree at affectedPath and emptiness are compared; an update that changes
        // neither returns indexedNode unchanged and reports nothing.
        if (oldChild.getChild(affectedPath) != newChild.getChild(affectedPath) || oldChild.isEmpty() != newChild.isEmpty()) {
            if (accumulator != null) {
                if (newChild.isEmpty()) {
                    if (snapshot.hasChild(key)) {
                        accumulator.a(Change(1, IndexedNode.from(oldChild), key, null))
                    } else {
                        Assert.check("A child remove without an old child only makes sense on a leaf node", snapshot.isLeafNode())
                    }
                } else if (oldChild.isEmpty()) {
                    accumulator.a(Change(2, IndexedNode.from(newChild), key, null))
                } else {
                    accumulator.a(Change(4, IndexedNode.from(newChild), key, IndexedNode.from(oldChild)))
                }
            }
            // The node is rewritten in every case except a leaf snapshot with an empty new child,
            // which falls through to return indexedNode as it was.
            if (!snapshot.isLeafNode() || !newChild.isEmpty()) {
                return indexedNode.updateChild(key, newChild)
            }
        }
        return indexedNode
    }

    @Throws(IOException::class)
    override fun openChannel(): FileChannel {
        val parcelFileDescriptor = holder as ParcelFileDescriptor
        // A statSize of -1 means the descriptor is not a regular file, such as a pipe or socket;
        // it is closed before the throw so the descriptor does not stay open.
        if (parcelFileDescriptor.statSize == -1L) {
            parcelFileDescriptor.close()
            throw IllegalArgumentException("Not a file: $parcelFileDescriptor")
        }
        // The AutoCloseInputStream takes over the descriptor, so closing the returned channel also
        // closes it.
        return ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor).channel
    }

    @Throws(JSONException::class)
    override fun buildSignal(name: String, json: JSONObject): Template {
        return com.mbridge.msdk.advanced.signal.c_2.b(this, name, json)
    }

    /**
     * Reports the differences between two snapshots under the same index and then returns newSnap;
     * with no accumulator the diff is skipped. The first pass emits 1 for each old child missing
     * from the new node; the second, run only when the new node is not a leaf, emits 4 for changed
     * children and 2 for new ones. Example: old {a:1, b:2} and new {b:3, c:4} give 1 for a, 4 for
     * b and 2 for c.
     */
    override fun updateFilteredChildren(oldSnap: IndexedNode, newSnap: IndexedNode, accumulator: com.bumptech.glide.f_2?): IndexedNode {
        val index = holder as Index
        Assert.check("Can't use IndexedNode that doesn't have filter's index", newSnap.index == index)
        if (accumulator != null) {
            val iterator = oldSnap.node.iterator()
            var newNode: Node
            while (true) {
                val hasNext = iterator.hasNext()
                // newNode is assigned before the break so it is set even when the old node has no
                // children, for the leaf test after the loop.
                newNode = newSnap.node
                if (!hasNext) {
                    break
                }
                val child = iterator.next()
                if (!newNode.hasChild(child.key)) {
                    accumulator.a(Change(1, IndexedNode.from(child.node), child.key, null))
                }
            }
            if (!newNode.isLeafNode()) {
                for (child in newNode) {
                    val oldNode = oldSnap.node
                    if (oldNode.hasChild(child.key)) {
                        val oldChild = oldNode.getImmediateChild(child.key)
                        if (oldChild != child.node) {
                            accumulator.a(Change(4, IndexedNode.from(child.node), child.key, IndexedNode.from(oldChild)))
                        }
                        // Skips the code-2 report for keys found in both snapshots, including
                        // unchanged ones that report nothing.
                        continue
                    }
                    accumulator.a(Change(2, IndexedNode.from(child.node), child.key, null))
                }
            }
            return newSnap
        }
        return newSnap
    }

    override fun get(name: String): Template? {
        // Looks the name up in the store's template map and returns null when it is absent.
        val template = ((holder as TemplateStore).templates as TemplateMap<*, *>)[name] as Template?
        if (template != null) {
            return template
        }
        return null
    }

    /**
     * Rebuilds the view's background only when the evaluated items or the extra drawable differ
     * from those cached in the view's tags; a null list becomes an empty list, so null and empty
     * count as the same input.
     */
    fun bindBackground(drawable: Drawable?, view: View, list: List<Background>?, context: BindingContext) {
        val displayMetrics = view.resources.displayMetrics
        val resolver = context.resolver
        val items: List<BackgroundItem> = list?.map { createBackgroundItem(it, context.divView, displayMetrics, resolver) } ?: emptyList()
        val tag = view.getTag(2131296498)
        val previousItems = tag as? List<*>
        val tagDrawable = getTagDrawable(view)
        // Both tests use equals, so skipping depends on BackgroundItem comparing by value. On a
        // first bind the tag is null, which never equals a list, so the background is always built
        // once.
        if (previousItems == items && tagDrawable == drawable) {
            return
        }
        setBackgroundLayers(view, createLayerDrawable(drawable, view, items, context))
        // The tags are written after the layers are set; clearing the focused tag makes a later
        // applyStatefulBackground call see its focused list as new and rebuild.
        view.setTag(2131296498, items)
        view.setTag(2131296499, null)
        view.setTag(2131296496, drawable)
    }

    override fun getValue(): Any? {
        return holder
    }

    /**
     * Always false; getValue returns holder directly.
     */
    override fun isPending(): Boolean {
        return false
    }

    /**
     * Does nothing unless the layout has a page listener, an item list and an action on the tapped
     * item; position must be a valid index into items. The action goes to the controller's action
     * binder with the reason "click" and the view's action handler, which is null when divView is
     * null.
     */
    override fun onPageClick(tab: Tab) {
        val tabsLayout = holder as TabsLayout
        if (tabsLayout.pageListener != null) {
            val position = tab.position
            val items = tabsLayout.items
            if (items != null) {
                val item = items[position]
                val action = if (item == null) null else item.data.action
                if (action != null) {
                    val clickHandler = ((tabsLayout.pageListener as ControllerAdapter).controller as TabsController).clickHandler
                    val bindingContext = clickHandler.bindingContext
                    val divView = bindingContext.divView
                    val actionHandler = divView?.getActionHandler()
                    clickHandler.actionBinder.handleAction(divView, bindingContext.resolver, action, "click", actionHandler)
                }
            }
        }
    }

    override fun removeChild(indexedNode: IndexedNode, priority: Node): IndexedNode {
        // An empty node is returned as it is; otherwise a new IndexedNode gets the given priority
        // and keeps the same index and children.
        if (indexedNode.node.isEmpty()) {
            return indexedNode
        }
        return IndexedNode(indexedNode.node.updatePriority(priority), indexedNode.index, indexedNode.children)
    }

    /**
     * Builds a StateListDrawable with a focused state from focusedList and a wildcard default from
     * list; the skip test also checks the focused tag, so a change in either list or in the
     * drawable rebuilds. The focused state is added first because StateListDrawable takes the
     * first matching state and the wildcard matches every state.
     */
    fun applyStatefulBackground(view: View, context: BindingContext, drawable: Drawable?, list: List<Background>?, focusedList: List<Background>) {
        val displayMetrics = view.resources.displayMetrics
        val divView = context.divView
        val resolver = context.resolver
        val items: List<BackgroundItem> = list?.map { createBackgroundItem(it, divView, displayMetrics, resolver) } ?: emptyList()
        val focusedItems = focusedList.map { createBackgroundItem(it, divView, displayMetrics, resolver) }
        val tag = view.getTag(2131296498)
        val previousItems = tag as? List<*>
        val focusedTag = view.getTag(2131296499)
        val previousFocusedItems = focusedTag as? List<*>
        val tagDrawable = getTagDrawable(view)
        if (previousItems == items && previousFocusedItems == focusedItems && tagDrawable == drawable) {
            return
        }
        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(intArrayOf(android.R.attr.state_focused), createLayerDrawable(drawable, view, focusedItems, context))
        // With neither a list nor a drawable no wildcard state is added, so the unfocused view
        // shows nothing from this StateListDrawable.
        if (list != null || drawable != null) {
            stateListDrawable.addState(StateSet.WILD_CARD, createLayerDrawable(drawable, view, items, context))
        }
        setBackgroundLayers(view, stateListDrawable)
        view.setTag(2131296498, items)
        view.setTag(2131296499, focusedItems)
        view.setTag(2131296496, drawable)
    }

    override fun getFilter(): Index {
        return holder as Index
    }

    /**
     * Radius 0 returns the input object itself, not a copy; every other radius returns a new
     * bitmap and leaves the input untouched.
     */
    fun blurBitmap(bitmap: Bitmap, radius: Int): Bitmap {
        if (radius == 0) {
            return bitmap
        }
        var blurRadius = radius
        val scale: Float
        // RenderScript blur is limited to 25, larger radii are emulated by downscaling first
        if (blurRadius > 25) {
            // Example: radius 50 gives scale 2, so a 400x300 bitmap is shrunk to 200x150 and
            // blurred at 25. The result stays at the reduced size; it is not scaled back up.
            scale = blurRadius * 1.0f / 25
            blurRadius = 25
        } else {
            scale = 1.0f
        }
        val copy: Bitmap = if (scale == 1.0f) {
            // A copy is made even at scale 1, because output.copyTo writes the blurred pixels into
            // it and the input must stay as it was.
            bitmap.copy(bitmap.config, false)
        } else {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width / scale).toInt(), (bitmap.height / scale).toInt(), false)
        }
        val renderScript = holder as RenderScript
        val input = Allocation.createFromBitmap(renderScript, copy)
        // The output allocation takes the input's type, so the blurred pixels fit the copy
        // exactly.
        val output = Allocation.createTyped(renderScript, input.type)
        val blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        blur.setRadius(blurRadius.toFloat())
        blur.setInput(input)
        blur.forEach(output)
        output.copyTo(copy)
        // The allocations and script are destroyed on every call; only the RenderScript in holder
        // lives on between calls.
        input.destroy()
        output.destroy()
        blur.destroy()
        return copy
    }

    /**
     * holder must be an AtomicReference; a later load replaces the form stored before.
     */
    override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
        (holder as AtomicReference<ConsentForm?>).set(consentForm)
    }

    /**
     * An IOException while encoding is caught and the text written so far is returned, so the
     * result may be partial or empty.
     */
    fun toJsonString(value: Any?): String {
        val stringWriter = StringWriter()
        try {
            val config = holder as JsonEncoderConfig
            val encoderContext = JsonEncoderContext(stringWriter, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues)
            encoderContext.encode(value)
            encoderContext.finish()
            encoderContext.jsonWriter.flush()
        } catch (ex: IOException) {
        }
        return stringWriter.toString()
    }

    /**
     * Makes one layer per item in list order, then appends the extra drawable; returns null when
     * there are no items and no drawable. Each layer and the drawable are mutated so changes to
     * their state do not spread to other drawables that share the same constant state.
     */
    fun createLayerDrawable(drawable: Drawable?, view: View, list: List<BackgroundItem>, context: BindingContext): LayerDrawable? {
        drawable?.mutate()
        val layers = ArrayList<Drawable>()
        for (item in list) {
            val imageLoader = holder as ImageLoader
            val divView = context.divView
            val layer: Drawable = when (item) {
                is ImageItem -> {
                    val scalingDrawable = ScalingDrawable()
                    scalingDrawable.setAlpha((item.alpha * 255).toInt())
                    val scaleOrdinal = item.scale.ordinal
                    // Scale ordinal 0 gives 3, 2 gives 2, 3 gives 4, and 1 or any other ordinal
                    // gives 1.
                    scalingDrawable.scaleType = if (scaleOrdinal != 0) (if (scaleOrdinal != 2) (if (scaleOrdinal != 3) 1 else 4) else 2) else 3
                    val isRtl = ViewExtensions.isLayoutRtl(view)
                    // start/end alignments depend on the layout direction
                    scalingDrawable.alignmentHorizontal = when (item.contentAlignmentHorizontal.ordinal) {
                        0 -> 1
                        1 -> 2
                        2 -> 3
                        // Example: ordinal 3 gives 1 in a left-to-right layout and 3 in a
                        // right-to-left one; ordinal 4 gives the reverse.
                        3 -> if (!isRtl) 1 else 3
                        4 -> if (isRtl) 1 else 3
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val verticalOrdinal = item.contentAlignmentVertical.ordinal
                    // Vertical ordinal 1 gives 2, 2 gives 3, and any other gives 1.
                    scalingDrawable.alignmentVertical = if (verticalOrdinal != 1) (if (verticalOrdinal != 2) 1 else 3) else 2
                    val imageUrl = item.imageUrl.toString()
                    // The load is registered with divView for this view; scalingDrawable is both
                    // handed to the callback and returned as the layer, so both refer to one
                    // object.
                    divView.addLoadReference(imageLoader.loadImage(imageUrl, ImageLoadCallback(view, context, item, scalingDrawable, context.divView)), view)
                    scalingDrawable
                }
                is NinePatchItem -> {
                    val ninePatchDrawable = ImageNinePatchDrawable()
                    val imageUrl = item.imageUrl.toString()
                    // The nine-patch drawable likewise goes both to the load callback and into the
                    // layer list.
                    divView.addLoadReference(imageLoader.loadImage(imageUrl, NinePatchLoadCallback(divView, ninePatchDrawable, item, 0)), view)
                    ninePatchDrawable
                }
                is SolidItem -> ColorDrawable(item.color)
                is LinearGradientItem -> LinearGradientDrawable(item.angle.toFloat(), item.colors)
                is RadialGradientItem -> {
                    val radius = when (val radiusValue = item.radius) {
                        is FixedRadiusValue -> FixedGradientRadius(radiusValue.value)
                        is RelativeRadiusValue -> RelativeGradientRadius(
                            when (radiusValue.value.ordinal) {
                                // Relative radius ordinals 0 to 3 map to 1 to 4; any other throws.
                                0 -> 1
                                1 -> 2
                                2 -> 3
                                3 -> 4
                                else -> throw NoWhenBranchMatchedException()
                            }
                        )
                    }
                    RadialGradientDrawable(radius, item.centerX.toDrawableCenter(), item.centerY.toDrawableCenter(), item.colors.toIntArray())
                }
            }
            val mutated = layer.mutate()
            if (mutated != null) {
                layers.add(mutated)
            }
        }
        val allLayers = layers.toMutableList()
        // The extra drawable is appended after the item layers, so the LayerDrawable draws it on
        // top of them.
        if (drawable != null) {
            allLayers.add(drawable)
        }
        if (!allLayers.isEmpty()) {
            return LayerDrawable(allLayers.toTypedArray())
        }
        return null
    }

    companion object {
        @JvmStatic
        fun subscribeToReferences(list: List<Background?>?, resolver: ExpressionResolver, subscriber: ExpressionSubscriber, callback: (Any) -> Unit) {
            if (list == null) {
                return
            }
            for (background in list) {
                if (background == null) {
                    continue
                }
                when (background) {
                    is SolidBackground -> subscriber.addSubscription(background.value.color.observe(resolver, callback))
                    is ImageBackground -> {
                        val image = background.value
                        subscriber.addSubscription(image.alpha.observe(resolver, callback))
                        subscriber.addSubscription(image.imageUrl.observe(resolver, callback))
                        subscriber.addSubscription(image.contentAlignmentHorizontal.observe(resolver, callback))
                        subscriber.addSubscription(image.contentAlignmentVertical.observe(resolver, callback))
                        subscriber.addSubscription(image.preloadRequired.observe(resolver, callback))
                        subscriber.addSubscription(image.scale.observe(resolver, callback))
                        val filters = image.filters
                        if (filters != null) {
                            for (filter in filters) {
                                // Only blur filters add a subscription, for their radius; mirror
                                // filters add none.
                                if (filter != null && filter !is RtlMirrorFilterSpec && filter is BlurFilterSpec) {
                                    subscriber.addSubscription(filter.value.radius.observe(resolver, callback))
                                }
                            }
                        }
                    }
                    is LinearGradientBackground -> {
                        val gradient = background.value
                        subscriber.addSubscription(gradient.angle.observe(resolver, callback))
                        subscriber.addSubscription(gradient.colors?.observe(resolver, callback))
                        val colorPoints = gradient.colorPoints
                        if (colorPoints != null) {
                            for (colorPoint in colorPoints) {
                                Observers.observeColorPoint(subscriber, colorPoint, resolver, callback)
                            }
                        }
                    }
                    is RadialGradientBackground -> {
                        val gradient = background.value
                        subscriber.addSubscription(gradient.colors?.observe(resolver, callback))
                        Observers.observeCenter(subscriber, gradient.centerX, resolver, callback)
                        Observers.observeCenter(subscriber, gradient.centerY, resolver, callback)
                        val radius = gradient.radius
                        // A fixed radius watches both its unit and its number, since either
                        // changes the pixel size; a relative radius watches its one value.
                        if (radius is FixedRadiusSpec) {
                            val size = radius.value
                            subscriber.addSubscription(size.unit.observe(resolver, callback))
                            subscriber.addSubscription(size.value.observe(resolver, callback))
                        } else if (radius is RelativeRadiusSpec) {
                            subscriber.addSubscription(radius.value.value.observe(resolver, callback))
                        }
                    }
                    is NinePatchBackground -> {
                        val ninePatch = background.value
                        subscriber.addSubscription(ninePatch.imageUrl.observe(resolver, callback))
                        val insets = ninePatch.insets
                        subscriber.addSubscription(insets.left.observe(resolver, callback))
                        subscriber.addSubscription(insets.top.observe(resolver, callback))
                        subscriber.addSubscription(insets.right.observe(resolver, callback))
                        subscriber.addSubscription(insets.bottom.observe(resolver, callback))
                    }
                }
            }
        }

        @JvmStatic
        fun getTagDrawable(view: View): Drawable? {
            // Returns the extra drawable cached on the view by the bind methods, or null when the
            // tag is absent or not a Drawable.
            val tag = view.getTag(2131296496)
            if (tag is Drawable) {
                return tag
            }
            return null
        }

        @JvmStatic
        fun flipHorizontally(bitmap: Bitmap): Bitmap {
            val matrix = Matrix()
            // preScale(-1, 1) mirrors the image around its left edge, and createBitmap moves it
            // back into bounds, so the result has the same size with columns reversed; its density
            // is set to 160 whatever the input's was.
            matrix.preScale(-1.0f, 1.0f)
            val flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, /* filter = */ false)
            flipped.density = 160
            return flipped
        }

        @JvmStatic
        fun toCenterValue(center: CenterSpec, metrics: DisplayMetrics, resolver: ExpressionResolver): CenterValue {
            // A fixed center is turned into pixels using its unit and the display metrics; a
            // relative center is passed on as a Float.
            return when (center) {
                is FixedCenterSpec -> {
                    val fixed = center.value
                    FixedCenterValue(Sizes.toPx(fixed.value.evaluate(resolver), fixed.unit.evaluate(resolver), metrics))
                }
                is RelativeCenterSpec -> RelativeCenterValue(center.value.value.evaluate(resolver).toFloat())
            }
        }

        @JvmStatic
        fun createBackgroundItem(background: Background, divView: DivView, metrics: DisplayMetrics, resolver: ExpressionResolver): BackgroundItem {
            return when (background) {
                is LinearGradientBackground -> {
                    val angle = background.value.angle.evaluate(resolver)
                    // clamp the Long value into the Int range
                    val angleHigh = angle shr 31
                    // A Long fits in an Int exactly when shifting it right by 31 leaves 0 or -1;
                    // otherwise it clamps to the nearer bound. Example: 3000000000 shifts to 1 and
                    // becomes Int.MAX_VALUE, while -5 shifts to -1 and stays -5.
                    val angleInt = if (angleHigh != 0L && angleHigh != -1L) (if (angle > 0L) Int.MAX_VALUE else Int.MIN_VALUE) else angle.toInt()
                    val colors = B1_2.y0(background.value, resolver)
                    RadiusValue.validate(colors, divView)
                    LinearGradientItem(angleInt, colors)
                }
                is RadialGradientBackground -> {
                    val centerX = toCenterValue(background.value.centerX, metrics, resolver)
                    val gradient = background.value
                    val centerY = toCenterValue(gradient.centerY, metrics, resolver)
                    // A missing colors expression becomes an empty list.
                    val colors = gradient.colors?.evaluate(resolver) ?: emptyList()
                    val radius = when (val radiusSpec = gradient.radius) {
                        is FixedRadiusSpec -> FixedRadiusValue(Sizes.sizeToPx(radiusSpec.value, metrics, resolver))
                        is RelativeRadiusSpec -> RelativeRadiusValue(radiusSpec.value.value.evaluate(resolver))
                    }
                    RadialGradientItem(centerX, centerY, colors, radius)
                }
                is ImageBackground -> {
                    val alpha = background.value.alpha.evaluate(resolver)
                    val image = background.value
                    val contentAlignmentHorizontal = image.contentAlignmentHorizontal.evaluate(resolver)
                    val contentAlignmentVertical = image.contentAlignmentVertical.evaluate(resolver)
                    val imageUrl = image.imageUrl.evaluate(resolver)
                    val preloadRequired = image.preloadRequired.evaluate(resolver)
                    val scale = image.scale.evaluate(resolver)
                    val filters = image.filters?.map { filter ->
                        when (filter) {
                            is BlurFilterSpec -> {
                                val radius = filter.value.radius.evaluate(resolver)
                                val radiusHigh = radius shr 31
                                // The blur radius is clamped to Int the same way as the gradient
                                // angle.
                                val radiusInt = if (radiusHigh != 0L && radiusHigh != -1L) (if (radius > 0L) Int.MAX_VALUE else Int.MIN_VALUE) else radius.toInt()
                                BlurImageFilter(radiusInt, filter)
                            }
                            is RtlMirrorFilterSpec -> RtlMirrorImageFilter(filter)
                        }
                    }
                    // isPlain is true only when alpha is exactly 1.0 and the filter list is null
                    // or empty; alpha is evaluated a second time for this test.
                    val isPlain = image.alpha.evaluate(resolver) == 1.0 && image.filters.isNullOrEmpty()
                    ImageItem(alpha, contentAlignmentHorizontal, contentAlignmentVertical, imageUrl, preloadRequired, scale, filters, isPlain)
                }
                is SolidBackground -> SolidItem(background.value.color.evaluate(resolver))
                is NinePatchBackground -> {
                    val imageUrl = background.value.imageUrl.evaluate(resolver)
                    val ninePatch = background.value
                    val left = ninePatch.insets.left.evaluate(resolver)
                    val leftHigh = left shr 31
                    // Each inset is clamped to Int on its own before the Rect is built in left,
                    // top, right, bottom order.
                    val leftInt = if (leftHigh != 0L && leftHigh != -1L) (if (left > 0L) Int.MAX_VALUE else Int.MIN_VALUE) else left.toInt()
                    val top = ninePatch.insets.top.evaluate(resolver)
                    val topHigh = top shr 31
                    val topInt = if (topHigh != 0L && topHigh != -1L) (if (top > 0L) Int.MAX_VALUE else Int.MIN_VALUE) else top.toInt()
                    val right = ninePatch.insets.right.evaluate(resolver)
                    val rightHigh = right shr 31
                    val rightInt = if (rightHigh != 0L && rightHigh != -1L) (if (right > 0L) Int.MAX_VALUE else Int.MIN_VALUE) else right.toInt()
                    val bottom = ninePatch.insets.bottom.evaluate(resolver)
                    val bottomHigh = bottom shr 31
                    val bottomInt = if (bottomHigh != 0L && bottomHigh != -1L) (if (bottom > 0L) Int.MAX_VALUE else Int.MIN_VALUE) else bottom.toInt()
                    val insets = Rect(leftInt, topInt, rightInt, bottomInt)
                    NinePatchItem(imageUrl, insets)
                }
            }
        }

        @JvmStatic
        fun setBackgroundLayers(view: View, drawable: Drawable?) {
            // Replaces the view background with a LayerDrawable holding the given drawable and,
            // when the old background had a layer with id 2131165780, a fresh copy of that
            // resource on top; a null drawable with no such layer gives an empty LayerDrawable.
            val layers = ArrayList<Drawable>()
            if (drawable != null) {
                layers.add(drawable)
            }
            val background = view.background
            val layerBackground = background as? LayerDrawable
            val keepsNativeLayer: Boolean
            // keep the layer with this id when the current background already has it
            if (layerBackground?.findDrawableByLayerId(2131165780) != null) {
                // A new drawable is loaded from resources rather than reusing the old layer, and
                // it is added after the given drawable so it draws above it.
                val nativeLayer = view.context.getDrawable(2131165780)
                if (nativeLayer != null) {
                    layers.add(nativeLayer)
                }
                keepsNativeLayer = true
            } else {
                keepsNativeLayer = false
            }
            view.background = LayerDrawable(layers.toTypedArray())
            if (keepsNativeLayer) {
                val layered = view.background as LayerDrawable
                // Setting the id on the last layer lets the next call find the layer and add it
                // again.
                layered.setId((view.background as LayerDrawable).numberOfLayers - 1, 2131165780)
            }
        }
    }
}
