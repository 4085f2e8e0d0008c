package coroutines;

/** Waits for a value; it is resumed or canceled once. */
public interface CancellableWaiter {
    void cancel(Throwable cause);

    void resume(Object value);
}
