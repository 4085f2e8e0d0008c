package crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

/** Keeps the log of a run of the app, started at {@link #startTime}, and the workers that write it. */
public final class CoreController {
    public final long startTime;
    public final Workers workers;
    /** The log lines that {@link LogTask}s write. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());

    /**
     * Readers that iterate log must hold synchronized (log); only single calls are locked.
     */
    public CoreController(long startTime, ExecutorService common) {
        this.startTime = startTime;
        workers = new Workers(common);
    }

    /** The executors of the controller. */
    public static final class Workers {
        public final ExecutorService common;

        public Workers(ExecutorService common) {
            this.common = common;
        }
    }
}
