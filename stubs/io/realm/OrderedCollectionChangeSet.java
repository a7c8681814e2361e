/*
 * Stand-in for Realm's OrderedCollectionChangeSet (io.realm): handed to change listeners; the
 * app reads none of its details.
 */
package io.realm;

/**
 * Empty in this stub, while Realm's reports deleted, inserted and changed ranges.
 */
public final class OrderedCollectionChangeSet {
}
