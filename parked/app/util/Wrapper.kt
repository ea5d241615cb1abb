/*
 * Wraps one value that each interface method casts to the type it needs, so a single class serves
 * many unrelated callbacks: SQL binding, a binder location read, content-info building, cache-key
 * hashing, view pooling, event forwarding and sync-tree visits. The kind chosen at construction
 * decides what the kind-only constructor allocates and picks branches in createLoader and visit.
 * The other methods ignore kind and just cast value, so calling a method whose expected type
 * differs from value throws ClassCastException. Companion helpers build event JSON, cache file
 * names and preset wrappers.
 */
package app.util

import access.ViewCommand
import adcache.AdCache
import adload.AdLoadListener
import adload.AdSlot
import adresult.AdResult
import adunits.LoadedAd
import adview.AdViewClient
import analytics.AnalyticsEventSink
import app.ui.BackendRequestHandler
import app.wallpaper.AppComponent
import app.wallpaper.ServiceConnector
import arrays.ArrayChecks
import breadcrumbs.BreadcrumbSource
import cachekey.KeyUpdater
import com.google.android.gms.common.api.internal.i_2
import com.google.android.gms.common.api.internal.l_2
import com.google.android.gms.internal.ads.Ed
import com.google.android.gms.internal.ads.F3_2
import com.google.android.gms.internal.ads.Li
import com.google.android.gms.internal.ads.RB
import com.google.android.gms.internal.ads.Uw
import com.google.android.gms.internal.ads.We
import com.google.android.gms.internal.ads.fw
import com.google.android.gms.internal.ads.zzaqd
import com.google.android.gms.tasks.TaskCompletionSource
import contentapi.ContentInfoApi
import contentcompat.ContentBuilder
import contentcompat.ContentPayload
import crash.BreadcrumbHandler
import crash.BreadcrumbTask
import db.SqlProgram
import db.SqlQuery
import device.DeviceState
import device.OutputStatus
import enums.EnumOrdinal
import gmsapi.ApiClient
import listen.QueryView
import loader.AssetFetcherFactory
import loader.BinderResult
import loader.CallbackInfo
import loader.ListenerSource
import loader.ResourceLoader
import loader.UriFetcherFactory
import loader.UriLoader
import location.LocationApi
import location.LocationFeatures
import locationclient.LocationClient
import locationclient.ParcelReader
import omid.OutputSwitch
import omid.StateJson
import pager.PagerAccessibility
import pool.ViewPool
import scheduling.TaskScheduler
import snapshot.Node
import statement.BoundQuery
import sync.Path
import sync.SyncEngine
import sync.SyncPoint
import sync.WriteSet
import tree.NodeVisitor
import view.bind.AdLoadRequest
import view.bind.AppEventListener
import view.bind.EventLogTask
import view.bind.EventScope
import view.bind.ParentContext
import view.bind.StatusCode
import view.bind.StatusCodes
import view.bind.TimedPool
import viewfactory.ValueType
import viewfactory.ViewMaker
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.viewpager2.widget.ViewPager2
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.NoSuchElementException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONException
import org.json.JSONObject

