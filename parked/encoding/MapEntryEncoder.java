/*
 * Encoder whose behaviour is chosen by kind. Kind 1 treats the object as a Map.Entry and writes
 * its key and value as two fields through the given ObjectEncoderContext. Any other kind throws an
 * EncodingException naming the object's class. JsonEncoderContext calls an instance as its
 * fallback for types with no match.
 */
package encoding;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements encoders.ObjectEncoder
{
    public final int kind;

    public MapEntryEncoder(final int b)
    {
        this.kind = b;
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        switch (this.kind) {
            default: {
                throw new EncodingException("Couldn't find encoder for type " + o.getClass().getCanonicalName());
            }
            case 1: {
                final Map.Entry map = (Map.Entry)o;
                final encoders.ObjectEncoderContext objectEncoderContext = (encoders.ObjectEncoderContext)o2;
                // With a JsonEncoderContext, add with an Object goes through writeField, so a null
                // key or value follows its skipNulls setting.
                objectEncoderContext.add(descriptors.MapEntryDescriptors.mapKey, map.getKey());
                objectEncoderContext.add(descriptors.MapEntryDescriptors.mapValue, map.getValue());
            }
        }
    }
}
