/*
 * Finds the next occurrence of any of its delimiters, the earliest one winning; an empty delimiter
 * matches at every index.
 */
package unnamed;

import java.util.List;

public final class DelimiterMatcher {
    public final List delimiters;

    public DelimiterMatcher(List delimiters) {
        this.delimiters = delimiters;
    }

    /**
     * The range the match covers, or null when no delimiter occurs from startIndex on.
     */
    public final IndexRange next(CharSequence text, int startIndex) {
        IndexRange match = null;
        for (Object delimiter : delimiters) {
            int index = StringOps.indexOf(text, (String) delimiter, startIndex);
            if (index != -1 && (match == null || index < match.first)) {
                match = new IndexRange(index, index + ((String) delimiter).length() - 1);
            }
        }
        return match;
    }
}
