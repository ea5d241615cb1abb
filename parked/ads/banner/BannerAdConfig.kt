package ads.banner

import android.content.Context
import com.yandex.mobile.ads.banner.BannerAdSize
import org.json.JSONObject

/**
 * Reads banner settings from a JSON config and builds a Yandex [BannerAdSize].
 */
class BannerAdConfig(val json: JSONObject) {

    fun getAdUnitId(): String? {
        val adUnitId = json.optString("adUnitId")
        // optString yields "" for a missing key, so an empty "adUnitId" falls back to "blockID",
        // which may itself be "".
        return if (!adUnitId.isNullOrEmpty()) adUnitId else json.optString("blockID")
    }

    /**
     * Builds a fixed banner size from `adWidth` and `adHeight`, or returns null when either is
     * missing or not a number.
     */
    fun buildBannerSize(context: Context): BannerAdSize? {
        // toIntOrNull turns a missing key ("") or non-numeric text into null, so either value
        // failing gives no size.
        val adWidth = json.optString("adWidth").toIntOrNull()
        val adHeight = json.optString("adHeight").toIntOrNull()
        return if (adWidth != null && adHeight != null) {
            BannerAdSize.fixedSize(context, adWidth, adHeight)
        } else {
            null
        }
    }
}
