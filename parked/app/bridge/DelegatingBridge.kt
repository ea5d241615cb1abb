/*
 * Implements many callback and factory interfaces in one class, with the integer type choosing
 * which role an instance plays. The target field holds the state that role needs, and each role's
 * methods cast target to their own expected type, so a method only works on an instance built for
 * its role. The constructors set both fields. The byte-buffer role reads bytes for an image-header
 * parser, the int-array flow role keeps per-index counters updated by compare-and-set, and the
 * remaining roles forward calls to the object in target. The companion holds static helpers used
 * when evaluating expressions.
 */
package app.bridge

import activityresult.ActivityResult
import activityresult.ActivityResultCallback
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.BadParcelableException
import android.os.Bundle
import android.os.Handler
import android.os.NetworkOnMainThreadException
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.GestureDetector
import android.view.View
import billing.BillingProduct
import callbacks.SuccessListener
import com.android.billingclient.api.ProxyBillingActivityV2
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.m_2
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.google.android.gms.internal.measurement.X_2
import com.google.android.gms.internal.measurement.h0_2
import com.google.android.gms.internal.measurement.k0_2
import com.google.android.gms.internal.play_billing.B_2
import com.google.android.gms.internal.play_billing.o0
import com.google.android.gms.tasks.TaskCompletionSource
import com.yandex.div.evaluable.EvaluableException
import crash.CrashlyticsController
import crash.Report
import crash.ReportAwaiter
import app.wallpaper.data.InvalidationCollector
import errors.Failures
import expression.Expression
import expression.FunctionEvaluator
import expression.FunctionSignature
import expression.ValueType
import expression.VariableProvider
import flow.FlowUtils
import flow.MutableValueFlow
import gestures.GestureListener
import imageheader.StreamReader
import insets.SignalListener
import insets.WindowInsets
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.TimeoutException
import loader.ActionBinder
import loader.ActionHost
import loader.AdapterFactory
import loader.BackoffPolicy
import loader.BinderResult
import loader.CallbackInfo
import loader.DelegatingAdapter
import loader.FetcherFactory
import measurement.MeasurementListener
import org.json.JSONArray
import org.json.JSONObject
import pool.PoolEntry
import routing.Route
import settings.SettingsSource
import sheet.InsetsCallback
import sheet.SheetHost
import signals.SignalData
import streams.CharStreamReader
import text.CharsetHolder
import tokens.ComparisonOperator
import tokens.Greater
import tokens.GreaterOrEqual
import tokens.Less
import tokens.LessOrEqual
import transitions.Dispatcher
import transitions.Registry
import transitions.State
import transitions.TransitionListener
import transitions.TransitionTask
import values.Color
import values.DateTime
import values.Url
import variables.EventSource

