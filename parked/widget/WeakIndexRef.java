/*
 * Pairs a weak reference with an int index. The referent can be collected at any time, so
 * ref.get() may return null.
 */
package widget;

import java.lang.ref.WeakReference;

public final class WeakIndexRef
{
    public final WeakReference ref;
    
    public final int index;

    public WeakIndexRef(final WeakReference ref, final int index) {
        this.ref = ref;
        this.index = index;
    }
}
