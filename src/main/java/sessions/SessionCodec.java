/*
 * Holds the JSON encoder of SessionRecord: its config maps only that class to encodeEvent, with no
 * value encoders and no fallback, and skips null fields.
 */
package sessions;

import app.versions.ObjectHolder;

import java.io.IOException;
import java.util.Collections;

import json.Encoder;
import json.EncoderConfig;
import json.JsonEncoderContext;

/** The JSON encoder of session events. */
public final class SessionCodec {
    public static final ObjectHolder encoder = new ObjectHolder(0, new EncoderConfig(
            Collections.singletonMap(SessionRecord.class, (Encoder) SessionCodec::encodeEvent), Collections.emptyMap(), null, true));

    private static void encodeEvent(Object value, JsonEncoderContext context) throws IOException {
        SessionRecord event = (SessionRecord) value;
        // Fields are written in this order; the long is boxed, takes the Number branch and is
        // written as a bare JSON number, so 5 gives "eventTimestampUs":5.
        context.add("eventType", event.eventType).add("sessionId", event.sessionId)
                .add("eventTimestampUs", event.eventTimestampUs);
    }
}
