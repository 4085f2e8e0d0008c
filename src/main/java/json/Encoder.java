/*
 * Writes one value's JSON through the context, which supplies the writer.
 */
package json;

import java.io.IOException;

public interface Encoder {
    void encode(Object value, JsonEncoderContext context) throws IOException;
}
