/*
 * The app's name for ObjectChecks' null-safe equality.
 */
package unnamed;

public final class Equality extends ObjectChecks {}
