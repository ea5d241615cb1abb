package toolbar

/** Hears FloatingToolbar's animation: started, then hidden or shown. */
open class ToolbarListener {
    open fun animationStarted() {}
    open fun hidden() {}
    open fun shown() {}
}
