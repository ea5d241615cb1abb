/*
 * Collects unrelated static helpers in the companion of an abstract class. They cover view layout
 * checks (direction, size, unlaid-out ancestors), drawable loading with a theme and a fallback
 * path, strict Bundle lookups, argument checks, cached navigator names, node priority checks,
 * media type parsing, JSON node building and a gate for ad debug logging. The helpers share only
 * two pieces of state: the useThemeApi flag, which getDrawableCompat reads and clears, and the
 * navigator name cache. Several fail fast by throwing on missing or invalid input, while
 * parseMediaTypeOrNull turns a parse failure into null.
 */
package app.util3

import ads.AdLog
import ads.AdSettings
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.google.android.gms.internal.ads.a8_2
import com.google.android.gms.internal.ads.vi
import com.google.android.gms.internal.measurement.B1_2
import com.google.firebase.database.DatabaseException
import compat.BundleCompat
import debug.DebugUpdater
import graphics.TransformHolder
import json.NodeBuilder
import json.ObjectNode
import json.ValueNode
import media.MediaType
import navigation.NavigatorName
import navigation.NavigatorNames
import snapshot.ChildlessNode
import snapshot.DoubleNode
import snapshot.Node
import snapshot.NodePriority
import snapshot.NumberNode
import snapshot.StringNode
import state.ExceptionUtils
import theme.ThemedContext
import widget.ViewGroupLike
import java.util.Locale

abstract class ResourceUtils {
    abstract fun updateTransform(transform: TransformHolder, deltaX: Float, deltaY: Float)

