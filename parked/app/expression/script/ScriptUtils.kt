// Library-only members moved, text unchanged, from src/main/java/app/expression/script/ScriptUtils.kt (DESIGN.md section 3).
// Never compiled. The app's ad flags and populateNativeAdView stay in the build file; createTableFlow is
// Room's own flow builder (androidx.room.coroutines.createFlow), which the view model calls instead.
package app.expression.script

import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionSet
import android.widget.EditText
import app.R
import app.adapters.ViewFinder
import app.ads.VideoCallbacks
import app.serial.ContextualTypeDescriptor
import app.serial.TypeDescriptor
import app.display.DeferredCallback
import com.google.android.gms.internal.ads.Ab
import com.google.android.gms.internal.ads.D8_2
import com.google.android.gms.internal.ads.Yi
import com.google.android.gms.internal.ads.e9_2
import database.ChangeTracker
import app.wallpaper.data.ContentDatabase
import app.wallpaper.data.InvalidationFlowSuspend
import database.TableFilterFlow
import app.wallpaper.data.TableFlowDriver
import app.wallpaper.data.TableResolver
import divmodel.DivBase
import divmodel.EasingCurve
import divmodel.TransitionFadeTarget
import divmodel.TransitionSetTemplate
import divmodel.TransitionTemplate
import divmodel.TransitionType
import widget.BindingContext
import widget.DivDataHolder
import errors.ErrorReporter
import evaluable.ValueType
import expressions.HandlerFactory
import flows.TableFlowWrapper
import formatting.ArgumentFormatters
import futures.FutureCompleter
import futures.ListenableResult
import futures.SettableResult
import gradients.GradientColors
import interpolators.DefaultInterpolator
import java.net.MalformedURLException
import java.net.URL
import kotlin.NoWhenBranchMatchedException
import kotlin.reflect.KClass
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.merge
import logging.AdLog
import media.NativeVideoHolder
import org.json.JSONArray
import org.json.JSONObject
import pathbinding.DivPathGenerator
import paths.DivPath
import queries.QueryResultFlow
import resolving.ElevationKey
import resolving.Expression
import serializers.SourceWrapper
import sqlite.SqliteStatement
import support.SharedUtils
import transitions.ScaleTransition
import transitions.SlideTransition
import values.ColorValue
import values.UriValue
import video.AdVideoController

object ScriptUtils {
    /**
     * Labels the value that was actually received: JSONObject.NULL is compared first and gives
     * "Null", any Number gives "Number", JSONObject gives "Dict", JSONArray gives "Array", and
     * anything else gives its simple class name, so a String gives "String".
     */
    @JvmStatic
    public fun throwTypeMismatch(
        functionName: String,
        left: List<Any?>,
        right: ValueType,
        trailingLambda: Any,
        displaySide: Boolean,
    ): Nothing {
        val type: String =
            when (trailingLambda) {
                JSONObject.NULL -> "Null"
                is Number -> "Number"
                is JSONObject -> "Dict"
                is JSONArray -> "Array"
                else -> trailingLambda.javaClass.getSimpleName()
            }

        // Always reported through the array error path, so the signature is built with type
        // "array". Example message: "Incorrect value type: expected <typeName>, got Dict."
        ScriptUtils
            .throwArrayError(functionName, left, displaySide, "Incorrect value type: expected ${right.typeName}, got $type.")
    }

    @JvmStatic
    public fun throwArgumentError(
        type: String,
        functionName: String,
        args: List<Any?>,
        message: String,
        displaySide: Boolean,
    ): Nothing {
        // When displaySide is false, the prefix gains "<type>, " ahead of the listed arguments,
        // for example "f(<array>, ". When it is true, the prefix is only "f(".
        val show_val: String = if (displaySide) "" else "<$type>, "
        // The first argument is dropped from the signature, so args must hold at least one element
        // for subList(1, size). Each remaining argument is rendered by
        // ArgumentFormatters.messageFormat.
        val va: String = args.subList(1, args.size)
            .joinToString(prefix = "$functionName(" + show_val, postfix = ")", transform = ArgumentFormatters.messageFormat)
        // The Nothing return type means this call has to end in a throw. It carries the built
        // signature and the message.
        HandlerFactory.throwEvaluationError(va, message, null)
    }

