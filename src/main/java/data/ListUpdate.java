/*
 * Pairs a published list with the Realm change set that came with it. The constructor rejects null
 * for either argument and stores the list reference as given. Only the list has a getter.
 */
package data;

import io.realm.OrderedCollectionChangeSet;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * A published list and the change set that came with it.
 */
public final class ListUpdate<T> {
    private final List<T> list;
    private final OrderedCollectionChangeSet changeSet;

    public ListUpdate(List<T> list, OrderedCollectionChangeSet changeSet) {
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(changeSet, "changeSet");
        this.list = list;
        this.changeSet = changeSet;
    }

    public final List<T> getList() {
        return this.list;
    }
}
