/*
 * One session event: its type, the session it belongs to, and a timestamp that SessionCodec writes
 * as a number.
 */
package sessions;

public final class SessionRecord {
    public final String eventType;
    public final String sessionId;
    public final long eventTimestampUs;

    public SessionRecord(String eventType, String sessionId, long eventTimestampUs) {
        this.eventType = eventType;
        this.sessionId = sessionId;
        this.eventTimestampUs = eventTimestampUs;
    }
}
