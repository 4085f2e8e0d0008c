package strings;

public final class StringHelper {
    /** Appends the value and the suffix to the builder and returns its text. */
    public static String appendAndClose(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
