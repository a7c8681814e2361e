/*
 * Robolectric tests of the exhibitor list. Each test seeds the Realm store through Gson and drives
 * a BravanoViewModel built over a freshly installed WorkManager. Downloads are answered by a
 * MockWebServer whose URL is put in the conference.url property. The await helper polls while
 * idling the main looper, because Realm results and LiveData deliver there. BravanoLauncher also
 * uses launch and rows.
 */
package app.bravano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.gson.Gson;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import model.Exhibitor;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BravanoTest {
    /**
     * The server sends Beta (PARTNER), Alpha (EXHIBITOR), Zeta (SPONSOR), and the tests expect
     * them shown as Zeta, Alpha, Beta.
     */
    private static final String LIST = "[{\"firm\":\"Beta\",\"typeName\":\"PARTNER\"},{\"firm\":\"Alpha\",\"typeName\":\"EXHIBITOR\"},{\"firm\":\"Zeta\",\"typeName\":\"SPONSOR\"}]";
    private final MockWebServer server = new MockWebServer();
    /**
     * Every loading value the view model publishes, in order; download waits on the last entry.
     */
    private final List<Boolean> loading = new ArrayList<>();
    private WorkManager workManager;
    private BravanoViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before anything builds the API, so downloads reach this server; tearDown clears it.
        System.setProperty("conference.url", server.url("/").toString());
        // The default Realm keeps exhibitors across tests, so each test starts by emptying them.
        store("[]");
        Configuration configuration = new Configuration.Builder().build();
        // Makes getInstance below return this newly built WorkManager.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        viewModel = new BravanoViewModel(Realm.getDefaultInstance(), workManager);
        viewModel.getLoadingState().observeForever(loading::add);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("conference.url");
        server.shutdown();
    }

    /**
     * Replaces all stored exhibitors with those parsed from json. Gson's fromJson reads leniently,
     * so unquoted keys and single quotes like {firm:'b'} parse, and missing keys leave fields
     * null.
     */
    private static void store(String json) {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.delete(Exhibitor.class);
            realm.insert(Arrays.asList(new Gson().fromJson(json, Exhibitor[].class)));
        });
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about 10 seconds, and idles the main looper before
     * each check so posted callbacks run; when time runs out it throws AssertionError.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Starts whichever activity the manifest names as launcher, through create, start and resume.
     * It returns the view that activity set, which is the first child of android.R.id.content.
     */
    static LinearLayout launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (LinearLayout) ((ViewGroup) Robolectric.buildActivity(activity, intent).setup().get().findViewById(android.R.id.content)).getChildAt(0);
    }

    static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(list.getItemAtPosition(i));
        }
        return rows;
    }

    /**
     * getValue is null until the first update, so callers await one before using this.
     */
    private List<String> firms() {
        List<String> firms = new ArrayList<>();
        for (Exhibitor exhibitor : viewModel.getBravano().getValue().getList()) {
            firms.add(exhibitor.getFirm());
        }
        return firms;
    }

    /**
     * Enqueues a download and waits until the last recorded loading value is false. Then it
     * reports the state of the first work with the worker's tag.
     */
    private WorkInfo.State download(boolean force) throws Exception {
        viewModel.startDownloadWorker(force);
        await(() -> !loading.isEmpty() && !loading.get(loading.size() - 1));
        return workManager.getWorkInfosByTag("DownloadBravanoWorker-Tag").get().get(0).getState();
    }

    /**
     * Of the five rows, SPONSOR z comes first, then the EXHIBITOR rows by firm. The null firm
     * sorts before "B", and "B" before "b" because natural String order puts uppercase first. The
     * firm 'a', whose type OTHER is unknown, is dropped. Storing again with no new load call
     * republishes the list.
     */
    @Test
    public void listsTypesInOrderEachByFirmAndRepublishesOnChange() throws Exception {
        store("[{firm:'b',typeName:'EXHIBITOR'},{firm:'z',typeName:'SPONSOR'},{typeName:'EXHIBITOR'},{firm:'a',typeName:'OTHER'},{firm:'B',typeName:'EXHIBITOR'}]");
        viewModel.loadAllBravano();
        await(() -> viewModel.getBravano().getValue() != null);
        assertEquals(Arrays.asList("z", null, "B", "b"), firms());
        store("[{firm:'p',typeName:'PARTNER'}]");
        await(() -> firms().equals(Arrays.asList("p")));
    }

    /**
     * "café" must match "Cafe Noir" and "CAFÉ X" regardless of case and accents, but not Tea or
     * the row with a null firm.
     */
    @Test
    public void searchIgnoresCaseAndAccentsAndOnlyTheNewestQueryPublishes() throws Exception {
        String stored = "[{firm:'Cafe Noir',typeName:'SPONSOR'},{firm:'CAFÉ X',typeName:'PARTNER'},{firm:'Tea',typeName:'SPONSOR'},{typeName:'SPONSOR'}]";
        store(stored);
        viewModel.loadBravano("café");
        await(() -> viewModel.getBravano().getValue() != null);
        assertEquals(Arrays.asList("Cafe Noir", "CAFÉ X"), firms());
        viewModel.loadBravano("tea");
        List<Integer> sizes = new ArrayList<>();
        // observeForever first delivers the current café value, so the first entry is 2. Tea's
        // result then adds 1, and the store below adds another 1. Any extra 2 from café's query
        // would break the exact list.
        viewModel.getBravano().observeForever(update -> sizes.add(update.getList().size()));
        store(stored);
        await(() -> sizes.size() > 2);
        assertEquals(Arrays.asList(2, 1, 1), sizes);
    }

    @Test
    public void downloadStoresTheServersListWhileLoadingIsTrue() throws Exception {
        // The 300 ms header delay keeps the worker busy long enough for a true loading value to be
        // recorded.
        server.enqueue(new MockResponse().setBody(LIST).setHeadersDelay(300, TimeUnit.MILLISECONDS));
        viewModel.loadAllBravano();
        assertEquals(WorkInfo.State.SUCCEEDED, download(false));
        assertTrue(loading.contains(true));
        assertEquals(Arrays.asList("Zeta", "Alpha", "Beta"), firms());
    }

    /**
     * With one stored row, an unforced download succeeds without any request. A forced download
     * that meets a 500 then fails, reports loading, and leaves that row in place.
     */
    @Test
    public void unforcedDownloadMakesNoRequestAndServerErrorFailsKeepingTheList() throws Exception {
        store("[{firm:'A',typeName:'SPONSOR'}]");
        assertEquals(WorkInfo.State.SUCCEEDED, download(false));
        assertEquals(0, server.getRequestCount());
        // Clearing the list makes download wait for the forced run's own false value.
        loading.clear();
        server.enqueue(new MockResponse().setResponseCode(500).setHeadersDelay(300, TimeUnit.MILLISECONDS));
        assertEquals(WorkInfo.State.FAILED, download(true));
        assertTrue(loading.contains(true));
        assertEquals(1, Realm.getDefaultInstance().where(Exhibitor.class).count());
    }

    /**
     * One response serves the unforced download that onCreate starts on the empty store. The other
     * serves the refresh click, which forces a second request. Typing "lph" into child 0 leaves
     * only Alpha.
     */
    @Test
    public void launcherActivityShowsFirmsInGroupOrderFiltersAndRefreshes() throws Exception {
        server.enqueue(new MockResponse().setBody(LIST));
        server.enqueue(new MockResponse().setBody(LIST));
        LinearLayout layout = launch();
        ListView list = (ListView) layout.getChildAt(3);
        await(() -> rows(list).equals(Arrays.asList("Zeta", "Alpha", "Beta")));
        ((EditText) layout.getChildAt(0)).setText("lph");
        await(() -> rows(list).equals(Arrays.asList("Alpha")));
        layout.getChildAt(1).performClick();
        await(() -> server.getRequestCount() == 2);
    }
}
