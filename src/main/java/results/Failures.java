package results;

public final class Failures {
    /** A result value that stands for the failure. */
    public static Object createFailure(Throwable exception) {
        return new Failure(exception);
    }

    /** A failed result, keeping its exception. */
    public static final class Failure {
        public final Throwable exception;

        /**
         * Package-private, so outside this package createFailure is the way to make one.
         */
        Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
