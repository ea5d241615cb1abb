package callbacks

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.testing.iphonewallpaper.R

/** Opens the set-ringtone screen for a downloaded ringtone file, given its local path. */
class RingtoneCallback(val fragment: Fragment) : (String) -> Unit {
    override fun invoke(path: String) {
        NavHostFragment.findNavController(fragment).navigate(R.id.setRingtoneFragment, Bundle().apply { putString("path", path) })
    }
}
