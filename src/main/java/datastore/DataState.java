/*
 * A store state holding a loaded value at a given version.
 */
package datastore;

public final class DataState extends State {
    public final Object value;

    public DataState(Object value, int version) {
        super(version);
        this.value = value;
    }
}
