/*
 * A Runnable that keeps a kind code, a time value and two untyped references, and run() picks one
 * of several actions by kind, casting target and data to the types that action expects. Kinds 0
 * and 1 drive consent and client-connection updates through ParentContext, kinds 2 to 4 hand the
 * time value to ads-library objects, and every other kind posts itself back on the Dispatcher's
 * handler with time as the delay before invoking its Action0, so it repeats until the handler's
 * callbacks are removed. Because the repost happens before the action runs, a throwing action does
 * not stop the next run.
 */
package view.bind

import android.os.Bundle
import android.text.TextUtils
import callbacks.Action0
import com.google.android.gms.internal.ads.C_2
import com.google.android.gms.internal.ads.E3_2
import com.google.android.gms.internal.ads.Lr
import com.google.android.gms.internal.ads.Oi
import com.google.android.gms.internal.ads.Rr
import com.google.android.gms.internal.ads.fE
import com.google.android.gms.internal.ads.kE
import com.google.android.gms.internal.ads.o_2
import com.google.android.gms.internal.ads.op
import com.google.android.gms.internal.ads.ph
import com.google.android.gms.internal.ads.uD
import com.google.android.gms.internal.ads.uq
import com.google.android.gms.internal.ads.yD
import reporting.Reporter
import scheduling.Dispatcher
import app.util3.StatusTask

class TaskRunnable : Runnable {

    /**
     * Set by each constructor: 4 and 5 by the typed ones, the given value by the two generic ones.
     */
    @JvmField
    val kind: Int

    @JvmField
    val time: Long

    @JvmField
    val target: Any?

    @JvmField
    val data: Any?

    constructor(lr: Lr?, time: Long, reporter: Reporter?) {
        this.kind = 4
        this.time = time
        this.target = reporter
        this.data = lr
    }

    constructor(dispatcher: Dispatcher?, time: Long, action: Action0?) {
        this.kind = 5
        this.target = dispatcher
        this.time = time
        this.data = action
    }

    /**
     * Stores o1 as target and o2 as data.
     */
    constructor(o1: Any?, o2: Any?, l: Long, i: Int) {
        this.kind = i
        this.target = o1
        this.data = o2
        this.time = l
    }

    /**
     * The flag z is not read; it only separates this overload, which stores the references in
     * reverse: o1 becomes data and o2 becomes target.
     */
    constructor(o1: Any?, o2: Any?, l: Long, i: Int, z: Boolean) {
        this.kind = i
        this.target = o2
        this.time = l
        this.data = o1
    }

    override fun run() {
        val time = this.time
        val data = this.data
        val target = this.target
        when (kind) {
            0 -> {
                val repo = target as ConsentHelper
                // Consent is applied only when the app info has an empty Google app id; otherwise
                // only a debug message is logged.
                if (TextUtils.isEmpty((repo.data as ParentContext).appInfo().getGoogleAppId())) {
                    repo.applyConsent(data as Bundle?, 0, time)
                } else {
                    val logger = (repo.data as ParentContext).logger
                    ParentContext.checkComponent(logger)
                    logger.debug.log("Using developer consent only; google app id found")
                }
            }

            1 -> {
                val c = target as ClientHandle?
                val arg = data as RequestHandle
                // The client handle is cleared after update so the request no longer points to it;
                // the connector is then disposed, readied and given a new StatusTask, in that
                // order.
                arg.update(c, false, time)
                arg.clientHandle = null
                val connector = (arg.data as ParentContext).connector()
                connector.dispose()
                connector.ensureReady()
                connector.post(StatusTask(connector, false, null, 11))
            }

            2 -> {
                // reads op.a so that class is loaded first
                val tag: String? = op.a
                val player: yD = (target as C_2).b.b
                val listeners: kE = player.s
                val event: fE = listeners.l()
                // The event is always dispatched with code 26; the extra status is queued only
                // when J is the same instance as data.
                listeners.i(event, 26, uq(event, data, time))
                if (player.J === data) {
                    val status = uD(1)
                    val queue: o_2 = player.n
                    queue.c(26, status)
                    queue.b()
                }
            }

            3 -> {
                val items = data as E3_2
                // The time and target string are recorded before toString is read, so the string
                // passed to b reflects that update.
                items.b.a(time, target as String?)
                val result = items.toString()
                items.b.b(result)
            }

            4 -> {
                val lr = data as Lr
                val listener: Oi? = lr.n
                // Nothing is reported when n is null; the reporter's e is passed only when the
                // reporter is a ph, and null otherwise, with -1 for both numeric slots.
                if (listener != null) {
                    val reporter = target as Reporter?
                    val expanded = if (reporter is ph) reporter.e else null
                    val childId: Rr? = lr.p
                    listener.C(null, "pano_ts", this.time, -1, -1, expanded, childId)
                }
            }

            else -> {
                (target as Dispatcher).handler.postDelayed(this, time)
                (data as Action0).invoke()
            }
        }
    }
}
