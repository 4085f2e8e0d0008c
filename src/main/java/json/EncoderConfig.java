package json;

import java.util.Map;

/** The encoders of a JSON encoder, each keyed by the class that it writes. */
public final class EncoderConfig {
    /**
     * Keys are exact classes, so a subclass finds no encoder. A null fallbackEncoder makes unknown
     * classes fail.
     */
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final Encoder fallbackEncoder;
    public final boolean ignoreNullValues;

    public EncoderConfig(Map objectEncoders, Map valueEncoders, Encoder fallbackEncoder, boolean ignoreNullValues) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }
}
