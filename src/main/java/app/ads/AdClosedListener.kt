package app.ads

/** Told when a full-screen ad is gone (or was skipped), so the caller's flow goes on. */
interface AdClosedListener {
    fun onAdClosed()
}
