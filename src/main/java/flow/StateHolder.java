package flow;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import symbols.Symbols;

/** Holds a value that is updated atomically; null is kept as {@link Symbols#NULL_VALUE}. */
public final class StateHolder {
    /**
     * The field is named by string, so renaming state breaks the updater when the class loads. It
     * must stay volatile.
     */
    public static final AtomicReferenceFieldUpdater<StateHolder, Object> STATE =
            AtomicReferenceFieldUpdater.newUpdater(StateHolder.class, Object.class, "state");

    private volatile Object state;

    public StateHolder(Object value) {
        state = value == null ? Symbols.NULL_VALUE : value;
    }

    /** Sets the update if the held value is still the expected one. */
    public boolean updateState(Object expect, Object update) {
        // Compares by reference: expect must be the very object held, such as Symbols.NULL_VALUE
        // for null.
        return STATE.compareAndSet(this, expect, update);
    }
}
