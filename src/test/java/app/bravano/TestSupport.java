package app.bravano;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.gson.Gson;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import model.Exhibitor;

import org.robolectric.RuntimeEnvironment;

final class TestSupport {
    private TestSupport() {
    }

    /** A new WorkManager for each test: its singleton outlives a test under Robolectric. */
    static WorkManager workManager() {
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        return WorkManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Replaces the stored exhibitors with those in the (lenient) JSON list. */
    static void store(String json) {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.delete(Exhibitor.class);
            realm.insert(Arrays.asList(new Gson().fromJson(json, Exhibitor[].class)));
        });
    }

    /** Runs the main Looper until the condition holds, for ten seconds at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static List<String> firms(BravanoViewModel viewModel) {
        List<String> firms = new ArrayList<>();
        for (Exhibitor exhibitor : viewModel.getBravano().getValue().getList()) {
            firms.add(exhibitor.getFirm());
        }
        return firms;
    }
}
