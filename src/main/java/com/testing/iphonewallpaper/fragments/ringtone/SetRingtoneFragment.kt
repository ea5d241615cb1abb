/*
 * Acts on a single audio file whose path arrives in the "path" argument. Three buttons go to
 * RingtoneClickListener with indices 0, 1 and 2. checkWriteSettings either starts
 * SaveRingtoneFileTask off the main thread, when the app may write system settings, or asks the
 * user through a dialog whose yes and no buttons go to RingtoneDialogClickListener. The public
 * file field and the resolveMimeType extension are what the save task reads from this fragment.
 */
package com.testing.iphonewallpaper.fragments.ringtone

import android.app.Dialog
import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.TextView
import app.binding.GridBinding
import com.testing.iphonewallpaper.R
import app.serial.SwitchFunction
import app.ui.FragmentHost
import app.ui.SaveScope
import app.ui.SwitchingProvider
import app.ui2.HiltFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ringtone.RingtoneClickListener
import ringtone.RingtoneDialogClickListener
import app.ringtone.SaveRingtoneFileTask
import java.io.File
import java.util.Locale

class SetRingtoneFragment : HiltFragment() {


    // Read by SaveRingtoneFileTask.
    lateinit var file: File
    private lateinit var binding: GridBinding
    /**
     * Starts at 0; it is public so that code outside this class can change it.
     */
    var ringtoneType : Int = 0


    fun checkWriteSettings() {
        // Settings.System.canWrite reports whether the app holds the write-settings permission.
        // Without it nothing is saved, and the dialog is shown instead.
        if (Settings.System.canWrite(hostActivity())) {
            val savePromise = SwitchFunction(this, 16)
            // The task runs on Dispatchers.IO inside a new CoroutineScope. That scope is not bound
            // to the fragment's lifecycle, so leaving the screen does not cancel the save.
            CoroutineScope(Dispatchers.IO).launch { SaveRingtoneFileTask(this@SetRingtoneFragment, SaveScope(savePromise)).run() }
        } else {
            val dialog = Dialog(hostActivity())
            dialog.setContentView(R.layout.dialog_write_settings)

            val tvYes: TextView = dialog.findViewById(R.id.yes_button)
            val tvNo: TextView = dialog.findViewById(R.id.no_button)

            // The dialog takes 90% of the screen width and wraps its height; for example, a 1080
            // px wide screen gives 972 px.
            val width = (resources.displayMetrics.widthPixels * 0.9).toInt()
            dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)


            tvNo.setOnClickListener(RingtoneDialogClickListener(this, dialog, 0))
            tvYes.setOnClickListener(RingtoneDialogClickListener(this, dialog, 1))

            // Showing a dialog on an activity that is finishing or destroyed can throw a window
            // error, so the dialog is shown only while the host is alive.
            if (!hostActivity().isFinishing && !hostActivity().isDestroyed) {
                dialog.show()
            }
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = SwitchingProvider(FragmentHost(requireActivity()), 6, 1).get() as GridBinding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the "path" argument is absent, file is still assigned from a fallback path, so the
        // lateinit field is always set once the view exists.
        val path = arguments?.getString("path") ?: ""
        file = File(path)
        binding.firstButton.setOnClickListener(RingtoneClickListener(this, 0))
        binding.secondButton.setOnClickListener(RingtoneClickListener(this, 1))
        binding.thirdButton.setOnClickListener(RingtoneClickListener(this, 2))

    }

    // SaveRingtoneFileTask calls this as resolver.resolveMimeType(uri) inside fragment.run {}.
    fun ContentResolver.resolveMimeType(uri: Uri?
        ): String {

            // The receiver is the ContentResolver. content URIs ask it for their registered type;
            // any other URI gets its type from the extension in its string, lowercased with
            // Locale.ROOT because MimeTypeMap keys are lowercase. A null uri throws at the !!.
            val mimeType = if (ContentResolver.SCHEME_CONTENT == uri!!.scheme) {
                getType(uri)
            } else {
                val fileExtension =
                    MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(fileExtension.lowercase(Locale.ROOT))
            }
            // If neither lookup yields a type, for example when the extension is unknown or
            // missing, the method falls back to "audio/mp3".
            return mimeType ?: "audio/mp3"
        }

}
