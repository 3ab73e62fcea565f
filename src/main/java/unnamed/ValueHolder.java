/*
 * A pair of values that the engine code passes around: a method call (first is the method name,
 * second its arguments), or a channel on a bus. getInstance holds the process's native loader.
 */
package unnamed;

public final class ValueHolder {
    public static final ValueHolder INSTANCE = new ValueHolder(new NativeLoader(), null);
    public Object first;
    public Object second;

    public ValueHolder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public static ValueHolder getInstance() {
        return INSTANCE;
    }
}