// Holds one value whose meaning depends on kind; each interface method reads it in its own way.
class Wrapper(var value: Any?, val kind: Int) :
	l_2, AppEventListener, SqlQuery, BreadcrumbSource, AnalyticsEventSink, AdLoadListener, We, F3_2, ListenerSource,
	AssetFetcherFactory, UriFetcherFactory, ContentBuilder, KeyUpdater, ViewPool, fw, ViewCommand, ValueType, NodeVisitor {

	/**
	 * Picks the initial value by kind: 8 and 10 start with null, 19 gets the four-byte buffer that
	 * update reuses, 20 a JSON object for defaultValue, 25 the concurrent map that register and
	 * obtain share, 26 a counter, and every other kind a TimedPool.
	 */
	constructor(kind: Int) : this(when (kind) {
		8, 10 -> null
		19 -> ByteBuffer.allocate(4)
		20 -> JSONObject()
		25 -> ConcurrentHashMap<String, Any?>()
		26 -> AtomicInteger(0)
		else -> TimedPool(TaskScheduler.INSTANCE)
	}, kind)

	/**
	 * Stores a platform content-info builder for the clip, so setExtras, setLinkUri, setFlags and
	 * build all work on the same builder.
	 */
	constructor(data: ClipData, source: Int) : this(ContentInfoApi.newBuilder(data, source), 17)

	/**
	 * Only the component is kept; the holder argument is not stored.
	 */
	constructor(component: AppComponent, holder: i_2) : this(component, 29)
	
	/**
	 * Copies each binding of the wrapped query into program by its type code: 1 long, 2 double, 3
	 * string, 4 blob, 5 null; any other code binds nothing at that index. Indices start at 1,
	 * matching SQLite's one-based parameter numbers, so slot 0 of each array is not read.
	 */
	override fun bindTo(program: SqlProgram) {
		val query = value as BoundQuery
		
		for (i in 1 until query.bindingTypes.size) {
			when (query.bindingTypes[i]) {
				1 -> program.bindLong(i, query.longBindings[i])
				2 -> program.bindDouble(i, query.doubleBindings[i])
				// The non-null assertion throws if a string-typed slot holds null; the blob case
				// below does the same.
				3 -> program.bindString(i, query.stringBindings[i]!!)
				4 -> program.bindBlob(i, query.blobBindings[i]!!)
				5 -> program.bindNull(i)
			}
		}
	}
	
	/**
	 * Reads the last known location synchronously over the client's binder and completes source
	 * with it, which may be null when the reply carries none.
	 */
	override fun accept(client: Any?, completion: Any?) {
		val locationClient = client as LocationClient
		val source = completion as TaskCompletionSource<Location>
		val api: ApiClient = value as LocationApi

		// With the tagged feature, the request also carries the wrapped API's attribution tag and
		// uses transaction code 80; without it, code 7 and no tag.
		val supportsTag = ArrayChecks.contains(locationClient.features(), LocationFeatures.TAGGED_LAST_LOCATION)
		val connection = locationClient.connection
		val location: Location?
		if (supportsTag) {
			val connector = connection.c as ServiceConnector
			(connector.client as LocationClient).checkConnected()
			val service = connector.service()
			val parcel = Parcel.obtain()
			parcel.writeInterfaceToken(service.d)
			parcel.writeString(api.attributionTag)
			val reply = service.l4(parcel, 80)
			location = ParcelReader.read(reply, Location.CREATOR) as Location?
			reply.recycle()
		} else {
			val connector = connection.c as ServiceConnector
			(connector.client as LocationClient).checkConnected()
			val service = connector.service()
			val parcel = Parcel.obtain()
			parcel.writeInterfaceToken(service.d)
			val reply = service.l4(parcel, 7)
			location = ParcelReader.read(reply, Location.CREATOR) as Location?
			reply.recycle()
		}

		source.setResult(location)
	}

	override fun b(result: Any?) {
		(value as Li).X0(result as AdResult)
	}

	override fun build(): ContentPayload {
		return ContentPayload(PlatformContentInfo((value as ContentInfo.Builder).build()))
	}
	
	/**
	 * Feeds the key bytes and then the option as a four-byte big-endian int into digest, so option
	 * 1 adds 00 00 00 01; a null option adds nothing, not even the key bytes.
	 */
	override fun update(
		keyBytes: ByteArray, option: Any?, digest: MessageDigest
	) {
		
		val integer = option as Int? ?: return
		
		digest.update(keyBytes)
		
		val buf = value as ByteBuffer
		
		// Every call reuses the same buffer, so it is locked and rewound; without the lock two
		// threads could interleave writes and hash each other's value.
		synchronized(buf) {
			(buf as Buffer).position(0)
			val bytes = buf.putInt(integer).array()
			digest.update(bytes)
		}
	}
	
	override fun setExtras(extras: Bundle) {
		ContentInfoApi.setExtras(value as ContentInfo.Builder, extras)
	}

	/**
	 * Kind 13 yields a loader over the wrapped assets, kind 14 one that resolves resources through
	 * the Uri-to-InputStream loader from factory, and every other kind a UriLoader backed by this
	 * wrapper.
	 */
	override fun createLoader(factory: CallbackInfo): BinderResult =
		when(kind) {
			13 -> {
				ResourceLoader(0, value as AssetManager, this)
			}
			14 -> {
				val uriLoader = factory.loaderFor(Uri::class.java, InputStream::class.java)
				ResourceLoader(
					value as Resources,
					uriLoader
				)
			}
			else -> UriLoader(this)
		}

	/**
	 * Replaces value with the handler that onEvent reads later; while value is null, onEvent
	 * returns without work.
	 */
	override fun registerBreadcrumbHandler(handler: BreadcrumbHandler) {
		value = handler
		if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
			Log.d(
				"FirebaseCrashlytics",
				"Registered Firebase Analytics event receiver for breadcrumbs",
				null
			)
		}
	}
	
	/**
	 * Ignores every argument and only notifies the client's listener, if one is set.
	 */
	override fun g(status: Int, text: String, extra: String, flag: Boolean) {
		val listener = (value as AdViewClient).listener
		listener?.X1()
	}

	/**
	 * Builds a fresh view from the maker that register stored under tag; an unregistered tag
	 * throws NoSuchElementException.
	 */
	override fun obtain(tag: String): View {
		val factories = value as ConcurrentHashMap<String, ViewMaker>
		val factory = factories[tag]
		if (factory == null) {
			throw NoSuchElementException(null as String?)
		}

		return factory.make()
	}

	override fun setLinkUri(uri: Uri) {
		ContentInfoApi.setLinkUri(value as ContentInfo.Builder, uri)
	}

	/**
	 * An event with an empty app id is dropped, with a warning only when a parent logger exists;
	 * otherwise it is posted to the scope's worker instead of being logged on the caller's thread.
	 */
	override fun onAppEvent(appId: String, name: String, params: Bundle) {
		
		if (TextUtils.isEmpty(appId)) {
			val parent = (value as EventScope).parent
			if (parent != null) {
				val logger = parent.logger
				ParentContext.ensureInitialized(logger)
				logger.warnings.report(
					name,
					"AppId not known when logging event"
				)
			}
			return
		}

		(value as EventScope).worker().post(
			EventLogTask(
				this,
				appId,
				name,
				params
			)
		)
	}

	override fun uriFetcher(uri: Uri): com.bumptech.glide.load.data.e_2 {
		return com.bumptech.glide.load.data.a_2(value as ContentResolver, uri, 0)
	}

	/**
	 * Kind 27 adds the node to the write set at value's path joined with path and returns the
	 * grown set. Any other kind treats value as the sync engine, stops listening for the point's
	 * queries and returns null.
	 */
	override fun visit(path: Path, node: Any?, accumulator: Any?): Any? {
		
		if (kind == 27) {
			val snapshot = node as Node
			return (accumulator as WriteSet).withWrite(
				(value as Path).child(path),
				snapshot
			)
		}
		
		val point = node as SyncPoint
		// the void placeholder value
		val placeholder = accumulator as Void?
		
		val empty = path.isEmpty()
		val engine = value as SyncEngine
		
		// At a non-root point holding a complete view, only that view's tag is dropped and its
		// listener stopped; at the root, or with no complete view, this happens for every view of
		// the point.
		if (!empty && point.hasCompleteView()) {
			
			val key = point.completeView().key
			val listenProvider = engine.listenProvider
			val listenKey = SyncEngine.keyFor(key)
			engine.dropTag(key)
			listenProvider.stopListening(listenKey)
		} else {
			
			for (view in point.views() as ArrayList<QueryView>) {
				val key = view.key
				val listenProvider = engine.listenProvider
				val listenKey = SyncEngine.keyFor(key)
				engine.dropTag(key)
				listenProvider.stopListening(listenKey)
			}
		}
		
		return null
	}
	
	override fun getSql(): String {
		return (value as BoundQuery).query
	}

	override fun n(error: zzaqd) {
		(value as Ed).d(error)
	}

	/**
	 * Moves the wrapped pager one page past the item shown by the view argument, only when its
	 * flag allows; it returns true either way.
	 */
	override fun perform(view: View): Boolean {
		
		// With item 2 shown, index is 3.
		val index: Int = (view as ViewPager2).currentItem + 1
		val pager = (value as PagerAccessibility).viewPager as ViewPager2
		if (pager.s) {
			pager.f(index, true)
		}
		
		return true
	}

	override fun onAdLoaded() {
		with(value as AdLoadRequest) {
			(cache as AdCache).loaded.put((slot as AdSlot).key, ad as LoadedAd)
		}
	}
	
	// Record analytics event into breadcrumbs.
	override fun onEvent(name: String?, bundle: Bundle) {
		
		// With no registered handler the event is dropped silently.
		val handler = value as BreadcrumbHandler? ?: return
		
		try {
			// Serialize analytics params into JSON.
			val event = "\$A\$:" + buildEventJson(bundle, name)
			val session = handler.session
			// The time is made relative to the session start, and the write is submitted to the
			// session's common worker, so the caller does not wait for it.
			val elapsed = System.currentTimeMillis() - session.startTime
			session.workers.common.submit(BreadcrumbTask(session, elapsed, event, 0))
		} catch (e: JSONException) {
			Log.w(
				"FirebaseCrashlytics",
				"Unable to serialize Firebase Analytics event to breadcrumb.",
				null
			)
		}
	}

	/**
	 * Returns the wrapped object itself, so every caller shares and can change the same instance.
	 */
	override fun defaultValue(): JSONObject {
		return (value as JSONObject)
	}

	/**
	 * Stores the maker under tag, replacing any earlier one; capacity is not used.
	 */
	override fun register(tag: String, maker: ViewMaker, capacity: Int) {
		(value as ConcurrentHashMap<String, ViewMaker>)[tag] = maker
	}
	
	/**
	 * Turns the failure into a result carrying its message and code 5, delivered while holding the
	 * receiver's lock.
	 */
	override fun r(e: Throwable) {
		val receiver: RB = value as Li
		val message = e.message
		synchronized(receiver) {
			receiver.W0(Uw(message, 5))
		}
	}
	
	override fun setFlags(flags: Int) {
		ContentInfoApi.setFlags(value as ContentInfo.Builder, flags)
	}

	override fun assetFetcher(manager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 {
		return com.bumptech.glide.load.data.j(manager, path, 0)
	}

	override fun u(code: Int, message: String) {}
	
	/**
	 * Accepts only JSON objects; the parameter shadows the value property.
	 */
	override fun isValid(value: Any) = (value is JSONObject)

	/**
	 * Status starts at 2 and becomes the current output status only when the UI mode type is 4; it
	 * is then mapped through OutputSwitch, and only a mapped 1 sets noOutputDevice. A failed put
	 * is logged and the state is returned without the flag.
	 */
	fun outputDeviceState(view: View): JSONObject {
		var noOutput = false
		val state = StateJson.create(0, 0, 0, 0)
		val uiModeManager = DeviceState.uiModeManager
		// Only television-type devices report a tracked output status.
		var status = 2
		if (uiModeManager != null) {
			val currentModeType = uiModeManager.currentModeType
			if (currentModeType != 1 && currentModeType == 4) {
				status = OutputStatus.current
			}
		}
		when (OutputSwitch.map[EnumOrdinal.ordinal(status)]) {
			1 -> noOutput = true
		}
		try {
			state.put("noOutputDevice", noOutput)
		} catch (e: JSONException) {
			Log.e("OMIDLIB", "Error with setting output device status", e)
		}
		return state
	}

	/**
	 * A plain file with the folder's name is deleted first, since it would block creating the
	 * folder.
	 */
	fun getCacheDirectory(): File {
		
		val handler = value as BackendRequestHandler
		var cache = File((handler.context as Context).cacheDir, "lottie_network_cache")

		if (cache.isFile) {
			cache.delete()
		}
		if (!cache.exists()) {
			cache.mkdirs()
		}
		return cache
	}

	/**
	 * Copies the stream in 1 KB chunks into a cache file with the temporary suffix, overwriting
	 * any file of that name and closing both streams even when a read or write throws.
	 */
	@Throws(IOException::class)
	fun writeCacheFile(url: String, inputStream: InputStream, extension: CacheExtension): File {

		val file = File(getCacheDirectory(), cacheFileName(url, extension, true))
		
		inputStream.use { input ->
			file.outputStream().use { output ->
				val buffer = ByteArray(1024)
				while (true) {
					var byteCount = input.read(buffer)
					if (byteCount == -1)
						break
					output.write(buffer, 0, byteCount)
				}
				output.flush()
			}
		}

		return file
	}

	/**
	 * True only when no app id is set and the logger's tag is loggable at debug level.
	 */
	fun isDebugLoggable(): Boolean {

		val context = value as ParentContext
		if (TextUtils.isEmpty(context.appId)) {
			val logger = context.logger
			ParentContext.ensureInitialized(logger)
			if (Log.isLoggable(logger.logTag(), Log.DEBUG)) {
				return true
			}
		}
		return false
	}

	companion object {

		/**
		 * Puts every bundle entry into a parameters object next to the name; an entry JSONObject
		 * rejects, such as a non-finite number, throws JSONException, which onEvent catches.
		 */
		@JvmStatic
		@Throws(JSONException::class)
		fun buildEventJson(bundle: Bundle, name: String?): String {
			val json = JSONObject()
			val params = JSONObject()
			for (key in bundle.keySet()) {
				params.put(key, bundle[key])
			}
			json.put("name", name)
			json.put("parameters", params)
			val breadcrumb = json.toString()
			return breadcrumb
		}

		/**
		 * A one-character code maps to its status; null, empty or longer input gives
		 * UNINITIALIZED, and the wrapper always has kind 2.
		 */
		@JvmStatic
		fun ofSingleChar(code: String?): Wrapper {

			return Wrapper(
				if (!TextUtils.isEmpty(code) && code!!.length <= 1) StatusCodes.fromChar(code[0]) else StatusCode.UNINITIALIZED,
				2
			)
		}

		@JvmStatic
		fun cacheFileName(url: String, extension: CacheExtension, isTemp: Boolean): String {
			var path = extension.suffix
			if (isTemp) path = ".temp$path"
			var safeName = url.replace(Regex("\\W+"), "")
			// Leave room for the prefix and the suffix in the file name.
			val safeMaxLength = 242 - path.length
			if (safeName.length > safeMaxLength) {
				try {
					val instance = MessageDigest.getInstance("MD5")
					val bytes = instance.digest(safeName.toByteArray())
					
					val builder = StringBuilder()
					for (i in bytes.indices) {
						builder.append(String.format("%02x", bytes[i]))
					}
					
					return "lottie_cache_${builder.toString()}$path"
				} catch (e: NoSuchAlgorithmException) {
					// Fall back to just truncating the string.
					safeName = safeName.substring(0, safeMaxLength)
				}
			}
			
			return "lottie_cache_$safeName$path"
		}
		
		/**
		 * Wraps a new item info with heading fixed to false, under kind 18.
		 */
		@JvmStatic
		fun collectionItemInfo(rowIndex: Int, rowSpan: Int, columnIndex: Int, columnSpan: Int, selected: Boolean): Wrapper {
			return Wrapper(
				AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected),
				18
			)
		}
	}

}
