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
import bindings.GridBinding
import com.testing.iphonewallpaper.R
import app.serial.SwitchFunction
import n9.E_2
import n9.N_2
import ringtone.BaseSetRingtoneFragment
import ringtone.RingtoneClickListener
import ringtone.RingtoneDialogClickListener
import app.ringtone.SaveRingtoneFileTask
import java.io.File
import java.util.Locale

class SetRingtoneFragment : BaseSetRingtoneFragment() {


    private var file: File? = null
    private lateinit var binding: GridBinding
    var ringtoneType : Int = 0


    /**
     * Saving runs only when the app may write system settings; otherwise a dialog is shown and the
     * save does not run.
     */
    fun checkWriteSettings() {
        if (Settings.System.canWrite(hostActivity())) {
            val savePromise = SwitchFunction(this, 16)
            E_2.u(E_2.a(N_2.b), null, SaveRingtoneFileTask(this, savePromise, null), 3)
        } else {
            val dialogBuilder = Dialog(hostActivity())
            dialogBuilder.setContentView(R.layout.packaging_dialog)

            val tvYes: TextView = dialogBuilder.findViewById(R.id.public_title)
            val tvNo: TextView = dialogBuilder.findViewById(R.id.public_description)

            // The dialog takes 90% of the screen width, e.g. 1080 px gives 972 px.
            val width = (resources.displayMetrics.widthPixels * 0.9).toInt()
            dialogBuilder.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)


            tvNo.setOnClickListener(RingtoneDialogClickListener(this, dialogBuilder, 0))
            tvYes.setOnClickListener(RingtoneDialogClickListener(this, dialogBuilder, 1))

            // A window cannot be added for an activity that is finishing or destroyed, so the
            // dialog is skipped then.
            if (!hostActivity().isFinishing && !hostActivity().isDestroyed) {
                dialogBuilder.show()
            }
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing "path" argument still yields a non-null File; its existence is not checked
        // here.
        val path = arguments?.getString("path") ?: ""
        file = File(path)
        binding.firstButton.setOnClickListener(RingtoneClickListener(this, 0))
        binding.secondButton.setOnClickListener(RingtoneClickListener(this, 1))
        binding.thirdButton.setOnClickListener(RingtoneClickListener(this, 2))

    }

    companion object {
        @JvmStatic
        fun resolveMimeType(fragment: SetRingtoneFragment, contentResolver: ContentResolver, uri: Uri?
        ): String {

            // uri must be non-null, or !! throws. Content URIs ask the resolver; anything else
            // falls back to the extension in the URI string.
            val mimeType = if (ContentResolver.SCHEME_CONTENT == uri!!.scheme) {
                contentResolver.getType(uri)
            } else {
                val fileExtension =
                    MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                // Lowercasing with Locale.ROOT keeps the extension lookup independent of the
                // device language.
                MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(fileExtension.lowercase(Locale.ROOT))
            }
            // Used when neither lookup finds a type.
            return mimeType ?: "audio/mp3"
        }

    }
}
