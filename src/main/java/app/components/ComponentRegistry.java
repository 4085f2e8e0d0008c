/*
 * Keeps components in a map keyed by QualifiedType, alongside a parent ValueProvider. getSet
 * returns the set stored for a type, or an immutable empty set when none is stored, so callers
 * never receive null.
 */
package app.components;

import android.content.Context;

import container.Container;
import container.QualifiedType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import providers.ValueProvider;

public final class ComponentRegistry implements Container {
    public final ValueProvider parent;
    public final HashMap components;

    public ComponentRegistry(Context ctx, ValueProvider parent) {
        components = new HashMap();
        this.parent = parent;
    }

    /** The Set kept under the type, or an empty set. */
    @Override
    public Set getSet(QualifiedType type) {
        Set set = (Set) components.get(type);
        return set == null ? Collections.emptySet() : set;
    }
}
