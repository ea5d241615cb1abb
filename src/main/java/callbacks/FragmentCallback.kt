package callbacks

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import app.ads.AdClosedListener
import com.testing.iphonewallpaper.R
import com.testing.iphonewallpaper.fragments.ringtone.SetRingtoneFragment

/**
 * After the interstitial that follows a saved ringtone (SwitchFunction 16), opens the success
 * screen with the ringtone type. [kind] is the caller's case number (20).
 */
class FragmentCallback(val fragment: SetRingtoneFragment, val kind: Int) : AdClosedListener {
    override fun onAdClosed() {
        NavHostFragment.findNavController(fragment).navigate(R.id.successFragment, Bundle().apply { putInt("type", fragment.ringtoneType) })
    }
}
