/*
 * Constructs an object without arguments and returns it.
 */
package construct;

public interface InstanceFactory {
    Object construct();
}
