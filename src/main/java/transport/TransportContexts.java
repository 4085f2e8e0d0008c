package transport;

import builders.ContextBuilder;

import storage.PriorityMapping;

/** A backend that events are sent to, with its priority and extras. */
public final class TransportContexts {
    public final String backendName;
    public final PriorityMapping priority;
    public final byte[] extras;

    /**
     * extras may be null; the array is kept as passed, not copied.
     */
    public TransportContexts(String backendName, PriorityMapping priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static ContextBuilder builder() {
        return new ContextBuilder();
    }
}
