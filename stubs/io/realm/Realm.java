/*
 * Stand-in for Realm (io.realm), whose native library loads on Android devices only: one
 * in-memory store per process, shared by every instance.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Realm {
    static final List<Object> STORE = new ArrayList<>();
    static final List<RealmResults<?>> LIVE = new ArrayList<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Runs the transaction, then every live results object re-runs its query.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (STORE) {
            transaction.execute(this);
            for (RealmResults<?> results : LIVE) {
                results.refresh();
            }
        }
    }

    public void delete(Class<?> clazz) {
        STORE.removeIf(clazz::isInstance);
    }

    public void insert(Collection<?> objects) {
        STORE.addAll(objects);
    }

    /**
     * Does nothing in this stub, whereas Realm's close releases the instance, and each
     * getDefaultInstance needs its own close.
     */
    public void close() {
    }
}