    /**
     * The reversed flag selects pathMotionTo instead of pathMotion for slide and scale. A missing
     * value gives the slide a null distance and gives the scale 1.0f.
     */
    @JvmStatic
    public fun createTransition(
        template: TransitionTemplate,
        accesibilityTransitionChangeBounds: TransitionFadeTarget,
        reversed: Boolean,
        resolver: ElevationKey,
    ): Transition? {
        // Branches follow the declaration order of the transition type constants.
        val result: Transition? = when ((template.type.evaluate(resolver) as TransitionType).ordinal) {
            0 -> {
                Fade()
            }

            1 -> {
                val pathMotion: Expression? = if (reversed) template.pathMotionTo else template.pathMotion
                SlideTransition(
                    accesibilityTransitionChangeBounds,
                    if (pathMotion != null) (pathMotion.evaluate(resolver) as Number).toDouble().toFloat() else null,
                )
            }

            2 -> {
                val pathMotion: Expression? = if (reversed) template.pathMotionTo else template.pathMotion
                ScaleTransition(
                    if (pathMotion != null) (pathMotion.evaluate(resolver) as Number).toDouble().toFloat() else 1.0f,
                )
            }

            3 -> {
                null
            }

            4 -> {
                val transitionSet: TransitionSet = TransitionSet()
                val items = template.items
                if (items != null) {
                    for (item: Any? in items) {
                        // Each child is built recursively with the same target, reversed flag and
                        // resolver, so nested sets are built to any depth.
                        val createdChild: Transition? = ScriptUtils
                            .createTransition(item as TransitionTemplate, accesibilityTransitionChangeBounds, reversed, resolver)
                        transitionSet.addTransition(createdChild)
                    }
                }
                transitionSet
            }

            5 -> {
                null
            }

            else -> throw NoWhenBranchMatchedException()
        }

        // Duration and interpolator are applied only to a non-null result, so branches 3 and 5
        // return null untouched. The duration is truncated by toLong, so 300.7 becomes 300.
        return result
            ?.setDuration((template.duration.evaluate(resolver) as Number).toLong())
            ?.setInterpolator(
                ViewFinder.toInterpolator(
                    template.interpolator.evaluate(resolver) as EasingCurve,
                ),
            )
    }

    @JvmStatic
    public fun createDownToRange(start: Int, end: Int): IntRange {
        // end is exclusive: (2, 5) gives 2..4 and (3, 3) gives the empty 3..2. At Int.MIN_VALUE,
        // end - 1 would wrap to Int.MAX_VALUE, so the empty range is returned instead.
        if (end <= Int.MIN_VALUE) {
            return IntRange.EMPTY
        }
        return IntRange(
            start,
            end - 1,
        )
    }

    @JvmStatic
    public fun readNullableParcelable(source: Parcel, creator: Parcelable.Creator<*>): Any? {
        // The writer must put an int flag before the object: 0 reads back as null, and any other
        // value makes creator read the object from the same parcel.
        val type: Int = source.readInt()
        if (type != 0) {
            return creator.createFromParcel(source)
        } else {
            return null
        }
    }

    @JvmStatic
    public fun asListenableFuture(source: Deferred<*>): ListenableResult<Any?> {
        val builder: FutureCompleter<Any?> = FutureCompleter<Any?>()
        // The completer gets its cancellation future and the returned result before the callback
        // is registered, so the callback receives a fully linked builder together with source.
        builder.cancellationFuture = SettableResult<Any?>()
        val result: ListenableResult<Any?> = ListenableResult<Any?>(builder)
        builder.future = result
        builder.tag = SharedUtils::class.java
        try {
            source.invokeOnCompletion(DeferredCallback(23, builder, source))
            // The tag changes from the class object to this string only after the registration
            // succeeds.
            builder.tag = "Deferred.asListenableFuture"
        } catch (exception: Exception) {
            // A failure to register becomes a failed future, so the caller receives a result
            // instead of an exception.
            result.delegate.setException(exception)
        }
        return result
    }

