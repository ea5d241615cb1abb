package app.util2

import android.content.Context
import android.content.SharedPreferences

/** The app's shared preferences; `user_app_purchase` records the remove-ads purchase. */
class PrefsStore(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    val editor: SharedPreferences.Editor get() = prefs.edit()

    fun isPurchased(): Boolean = prefs.getBoolean("user_app_purchase", false)
}
