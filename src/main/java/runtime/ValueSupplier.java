/*
 * Supplies a value on request; LazyValue calls it on first use.
 */
package runtime;

public interface ValueSupplier {
    Object get();
}
