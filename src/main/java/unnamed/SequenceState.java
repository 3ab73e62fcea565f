/*
 * How far a pending flash burst has got.
 */
package unnamed;

public final class SequenceState {
    public int step;
}
