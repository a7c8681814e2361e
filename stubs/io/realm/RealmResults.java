/*
 * Stand-in for Realm's RealmResults (io.realm): a live query result that re-runs its query after
 * each committed transaction and calls its listeners on the Looper of the thread that made it.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RealmResults<E> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final Handler handler = new Handler(Looper.myLooper());
    private final List<OrderedRealmCollectionChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private List<E> rows = Collections.emptyList();

    RealmResults(RealmQuery<E> query) {
        this.query = query;
        synchronized (Realm.STORE) {
            Realm.LIVE.add(this);
        }
        refresh();
    }

    /**
     * Posts after every transaction in this stub, even when these rows did not change; Realm calls
     * such listeners only when the results change.
     */
    void refresh() {
        handler.post(() -> {
            rows = query.find();
            for (OrderedRealmCollectionChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
                listener.onChange(this, new OrderedCollectionChangeSet());
            }
        });
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }
}
