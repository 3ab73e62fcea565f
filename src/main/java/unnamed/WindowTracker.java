/*
 * A client that tracks the window layout.
 */
package unnamed;

public interface WindowTracker {}
