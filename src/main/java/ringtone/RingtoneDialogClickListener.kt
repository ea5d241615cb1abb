package ringtone

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.testing.iphonewallpaper.fragments.ringtone.SetRingtoneFragment

/** The write-settings dialog: 0 ("no") closes it, 1 ("yes") closes it and opens the system page. */
class RingtoneDialogClickListener(val fragment: SetRingtoneFragment, val dialog: Dialog, val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        if (kind == 1) {
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
            intent.data = Uri.parse("package:" + fragment.requireActivity().packageName)
            fragment.startActivity(intent)
        }
    }
}
