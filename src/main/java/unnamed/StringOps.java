/*
 * String searches over any CharSequence.
 */
package unnamed;

public final class StringOps {
    public static int indexOf(CharSequence text, String part, int startIndex) {
        return text.toString().indexOf(part, startIndex);
    }
}
