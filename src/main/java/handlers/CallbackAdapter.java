package handlers;

/** Adapts a target to a callback; the kind selects how. */
public final class CallbackAdapter {
    public final int kind;
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
