/*
 * Value encoder that writes the object as one scalar through the given ValueEncoderContext.
 */
package encoding;

import java.io.IOException;

public final class ScalarEncoder implements encoders.ValueEncoder
{
    public final int kind;

    public ScalarEncoder(final int kind) {
        this.kind = kind;
    }

    // kind 0 writes strings, any other kind writes booleans
    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // The cast decides failure: a non-String under kind 0 throws ClassCastException. Under
        // other kinds a non-Boolean throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        switch (this.kind) {
            default: {
                ((encoders.ValueEncoderContext)o2).add((boolean)o);
                return;
            }
            case 0: {
                ((encoders.ValueEncoderContext)o2).add((String)o);
            }
        }
    }
}
