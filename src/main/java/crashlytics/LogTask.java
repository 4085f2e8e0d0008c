/*
 * A Runnable that appends one line to a CoreController's log when run, so the write can be handed
 * to any executor.
 */
package crashlytics;

/** Writes one line, "timestamp message", to a controller's log. */
public final class LogTask implements Runnable {
    private final CoreController controller;
    private final long timestamp;
    private final String message;
    public final int kind;

    public LogTask(CoreController controller, long timestamp, String message, int kind) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The log is a synchronized list, so tasks on several threads append without extra
        // locking; timestamp 42 and message "hi" add "42 hi".
        controller.log.add(timestamp + " " + message);
    }
}
