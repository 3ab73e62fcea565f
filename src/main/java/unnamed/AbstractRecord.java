/*
 * Empty abstract subclass of ObjectChecks that declares no members of its own.
 */
package unnamed;

public abstract class AbstractRecord extends ObjectChecks {}
