/*
 * A result: whether it succeeded, its value and its exception.
 */
package tasks;

public interface AsyncResult {
    boolean isSuccessful();

    Object getResult();

    Exception getException();
}
