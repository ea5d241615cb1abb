/*
 * Gives one object two untyped slots, first and second, whose meaning is fixed by the constructor
 * used, and lets many unrelated callbacks and helpers run on those slots. Each method casts the
 * slots to the types it needs, so a method only works on an instance built with matching contents;
 * any other pairing ends in a ClassCastException. The slots are the only shared state. Some
 * methods reuse what they hold as scratch (the bounds object behind findOneViewWithinBoundFlags
 * and isInBounds, the Rect in onApplyWindowInsets), and some return new holders instead of
 * changing this one (updateEventSnap, child).
 */
package app.multi

import actionmode.ActionModeCallbackWrapper
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.IBinder
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.util.SparseIntArray
import android.view.ActionMode
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.P_2
import androidx.recyclerview.widget.C0_2
import androidx.recyclerview.widget.N_2
import androidx.recyclerview.widget.b0
import androidx.work.impl.WorkDatabase_Impl
import appctx.ContextSource
import appsupport.ActivityDelegate
import appsupport.FadeOutListener
import cache.CacheNode
import com.google.android.gms.internal.ads.cd
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.database.tubesock.WebSocketException
import com.yandex.mobile.ads.impl.s10
import common.ObjectsHelper
import app.ads.AdClosedListener
import connection.PendingCall
import connection.SocketConnection
import core.CompoundWrite
import core.EventPoster
import core.EventRegistration
import core.Path
import core.RequestResultCallback
import core.WriteTree
import core.WriteTreeHolder
import dao.InsertAdapter
import database.DatabaseError
import database.DatabaseRef
import div.DivAnimator
import div.DivVisibility
import divadapter.VisibilityAdapter
import divroot.DivRootView
import divviews.DivHolderView
import events.Change
import events.ChangeComparator
import events.DataEvent
import events.QuerySpec
import factories.LazyProvider
import futures.SettableFuture
import images.ImageCallback
import images.ImageLoader
import images.LoadReference
import inject.Provider
import inject.TaskTracker
import items.DivItem
import listen.RepoHolder
import logging.ErrorLogger
import maps.FragmentHost
import menu.MenuBuilder
import menu.MenuWrapper
import messaging.MessengerCompat
import modes.SupportActionMode
import providers.ContextHolder
import app.wallpaper.data.ContentDatabase
import roomdb.SqlQuery
import runnables.ErrorRunnable
import snapshot.ChildKey
import snapshot.Index
import snapshot.IndexedNode
import snapshot.NamedNode
import snapshot.Node
import snapshot.NodePriority
import snapshot.PriorityIndex
import snapshots.SnapshotHolder
import state.OperationState
import store.ContextStore
import store.StoreConfig
import tasks.PendingCallRunnable
import types.EventTypes
import utilities.Assertions
import utilities.ImmutableTree
import utilities.TaskExecutor
import viewcompat.InsetsDispatcher
import viewcompat.SignalListener
import viewcompat.ViewCompatHelper
import viewcompat.WindowInsets
import websocket.WebSocketClient
import work.FailureState
import work.Operation
import work.SuccessState
import java.util.Collections
import java.util.Objects
import java.util.concurrent.atomic.AtomicReference

// Holds two loosely typed values; what they are depends on the constructor that was used.
class MultiHolder : RequestResultCallback, SignalListener, Operation, AdClosedListener, Provider, OnCompleteListener<Any?>, N_2, ImageLoader {
    @JvmField
    var first: Any? = null

    /**
     * Second slot. It is null after the single-argument-IBinder messenger case and after the
     * no-argument constructor.
     */
    @JvmField
    var second: Any? = null

    /**
     * Builds a preset pair: 7 pairs state holding with a future, 8 gives bucket bookkeeping, 14
     * gives a context-store factory, and any other value gives two empty SparseIntArrays.
     */
    constructor(kind: Int) {
        when (kind) {
            7 -> {
                first = P_2<Any?>()
                second = SettableFuture()
                // Must come after both assignments, because setState casts both first and second.
                setState(Operation.INITIAL)
                return
            }
            8 -> {
                // first keeps the order in which buckets were registered and second maps each
                // bucket to its list. getOrAddEntryList and getResourceClasses rely on this pair.
                first = ArrayList<Any?>()
                second = HashMap<Any?, Any?>()
                return
            }
            14 -> {
                // The same ContextHolder sits in first and feeds the LazyProvider in second. get()
                // reads the context from the former and the config from the latter.
                val holder = ContextHolder(1)
                first = holder
                second = LazyProvider(holder, 28)
                return
            }
            else -> {
                first = SparseIntArray()
                second = SparseIntArray()
                return
            }
        }
    }

