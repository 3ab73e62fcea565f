/*
 * The ranges of text between the delimiters its matcher finds, from startIndex to the end; an
 * empty delimiter splits between every two characters and at both ends.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class DelimitedRangeSequence implements Iterable {
    public final int startIndex;
    public final CharSequence text;
    public final DelimiterMatcher matcher;

    public DelimitedRangeSequence(int startIndex, CharSequence text, DelimiterMatcher matcher) {
        this.startIndex = startIndex;
        this.text = text;
        this.matcher = matcher;
    }

    @Override
    public final Iterator iterator() {
        ArrayList ranges = new ArrayList();
        int start = startIndex;
        IndexRange match = matcher.next(text, start);
        while (match != null) {
            ranges.add(new IndexRange(start, match.first - 1));
            start = match.last + 1;
            // After an empty match the search moves on by one, so it does not match there again.
            int searchFrom = match.last < match.first ? start + 1 : start;
            match = searchFrom > text.length() ? null : matcher.next(text, searchFrom);
        }
        ranges.add(new IndexRange(start, text.length() - 1));
        return ranges.iterator();
    }
}
