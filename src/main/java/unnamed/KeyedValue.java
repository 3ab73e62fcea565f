/*
 * A map entry: a ValuePair whose first is the key and second the value.
 */
package unnamed;

public final class KeyedValue extends ValuePair {
    public KeyedValue(Object key, Object value) {
        super(key, value);
    }
}
