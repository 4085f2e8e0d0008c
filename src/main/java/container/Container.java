/*
 * Gives the set of values kept under a qualified type key.
 */
package container;

import java.util.Set;

public interface Container {
    Set getSet(QualifiedType type);
}
