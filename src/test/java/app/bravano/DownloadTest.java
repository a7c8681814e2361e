package app.bravano;

import static app.bravano.TestSupport.await;
import static app.bravano.TestSupport.firms;
import static app.bravano.TestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import model.Exhibitor;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final MockWebServer server = new MockWebServer();
    private final List<Boolean> loading = new ArrayList<>();
    private WorkManager workManager;
    private BravanoViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("conference.url", server.url("/").toString());
        store("[]");
        workManager = TestSupport.workManager();
        viewModel = new BravanoViewModel(Realm.getDefaultInstance(), workManager);
        viewModel.getLoadingState().observeForever(loading::add);
        viewModel.loadAllBravano();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("conference.url");
        server.shutdown();
    }

    /** Starts a download and waits until loading has ended. */
    private WorkInfo.State download(boolean force) throws Exception {
        viewModel.startDownloadWorker(force);
        await(() -> !loading.isEmpty() && !loading.get(loading.size() - 1));
        return workManager.getWorkInfosByTag("DownloadBravanoWorker-Tag").get().get(0).getState();
    }

    @Test
    public void downloadStoresTheServersListWhileLoadingIsTrue() throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"firm\":\"B\",\"typeName\":\"PARTNER\"},{\"firm\":\"A\",\"typeName\":\"SPONSOR\"}]").setHeadersDelay(300, TimeUnit.MILLISECONDS));
        assertEquals(WorkInfo.State.SUCCEEDED, download(false));
        assertTrue(loading.contains(true));
        assertEquals(Arrays.asList("A", "B"), firms(viewModel));
    }

    @Test
    public void serverErrorFailsTheWorkAndKeepsTheStoredList() throws Exception {
        store("[{firm:'A',typeName:'SPONSOR'}]");
        server.enqueue(new MockResponse().setResponseCode(500).setHeadersDelay(300, TimeUnit.MILLISECONDS));
        assertEquals(WorkInfo.State.FAILED, download(true));
        assertTrue(loading.contains(true));
        assertEquals(1, Realm.getDefaultInstance().where(Exhibitor.class).count());
    }

    @Test
    public void unforcedDownloadWithStoredExhibitorsMakesNoRequest() throws Exception {
        store("[{firm:'A',typeName:'SPONSOR'}]");
        assertEquals(WorkInfo.State.SUCCEEDED, download(false));
        assertEquals(0, server.getRequestCount());
    }
}
