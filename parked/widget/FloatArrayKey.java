/*
 * Map key made of a float array plus a scale. Two keys are equal when both scales compare equal
 * with == and the arrays match element by element. The hash combines the scale's int bits with the
 * array hash times 31.
 */
package widget;

import java.util.Arrays;

public final class FloatArrayKey
{
    public final float[] values;
    public final float scale;
    
    public FloatArrayKey(final float[] values, final float scale) {
        // The array is stored as passed, not copied. Changing its contents after the key is put in
        // a map changes its hash and can hide the entry.
        this.values = values;
        this.scale = scale;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof FloatArrayKey)) {
            return false;
        }
        final FloatArrayKey floatArrayKey = (FloatArrayKey)o;
        final float scale = floatArrayKey.scale;
        return this.scale == scale && Arrays.equals(this.values, floatArrayKey.values);
    }
    
    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.scale) + Arrays.hashCode(this.values) * 31;
    }
}
