package json;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/** Writes values as JSON through the encoders of their classes. */
public final class JsonEncoderContext {
    public final JsonWriter writer;
    private final Map objectEncoders;
    private final Map valueEncoders;
    private final Encoder fallbackEncoder;
    private final boolean ignoreNullValues;

    public JsonEncoderContext(Writer out, Map objectEncoders, Map valueEncoders, Encoder fallbackEncoder,
            boolean ignoreNullValues) {
        writer = new JsonWriter(out);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** Writes a string, number or boolean as it is, and any other object through its encoder. */
    public JsonEncoderContext add(Object value) throws IOException {
        // Null becomes JSON null. Strings, numbers and booleans are written directly and never
        // reach an encoder, even a registered one.
        if (value == null) {
            writer.nullValue();
        } else if (value instanceof String) {
            writer.value((String) value);
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else if (value instanceof Boolean) {
            writer.value((Boolean) value);
        } else if (valueEncoders.containsKey(value.getClass())) {
            ((Encoder) valueEncoders.get(value.getClass())).encode(value, this);
        } else {
            // Value encoders are checked first and write with no braces. Object encoders are found
            // by exact class, with fallbackEncoder as the default.
            Encoder encoder = (Encoder) objectEncoders.getOrDefault(value.getClass(), fallbackEncoder);
            if (encoder == null) {
                throw new IOException("Couldn't find encoder for type " + value.getClass().getName());
            }
            // The braces are written here, so an object encoder writes only add(name, value)
            // fields.
            writer.beginObject();
            encoder.encode(value, this);
            writer.endObject();
        }
        return this;
    }

    /** Writes a field of the current object; a null value is skipped when nulls are ignored. */
    public JsonEncoderContext add(String name, Object value) throws IOException {
        // For example, with nulls ignored, a CrashReport with a null sessionId encodes as
        // {"gmpAppId":"app"}.
        if (value == null && ignoreNullValues) {
            return this;
        }
        // The name must come before the value; JsonWriter refuses a name outside an object.
        writer.name(name);
        return add(value);
    }

    /** Ends the document; an incomplete one is refused. */
    public void close() throws IOException {
        writer.close();
    }
}
