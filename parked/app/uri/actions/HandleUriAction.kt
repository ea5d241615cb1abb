/*
 * Invoking this passes the stored URI to the handler's service.
 */
package app.uri.actions

import android.net.Uri

class HandleUriAction(
    private val handler: UriActionHandler,
    private val uri: Uri
) {

    suspend operator fun invoke() {
        handler.service.handleUri(uri)
    }
}
