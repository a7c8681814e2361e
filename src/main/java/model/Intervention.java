/*
 * Defines a final class that has no members at all.
 */
package model;

public final class Intervention {
}
