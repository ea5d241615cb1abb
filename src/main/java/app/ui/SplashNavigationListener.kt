/*
 * Resumes the splash launch with continueLaunch when an in-app update flow ends by failure or
 * cancellation, or when the watched task fails or is cancelled. Other result codes, such as
 * RESULT_OK, do nothing here.
 */
package app.ui

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.play.core.install.model.ActivityResult as InstallActivityResult
import com.testing.iphonewallpaper.SplashActivity

class SplashNavigationListener(
    val activity: SplashActivity
) : ActivityResultCallback<ActivityResult>, OnFailureListener, OnCanceledListener {

    override fun onActivityResult(result: ActivityResult) {
        when (result.resultCode) {
            InstallActivityResult.RESULT_IN_APP_UPDATE_FAILED -> activity.continueLaunch()
            Activity.RESULT_CANCELED -> activity.continueLaunch()
        }
    }

    override fun onCanceled() {
        activity.continueLaunch()
    }

    override fun onFailure(e: Exception) {
        activity.continueLaunch()
    }

}
