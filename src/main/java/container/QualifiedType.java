package container;

/** The key of a component type; two keys of the same class are equal. */
public final class QualifiedType {
    public final Class type;

    /**
     * of() makes a new key on each call; map lookups rely on equals, not identity.
     */
    private QualifiedType(Class type) {
        this.type = type;
    }

    public static QualifiedType of(Class type) {
        return new QualifiedType(type);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QualifiedType && type.equals(((QualifiedType) o).type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
