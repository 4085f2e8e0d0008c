/*
 * A settable result whose fields are volatile, so a value or exception written on one thread is
 * seen on others; complete leaves exception untouched and fail leaves result untouched.
 */
package tasks;

/** A result that is completed with a value or failed with an exception. */
public class AsyncResultImpl implements AsyncResult {
    public volatile boolean canceled;
    private volatile boolean completed;
    private volatile Object result;
    private volatile Exception exception;

    public void complete(Object value) {
        result = value;
        completed = true;
    }

    public void fail(Exception error) {
        exception = error;
        completed = true;
    }

    @Override
    public boolean isSuccessful() {
        // Cancellation wins: complete followed by setting canceled to true gives false.
        return completed && !canceled && exception == null;
    }

    @Override
    public Object getResult() {
        return result;
    }

    @Override
    public Exception getException() {
        return exception;
    }
}
