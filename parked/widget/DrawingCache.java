/*
 * Holds one Paint and an insertion-ordered LinkedHashMap as static state, created once when the
 * class initialises.
 */
package widget;

import android.graphics.Paint;

import java.util.LinkedHashMap;

public abstract class DrawingCache
{
    public static final Paint paint;
    public static final LinkedHashMap cache;
    
    static {
        paint = new Paint();
        cache = new LinkedHashMap();
    }
}
