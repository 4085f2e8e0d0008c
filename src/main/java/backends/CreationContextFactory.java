package backends;

import android.content.Context;

import runtime.TimeSource;

import timing.ClockSource;

/** Creates backend contexts from an app context and its clocks. */
public final class CreationContextFactory {
    /**
     * All three are set once by the constructor, which does not check them for null.
     */
    public final Context context;
    public final ClockSource clock;
    public final TimeSource timeSource;

    public CreationContextFactory(Context context, ClockSource clock, TimeSource timeSource) {
        this.context = context;
        this.clock = clock;
        this.timeSource = timeSource;
    }
}
