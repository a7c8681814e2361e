/*
 * Orders exhibitors by firm through compareValues, where a null firm sorts before any non-null
 * one; used to sort each type group.
 */
package app.bravano;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import model.Exhibitor;

public final class NameComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((Exhibitor) first).getFirm(), ((Exhibitor) second).getFirm());
    }
}