    @JvmStatic
    public fun checkArrayIndex(str: String, args: List<Any?>, displaySide: Boolean) {
        val length: Int = (args.get(0) as JSONArray).length()
        val number: Long = args.get(1) as Long
        // Only indices at or above the length are rejected here. Example: length 3 and index 3
        // give "Requested index (3) out of bounds array size (3)."
        if (number >= length.toLong()) {
            ScriptUtils.throwArrayError(
                str,
                args,
                displaySide,
                "Requested index (" + number + ") out of bounds array size (" + length + ").",
            )
        }
    }

    @JvmStatic
    public fun checkGradientColors(gradientType: GradientColors, divView: DivDataHolder) {
        // The missing colors are logged through ErrorReporter instead of being thrown, so the
        // caller carries on after this check.
        if (gradientType == GradientColors.EMPTY) {
            ErrorReporter.logError(
                divView,
                IllegalStateException(
                    "Colors for linear gradient are not provided. Please check if 'colors' or 'color_map' properties are defined",
                ),
            )
        }
    }

    @JvmStatic
    public fun clampInt(value: Int, minimumValue: Int, maximumValue: Int): Int {
        // This version has no range check. With minimumValue greater than maximumValue, a value
        // below the minimum still returns the minimum. Example: (-3, 0, 10) gives 0 and (12, 0,
        // 10) gives 10.
        return if (value < minimumValue) minimumValue else (if (value > maximumValue) maximumValue else value)
    }

    @JvmStatic
    public fun closeWithSuppressed(statement: SqliteStatement?, throwable: Throwable?) {
        if (statement != null) {
            // With no earlier throwable, a failure in close propagates. Otherwise that failure is
            // attached to the earlier throwable as suppressed, so the earlier one stays the error
            // that is seen. A null statement does nothing.
            if (throwable == null) {
                statement.close()
            } else {
                try {
                    statement.close()
                } catch (throwable2: Throwable) {
                    throwable.addSuppressed(throwable2)
                }
            }
        }
    }

