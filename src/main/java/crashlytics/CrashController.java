package crashlytics;

import java.io.File;

import reportmodel.CrashReport;

import tasks.AsyncResultImpl;

/** Sends the crash reports of one app through its uploader. */
public final class CrashController {
    public final ReportUploader uploader;
    public final AppInfo appInfo;
    /** Completed once the cached reports have been sent. */
    public final AsyncResultImpl sendCompletion = new AsyncResultImpl();

    /**
     * appId becomes the app id of every report that prepareReports queues.
     */
    public CrashController(ReportUploader uploader, String appId) {
        this.uploader = uploader;
        appInfo = new AppInfo(appId);
    }

    /** Queues a report for each file of the uploader's report folder, the file name being its session. */
    public static void prepareReports(CrashController controller) {
        // listFiles gives null if the folder is missing or unreadable, and its order is not fixed.
        File[] files = controller.uploader.reportFolder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only the name is used and the file is not read; for example, file session-a queues
            // session "session-a".
            String sessionId = file.getName();
            controller.uploader.queue.add(new ReportWithSession(
                    new CrashReport(controller.appInfo.appId, sessionId), sessionId, file));
        }
    }

    /** What is known of the app. */
    public static final class AppInfo {
        public final String appId;

        public AppInfo(String appId) {
            this.appId = appId;
        }
    }
}
