package container;

import runtime.ValueSupplier;

/** A value computed by its supplier on the first {@link #get()}, once, whatever the thread. */
public final class LazyValue {
    private final ValueSupplier supplier;
    /**
     * Volatile so the unlocked first read sees a value fully published by another thread.
     */
    private volatile Object value;

    public LazyValue(ValueSupplier supplier) {
        this.supplier = supplier;
    }

    public Object get() {
        Object result = value;
        if (result == null) {
            synchronized (this) {
                result = value;
                if (result == null) {
                    // A null result is not cached, so the next call runs the supplier again.
                    result = supplier.get();
                    value = result;
                }
            }
        }
        return result;
    }
}
