/*
 * Records which ringtone type the tapped button chose, then runs the fragment's write-settings
 * check.
 */
package ringtone

import android.media.RingtoneManager
import android.view.View
import com.testing.iphonewallpaper.fragments.ringtone.SetRingtoneFragment

/** The set-ringtone screen's three buttons: 0 ringtone, 1 notification, 2 alarm. */
class RingtoneClickListener(val fragment: SetRingtoneFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any kind but 0 or 1 means alarm, e.g. 2 gives TYPE_ALARM.
        fragment.ringtoneType = when (kind) {
            0 -> RingtoneManager.TYPE_RINGTONE
            1 -> RingtoneManager.TYPE_NOTIFICATION
            else -> RingtoneManager.TYPE_ALARM
        }
        fragment.checkWriteSettings()
    }
}
