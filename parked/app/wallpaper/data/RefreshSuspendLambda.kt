/*
 * Calls the resolver's refresh so that withContext can run it as a suspend block.
 */
package app.wallpaper.data

suspend fun TableResolver.refreshSuspendLambda() {
    refresh()
}
