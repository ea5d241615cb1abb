/*
 * Serves as a media source initializer, a loader factory, a stack-trace trimmer and a set of
 * listener and provider interfaces within one class, with kind choosing how media sources are
 * opened. When kind is 4, the extractor and the retriever read a window of an AssetFileDescriptor;
 * for any other kind they read a whole ParcelFileDescriptor. The companion builds ByteStrings from
 * Base64, hex, UTF-8 text or a copied array. It also builds a ViewModelProvider that reuses the
 * owner's default creation extras, and reads a calendar item style into an adapter of kind 19.
 * trim shortens stack traces by collapsing repeated runs of frames.
 */
package app.media.util

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Rect
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import androidx.fragment.app.L_2
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import bounds.BoundsListener
import bytestring.ByteString
import callback.ResultCallback
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import condition.Condition
import crash.TraceTrimmer
import fragment.FragmentListener
import hexcodec.HexDigits
import java.io.IOException
import java.io.InputStream
import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.RemoteUrl
import loader.StreamLoader
import marker.Marker
import org.json.JSONException
import org.json.JSONObject
import p0.b_2
import position.PositionListener
import resources.ThemeResources
import shape.CornerSize
import shape.ShapeModel
import signalprovider.SignalProvider
import signals.SignalResult
import styles.Styleables
import video.MediaSourceInitializer