@Suppress("unused")
class DelegatingBridge :
    ActivityResultCallback,
    SignalListener,
    AdapterFactory,
    FetcherFactory,
    StreamReader,
    EventSource,
    FunctionEvaluator,
    SuccessListener,
    VariableProvider,
    TransitionListener {
    // Selects the role of this instance; target holds the state used by that role.
    @JvmField
    val type: Int

    /**
     * Mutable: setProductDetails replaces it with the value built from the product list, whatever
     * the instance's type.
     */
    @JvmField
    var target: Any? = null

    // The first parameter only selects this overload.
    constructor(marker: Byte, type: Int) {
        this.type = type
        // Maps the type to a fresh container. 12 gives the LinkedHashSet that removeRoute edits,
        // 16 the ActionHost that createAdapter uses, 21 Uri.EMPTY for getUri, and 24 the
        // ArrayDeque that release fills. Any other type, including 17 once target is overwritten,
        // falls back to a HashSet, which snapshot reads.
        target =
            when (type) {
                12 -> LinkedHashSet<Any?>()
                16 -> ActionHost(7)
                17 -> BackoffPolicy(500L, 3)
                21 -> Uri.EMPTY
                24 -> ArrayDeque<Any?>(0)
                else -> HashSet<Any?>()
            }
    }

    // The first parameter only selects this overload; target stays unset.
    constructor(marker: Char, type: Int) {
        // Methods that cast target need a value assigned to it before they are called on such an
        // instance.
        this.type = type
    }

    constructor(size: Int) {
        this.type = 2
        // One counter per index, all starting at zero; incrementCounts and collect both read this
        // flow.
        target = FlowUtils.createState(IntArray(size))
    }

    constructor(context: Context, listener: GestureListener, handler: Handler) {
        this.type = 19
        // Passing the handler makes the detector post its callbacks through that handler rather
        // than the constructing thread's looper.
        target = GestureDetector(context, listener, handler)
    }

    constructor(stream: FileInputStream) {
        this.type = 6
        target = CharStreamReader(stream, CharsetHolder.charset)
    }

    constructor(x: Any?, type: Int) {
        this.type = type
        // The caller picks both values, so target must already have the class that this type's
        // methods cast it to.
        target = x
    }

    constructor(buffer: ByteBuffer) {
        this.type = 20
        target = buffer
        // Set to big-endian, the byte order readUnsignedShort assumes when it puts the first byte
        // in the high half.
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    companion object {
        /**
         * Volatile, so a value written on one thread is seen at once by readers on other threads.
         */
        @JvmField
        @Volatile
        var instance: DelegatingBridge? = null

        /**
         * Applies the operator through the arguments' compareTo. For example, Less with 2 and 3
         * gives true, while Greater with the same pair gives false.
         */
        @JvmStatic
        fun compare(
            operator: ComparisonOperator,
            left: Comparable<Any>,
            right: Comparable<Any>,
        ): Boolean =
            when (operator) {
                is Less -> left < right
                is LessOrEqual -> left <= right
                is GreaterOrEqual -> left >= right
                is Greater -> left > right
            }

        // Widens integer arguments to doubles where the declared argument type asks for it.
        @JvmStatic
        fun convertArguments(signature: FunctionSignature, args: ArrayList<Any?>): ArrayList<Any?> {
            // The index is clamped to the last declared argument, so extra arguments reuse its
            // type. With declared (NUMBER, INTEGER) and args [1L, 2L, 3L], the third arg is
            // checked against INTEGER.
            val declaredArgs = signature.declaredArgs
            val converted = ArrayList<Any?>(args.size)
            args.forEachIndexed { index, arg ->
                val declaredType = declaredArgs[minOf(index, declaredArgs.lastIndex)].type
                val actualType =
                    when (arg) {
                        is Long -> ValueType.INTEGER
                        is Double -> ValueType.NUMBER
                        is Boolean -> ValueType.BOOLEAN
                        is String -> ValueType.STRING
                        is DateTime -> ValueType.DATETIME
                        is Color -> ValueType.COLOR
                        is Url -> ValueType.URL
                        is JSONObject -> ValueType.DICT
                        is JSONArray -> ValueType.ARRAY
                        // Null or an unrecognised class aborts the whole conversion rather than
                        // passing the value through.
                        null -> throw EvaluableException("Unable to find type for null")
                        else -> throw EvaluableException("Unable to find type for " + arg.javaClass.name)
                    }
                // Only a Long declared as NUMBER changes; for example 5L becomes 5.0. Every other
                // mismatch is left as it is, for later checks to reject.
                val value =
                    if (declaredType != actualType && arg is Long) {
                        when (declaredType) {
                            ValueType.NUMBER -> arg.toDouble()
                            else -> arg
                        }
                    } else {
                        arg
                    }
                converted.add(value)
            }
            return converted
        }

        @JvmStatic
        fun ensureEmpty(list: List<*>) {
            // An empty list returns quietly. Otherwise the thrown failure is built from the
            // iterator still positioned at the first element.
            val it = list.iterator()
            if (it.hasNext()) {
                throw Failures.unexpectedElement(it)
            }
        }
    }

    /**
     * Locks on the set itself while copying. The unmodifiable copy does not change when the set is
     * changed later, and a LinkedHashSet target from type 12 also passes the cast.
     */
    val snapshot: Set<Any?>
        get() =
            synchronized(target as HashSet<*>) {
                Collections.unmodifiableSet(
                    HashSet(target as HashSet<Any?>),
                )
            }

    /**
     * Applies a lock-free update: it builds a new array from the current value and retries
     * whenever another writer changed the flow between the read and compareAndSet. For example,
     * [0,2,5] with tableIds {1,3} becomes [0,3,5], and index 3 is ignored because no counter has
     * it. An empty set returns before any new value is published.
     */
    fun incrementCounts(tableIds: Set<Int>) {
        if (tableIds.isEmpty()) {
            return
        }
        while (true) {
            val flow = target as MutableValueFlow<IntArray>
            val oldValue = flow.value
            val newValue = IntArray(oldValue.size)
            for (i in 0..<oldValue.size) {
                newValue[i] =
                    if (tableIds.contains(i)) {
                        oldValue[i] + 1
                    } else {
                        oldValue[i]
                    }
            }

            if (flow.compareAndSet(oldValue, newValue)) {
                break
            }
        }
    }

    /**
     * Locking on the controller makes concurrent crashes from different threads run one at a time.
     * Each crash submits a Report to the background worker and blocks until ReportAwaiter returns.
     * A timeout or any other failure is only logged, so the calling thread always continues.
     */
    fun handleUncaughtException(
        settings: SettingsSource,
        thread: Thread,
        ex: Throwable,
    ) {
        val crashlyticsController = target as CrashlyticsController
        synchronized(crashlyticsController) {
            val message = "Handling uncaught exception \"" + ex + "\" from thread " + thread.name
            // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled
            // for this tag.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            val currentTimeMillis = System.currentTimeMillis()
            val submit =
                crashlyticsController.workers.backgroundWorker.submit(
                    Report(
                        crashlyticsController,
                        currentTimeMillis,
                        ex,
                        thread,
                        settings,
                    ),
                )
            try {
                ReportAwaiter.await(submit)
            } catch (e: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e2: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e2)
            }
        }
    }

    /**
     * Registers the listener once, using the first element of each stored Pair as the key. A
     * second call with an equal listener logs a warning and returns without touching the service.
     */
    fun registerEventListener(listener: MeasurementListener) {
        val client = target as k0_2
        val listeners = client.e
        val interceptor: h0_2
        synchronized(listeners) {
            for (i in 0 until listeners.size) {
                if (listener == (listeners[i] as Pair<*, *>).first) {
                    Log.w(client.a, "OnEventListener already registered.")
                    return
                }
            }
            // The interceptor is created and stored under the same lock, so the pair is visible to
            // other registrations before any service call.
            interceptor = h0_2(listener)
            listeners.add(Pair(listener, interceptor))
        }

        // With a service present, a direct registration returns at once. Each of the listed
        // exceptions is only logged and falls through to the client.b call below, which is also
        // the only path when service is null.
        val service = client.i
        if (service != null) {
            try {
                service.registerOnMeasurementEventListener(interceptor)
                return
            } catch (e: SecurityException) {
                Log.w(
                    client.a,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                )
            } catch (e2: IllegalArgumentException) {
                Log.w(
                    client.a,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                )
            } catch (e3: UnsupportedOperationException) {
                Log.w(
                    client.a,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                )
            } catch (e4: IllegalStateException) {
                Log.w(
                    client.a,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                )
            } catch (e5: BadParcelableException) {
                Log.w(
                    client.a,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                )
            } catch (e6: RemoteException) {
                Log.w(
                    client.a,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                )
            } catch (e7: NullPointerException) {
                Log.w(
                    client.a,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                )
            } catch (e8: NetworkOnMainThreadException) {
                Log.w(
                    client.a,
                    "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                )
            }
        }

        client.b(
            X_2(
                client,
                interceptor,
                3,
            ),
        )
    }

    /**
     * Clears the entry's references before returning it to the deque, so a pooled entry keeps no
     * owner or lock. The method is synchronized on this bridge.
     */
    @Synchronized
    fun release(entry: PoolEntry) {
        entry.owner = null
        entry.releaseLock = null
        (target as ArrayDeque<Any?>).offer(entry)
    }

    /**
     * Rejects an empty list. It then requires every product other than play_pass_subs to share one
     * productType: [subs, play_pass_subs] passes because the set holds only subs, while [subs,
     * inapp] makes the set size 2 and throws.
     */
    fun setProductDetails(list: ArrayList<BillingProduct>) {
        if (list.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }

        val hashSet = HashSet<String?>()
        list.forEach {
            // "play_pass_subs" products are left out of the same-type check.
            if ("play_pass_subs" != it.productType) {
                hashSet.add(it.productType)
            }
        }

        // Check that all products are of the same type.
        if (hashSet.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        target = B_2.o(list)
    }

    /**
     * Marks the tracker active before the blocked check, so activity is recorded even when nothing
     * gets stored. An empty bundle leaves message null, so nothing is written.
     */
    fun logEvent(bundle: Bundle, event: String) {
        val parentContext = target as ParentContext
        var message: String? = null
        val sessionTracker = parentContext.sessionTracker
        ParentContext.ensureTracker(sessionTracker)
        sessionTracker.markActive()
        if (parentContext.isBlocked()) {
            return
        }
        if (!bundle.isEmpty) {
            var event2 = event
            // An empty event name becomes "auto", so event "" with bundle {a="1"} builds the
            // message "auto?a=1".
            if (event2.isEmpty()) {
                event2 = "auto"
            }
            val builder = Uri.Builder()
            builder.path(event2)
            for (next in bundle.keySet()) {
                builder.appendQueryParameter(next, bundle.getString(next))
            }
            message = builder.build().toString()
        }
        if (!TextUtils.isEmpty(message)) {
            val sessionStore = parentContext.sessionStore
            ParentContext.ensureStore(sessionStore)
            sessionStore.lastEvent.set(message)
            // Stores the start time together with the message; hasSessionStarted and
            // isSessionTimedOut both read this timestamp.
            sessionStore.sessionStart.set(System.currentTimeMillis())
        }
    }

    fun hasSessionStarted(): Boolean {
        val sessionStore = (target as ParentContext).sessionStore
        ParentContext.ensureStore(sessionStore)
        // A stored start of zero or less counts as no session.
        return sessionStore.sessionStart.get() > 0L
    }

    fun isSessionTimedOut(): Boolean {
        if (hasSessionStarted()) {
            val parentContext = target as ParentContext
            val currentTimeMillis = System.currentTimeMillis()
            val sessionStore = parentContext.sessionStore
            ParentContext.ensureStore(sessionStore)
            // Elapsed time is compared strictly against the configured timeout. With start 1000,
            // now 7000 and timeout 5000, elapsed is 6000, so the result is true; an elapsed time
            // exactly equal to the timeout gives false.
            val elapsed = currentTimeMillis - sessionStore.sessionStart.get()
            val configKey = ViewBindConfig.SESSION_TIMEOUT
            if (elapsed > parentContext.config.getLong(null, configKey)) {
                return true
            }
        }
        return false
    }

    override fun onSignal(signal: SignalData) {
    }

    /**
     * Forwards the response code derived from the result intent, together with its extras, to the
     * receiver when one is set.
     */
    override fun onResult(result: Any?) {
        val activityResult = result as ActivityResult
        val activity = target as ProxyBillingActivityV2
        val intent = activityResult.data
        val responseCode = o0.d(intent, "ProxyBillingActivityV2").a
        val resultReceiver = activity.e
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, intent?.extras)
        }
        val resultCode = activityResult.resultCode
        // -1 is Activity.RESULT_OK, so the log line is written only for a non-OK result code or a
        // nonzero billing response. The activity is finished in every case.
        if (resultCode != -1 || responseCode != 0) {
            o0.g(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: " + resultCode +
                    " and billing's responseCode: " + responseCode,
            )
        }
        activity.finish()
    }

    /**
     * Kotlin evaluates the left operand first, so the first byte read becomes the high half. For
     * example, bytes 0x12, 0x34 give 0x1234, which is 4660.
     */
    override fun readUnsignedShort(): Int = (readUnsignedByte().toInt() shl 8) or readUnsignedByte().toInt()

    /**
     * Only type 16 uses the ActionHost made by the first constructor; every other type wraps this
     * bridge.
     */
    override fun createAdapter(info: CallbackInfo): BinderResult =
        when (type) {
            16 -> ActionBinder(target as ActionHost, 1)
            else -> DelegatingAdapter(this)
        }

    /**
     * Missing names return null, as Map.get does.
     */
    override fun get(name: String): Any? = (target as Map<*, *>)[name]

    /**
     * Copies at most i bytes into the start of bArr. With 3 bytes remaining and i = 10 it copies 3
     * and returns 3, and it returns -1 when either the count or the remaining bytes are zero.
     */
    override fun read(i: Int, bArr: ByteArray): Int {
        val byteBuffer = target as ByteBuffer
        val min = Math.min(i, byteBuffer.remaining())
        if (min == 0) {
            return -1
        }
        byteBuffer.get(bArr, 0, min)
        return min
    }

    override fun createFetcher(uri: Uri): DataFetcher<*> = m_2(1, uri, target as ContentResolver)

    override fun getFunction(name: String, args: ArrayList<Any?>): FunctionSignature =
        (target as FunctionEvaluator).getFunction(name, args)

    /**
     * Masking with 255 turns a signed byte such as -1 into 255. An exhausted buffer throws instead
     * of returning a sentinel.
     */
    override fun readUnsignedByte(): Short {
        val byteBuffer = target as ByteBuffer
        if (byteBuffer.remaining() >= 1) {
            return (byteBuffer.get().toInt() and 255).toShort()
        }
        throw DefaultImageHeaderParser.Reader.EndOfFileException()
    }

    /**
     * Completes the task with a null result; a TaskCompletionSource that has already completed
     * throws on setResult.
     */
    override fun onSuccess() {
        (target as TaskCompletionSource<Any?>).setResult(null)
    }

    override fun getUri(): Any = target as Uri

    /**
     * Removes the callback left by the previous insets before adding the new one, so at most one
     * callback from this host stays in behavior.W. The insets are returned unchanged.
     */
    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsets,
    ): WindowInsets {
        val sheetHost = target as SheetHost
        val previous = sheetHost.insetsCallback
        if (previous != null) {
            sheetHost.behavior.W.remove(previous)
        }
        val callback = InsetsCallback(sheetHost.bottomSheet, windowInsets)
        sheetHost.insetsCallback = callback
        callback.setWindow(sheetHost.window)
        val callbacks = sheetHost.behavior.W
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
        return windowInsets
    }

    override fun getMethod(name: String, args: ArrayList<Any?>): FunctionSignature =
        (target as FunctionEvaluator).getMethod(name, args)

    override fun skip(j: Long): Long {
        val byteBuffer = target as ByteBuffer
        // Clamps the skip to what remains: with 5 bytes left and j = 8 the position moves 5 and
        // the method returns 5.
        val min = Math.min(byteBuffer.remaining().toLong(), j).toInt()
        byteBuffer.position(byteBuffer.position() + min)
        return min.toLong()
    }

    override fun onTransition(signal: SignalData, registry: Registry, from: State, to: State) {
        // Wraps the signal and the target state in a task tied to this bridge and hands it to the
        // dispatcher, which decides when it runs.
        val task = TransitionTask(this, signal, to)
        (target as Dispatcher).dispatch(task)
    }

    override fun isUri(value: Any): Boolean = value is Uri

    /**
     * Declared to return Nothing, so it never completes normally; the caller stays suspended until
     * the collection is cancelled or throws.
     */
    suspend fun collect(collector: InvalidationCollector): Nothing {
        (target as MutableValueFlow<IntArray>).collect(collector)
    }

    /**
     * Synchronized on this bridge, the same lock that release uses.
     */
    @Synchronized
    fun removeRoute(route: Route) {
        (target as LinkedHashSet<Route>).remove(route)
    }

    fun evaluate(expr: Expression): Any? =
        try {
            // An EvaluableException is rethrown unchanged. Any other exception is wrapped with its
            // message, using an empty string when there is none, and the original exception is
            // kept as the cause.
            expr.evaluate(this)
        } catch (e: EvaluableException) {
            throw e
        } catch (e: Exception) {
            throw EvaluableException(e.message ?: "", e)
        }
}
