/*
 * Keeps the exhibitor list read from the local Realm database, filtered and grouped for display,
 * plus a flag telling whether the download worker is busy. The constructor feeds the flag from
 * WorkManager. Each time the work infos for the download tag change, the first one is mapped to a
 * WorkState: the flag is true while it runs and false on failure or completion. loadBravano starts
 * an asynchronous query sorted by firm, whose change listener filters, groups and sorts the
 * exhibitors and posts them with Realm's change set as a ListUpdate. onCleared removes the
 * listeners and also runs before each new query, so only the latest results object has one.
 */
package app.bravano;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import data.ListUpdate;

import io.realm.OrderedCollectionChangeSet;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import model.Exhibitor;

import text.StringNormalizer;

import worker.DownloadBravanoWorker;
import worker.WorkInfoMapper;
import worker.WorkState;

public final class BravanoViewModel extends ViewModel {
    /**
     * Writable backing for bravano; both fields point to the same object, and only this class sets
     * its value.
     */
    private final MutableLiveData<ListUpdate<Exhibitor>> bravanoState;
    private final Realm realm;
    /**
     * Holds no value until the work source first emits, and keeps its last value when the state is
     * neither running, failed nor completed.
     */
    private final MediatorLiveData<Boolean> loadingState = new MediatorLiveData();
    private final LiveData<ListUpdate<Exhibitor>> bravano;
    /**
     * Null until the first loadBravano call; kept so the previous listener can be detached.
     */
    private RealmResults<Exhibitor> results;

    public BravanoViewModel(Realm realm, WorkManager workManager) {
        Intrinsics.checkNotNullParameter(realm, "realm");
        Intrinsics.checkNotNullParameter(workManager, "workManager");
        this.realm = realm;
        this.workManager = workManager;
        this.bravanoState = new MutableLiveData<>();
        this.bravano = this.bravanoState;
        LiveData data = workManager.getWorkInfosByTagLiveData(DownloadBravanoWorker.TAG);
        final class WorkStateObserver extends Lambda<Unit> implements Function1<List<? extends WorkInfo>, Unit> {
            WorkStateObserver() {
                super(1);
            }

            @Override
            public Unit invoke(List<? extends WorkInfo> list) {
                onWorkInfosChanged((List<WorkInfo>) list);
                return Unit.INSTANCE;
            }

            // The first work info decides whether a download is in progress.
            public final void onWorkInfosChanged(List<WorkInfo> it) {
                WorkState<String> state;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                if (!it.isEmpty()) {
                    WorkInfo workInfo = it.get(0);
                    Intrinsics.checkNotNullExpressionValue(workInfo, "it[0]");
                    state = WorkInfoMapper.toWorkState(workInfo);
                    // Failed sets false, Running sets true, Completed sets false; any other state
                    // leaves the last value in place.
                    if (state instanceof WorkState.Failed) {
                        BravanoViewModel.this.loadingState.setValue(Boolean.FALSE);
                    } else if (Intrinsics.areEqual(state, WorkState.Running.INSTANCE)) {
                        BravanoViewModel.this.loadingState.setValue(Boolean.TRUE);
                    } else if (state instanceof WorkState.Completed) {
                        BravanoViewModel.this.loadingState.setValue(Boolean.FALSE);
                    }
                }
            }
        }
        final Function1 function = new WorkStateObserver();
        // The mediator observes data only while it has active observers of its own, so the flag is
        // not updated when nothing watches it.
        this.loadingState.addSource(data, new Observer() {
            @Override
            public final void onChanged(Object obj) {
                BravanoViewModel.forwardWorkInfos(function, obj);
            }
        });
    }

    private static final void forwardWorkInfos(Function1 function, Object obj) {
        Intrinsics.checkNotNullParameter(function, "function");
        function.invoke(obj);
    }

    private final WorkManager workManager;

