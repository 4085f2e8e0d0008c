package support;

import java.util.concurrent.Executor;

/** An executor that runs each task at once, on the calling thread. */
public enum SharedExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable task) {
        // Exceptions from the task reach the caller of execute, and the task has finished by the
        // time execute returns.
        task.run();
    }
}
