package app.ui

import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.testing.iphonewallpaper.SplashActivity

class SplashNavigationListener(
    val activity: SplashActivity
) : f.b_2<f.a_2>, OnFailureListener, OnCanceledListener {

    /**
     * Codes 1 and 0 both continue the launch; any other code does nothing here.
     */
    override fun b(result: f.a_2) {
        when (result.b) {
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
