/*
 * Background job that fills the local Realm with exhibitors from the conference API.
 * Companion.enqueue schedules it as unique work whose name and tag are both TAG, and passes a
 * force flag as input data. When the flag is unset and rows already exist, doWork skips the
 * download. Otherwise it fetches the list and swaps it in within one transaction. Every exit path
 * closes the Realm instance it opened.
 */
package worker;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.network.ConferenceApi;

import io.realm.Realm;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import model.Exhibitor;

import retrofit2.Response;

public final class DownloadBravanoWorker extends Worker {
    public static final Companion Companion = new Companion();
    /**
     * This is also the unique work name, and tests query the work by this exact string.
     */
    public static final String TAG = "DownloadBravanoWorker-Tag";

    public DownloadBravanoWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Unless forced, stored exhibitors are kept and nothing is downloaded.
            if (!getInputData().getBoolean("force", false) && realm.where(Exhibitor.class).count() > 0) {
                return Result.success();
            }
            // execute runs the request synchronously on the worker thread; a network error raises
            // IOException, which the catch below turns into failure.
            Response<List<Exhibitor>> response = ConferenceApi.Companion.createApi().getBravano(null).execute();
            if (!response.isSuccessful()) {
                // A non-2xx reply such as 500 fails without touching the store, so the stored
                // exhibitors survive.
                return Result.failure();
            }
            List<Exhibitor> bravano = response.body();
            realm.executeTransaction(transaction -> {
                // Deleting and then inserting in one transaction replaces all exhibitors instead
                // of merging with them.
                transaction.delete(Exhibitor.class);
                transaction.insert(bravano);
            });
            return Result.success();
        } catch (IOException e) {
            return Result.failure();
        } finally {
            realm.close();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final void enqueue(boolean force, boolean replace, WorkManager workManager) {
            Intrinsics.checkNotNullParameter(workManager, "workManager");
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadBravanoWorker.class).addTag(TAG).setInputData(new Data.Builder().putBoolean("force", force).build()).build();
            // REPLACE cancels an unfinished run under this name in favour of the new one; KEEP
            // leaves that run alone and drops this request.
            workManager.enqueueUniqueWork(TAG, replace ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP, request);
        }
    }
}
