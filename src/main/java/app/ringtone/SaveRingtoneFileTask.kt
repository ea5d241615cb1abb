/*
 * Registers the fragment's audio file with the media store and makes it the default sound for the
 * fragment's ringtone type, reporting the outcome through SaveScope. On Android Q and later it
 * inserts a new audio row and copies the file's bytes into it. Earlier versions find the existing
 * row by file path and update it instead. Nested try blocks decide which failure callback fires:
 * errors while resolving the entry show a set failure, later ones an apply failure, and every
 * callback runs on the main dispatcher.
 */
package app.ringtone

import android.content.ContentUris
import android.content.ContentValues
import android.media.RingtoneManager
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import androidx.core.content.FileProvider
import app.ui.SaveScope
import com.testing.iphonewallpaper.fragments.ringtone.SetRingtoneFragment
import java.io.BufferedInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SaveRingtoneFileTask(
    private val fragment: SetRingtoneFragment,
    private val scope: SaveScope
) {

    suspend fun run() {
        try {
            // Throws if the file lies outside the provider's configured paths, which the outer
            // catch reports as a set failure.
            val fileUri = FileProvider.getUriForFile(
                fragment.requireActivity(),
                fragment.requireActivity().packageName + ".provider",
                fragment.file
            )

            val values = ContentValues()
            val resolver = fragment.requireActivity().contentResolver
            val mimeType = fragment.run { resolver.resolveMimeType(fileUri) }

            values.put(MediaStore.MediaColumns.TITLE, fragment.file.name)
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            values.put(MediaStore.MediaColumns.SIZE, fragment.file.length())
            // Only the three listed types get a flag; any other type leaves all three columns
            // unset.
            when (fragment.ringtoneType) {
                RingtoneManager.TYPE_RINGTONE -> values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true)
                RingtoneManager.TYPE_NOTIFICATION -> values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true)
                RingtoneManager.TYPE_ALARM -> values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true)
            }

            // Yields null when the insert fails or, before Q, when no row matches the path; both
            // lead to the save-failure callback.
            val ringtoneUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                fragment.requireActivity().contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
            } else {
                // Before Q the row is tied to the file by its absolute path, so no bytes are
                // copied later.
                values.put(MediaStore.MediaColumns.DATA, fragment.file.absolutePath)

                val uri = MediaStore.Audio.Media.getContentUriForPath(fragment.file.absolutePath)
                delay(200)
                val cursor = fragment.requireActivity().contentResolver.query(
                    uri!!,
                    null,
                    MediaStore.MediaColumns.DATA + "=?",
                    arrayOf(fragment.file.absolutePath),
                    null
                )

                if (cursor?.moveToFirst() == true && cursor.count > 0) {
                    // Column 0 of the unprojected row is taken as the id; a non-numeric value
                    // makes toLong throw, which the outer catch reports as a set failure.
                    val id = cursor.getString(0)
                    cursor.close()
                    fragment.requireActivity().contentResolver.update(
                        uri,
                        values,
                        MediaStore.MediaColumns.DATA + "=?",
                        arrayOf(fragment.file.absolutePath)
                    )
                    ContentUris.withAppendedId(uri, id.toLong())
                } else {
                    cursor?.close()
                    null
                }
            }

            // Failures once the media entry is resolved are reported separately
            try {
                if (ringtoneUri == null) {
                    withContext(Dispatchers.Main) {
                        scope.showSaveFailure()
                    }
                    return
                }

                // Only the inserted Q row needs the bytes; if openOutputStream returns null,
                // nothing is written but the default is still set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    fragment.requireActivity().contentResolver.openOutputStream(ringtoneUri)?.use { os ->
                        val bytes = ByteArray(fragment.file.length().toInt())
                        // A file that cannot be read fails the save: the outer catch reports it.
                        val fis = fragment.file.inputStream()
                        // One read call into a buffer sized by the file length; closing bis also
                        // closes fis.
                        BufferedInputStream(fis).use { bis -> bis.read(bytes, 0, bytes.size) }
                        os.write(bytes)
                        os.flush()
                    }
                }

                RingtoneManager.setActualDefaultRingtoneUri(
                    fragment.requireActivity(),
                    fragment.ringtoneType,
                    ringtoneUri
                )

                // Any type other than ringtone or alarm, notification included, is written under
                // NOTIFICATION_SOUND.
                Settings.System.putString(
                    fragment.requireActivity().contentResolver,
                    when (fragment.ringtoneType) {
                        RingtoneManager.TYPE_RINGTONE -> Settings.System.RINGTONE
                        RingtoneManager.TYPE_ALARM -> Settings.System.ALARM_ALERT
                        else -> Settings.System.NOTIFICATION_SOUND
                    },
                    ringtoneUri.toString()
                )

                withContext(Dispatchers.Main) {
                    scope.showSaveSuccess()
                }
            } catch (e: Exception) {
                // Any exception after the entry resolves, including from the settings writes,
                // reports an apply failure rather than a set failure.
                withContext(Dispatchers.Main) {
                    scope.showApplyFailure()
                }
                e.printStackTrace()
            }
        } catch (e: Exception) {
            // Reached when the FileProvider lookup, the insert, the query or the update throws
            // before ringtoneUri exists.
            withContext(Dispatchers.Main) {
                scope.showSetFailure()
            }
            e.printStackTrace()
        }
    }

}
