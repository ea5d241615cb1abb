/*
 * Invoking this asks the handler's service to refresh and returns its result.
 */
package app.uri.actions

class RefreshUriAction(
    private val handler: UriActionHandler
) {

    suspend operator fun invoke() = handler.service.refresh()
}
