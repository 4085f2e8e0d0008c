package text;

import java.nio.charset.Charset;

/**
 * The default charset is read once, when this class loads.
 */
public final class CharsetDefaults {
    /** The platform's default charset. */
    public static final Charset DEFAULT = Charset.defaultCharset();

}
