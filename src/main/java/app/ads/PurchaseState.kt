package app.ads

import kotlinx.coroutines.flow.MutableStateFlow

/** Whether the remove-ads purchase is owned, as MoreRunnable last saw it. */
object PurchaseState {
    val purchased = MutableStateFlow(false)
}
