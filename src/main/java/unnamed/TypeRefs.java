/*
 * A reference to a class, read by name.
 */
package unnamed;

public final class TypeRefs {
    public final Class type;

    public TypeRefs(Class type) {
        this.type = type;
    }

    public static TypeRefs forClass(Class type) {
        return new TypeRefs(type);
    }

    public final String simpleName() {
        return type.getSimpleName();
    }
}
