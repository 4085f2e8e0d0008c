/*
 * An app id and a session id; ReportJson writes both as JSON fields.
 */
package reportmodel;

public final class CrashReport {
    public final String gmpAppId;
    public final String sessionId;

    public CrashReport(String gmpAppId, String sessionId) {
        this.gmpAppId = gmpAppId;
        this.sessionId = sessionId;
    }
}
