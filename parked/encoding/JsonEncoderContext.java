/*
 * Writes Java values as JSON through an Android JsonWriter. The same object serves as the context
 * that registered object encoders fill with named fields and as the context for single values.
 * writeValue picks a form by type in a fixed order: null, Number, arrays, Collection, Map,
 * registered object encoder, registered value encoder, enum, then the fallback encoder. Encoders
 * get this same context back, so nested values recurse through add(field, Object), writeField and
 * writeValue onto the one writer. Inside an object, each name must be written before its value.
 */
package encoding;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonEncoderContext implements encoders.ObjectEncoderContext, encoders.ValueEncoderContext
{
    /**
     * Final and set to true, so checkActive never throws for this class as written.
     */
    public final boolean active = true;
    public final JsonWriter writer;
    /**
     * Both encoder maps are keyed by exact runtime class: writeValue looks up o.getClass(), so a
     * subclass of a registered class finds no entry.
     */
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    /**
     * Gets every object that no earlier branch of writeValue handles, after an object has already
     * been opened for it.
     */
    public final MapEntryEncoder fallbackEncoder;
    /**
     * When true, writeField drops both the name and the value of a null field. When false, it
     * writes the name with a JSON null.
     */
    public final boolean skipNulls;
    
    public JsonEncoderContext(final Writer writer, final HashMap objectEncoders, final HashMap valueEncoders, final MapEntryEncoder fallbackEncoder, final boolean skipNulls) {
        // The given Writer is wrapped once, and all output goes through this JsonWriter; this
        // class never flushes or closes it.
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.skipNulls = skipNulls;
    }
    
    @Override
    public final encoders.ValueEncoderContext add(final String s) throws IOException {
        this.checkActive();
        this.writer.value(s);
        return this;
    }
    
    /**
     * The field overloads write the descriptor's name and then the value, the order JsonWriter
     * needs inside an object. Called outside an object, the name call fails.
     */
    @Override
    public final encoders.ObjectEncoderContext add(final encoders.FieldDescriptor field, final boolean b) throws IOException {
        final JsonWriter writer = this.writer;
        final String name = field.name;
        this.checkActive();
        writer.name(name);
        this.checkActive();
        writer.value(b);
        return this;
    }
    
    @Override
    public final encoders.ObjectEncoderContext add(final encoders.FieldDescriptor field, final long n) throws IOException {
        final JsonWriter writer = this.writer;
        final String name = field.name;
        this.checkActive();
        writer.name(name);
        this.checkActive();
        writer.value(n);
        return this;
    }
    
    @Override
    public final encoders.ObjectEncoderContext add(final encoders.FieldDescriptor field, final int n) throws IOException {
        final JsonWriter writer = this.writer;
        final String name = field.name;
        this.checkActive();
        writer.name(name);
        this.checkActive();
        // The cast picks value(long), the overload Java would choose for an int anyway; output is
        // a plain integer such as 7.
        writer.value((long)n);
        return this;
    }
    
    @Override
    public final encoders.ObjectEncoderContext add(final encoders.FieldDescriptor field, final double n) throws IOException {
        final JsonWriter writer = this.writer;
        final String name = field.name;
        this.checkActive();
        writer.name(name);
        this.checkActive();
        writer.value(n);
        return this;
    }
    
    @Override
    public final encoders.ObjectEncoderContext add(final encoders.FieldDescriptor field, final Object o) throws IOException {
        // Objects go through writeField, so skipNulls applies to them but not to the primitive
        // overloads, which cannot be null.
        this.writeField(o, field.name);
        return this;
    }
    
    @Override
    public final encoders.ValueEncoderContext add(final boolean b) throws IOException {
        this.checkActive();
        this.writer.value(b);
        return this;
    }
    
    /**
     * Recursive dispatcher that writes one value of any supported shape. For example, a List
     * holding 1 and an int[] {2, 3} becomes [1,[2,3]]: the list takes the Collection branch, 1 the
     * Number branch and the int[] its typed loop.
     */
    public final JsonEncoderContext writeValue(final Object o) throws IOException {
        final JsonWriter writer = this.writer;
        if (o == null) {
            writer.nullValue();
        }
        else if (o instanceof Number) {
            // Number is tested before arrays and encoder lookups, so a boxed number never reaches
            // a registered encoder.
            writer.value((Number)o);
        }
        else if (o.getClass().isArray()) {
            if (o instanceof byte[]) {
                // Byte arrays become one Base64 string, with flags 2, instead of a JSON array of
                // numbers.
                final String encodeToString = Base64.encodeToString((byte[])o, 2);
                this.checkActive();
                writer.value(encodeToString);
            }
            else {
                writer.beginArray();
                int i = 0;
                // Primitive arrays need typed loops because they cannot be cast to Object[].
                if (o instanceof int[]) {
                    for (int[] array = (int[])o; i < array.length; ++i) {
                        writer.value((long)array[i]);
                    }
                }
                else if (o instanceof long[]) {
                    for (long[] array2 = (long[])o; i < array2.length; ++i) {
                        final long n = array2[i];
                        this.checkActive();
                        writer.value(n);
                    }
                }
                else if (o instanceof double[]) {
                    for (double[] array3 = (double[])o; i < array3.length; ++i) {
                        writer.value(array3[i]);
                    }
                }
                else if (o instanceof boolean[]) {
                    for (boolean[] array4 = (boolean[])o; i < array4.length; ++i) {
                        writer.value(array4[i]);
                    }
                }
                else if (o instanceof Number[]) {
                    // Null elements write null directly; other elements recurse and land in the
                    // Number branch.
                    for (final Number o2 : (Number[])o) {
                        if (o2 == null) {
                            writer.nullValue();
                        }
                        else {
                            this.writeValue(o2);
                        }
                    }
                }
                else {
                    // Any other array is read as Object[], and each element recurses, so nested
                    // arrays and null elements go through the branches above.
                    final int length = ((Object[])o).length;
                    while (i < length) {
                        this.writeValue(((Object[])o)[i]);
                        ++i;
                    }
                }
                writer.endArray();
            }
        }
        else {
            // Collection is tested first (its array branch sits at the end of this else), so a
            // Collection never reaches the Map test or the encoder lookups, and a Map never
            // reaches a registered encoder.
            if (!(o instanceof Collection)) {
                if (o instanceof Map) {
                    writer.beginObject();
                    for (final Map.Entry entry : (Set<Map.Entry>)((Map)o).entrySet()) {
                        final Object key = entry.getKey();
                        try {
                            // Each entry goes through writeField, so skipNulls also drops null map
                            // values. For example, {a=1, b=null} writes {"a":1} with skipNulls and
                            // {"a":1,"b":null} without.
                            this.writeField(entry.getValue(), (String)key);
                        }
                        catch (final ClassCastException cause) {
                            // A non-String key fails the cast. It is reported as an
                            // EncodingException naming the key and its class, with the cast error
                            // as cause.
                            throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), cause);
                        }
                    }
                    writer.endObject();
                    return this;
                }
                // An object encoder gets an object that is already open and writes only fields
                // through this context. The object is closed here after it returns.
                final encoders.ObjectEncoder objectEncoder = (encoders.ObjectEncoder)this.objectEncoders.get(o.getClass());
                if (objectEncoder != null) {
                    writer.beginObject();
                    objectEncoder.encode(o, (Object)this);
                    writer.endObject();
                    return this;
                }
                // Value encoders are not wrapped in an object, so each must write exactly one
                // value, for example through add(String) or add(boolean).
                final encoders.ValueEncoder valueEncoder = (encoders.ValueEncoder)this.valueEncoders.get(o.getClass());
                if (valueEncoder != null) {
                    valueEncoder.encode(o, (Object)this);
                    return this;
                }
                if (o instanceof Enum) {
                    // A NumberedEnum writes its number as an integer; other enums write their
                    // constant name, for example RED as "RED".
                    if (o instanceof NumberedEnum) {
                        final int number = ((NumberedEnum)o).getNumber();
                        this.checkActive();
                        writer.value((long)number);
                    }
                    else {
                        final String name = ((Enum)o).name();
                        this.checkActive();
                        writer.value(name);
                    }
                    return this;
                }
                // The fallback encoder receives the object inside a newly opened object.
                writer.beginObject();
                this.fallbackEncoder.encode(o, (Object)this);
                throw null;
            }
            writer.beginArray();
            for (final Object item : (Collection)o) {
                this.writeValue(item);
            }
            writer.endArray();
        }
        return this;
    }
    
    /**
     * Writes one name/value pair. With skipNulls, a null value writes nothing at all; otherwise
     * the name comes first, and null becomes a JSON null without entering writeValue.
     */
    public final JsonEncoderContext writeField(final Object o, final String s) throws IOException {
        final boolean skipNulls = this.skipNulls;
        final JsonWriter writer = this.writer;
        if (skipNulls) {
            if (o == null) {
                return this;
            }
            this.checkActive();
            writer.name(s);
            this.writeValue(o);
            return this;
        }
        else {
            this.checkActive();
            writer.name(s);
            if (o == null) {
                writer.nullValue();
                return this;
            }
            this.writeValue(o);
            return this;
        }
    }
    
    /**
     * Called before writes; it throws IllegalStateException only when active is false.
     */
    public final void checkActive() {
        if (this.active) {
            return;
        }
        throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
    }
}
