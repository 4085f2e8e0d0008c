/*
 * A step applied to a database object, returning any result.
 */
package dbfunctions;

public interface DbFunction {
    Object apply(Object database);
}
