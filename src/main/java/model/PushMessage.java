/*
 * An empty, final class with no state and no behaviour.
 */
package model;

public final class PushMessage {
}