class MediaSourceAdapter(@JvmField val kind: Int) : LoaderFactory, PositionListener, ResultCallback, BoundsListener,
	Condition, FragmentListener, b_2, Marker, MediaSourceInitializer, TraceTrimmer, SignalProvider {

	companion object {
		@JvmField
		var instance: MediaSourceAdapter? = null

		@JvmStatic
		fun createCalendarItemStyle(styleResId: Int, context: Context): MediaSourceAdapter {
			c_2.d("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0)
			val attributes = context.obtainStyledAttributes(styleResId, Styleables.calendarItem)
			// Attribute indexes run left 0, right 1, top 2, bottom 3, so Rect gets them in the
			// order 0, 2, 1, 3; a missing attribute counts as 0 pixels.
			val left = attributes.getDimensionPixelOffset(0, 0)
			val top = attributes.getDimensionPixelOffset(2, 0)
			val right = attributes.getDimensionPixelOffset(1, 0)
			val bottom = attributes.getDimensionPixelOffset(3, 0)
			val insets = Rect(left, top, right, bottom)
			ThemeResources.colorStateList(context, attributes, 4)
			ThemeResources.colorStateList(context, attributes, 9)
			ThemeResources.colorStateList(context, attributes, 7)
			attributes.getDimensionPixelSize(8, 0)
			ShapeModel.builder(context, attributes.getResourceId(5, 0), attributes.getResourceId(6, 0), CornerSize(0)).build()
			// The typed array is recycled after the last attribute read, so no attribute can be
			// read from it past this point.
			attributes.recycle()
			val style = MediaSourceAdapter(19)
			c_2.e(insets.left)
			c_2.e(insets.top)
			c_2.e(insets.right)
			c_2.e(insets.bottom)
			return style
		}

		@JvmStatic
		fun createProvider(owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory): ViewModelProvider {
			// An owner with a default factory supplies its own creation extras, and any other
			// owner gets CreationExtras.Empty; the given factory is used in both cases.
			val extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
				owner.defaultViewModelCreationExtras
			} else {
				CreationExtras.Empty
			}
			return ViewModelProvider(owner.viewModelStore, factory, extras)
		}

		/**
		 * Decodes standard or URL-safe Base64, skipping whitespace and trailing padding.
		 * Returns null for malformed input.
		 */
		@JvmStatic
		fun decodeBase64(text: String): ByteString? {
			// Trailing padding and whitespace are cut off first so they don't count toward the
			// size; for example a 4-character input ending in one '=' gets a limit of 3.
			var limit = text.length
			while (limit > 0) {
				val c = text[limit - 1]
				if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
					break
				}
				limit--
			}
			// Each 4 characters give 3 bytes, so limit * 6 / 8 is exactly enough when no
			// whitespace sits inside (limit 3 gives 2, limit 6 gives 4); inner whitespace only
			// makes the array larger, and it is cut down at the end.
			val outCapacity = (limit * 6L / 8L).toInt()
			var out = ByteArray(outCapacity)
			var outCount = 0
			var inCount = 0
			var word = 0
			var pos = 0
			while (pos < limit) {
				val c = text[pos]
				// Each character maps to its 6-bit value, with '+' or '-' as 62 and '/' or '_' as
				// 63, so the two alphabets can even be mixed; any other character, including '='
				// before the trimmed end, makes the input invalid.
				val bits: Int = when {
					c in 'A'..'Z' -> c - 'A'
					c in 'a'..'z' -> c - 'a' + 26
					c in '0'..'9' -> c - '0' + 52
					c == '+' || c == '-' -> 62
					c == '/' || c == '_' -> 63
					// Inner whitespace is skipped and does not count as a character.
					c == '\n' || c == '\r' || c == ' ' || c == '\t' -> {
						pos++
						continue
					}
					else -> return null
				}
				// word gathers 6 bits per character, and after every fourth character its low 24
				// bits hold three bytes; older bits stay in word, but toByte keeps only the low 8
				// bits of each shift.
				word = (word shl 6) or bits
				inCount++
				if (inCount % 4 == 0) {
					out[outCount++] = (word shr 16).toByte()
					out[outCount++] = (word shr 8).toByte()
					out[outCount++] = word.toByte()
				}
				pos++
			}
			// One leftover character cannot form a byte, so the input is rejected; two leftovers
			// give one byte and three give two.
			when (inCount % 4) {
				1 -> return null
				2 -> {
					// Two leftover characters leave 12 bits in word; shifting left 12 and then
					// right 16 keeps the top 8 as one byte and drops the low 4.
					out[outCount++] = ((word shl 12) shr 16).toByte()
				}
				3 -> {
					// Three leftover characters leave 18 bits, and shifting them left 6 lines them
					// up like a full group, so the top two bytes can be taken.
					val shifted = word shl 6
					out[outCount++] = (shifted shr 16).toByte()
					out[outCount++] = (shifted shr 8).toByte()
				}
			}
			// The capacity matches the decoded count unless inner whitespace was skipped, so only
			// then is the array trimmed.
			if (outCount != outCapacity) {
				out = out.copyOf(outCount)
			}
			return ByteString(out)
		}

		@JvmStatic
		fun decodeHex(text: String): ByteString {
			// An odd length throws IllegalArgumentException; each pair of characters makes one
			// byte, the first digit shifted left 4 plus the second, so digits 4 and 15 give 64 +
			// 15 = 79.
			require(text.length % 2 == 0) { "Unexpected hex string: $text" }
			val result = ByteArray(text.length / 2)
			for (i in result.indices) {
				val high = HexDigits.decodeHexDigit(text[i * 2]) shl 4
				result[i] = (HexDigits.decodeHexDigit(text[i * 2 + 1]) + high).toByte()
			}
			return ByteString(result)
		}

		@JvmStatic
		fun encodeUtf8(text: String): ByteString {
			val byteString = ByteString(text.toByteArray(Charsets.UTF_8))
			// The original text is stored on the ByteString's utf8 field along with its bytes.
			byteString.utf8 = text
			return byteString
		}

		@JvmStatic
		fun of(bytes: ByteArray): ByteString {
			val byteCount = bytes.size
			d_2.k(bytes.size, 0, byteCount)
			// The whole array is copied, so later changes to bytes do not reach the ByteString.
			return ByteString(bytes.copyOfRange(0, byteCount))
		}
	}

	override fun onPositionChanged(first: Int, second: Int, third: Int, flag: Boolean) {
	}

	override fun onFragmentChanged(fragment: L_2) {
	}

	override fun onResult(value: Any?) {
	}

	override fun onBoundsChanged(left: Int, top: Int, right: Int, bottom: Int) {
	}

	override fun build(registry: LoaderRegistry): Loader {
		return StreamLoader(registry.build(RemoteUrl::class.java, InputStream::class.java), 1)
	}

	override fun evaluate(value: Any?): Boolean {
		return true
	}

	@Throws(JSONException::class)
	override fun getOrThrow(key: String, json: JSONObject): SignalResult {
		return com.mbridge.msdk.advanced.signal.c_2.b(this, key, json)
	}

	@Throws(IOException::class)
	override fun initializeExtractor(extractor: MediaExtractor, source: Any?) {
		// With kind 4 the source must be an AssetFileDescriptor and only its startOffset and
		// length window is read, since an asset descriptor can point into a larger file; any other
		// kind expects a ParcelFileDescriptor and reads the whole file, and a source of the wrong
		// type throws ClassCastException.
		when (kind) {
			4 -> {
				val descriptor = source as AssetFileDescriptor
				extractor.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
				return
			}
			else -> {
				extractor.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
				return
			}
		}
	}

	override fun get(key: String): SignalResult? {
		return null
	}

	override fun initializeRetriever(retriever: MediaMetadataRetriever, source: Any?) {
		// Uses the same choice on kind as initializeExtractor, so for one source both read the
		// same bytes.
		when (kind) {
			4 -> {
				val descriptor = source as AssetFileDescriptor
				retriever.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
				return
			}
			else -> {
				retriever.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
				return
			}
		}
	}

	/**
	 * Collapses repeated runs of frames, copying at most nine further repetitions of a run.
	 */
	override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
		// lastIndexes keeps the most recent index at which each frame started a step; when a frame
		// shows up again, distance is the length of the run that may be repeating.
		val lastIndexes = HashMap<StackTraceElement, Int>()
		val trimmed = arrayOfNulls<StackTraceElement>(elements.size)
		var repeatCount = 1
		var trimmedSize = 0
		var index = 0
		while (index < elements.size) {
			val element = elements[index]
			val previousIndex = lastIndexes[element]
			var lastIndex = index
			var repeated = false
			if (previousIndex != null) {
				val distance = index - previousIndex
				// The run is compared only when a full copy of it fits before the end of the
				// array.
				if (index + distance <= elements.size) {
					var offset = 0
					while (offset < distance && elements[previousIndex + offset] == elements[index + offset]) {
						offset++
					}
					if (offset >= distance) {
						// After a run's first appearance, up to 9 repeats are copied, and later
						// repeats are skipped but still move index past a whole run; for example a
						// 2-frame run repeated 12 times is kept as 10 copies, 20 frames instead of
						// 24.
						if (repeatCount < 10) {
							System.arraycopy(elements, index, trimmed, trimmedSize, distance)
							trimmedSize += distance
							repeatCount++
						}
						// lastIndex moves to the last frame of the matched run, so the loop
						// carries on right after it.
						lastIndex = distance - 1 + index
						repeated = true
					}
				}
			}
			// A frame that does not start a repeat is kept and sets repeatCount back to 1, so
			// counting starts over for the next run.
			if (!repeated) {
				trimmed[trimmedSize] = elements[index]
				trimmedSize++
				repeatCount = 1
			}
			lastIndexes[element] = index
			index = lastIndex + 1
		}
		// When nothing was dropped, the input array itself is returned rather than the copy.
		val result = arrayOfNulls<StackTraceElement>(trimmedSize)
		System.arraycopy(trimmed, 0, result, 0, trimmedSize)
		@Suppress("UNCHECKED_CAST")
		return if (trimmedSize < elements.size) result as Array<StackTraceElement> else elements
	}
}
