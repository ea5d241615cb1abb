/*
 * Returns a value chosen by caseIndex on each invoke. The value is true, the b field of one of
 * several D9 classes, a reflected method or null, Unit after reading SplashActivity.state, a new
 * e0_2, or a factory built for any other index.
 */
package app.wallpaper.data

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import com.testing.iphonewallpaper.SplashActivity
import holder.MultiTypeHolder
import O0.c_2

class SwitchLambda0(val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                return true
            }
            1 -> {
                return D9.D_2.b
            }
            2 -> {
                return D9.v_2.b
            }
            3 -> {
                return D9.s_2.b
            }
            4 -> {
                return D9.A_2.b
            }
            5 -> {
                return D9.h_2.b
            }
            // Looks up the declared getThreadSession by reflection and makes it accessible; any
            // throwable gives null.
            6 -> return try {
                SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply { isAccessible = true }
            } catch (_: Throwable) {
                null
            }
            7 -> {
                // Searches the return type of the method held in c_2.d.value for the four-argument
                // beginTransaction; the result is null if that value is null or the lookup throws.
                return try {
                    c_2.d.value?.returnType?.getDeclaredMethod(
                        "beginTransaction", Int::class.javaPrimitiveType, SQLiteTransactionListener::class.java, Int::class.javaPrimitiveType, CancellationSignal::class.java)
                } catch (_: Throwable) {
                    null
                }
            }
            8 -> {
                SplashActivity.state
                return Unit
            }
            9 -> {
                return androidx.lifecycle.e0_2()
            }
            else -> {
                // Indexes other than 0..9 land here and build a new factory on each call,
                // registering SwitchLambda1(27) as the initializer for v0.b_2.
                val factory = MultiTypeHolder(11).apply {
                    addInitializer(v0.b_2::class, SwitchLambda1(27))
                }
                return factory.buildFactory()
            }
        }
    }

}