    @JvmStatic
    public fun clampFloat(value: Float, minimumValue: Float, maximumValue: Float): Float {
        // An inverted range throws before any comparison. A NaN value fails both comparisons and
        // is returned as NaN. Example: (1.5, 0, 1) gives 1.0.
        if (minimumValue > maximumValue) {
            throw IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + ".")
        }
        if (value < minimumValue) {
            return minimumValue
        }
        return if (value > maximumValue) maximumValue else value
    }

    @JvmStatic
    public fun clampIntChecked(value: Int, minimumValue: Int, maximumValue: Int): Int {
        // This is the checked counterpart of clampInt: (5, 10, 0) throws instead of returning a
        // bound.
        if (minimumValue > maximumValue) {
            throw IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + ".")
        }
        if (value < minimumValue) {
            return minimumValue
        }
        return if (value > maximumValue) maximumValue else value
    }

    @JvmStatic
    public fun clampLong(value: Long, minimumValue: Long, maximumValue: Long): Long {
        // This works the same as clampIntChecked for Long, so (-1, 0, 100) gives 0.
        if (minimumValue > maximumValue) {
            throw IllegalArgumentException(
                "Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + ".",
            )
        }
        if (value < minimumValue) {
            return minimumValue
        }
        return if (value > maximumValue) maximumValue else value
    }

    @JvmStatic
    public fun createTableFlow(
        database: ContentDatabase,
        tableNames: Array<String>,
        block: (Any?) -> Any?,
    ): QueryResultFlow {
        val tracker: ChangeTracker = database.tracker()
        // The resolver gets its own copy of the caller's array.
        val tables: Array<String> = tableNames.copyOf()
        val tableResolver: TableResolver = tracker.tableResolver
        // The resolver returns the resolved table names and their ids; both feed the local
        // invalidation flow and the driver filter.
        val (resolvedTableNames, tableIds) = tableResolver.resolveTables(tables)
        var filterFlow: TableFilterFlow? = null
        var flow: Flow<Any?> = TableFlowWrapper(InvalidationFlowSuspend(tableResolver, tableIds, resolvedTableNames, null))
        val flowDriver: TableFlowDriver? = tracker.flowDriver
        if (flowDriver != null) {
            filterFlow = TableFilterFlow(flowDriver.invalidations, resolvedTableNames, 0)
        }
        // Invalidations coming through the driver are merged into the local table flow.
        if (filterFlow != null) {
            flow = merge(flow, filterFlow)
        }
        // A conflated buffer keeps only the latest pending signal when the collector is slow, so a
        // burst of invalidations collapses into one run of block against the database.
        return QueryResultFlow(flow.buffer(Channel.CONFLATED), database, block)
    }

    @JvmStatic
    public fun createFadeSlideTransition(template: TransitionSetTemplate, resolver: ElevationKey): TransitionSet {
        // The slide moves toward the evaluated target with a null distance, and the default
        // interpolator is set on the whole set instead of on each child.
        return TransitionSet().addTransition(Fade())
            .addTransition(SlideTransition(template.target.evaluate(resolver) as TransitionFadeTarget, null))
            .setInterpolator(DefaultInterpolator())
    }

    @JvmStatic
    public fun getArrayElement(functionName: String, args: List<Any?>, displaySide: Boolean): Any {
        ScriptUtils.checkArrayIndex(functionName, args, displaySide)
        val array: JSONArray = args.get(0) as JSONArray
        // The Long index is narrowed with toInt after the bounds check. Example: [10, 20, 30] with
        // 1 gives 20.
        return array.get((args.get(1) as Long).toInt())
    }

    @JvmStatic
    public fun getArrayElementOrNull(functionName: String, args: List<Any?>): Any? {
        // runCatching turns every failure into null: the bounds error, a cast failure, or
        // JSONArray's own error. Example: index 5 on a three-element array gives null. The error
        // message built with false is discarded.
        return runCatching {
            ScriptUtils.checkArrayIndex(functionName, args, false)
            val array: JSONArray = args.get(0) as JSONArray
            array.get((args.get(1) as Long).toInt())
        }.getOrNull()
    }

    @JvmStatic
    public fun parseValueTypeCode(type: String): Int {
        // Matching is exact and case-sensitive: "dict" gives 8, but "Dict" or any unknown name
        // gives 0.
        return if (type == "string") {
            1
        } else if (type == "integer") {
            2
        } else if (type == "boolean") {
            3
        } else if (type == "number") {
            4
        } else if (type == "color") {
            5
        } else if (type == "url") {
            6
        } else if (type == "array") {
            7
        } else if (type == "dict") {
            8
        } else {
            0
        }
    }

    @JvmStatic
    public fun getSourceInfo(descriptor: TypeDescriptor): KClass<*>? {
        if (descriptor is ContextualTypeDescriptor) {
            return (descriptor as ContextualTypeDescriptor).kClass
        }
        if (descriptor is SourceWrapper) {
            // Chains of SourceWrapper are unwrapped recursively until a contextual descriptor is
            // reached. Any other descriptor type gives null.
            return ScriptUtils.getSourceInfo((descriptor as SourceWrapper).wrapped)
        }
        return null
    }

    @JvmStatic
    public fun applyPathBindings(parentPath: DivPath, context: BindingContext, div: DivBase): BindingContext {
        // A div that needs no resolver of its own keeps the caller's context object unchanged.
        if (!HandlerFactory.needsOwnResolver(div)) {
            return context
        }
        val pathGenerator: DivPathGenerator? = context.pathGenerator
        val runtime = (if (pathGenerator == null) null else pathGenerator.getRuntime(
            parentPath.fullPath(),
            div,
            context.expressionResolver,
        ))
        // This falls back to the context's resolver when there is no path generator, no runtime
        // for the parent path's full path, or no resolver on that runtime.
        val resolver: ElevationKey = ((if (runtime == null) null else runtime.resolver) ?: context.expressionResolver)
        return context.withResolver(resolver)
    }

    @JvmStatic
    public fun hasInputType(editText: EditText): Boolean {
        // An input type of 0 is InputType.TYPE_NULL, the value for a field that takes no keyboard
        // input.
        return editText.getInputType() != 0
    }

    @JvmStatic
    public fun roundDoubleToInt(value: Double): Int {
        if (java.lang.Double.isNaN(value)) {
            throw IllegalArgumentException("Cannot round NaN value.")
        }
        // Values outside the Int range saturate, so 3e9 gives Int.MAX_VALUE. Inside the range,
        // Math.round rounds half up: 2.5 gives 3 and -2.5 gives -2.
        if (value > 2.147483647E9) {
            return Int.MAX_VALUE
        }
        return if (value < -2.147483648E9) Int.MIN_VALUE else Math.round(value).toInt()
    }

    @JvmStatic
    public fun roundFloatToInt(value: Float): Int {
        if (java.lang.Float.isNaN(value)) {
            throw IllegalArgumentException("Cannot round NaN value.")
        }
        // Math.round(Float) already saturates at the Int bounds, so only NaN needs a check here.
        return Math.round(value)
    }

    @JvmStatic
    public fun roundDoubleToLong(value: Double): Long {
        if (java.lang.Double.isNaN(value)) {
            throw IllegalArgumentException("Cannot round NaN value.")
        }
        // Math.round(Double) returns a Long and saturates at the Long bounds.
        return Math.round(value)
    }

    @JvmStatic
    public fun parseColor(colorString: String?): ColorValue? {
        var failure: ColorValue? = null
        // A null string and any parse failure both give null, so the caller sees no difference
        // between them.
        if (colorString != null) {
            failure = runCatching {
                val parsedColor: Int = ColorParser.parse(colorString)
                ColorValue(parsedColor)
            }.getOrNull()
        }
        return failure
    }

    @JvmStatic
    public fun parseUrl(urlString: String?): String? {
        if (urlString == null) {
            return null
        }
        val uriValue: UriValue? = runCatching {
            try {
                // java.net.URL serves only as the check. A string with no scheme, such as
                // "example", is malformed and ends as null. A valid input is returned as the same
                // string.
                URL(urlString)
            } catch (exception: MalformedURLException) {
                throw IllegalArgumentException("Invalid url " + urlString)
            }
            UriValue(urlString)
        }.getOrNull()
        return uriValue?.url
    }

    @JvmStatic
    public fun stepRange(range: IntRange, step: Int): IntProgression {
        val isPositive: Boolean = step > 0
        if (!isPositive) {
            throw IllegalArgumentException("Step must be positive, was: $step.")
        }
        // The sign of the new step follows the direction of the source range.
        val actualStep: Int = if (range.step > 0) step else -step
        // Example: 1..10 with step 3 gives 1, 4, 7, 10. A descending 10 downTo 1 with step 3 runs
        // with step -3 and gives 10, 7, 4, 1. fromClosedRange trims the last value to a reachable
        // step.
        return IntProgression.fromClosedRange(range.first, range.last, actualStep)
    }

    @JvmStatic
    public fun throwArrayError(functionName: String, args: List<Any?>, displaySide: Boolean, message: String): Nothing {
        // This fixes the type label to "array" for every array function error.
        ScriptUtils.throwArgumentError("array", functionName, args, message, displaySide)
    }

    @JvmStatic
    public fun throwArrayErrorNoFlag(str: String, err: String, args: List<Any?>): Nothing {
        // The message comes before args here, and displaySide is false, so the signature always
        // includes "<array>, ".
        ScriptUtils.throwArrayError(str, args, false, err)
    }
}
