/*
 * A source of window layout for WindowTracker clients.
 */
package unnamed;

public interface TrackerBackend {}
