package storage;

/** The priority of a transport context; its stored value is the ordinal. */
public enum PriorityMapping {
    /**
     * Values are stored as ordinals, so reordering or inserting constants changes the meaning of
     * stored rows.
     */
    DEFAULT,
    VERY_LOW,
    HIGHEST;

    public static PriorityMapping fromValue(int value) {
        // Values outside 0 to 2 throw ArrayIndexOutOfBoundsException; for example, 2 gives
        // HIGHEST.
        return values()[value];
    }
}
