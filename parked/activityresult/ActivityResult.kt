/*
 * Holds an activity's result code and optional result Intent, and writes both to a Parcel for
 * passing between components.
 */
package activityresult

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class ActivityResult constructor(
    @JvmField val resultCode: Int,
    @JvmField val data: Intent?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // The two standard codes print as their constant names, and any other code prints as its
        // number, so a custom code of 5 shows as "5".
        val resultCode = when (resultCode) {
            Activity.RESULT_OK -> "RESULT_OK"
            Activity.RESULT_CANCELED -> "RESULT_CANCELED"
            else -> resultCode.toString()
        }
        return "ActivityResult{resultCode=$resultCode, data=$data}"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        // The 0/1 marker tells a reader whether intent data follows, because a null data writes
        // nothing after it. A reader must take the fields in this same order.
        dest.writeInt(if (data == null) 0 else 1)
        data?.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> = W.i_2(13)
    }
}
