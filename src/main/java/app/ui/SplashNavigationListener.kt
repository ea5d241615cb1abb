package app.ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.testing.iphonewallpaper.SplashActivity

class SplashNavigationListener(
    val activity: SplashActivity
) : ActivityResultCallback<ActivityResult>, OnFailureListener, OnCanceledListener {

    /**
     * Codes 1 and 0 both continue the launch; any other code does nothing here.
     */
    override fun onActivityResult(result: ActivityResult) {
        when (result.resultCode) {
            1 -> activity.continueLaunch()
            0 -> activity.continueLaunch()
        }
    }

    override fun onCanceled() {
        activity.continueLaunch()
    }

    override fun onFailure(e: Exception) {
        activity.continueLaunch()
    }

}
