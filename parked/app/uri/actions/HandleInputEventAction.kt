/*
 * Wraps one URI and input event so that invoking it passes both to the handler's service.
 */
package app.uri.actions

import android.net.Uri
import android.view.InputEvent

class HandleInputEventAction(
    private val handler: UriActionHandler,
    private val uri: Uri,
    private val event: InputEvent
) {

    suspend operator fun invoke() {
        handler.service.handleInputEvent(uri, event)
    }
}
