/*
 * Saves and restores the toolbar's expanded flag as a single byte written after the superclass
 * state. CREATOR rebuilds instances from a Parcel.
 */
package toolbar;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class ToolbarSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<ToolbarSavedState> CREATOR = new Parcelable.Creator<ToolbarSavedState>() {
        @Override
        public ToolbarSavedState createFromParcel(Parcel source) {
            return new ToolbarSavedState(source);
        }

        @Override
        public ToolbarSavedState[] newArray(int size) {
            return new ToolbarSavedState[size];
        }
    };

    public boolean expanded;

    /**
     * The save-side constructor leaves expanded false until the caller sets it.
     */
    public ToolbarSavedState(Parcelable superState) {
        super(superState);
    }

    public ToolbarSavedState(Parcel source) {
        super(source);
        // This must read in the same order writeToParcel writes: superclass data first, then the
        // byte. Any nonzero byte counts as expanded.
        expanded = source.readByte() != 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeByte(expanded ? (byte) 1 : (byte) 0);
    }
}
