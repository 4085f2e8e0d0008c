package crashlytics;

import java.io.File;

import reportmodel.CrashReport;

/** A crash report with the session it belongs to and the file it is cached in. */
public final class ReportWithSession {
    /**
     * prepareReports sets sessionId to the file's name; reportFile is the file deleted once the
     * report is stored.
     */
    public final CrashReport report;
    public final String sessionId;
    public final File reportFile;

    public ReportWithSession(CrashReport report, String sessionId, File reportFile) {
        this.report = report;
        this.sessionId = sessionId;
        this.reportFile = reportFile;
    }
}
