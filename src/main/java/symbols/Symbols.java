package symbols;

public final class Symbols {
    /** Stands for null where null cannot be stored. */
    public static final Object NULL_VALUE = new Object();

}