    public final void startDownloadWorker(boolean force) {
        // The same force value goes into both of enqueue's first two arguments.
        DownloadBravanoWorker.Companion.enqueue(force, force, this.workManager);
    }

    public final LiveData<ListUpdate<Exhibitor>> getBravano() {
        return this.bravano;
    }

    public final LiveData<Boolean> getLoadingState() {
        return this.loadingState;
    }

    public final void loadAllBravano() {
        // Mask 1 marks the query as omitted, so it becomes null and all bravano are shown
        // unfiltered.
        loadBravano$default(this, null, 1, null);
    }

    /**
     * Only bit 1 of the mask is checked and marker is ignored; mask 0 keeps the given query, mask
     * 1 replaces it with null.
     */
    public static void loadBravano$default(BravanoViewModel viewModel, String query, int mask, Object marker) {
        if ((mask & 1) != 0) {
            query = null;
        }
        viewModel.loadBravano(query);
    }

    /**
     * Runs on every change of the live results; newSet is the full current result set, not just
     * the changed rows.
     */
    private static final void updateBravano(String query, BravanoViewModel this$0, RealmResults newSet, OrderedCollectionChangeSet changeSet) {
        List list;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(newSet, "newSet");
        // Collects each exhibitor's type name and logs every distinct one at debug level; this
        // does not affect the posted list.
        Iterator it = newSet.iterator();
        Collection typeNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(newSet, 10));
        while (it.hasNext()) {
            typeNames.add(((Exhibitor) it.next()).getTypeName());
        }
        Iterator it2 = CollectionsKt.distinct(typeNames).iterator();
        while (it2.hasNext()) {
            Log.d("Robin", "type=" + it2.next());
        }
        // Optional case-insensitive filter on the normalized firm name.
        if (query == null || query.length() == 0) {
            list = newSet;
        } else {
            list = new ArrayList();
            Iterator it3 = newSet.iterator();
            while (it3.hasNext()) {
                Object next = it3.next();
                Exhibitor exhibitor = (Exhibitor) next;
                String firm = exhibitor.getFirm();
                // A null firm becomes an empty string so normalize is never given null.
                if (firm == null) {
                    firm = "";
                }
                // Both sides go through the same normalization, then an ignore-case substring test
                // decides the match.
                if (StringsKt.contains(StringNormalizer.normalize(firm), StringNormalizer.normalize(query), true)) {
                    list.add(next);
                }
            }
        }
        // Group by type, each group sorted by firm.
        List grouped = new ArrayList();
        // Groups follow the declaration order of Exhibitor.Type, and exhibitors whose type matches
        // no constant, including null, are dropped. Example: Beta of type A, then Zeta and Alpha
        // of type B, with A declared first, give Beta, Alpha, Zeta.
        for (Exhibitor.Type type : Exhibitor.Type.values()) {
            Collection group = new ArrayList();
            for (Object obj : list) {
                if (((Exhibitor) obj).getType() == type) {
                    group.add(obj);
                }
            }
            grouped.addAll(CollectionsKt.sortedWith(group, new NameComparator<>()));
        }
        Intrinsics.checkNotNullExpressionValue(changeSet, "changeSet");
        // The change set comes from the query results in Realm's order and is paired here with the
        // regrouped list.
        this$0.bravanoState.setValue(new ListUpdate<>(grouped, changeSet));
    }

    public final void loadBravano(String query) {
        // Only the newest query keeps a listener. It keeps the query from this call and reapplies
        // it on every change.
        onCleared();
        // findAllAsync returns at once with results still loading; the listener fires when the
        // query completes and after each later change.
        this.results = this.realm.where(Exhibitor.class).sort("firm").findAllAsync();
        this.results.addChangeListener((results, changeSet) -> updateBravano(query, this, results, changeSet));
    }

    @Override
    protected void onCleared() {
        // Guards the case where no query has been started yet.
        if (this.results != null) {
            this.results.removeAllChangeListeners();
        }
    }
}
