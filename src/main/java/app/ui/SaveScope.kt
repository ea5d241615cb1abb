package app.ui

/**
 * Where SaveRingtoneFileTask reports its outcome (on the main thread): success hands true to
 * [onResult], each failure false (SetRingtoneFragment passes SwitchFunction 16).
 */
class SaveScope(val onResult: (Any?) -> Any?) {
    fun showSaveSuccess() { onResult(true) }
    fun showSaveFailure() { onResult(false) }
    fun showApplyFailure() { onResult(false) }
    fun showSetFailure() { onResult(false) }
}
