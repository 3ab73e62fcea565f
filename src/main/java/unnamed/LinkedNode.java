/*
 * A node of a linked list.
 */
package unnamed;

public class LinkedNode {}
