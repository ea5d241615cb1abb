package app.serial

import app.ads.AppOpenAdManager

/**
 * Deferred producer whose result depends on switchId. target must have the type each branch casts
 * to, or a ClassCastException is thrown.
 */
class SwitchSupplier(@JvmField val target: Any?, @JvmField val switchId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (switchId) {
            10 -> {
                // Once the app-open ad is gone, the next one is loaded.
                (target as AppOpenAdManager).loadAd()
                Unit
            }

            else -> throw IllegalArgumentException("SwitchSupplier has no case $switchId")
        }
    }
}
