package state

/**
 * Position of the wallpaper sync in its node list, shared by ObserverLambda and BaseBinder.
 */
object IndexHolder {
    @JvmField
    var index = 0
}
