package transportapi;

/** Told when an event is scheduled; the exception is null on success. */
public interface ScheduleCallback {
    void onScheduled(Exception error);
}
