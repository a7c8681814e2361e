/*
 * Stand-in for Realm's RealmQuery (io.realm): the objects of one class in the in-memory store,
 * optionally sorted by a field.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class RealmQuery<E> {
    private final Class<E> clazz;
    private Comparator<E> order;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> sort(String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            order = Comparator.comparing(e -> (Comparable) read(field, e), Comparator.nullsFirst(Comparator.naturalOrder()));
            return this;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public long count() {
        return find().size();
    }

    /**
     * Empty until its first result arrives on this thread's Looper.
     */
    public RealmResults<E> findAllAsync() {
        return new RealmResults<>(this);
    }

    List<E> find() {
        // Unlike Realm, which throws IllegalStateException when a query runs on a thread other
        // than its Realm's, this stub reads the store from any thread, holding its lock.
        synchronized (Realm.STORE) {
            List<E> found = new ArrayList<>();
            for (Object object : Realm.STORE) {
                if (clazz.isInstance(object)) {
                    found.add(clazz.cast(object));
                }
            }
            if (order != null) {
                found.sort(order);
            }
            return found;
        }
    }
}