    @Throws(RemoteException::class)
    constructor(binder: IBinder) {
        // The descriptor decides which slot gets the wrapper. On success exactly one of first and
        // second is non-null.
        val interfaceDescriptor = binder.interfaceDescriptor
        if (Objects.equals(interfaceDescriptor, "android.os.IMessenger")) {
            first = Messenger(binder)
            second = null
            return
        }
        // Any descriptor other than the two accepted ones is logged and turned into a
        // RemoteException, so no instance is returned for it.
        if (!Objects.equals(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat")) {
            Log.w("MessengerIpcClient", "Invalid interface descriptor: " + interfaceDescriptor.toString())
            throw RemoteException()
        }
        second = MessengerCompat(binder)
        first = null
    }

    constructor(b: b0) {
        this.first = b
        // A single bounds object is created here and reused by every check in
        // findOneViewWithinBoundFlags and isInBounds. Its a field is overwritten before each test,
        // so the 0 is only a starting value.
        val boundsCheck = C0_2()
        boundsCheck.a = 0
        this.second = boundsCheck
    }

    constructor(database: WorkDatabase_Impl, kind: Int) {
        // first is the database in both branches; only the InsertAdapter argument differs, 3 for
        // kind 21 and 0 otherwise. getDependentWorkIds reads the database from first.
        when (kind) {
            21 -> {
                this.first = database
                this.second = InsertAdapter(database, 3)
                return
            }
            else -> {
                this.first = database
                this.second = InsertAdapter(database, 0)
                return
            }
        }
    }

    /**
     * Only second is set; first stays null.
     */
    constructor(value: Any?) {
        second = value
    }

    /**
     * The parameter order is reversed: the first argument lands in second.
     */
    constructor(secondValue: Any?, firstValue: Any?) {
        second = secondValue
        first = firstValue
    }

    /**
     * flag is not read; it only separates this overload from the two-argument one. Here the
     * argument order matches the slot order, which updateEventSnap and child depend on.
     */
    constructor(flag: Boolean, firstValue: Any?, secondValue: Any?) {
        first = firstValue
        second = secondValue
    }

    /**
     * Leaves both slots null.
     */
    constructor()

    fun onPrepareActionMode(mode: SupportActionMode, menuBuilder: MenuBuilder): Boolean {
        // Expects second to be the activity delegate and first the callback wrapper. Insets on the
        // sub-decor are re-requested before the app callback runs.
        val group = (second as ActivityDelegate).subDecor
        val registry = ViewCompatHelper.viewRegistry
        InsetsDispatcher.requestApplyInsets(group)
        val wrapper = first as ActionModeCallbackWrapper
        val modeWrapper = wrapper.getActionModeWrapper(mode)
        val menus = wrapper.menus as FragmentHost<Any?, Any?>
        // Menu wrappers are cached per MenuBuilder in wrapper.menus, so repeated prepares hand the
        // callback the same MenuWrapper instance.
        var menu = menus.get(menuBuilder) as Menu?
        if (menu == null) {
            menu = MenuWrapper(wrapper.context as Context, menuBuilder)
            menus.put(menuBuilder, menu)
        }
        // The boolean comes straight from the wrapped app callback.
        return (wrapper.callback as ActionMode.Callback).onPrepareActionMode(modeWrapper, menu)
    }

    fun sendText(text: String) {
        val socket = first as WebSocketClient
        // Locking on the client keeps frames sent from different threads from interleaving inside
        // send.
        synchronized(socket) {
            socket.send(text.toByteArray(WebSocketClient.UTF8), 1.toByte())
        }
    }

    /**
     * Needs the kind-7 layout: each state is pushed into first, and the future in second is
     * completed once a terminal state arrives.
     */
    fun setState(state: OperationState) {
        (first as P_2<Any?>).h(state)
        val isSuccess = state is SuccessState
        val future = second as SettableFuture
        if (isSuccess) {
            // A SuccessState completes the future with itself as the value.
            future.set(state as SuccessState)
            return
        }
        // A FailureState fails the future with its cause. Any other state leaves the future
        // pending, so a later call can still complete it.
        if (state is FailureState) {
            future.setException(state.cause)
        }
    }

    fun completeNodeAt(path: Path): Node? {
        // The argument is relative: it is appended to the base path in first before the visible
        // writes are asked for a complete node.
        val fullPath = (first as Path).append(path)
        return ((second as WriteTree).visibleWrites as CompoundWrite).getCompleteNode(fullPath)
    }

    fun updateEventSnap(indexedNode: IndexedNode, fullyInitialized: Boolean, filtered: Boolean): MultiHolder {
        // Returns a new holder with a fresh event cache in first and the unchanged server cache
        // from second. This instance is not modified.
        return MultiHolder(false, CacheNode(indexedNode, fullyInitialized, filtered), second as CacheNode)
    }

    /**
     * Insert callback: copies count items from the source list in first into the adapter list in
     * second, starting at position, and reports each one's visibility.
     */
    override fun a(position: Int, count: Int) {
        val source = first as ArrayList<Any?>
        // Clamps the read window so it stays inside the source. For example, with a source of size
        // 5, position 4 and count 2, start becomes 3, so source[3] and source[4] are inserted at 4
        // and 5.
        val start = if (position + count > source.size) source.size - count else position
        for (offset in 0 until count) {
            val adapter = second as VisibilityAdapter
            val items = adapter.items as ArrayList<Any?>
            val index = position + offset
            items.add(index, source[start + offset])
            val item = items[index] as DivItem
            // The visibility reported is the one the item's own div evaluates to with its
            // resolver, not a fixed value.
            adapter.notifyVisibility(index, item.div.value().getVisibility().evaluate(item.resolver) as DivVisibility)
        }
    }

    /**
     * Remove callback: each pass works on the same position, because removal shifts the next item
     * into it. Position 2 with count 3 removes the items first found at 2, 3 and 4.
     */
    override fun b(position: Int, count: Int) {
        for (step in 0 until count) {
            val visibility = DivVisibility.GONE
            val adapter = second as VisibilityAdapter
            // GONE is reported while the item is still in the list, and only then is it removed.
            adapter.notifyVisibility(position, visibility)
            adapter.items.removeAt(position)
        }
    }

    override fun dispatch(request: DispatchRequest) {
        // The executor only receives the runnable when the reference in second holds nothing.
        if ((second as AtomicReference<*>).get() != null) {
            throw ClassCastException()
        }
        val task = PendingCallRunnable(request.target as PendingCall, 16)
        (request.executor as TaskExecutor).execute(task)
    }

    /**
     * Content changes leave the item list untouched, so nothing is done.
     */
    override fun d(position: Int, count: Int, payload: Any?) {}

    override fun onRequestResult(status: String?, reason: String?) {
        // A null status yields a null error, and handleError still runs with it. The events it
        // returns are posted through the repo held in second.
        val error = if (status != null) DatabaseError.fromStatus(status, reason) else null
        val events = (first as WriteTree).handleError(error)
        ((second as RepoHolder).poster as EventPoster).postEvents(events)
    }

    override fun f(fromPosition: Int, toPosition: Int) {
        // A move is one removal followed by one insertion. The inserted item is read from the
        // source list in first at toPosition, as a() does.
        b(fromPosition, 1)
        a(toPosition, 1)
    }

    /**
     * Tries three sources in turn: writes that fully cover the child, then the cache overlaid with
     * writes if the cache is complete for that child, and otherwise null.
     */
    fun calcCompleteChild(childKey: ChildKey, cache: CacheNode): Node? {
        val writeTree = second as WriteTree
        val path = (first as Path).child(childKey)
        val complete = (writeTree.visibleWrites as CompoundWrite).getCompleteNode(path)
        if (complete != null) {
            return complete
        }
        if (cache.isCompleteForChild(childKey)) {
            return (writeTree.visibleWrites as CompoundWrite).childCompoundWrite(path)
                .applyTo((cache.indexedNode as IndexedNode).node.getImmediateChild(childKey))
        }
        return null
    }

    /**
     * If the visible writes fully determine the node at the base path, only that node's children
     * are returned, and a leaf yields EMPTY.
     */
    fun calcCompleteEventChildren(completeServerChildren: Node): Node {
        val writeTree = second as WriteTree
        var result: Node = NodePriority.EMPTY
        val writes = writeTree.visibleWrites as CompoundWrite
        val path = first as Path
        val completeNode = writes.getCompleteNode(path)
        if (completeNode != null) {
            if (!completeNode.isLeafNode()) {
                for (child in completeNode as Iterable<NamedNode>) {
                    result = result.updateImmediateChild(child.name, child.node)
                }
            }
            return result
        }
        // Otherwise each server child gets the writes below its own name applied on top.
        val childWrites = (writeTree.visibleWrites as CompoundWrite).childCompoundWrite(path)
        for (child in completeServerChildren as Iterable<NamedNode>) {
            val node = childWrites.childCompoundWrite(Path(child.name)).applyTo(child.node)
            result = result.updateImmediateChild(child.name, node)
        }
        // Children written directly by the overlapping writes are then laid over the result, so
        // their values win over the server-derived ones.
        val list = ArrayList<NamedNode>()
        val tree = childWrites.writeTree
        val value = tree.value
        // A value at the write tree's root supplies all its children. Without one, only child
        // subtrees that carry their own value are taken.
        if (value != null) {
            for (child in value as Iterable<NamedNode>) {
                list.add(NamedNode(child.name, child.node))
            }
        } else {
            for (entry in tree.children as Iterable<Map.Entry<*, *>>) {
                val subtree = entry.value as ImmutableTree<*>
                if (subtree.value != null) {
                    list.add(NamedNode(entry.key as ChildKey, subtree.value as Node))
                }
            }
        }
        for (child in list) {
            result = result.updateImmediateChild(child.name, child.node)
        }
        return result
    }

    override fun hasSvgSupport(): Boolean {
        return false
    }

    /**
     * Builds a new ContextStore on each call, taking the context from first and the config from
     * the provider in second.
     */
    override fun get(): Any? {
        val context = ((first as ContextHolder).source as ContextSource).context
        val config = (second as Provider).get()
        return ContextStore(context, config as StoreConfig)
    }

    /**
     * Returns null when visible writes fully cover the path, because nothing from the server would
     * be seen there.
     */
    fun calcEventCacheAfterServerOverwrite(childPath: Path, existingEventSnap: Node?, existingServerSnap: Node?): Node? {
        val writeTree = second as WriteTree
        // At least one of the two snapshots must be given, or the assertion fails.
        Assertions.hardAssert("Either existingEventSnap or existingServerSnap must exist", existingEventSnap != null || existingServerSnap != null)
        val path = (first as Path).append(childPath)
        if ((writeTree.visibleWrites as CompoundWrite).getCompleteNode(path) != null) {
            return null
        }
        val childWrites = (writeTree.visibleWrites as CompoundWrite).childCompoundWrite(path)
        // With no writes under the path, the server child is returned as is. Otherwise the writes
        // are applied over it.
        if (childWrites.writeTree.isEmpty()) {
            return existingServerSnap!!.getChild(childPath)
        }
        return childWrites.applyTo(existingServerSnap!!.getChild(childPath))
    }

    // Walks up the view tree until a holder view declares exactly one animator with the given id.
    fun findAnimator(view: View, id: String?): DivAnimator? {
        // A holder view counts as a match only if exactly one of its animators has the id. Zero
        // matches and duplicate ids both pass the search on to the parent.
        if (view is DivHolderView) {
            val div = view.getDiv()
            val base = div?.value()
            val animators: List<*>? = base?.getAnimators()
            val animator: DivAnimator?
            if (animators != null) {
                val matching = ArrayList<Any?>()
                for (item in animators) {
                    if ((item as DivAnimator).getBase().getId() == id) {
                        matching.add(item)
                    }
                }
                // Same as requiring exactly one match.
                animator = if (!matching.isEmpty() && matching.size <= 1) {
                    matching.first() as DivAnimator
                } else {
                    null
                }
            } else {
                animator = null
            }
            if (animator != null) {
                return animator
            }
            val parent = view.parent
            val parentView = if (parent is View) parent else null
            if (parentView != null) {
                return findAnimator(parentView, id)
            }
        } else {
            // The root view ends the search and logs the error against the root in first, not
            // against the view being inspected.
            if (view is DivRootView) {
                val error = RuntimeException("Unable to find animator with id '$id'")
                ErrorLogger.logError(first as DivRootView, error)
                return null
            }
            // Views that are neither holder nor root are only walked through. If a view has no
            // View parent, the result is null.
            val parent = view.parent
            val parentView = if (parent is View) parent else null
            if (parentView != null) {
                return findAnimator(parentView, id)
            }
        }
        return null
    }

    /**
     * Visits indices from fromIndex toward toIndex, excluding toIndex, stepping up or down. For
     * example, 0 to 3 checks 0, 1 and 2, and equal indices check nothing and return null.
     */
    fun findOneViewWithinBoundFlags(fromIndex: Int, toIndex: Int, preferredFlags: Int, acceptableFlags: Int): View? {
        var index = fromIndex
        val callback = first as b0
        val parentStart = callback.d()
        val parentEnd = callback.c()
        val step = if (toIndex > index) 1 else -1
        var acceptable: View? = null
        while (index != toIndex) {
            val child: View
            when (callback.a) {
                0 -> child = callback.b.N(index)
                else -> child = callback.b.N(index)
            }
            val childStart = callback.b(child)
            val childEnd = callback.a(child)
            // All four values are written into the shared bounds object before each test, so
            // values left from an earlier child never leak in.
            val boundsCheck = second as C0_2
            boundsCheck.b = parentStart
            boundsCheck.c = parentEnd
            boundsCheck.d = childStart
            boundsCheck.e = childEnd
            // A preferred match returns at once. A zero flag set skips that test.
            if (preferredFlags != 0) {
                boundsCheck.a = preferredFlags
                if (boundsCheck.a()) {
                    return child
                }
            }
            // Acceptable matches are only remembered, and a later one replaces an earlier one, so
            // the last acceptable child in walk order is returned.
            if (acceptableFlags != 0) {
                boundsCheck.a = acceptableFlags
                if (boundsCheck.a()) {
                    acceptable = child
                }
            }
            index += step
        }
        return acceptable
    }

    override fun loadImage(imageUrl: String, callback: ImageCallback): LoadReference {
        // Both load calls go through getProperLoader, so the URL alone decides which loader serves
        // the request.
        val reference = getProperLoader(imageUrl).loadImage(imageUrl, callback)
        return reference
    }

    override fun loadImageBytes(imageUrl: String, callback: ImageCallback): LoadReference {
        val reference = getProperLoader(imageUrl).loadImageBytes(imageUrl, callback)
        return reference
    }

    fun generateEventsForType(results: ArrayList<Any?>, eventType: Int, changes: ArrayList<Any?>, registrations: List<Any?>, eventCache: IndexedNode) {
        // Keeps only the changes that match eventType, then orders them with a comparator built on
        // this holder.
        val filtered = ArrayList<Change>()
        for (change in changes as ArrayList<Change>) {
            if (EventTypes.matches(change.eventType, eventType)) {
                filtered.add(change)
            }
        }
        Collections.sort(filtered, ChangeComparator(this))
        for (change in filtered) {
            for (registration in registrations as List<EventRegistration>) {
                // Events are added only for eventType 5; for other values the loops run but
                // results is left unchanged.
                if (eventType == 5) {
                    val prepared: Change
                    // Changes that match neither 5 nor 1 are rebuilt with the key of the preceding
                    // child in the event cache.
                    if (!EventTypes.matches(change.eventType, 5) && !EventTypes.matches(change.eventType, 1)) {
                        val type = change.eventType
                        val indexedNode = change.indexedNode
                        val node = indexedNode.node
                        val priorityIndex = PriorityIndex.INSTANCE
                        val index = eventCache.index
                        // The event cache must be ordered by the priority index or by the Index in
                        // second; otherwise this throws.
                        if (!index.equals(priorityIndex) && !index.equals(second as Index)) {
                            throw IllegalArgumentException("Index not available in IndexedNode!")
                        }
                        eventCache.ensureIndexed()
                        // The fallback ordering asks the node for the predecessor. Otherwise the
                        // indexed map is searched with a NamedNode for this child, and the result
                        // is null if there is none.
                        val fallback = ObjectsHelper.equal(eventCache.indexed, IndexedNode.FALLBACK)
                        val childKey = change.childKey
                        val prevName = if (fallback) {
                            eventCache.node.getPredecessorChildKey(childKey)
                        } else {
                            val indexed = eventCache.indexed
                            val named = NamedNode(childKey, node)
                            val predecessor = indexed.map.getPredecessorKey(named) as NamedNode?
                            predecessor?.name
                        }
                        prepared = Change(type, indexedNode, childKey, prevName)
                    } else {
                        prepared = change
                    }
                    val path = (first as QuerySpec).path
                    val reference = DatabaseRef(registration.repo, path)
                    // The snapshot points at the query's path from first under the registration's
                    // repo.
                    val snapshot = SnapshotHolder(reference, false, prepared.indexedNode, 27)
                    results.add(DataEvent(registration, snapshot))
                }
            }
        }
    }

    fun getCompleteServerSnap(): Node? {
        val cache = second as CacheNode
        // A server cache that is not fully initialized yields null, not a partial node.
        if (cache.fullyInitialized) {
            return (cache.indexedNode as IndexedNode).node
        }
        return null
    }

    fun getDependentWorkIds(id: String?): ArrayList<String?> {
        val query = SqlQuery.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        // A null id is bound as SQL NULL. Since prerequisite_id=NULL is never true in SQL, the
        // list is then empty.
        if (id == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, id)
        }
        val database: ContentDatabase = first as WorkDatabase_Impl
        database.prepareQuery()
        val cursor = com.bumptech.glide.c_2.A(database, query)
        // The list is sized to the row count, and the finally block closes the cursor and releases
        // the query even if reading fails.
        try {
            val list = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0))
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val tracker = first as TaskTracker
        val source = second as TaskCompletionSource<*>
        // Removes this completion source from the tracker's pending set while holding the
        // tracker's lock.
        synchronized(tracker.lock) {
            tracker.pending.remove(source)
        }
    }

    fun child(childKey: ChildKey): MultiHolder {
        // Returns a new holder that shares the WriteTreeHolder in first and has the path extended
        // by one key. This holder keeps its own path.
        val path = (second as Path).child(childKey)
        return MultiHolder(false, first as WriteTreeHolder, path)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        val applied = ViewCompatHelper.applyWindowInsets(view, insets)
        // If applying to the view itself consumes the insets, the children are not visited.
        if (applied.impl.isConsumed()) {
            return applied
        }
        // The Rect in first is reused on each call. It starts from the applied insets and then
        // keeps, per side, the smallest value any child reports.
        val left = applied.leftInset()
        val rect = first as Rect
        rect.left = left
        rect.top = applied.topInset()
        rect.right = applied.rightInset()
        rect.bottom = applied.bottomInset()
        val pager: ViewGroup = second as androidx.viewpager.widget.k_2
        val childCount = pager.childCount
        for (index in 0 until childCount) {
            val childInsets = ViewCompatHelper.dispatchApplyWindowInsets(pager.getChildAt(index), applied)
            // For example, with a top inset of 48 and children returning 48 and 0, rect.top ends
            // as 0.
            rect.left = Math.min(childInsets.leftInset(), rect.left)
            rect.top = Math.min(childInsets.topInset(), rect.top)
            rect.right = Math.min(childInsets.rightInset(), rect.right)
            rect.bottom = Math.min(childInsets.bottomInset(), rect.bottom)
        }
        // The returned insets carry those per-side minimums in place of the applied ones.
        return applied.replaceInsets(rect.left, rect.top, rect.right, rect.bottom)
    }

    /**
     * Synchronized on this holder, as is getResourceClasses, so the order list and the map change
     * together.
     */
    @Synchronized
    fun getOrAddEntryList(bucket: String?): MutableList<Any?> {
        // A bucket is added to the order list once, and its list is created on first request. A
        // null bucket is accepted.
        if (!(first as ArrayList<Any?>).contains(bucket)) {
            (first as ArrayList<Any?>).add(bucket)
        }
        var list = (second as HashMap<Any?, Any?>)[bucket] as MutableList<Any?>?
        if (list == null) {
            list = ArrayList()
            (second as HashMap<Any?, Any?>)[bucket] = list
        }
        return list
    }

    fun getProperLoader(imageUrl: String): ImageLoader {
        val svgLoader = second as cd?
        if (svgLoader != null) {
            // Only the part before the first '?' is checked, so "a/b.svg?x=1" goes to the SVG
            // loader. The test is case-sensitive, so "a.SVG" does not.
            val queryStart = imageUrl.indexOf('?')
            val path = imageUrl.substring(0, if (queryStart == -1) imageUrl.length else queryStart)
            if (path.endsWith(".svg")) {
                return svgLoader
            }
        }
        // Used whenever second is null or the path does not end in ".svg".
        return first as s10
    }

    @Synchronized
    fun getResourceClasses(dataClass: Class<*>, resourceClass: Class<*>): ArrayList<Any?> {
        // Walks buckets in registration order and skips buckets without entries.
        val result = ArrayList<Any?>()
        for (bucket in first as ArrayList<String>) {
            val entries = (second as HashMap<Any?, Any?>)[bucket] as List<*>? ?: continue
            for (entry in entries as List<DecoderEntry>) {
                // Takes an entry when its data class is a supertype of the given one and its
                // resource class is a subtype of the requested one. Each class is listed once, in
                // first-seen order.
                if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass) && !result.contains(entry.resourceClass)) {
                    result.add(entry.resourceClass)
                }
            }
        }
        return result
    }

    fun getStringByName(name: String?): String? {
        val packageName = second as String?
        val resources = first as Resources
        val identifier = resources.getIdentifier(name, "string", packageName)
        // getIdentifier returns 0 for a missing name, which is turned into null.
        if (identifier == 0) {
            return null
        }
        return resources.getString(identifier)
    }

    /**
     * Only the array in first is cleared; second keeps its contents.
     */
    fun clearCache() {
        (first as SparseIntArray).clear()
    }

    fun isInBounds(view: View): Boolean {
        val callback = first as b0
        val parentStart = callback.d()
        val parentEnd = callback.c()
        val childStart = callback.b(view)
        val childEnd = callback.a(view)
        val boundsCheck = second as C0_2
        boundsCheck.b = parentStart
        boundsCheck.c = parentEnd
        boundsCheck.d = childStart
        boundsCheck.e = childEnd
        // Same test as one step of findOneViewWithinBoundFlags, but with a fixed flag set instead
        // of caller-supplied ones.
        boundsCheck.a = 24579
        return boundsCheck.a()
    }

    /**
     * Runs the app callback first, then cleans up the delegate's action-mode UI and notifies the
     * delegate last.
     */
    fun onDestroyActionMode(mode: SupportActionMode) {
        val wrapper = first as ActionModeCallbackWrapper
        val modeWrapper = wrapper.getActionModeWrapper(mode)
        (wrapper.callback as ActionMode.Callback).onDestroyActionMode(modeWrapper)
        val delegate = second as ActivityDelegate
        // A popup that is still scheduled to appear has its pending show callback removed.
        if (delegate.actionModePopup != null) {
            delegate.window.decorView.removeCallbacks(delegate.showActionModePopup)
        }
        if (delegate.actionModeView != null) {
            // Any running fade is cancelled before a new fade-out starts, so fadeAnim holds only
            // the latest animator.
            val running = delegate.fadeAnim
            if (running != null) {
                running.cancel()
            }
            val animator = ViewCompatHelper.animate(delegate.actionModeView)
            animator.alpha(0.0f)
            delegate.fadeAnim = animator
            animator.setListener(FadeOutListener(this, 2))
        }
        // Cleared before insets are re-requested and onActionModeEnded runs.
        delegate.actionMode = null
        val group = delegate.subDecor
        val registry = ViewCompatHelper.viewRegistry
        InsetsDispatcher.requestApplyInsets(group)
        delegate.onActionModeEnded()
    }

    /**
     * The exception is handed to the connection's executor as an ErrorRunnable instead of being
     * handled on the calling thread.
     */
    fun onError(error: WebSocketException) {
        ((second as SocketConnection).executor as TaskExecutor).execute(ErrorRunnable(this, false, error, 14))
    }

    companion object {
        // Number of rows needed for the given item count when each row holds spanCount items.
        @JvmStatic
        fun countRows(itemCount: Int, spanCount: Int): Int {
            // For 5 items and spanCount 2, column goes 1, 0, 1, 0, 1 and rows reaches 2. The final
            // check 1 + 1 > 2 is false, so 2 is returned, counting only filled rows.
            var column = 0
            var rows = 0
            for (index in 0 until itemCount) {
                if (++column == spanCount) {
                    rows++
                    column = 0
                } else if (column > spanCount) {
                    // Reached only when spanCount is below 1, where every item adds a row.
                    rows++
                    column = 1
                }
            }
            // With itemCount 0 and a positive spanCount this returns 0.
            return if (column + 1 > spanCount) rows + 1 else rows
        }
    }
}