    companion object {

        @JvmStatic
        fun View.isRtl(): Boolean {
            return layoutDirection == View.LAYOUT_DIRECTION_RTL
        }

        // Either dimension counts, so a 0×100 view has a size; only a 0×0 view does not.
        @JvmStatic
        fun View.hasSize(): Boolean {
            return width > 0 || height > 0
        }

        // Walks up through every View parent and keeps overwriting the result, so it returns the
        // outermost view, possibly this one, that has no size or has a layout pending. For
        // example, a sized child under a layout-requested parent under a sized root gives the
        // parent. The walk stops at the first parent that is not a View, and a null receiver or a
        // fully laid-out chain gives null.
        @JvmStatic
        fun View?.findUnlaidOutAncestor(): View? {
            var view: View? = this
            var unlaidOutAncestor: View? = null
            while (view != null) {
                if (!view.hasSize() || view.isLayoutRequested()) {
                    unlaidOutAncestor = view
                }
                view = view.parent as? View
            }
            return unlaidOutAncestor
        }


        // Marked @Volatile because it is shared across threads. Once getDrawableCompat sees
        // NoClassDefFoundError it is set to false, and every later call goes straight to
        // Resources.getDrawable until something sets it back.
        @JvmField
        @Volatile
        var useThemeApi = true

        /** Fetch drawable [resId] from [resContext], with an optional [theme]. */
        @JvmStatic
        fun Context.getDrawableCompat(
            resContext: Context,
            resId: Int,
            theme: Resources.Theme? = null
        ): Drawable? {

            // Exceptions pick the path. NoClassDefFoundError disables the themed path and falls
            // through, and NotFoundException also falls through. IllegalStateException is answered
            // from resContext only when resContext's package differs from the receiver's;
            // otherwise it is rethrown. A null from the themed path is returned as is.
            try {
                if (useThemeApi) {
                    return getDrawableWithTheme(resContext, resId, theme)
                }
            } catch (e: NoClassDefFoundError) {
                useThemeApi = false
            } catch (e: IllegalStateException) {
                if (packageName != resContext.packageName) {
                    return resContext.getDrawable(resId)
                }
                // Otherwise re-throw.
                throw e
            } catch (e: Resources.NotFoundException) {
                // fall back to Resources.getDrawable() below
            }

            // The fallback uses the given theme, or resContext's own theme when none is given.
            return resContext.getResources().getDrawable(resId, theme ?: resContext.getTheme())
        }

        // Yields indices in visual order: start 2 with count 3 gives 2,3,4 left-to-right and 4,3,2
        // right-to-left. A count of 0 gives an empty progression in both directions.
        @JvmStatic
        fun View.getLayoutRange(start: Int, count: Int): IntProgression =
            if (!isRtl()) (start until (start + count)) else ((start + count - 1)
                downTo start)


        @JvmStatic
        @Suppress("DEPRECATION")
        fun containsNullValue(bundle: Bundle, key: String): Boolean {
            // Distinguishes a key mapped to null, which gives true, from an absent key, which
            // gives false.
            return bundle.containsKey(key) && bundle[key] == null
        }

        @JvmStatic
        fun Bundle.getRequiredInt(key: String): Int {
            // Int.MIN_VALUE is only a sentinel, and a stored MIN_VALUE also returns it; the second
            // lookup with MAX_VALUE tells the cases apart. For example, a stored MIN_VALUE gives
            // MIN then MIN, passes, and is returned. A key holding a non-int value returns the
            // defaults and counts as missing.
            val value = getInt(key, Int.MIN_VALUE)
            // A missing key yields the default value for both lookups.
            if (value == Int.MIN_VALUE && getInt(key, Int.MAX_VALUE) == Int.MAX_VALUE) {
                ExceptionUtils.keyNotFound(key)
            }
            return value
        }

        /**
         * Returns the list stored under [key], failing when there is none.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun Bundle.getParcelableArrayListCompat(
            key: String,
        ): ArrayList<*> {
            // clazz is used only by the typed lookup on API 34 and above; older releases use the
            // deprecated untyped getter.
            val clazz = B1_2.e0(Bundle::class)
            val list: ArrayList<*>? = if (Build.VERSION.SDK_INT >= 34) {
                BundleCompat.getParcelableArrayList(this, key, clazz)
            } else {
                getParcelableArrayList<Bundle>(key)
            }
            // A null list is handed to ExceptionUtils.keyNotFound with the key.
            return list ?: ExceptionUtils.keyNotFound(key)
        }


        // Check for non-null for every entry.
        @JvmStatic
        fun checkNotNullEntry(key: Any?, value: Any?) {
            // The key is checked first, so when both are null the message reads "null key in
            // entry: null=null".
            if (key == null) {
                throw NullPointerException("null key in entry: null=$value")
            } else if (value == null) {
                throw NullPointerException("null value in entry: $key=null")
            }
        }

        /**
         * Loads drawable [resId] through [context], applying [theme] when one is given.
         */
        @JvmStatic
        fun getDrawableWithTheme(context: Context, resId: Int, theme: Resources.Theme?): Drawable? {
            // If theme is not null, wraps the context with the theme and its configuration.
            val contextCompat = if (theme == null) {
                context
            } else {
                // The wrapper carries the theme and that theme's own resource configuration
                // instead of the base context's.
                ThemedContext(context).apply {
                    wrapperTheme = theme
                    applyConfiguration(theme.resources.configuration)
                }
            }
            // The chosen context, wrapped or not, goes to B1_2.d0 with resId, and its result is
            // returned unchanged.
            return B1_2.d0(resId, contextCompat)
        }


        // A null from getChildAt(0) becomes an IndexOutOfBoundsException that reports the child
        // count, e.g. "Index: 0, Size: 0".
        @JvmStatic
        fun getFirstChild(viewGroup: ViewGroupLike): View {
            return viewGroup.getChildAt(0)
                ?: throw IndexOutOfBoundsException("Index: 0, Size: " + viewGroup.childCount)
        }

        @JvmStatic
        fun checkNonNegative(
            value: Int,
            name: String,
        ) {
            // Zero passes. A value of -1 with name "count" throws IllegalArgumentException with
            // the message "count cannot be negative but was: -1".
            require(value >= 0) { "$name cannot be negative but was: $value" }
        }

        /**
         * Returns the name given by the [NavigatorName] annotation of this class and caches it.
         */
        @JvmStatic
        fun Class<*>.getNavigatorName(): String {
            // The cache is read before reflection, so each class's annotation is read once. A
            // class without a usable name throws and is never cached, so it throws again on every
            // call.
            var name = NavigatorNames.nameCache[this]
            if (name == null) {
                name = getAnnotation(NavigatorName::class.java)?.value
                if (name.isNullOrEmpty()) {
                    throw IllegalArgumentException(
                        "No @Navigator.Name annotation found for $simpleName"
                    )
                }
                NavigatorNames.nameCache[this] = name
            }
            return name
        }

        /** Returns whether the node is a valid priority. */
        @JvmStatic
        fun isValidPriority(node: Node): Boolean {
            // A node that carries its own priority is rejected. An empty node without one is
            // accepted, and any other node only when it is a DoubleNode, StringNode or
            // ChildlessNode.
            if (!node.priority.isEmpty) return false
            return if (node.isEmpty) {
                true
            } else node is DoubleNode || node is StringNode || node is ChildlessNode
        }

        @JvmStatic
        fun toNodeValue(value: Any?): Node {
            var node = NodeParser.parse(value, NodePriority.EMPTY)
            // A NumberNode would fail isValidPriority, so it is rebuilt as a DoubleNode from its
            // long value; e.g. 5 becomes 5.0 with an empty priority.
            if (node is NumberNode) {
                node = DoubleNode(node.longValue.toDouble(), NodePriority.EMPTY)
            }
            if (!isValidPriority(node)) {
                throw DatabaseException("Node contains invalid priority: Must be a string, double, ServerValue, or null")
            }
            return node
        }


        /** Returns whether this is not a UTF-8 continuation byte. */
        @JvmStatic
        fun Byte.isNotContinuationByte(): Boolean {
            return this > (-0x41).toByte()
        }

        /**
         * Parses this string as a media type.
         *
         * @throws IllegalArgumentException If the string is not a well-formed media type.
         */
        @JvmStatic
        fun String.parseMediaType(): MediaType {
            var index: Int

            // Parse the type.
            val typeSubtype = MediaType.TYPE_SUBTYPE.matcher(this)
            // lookingAt anchors only at the start, so type/subtype need not span the whole string;
            // the rest is left to the parameter loop.
            if (!typeSubtype.lookingAt()) throw IllegalArgumentException("No subtype found for: \"$this\"")
            // Lowercasing with Locale.US keeps the result independent of the device locale;
            // parameter names and values keep their case.
            val type = typeSubtype.group(1).lowercase(Locale.US)
            val subtype = typeSubtype.group(2).lowercase(Locale.US)

            // Parse parameters.
            val parameterNamesAndValues = ArrayList<String?>()
            val parameter = MediaType.PARAMETER.matcher(this)
            index = typeSubtype.end()
            // Each pass must match a parameter exactly at index, or require throws
            // IllegalArgumentException quoting the unparsed rest.
            while (index < length) {
                parameter.region(index, length)
                require(parameter.lookingAt()) {
                    "Parameter is not formatted correctly: \"${substring(index)}\" for: \"$this\""
                }
                val name = parameter.group(1)
                // A match without a name group consumes its text but adds nothing.
                if (name == null) {
                    index = parameter.end()
                    continue
                }

                val token = parameter.group(2)
                // Group 2 wins, and group 3 is used only when group 2 is absent. Single quotes are
                // stripped only when text lies between them: 'utf-8' gives utf-8, while '' is kept
                // as is.
                val value: String? = when {
                    token == null -> parameter.group(3)

                    token.startsWith("'") &&
                            token.endsWith("'") &&
                            token.length > 2 -> {
                        // Strip the surrounding single quotes.
                        token.substring(1, token.length - 1)
                    }

                    else -> token
                }

                // Entries are appended in pairs, [name0, value0, name1, value1, …]. A value may be
                // null, and repeated names are all kept.
                parameterNamesAndValues += name
                parameterNamesAndValues += value

                index = parameter.end()
            }

            return MediaType(this, parameterNamesAndValues.toTypedArray())
        }

        /** Returns the media type if the string is a valid one; null otherwise. */

        @JvmStatic
        fun String.parseMediaTypeOrNull(): MediaType? {
            // Only IllegalArgumentException, thrown by both failure paths of parseMediaType,
            // becomes null; other exceptions propagate.
            return try {
                parseMediaType()
            } catch (_: IllegalArgumentException) {
                null
            }
        }

        /** Builds an object node with [block] and puts it under [key]. */
        @JvmStatic
        fun NodeBuilder.putObject(key: String, block: (NodeBuilder) -> Unit) {
            // The block fills a fresh builder, not the receiver, so its keys land inside the new
            // object node stored under key.
            val builder = NodeBuilder()
            block(builder)
            put(key, ObjectNode(builder.content))
        }


        /** Put a boolean node with the specified [value] */
        @JvmStatic
        fun NodeBuilder.putBoolean(key: String, value: Boolean?) {
            put(key, ValueNode(value, false))
        }

        /** Put a number node with the specified [value] */
        @JvmStatic
        fun NodeBuilder.putNumber(key: String, value: Number?) {
            put(key, ValueNode(value, false))
        }

        @JvmStatic
        fun applyTint(drawable: Drawable, color: Int) {
            drawable.setTint(color)
        }

        @JvmStatic
        fun updateDebugLogging(context: Context) {
            // Nothing happens unless a8_2.a.r() returns true. Its result is cast to Boolean, so a
            // non-Boolean result throws ClassCastException.
            if (a8_2.a.r() as Boolean) {
                // The global developer-options setting is read with 0 as default. Any exception
                // while reading it is logged and ends the call.
                val developmentSettingEnabled: Int = try {
                    Settings.Global.getInt(
                        context.getContentResolver(),
                        Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                        0
                    )
                } catch (ex: java.lang.Exception) {
                    AdLog.error("Fail to determine debug setting.", ex)
                    return
                }
                if (developmentSettingEnabled != 0) {
                    // The updating flag is read under AdSettings.lock, and a DebugUpdater task
                    // starts only when the flag is false. That task is then passed to vi.h with a
                    // label.
                    val updating = synchronized(AdSettings.lock) {
                        AdSettings.updating
                    }
                    if (!updating) {
                        val task = DebugUpdater(context).update()
                        AdLog.info("Updating ad debug logging enablement.")
                        vi.h(task, "AdDebugLogUpdater.updateEnablement")
                    }
                }
            }
        }
    }
}
