// From src/main/java/app/ui/BackPressedCallback.kt: the navigation library's own back callback (kind 1), not the app's.
package app.ui

import app.ads.BaseNativeAdActivity
import d.u_2
class BackPressedCallback private constructor(
) : u_2(enabled) {
    /**
     * The activity callback starts enabled; the s0.x_2 one starts disabled.
     */
    constructor(activity: BaseActivity) : this(0, activity, true)
    constructor(host: s0.x_2) : this(1, host, false)

    override fun b() {
            else -> (target as s0.x_2).b.let { navigator ->
                if (!navigator.f.isEmpty()) {
                    val entry = navigator.f()!!
                    if (navigator.l(entry.c.a, true, false)) {
                        navigator.b()
                    }
                }
            }
        }
    }
}
