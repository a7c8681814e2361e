/*
 * Hosts the app under Robolectric without asserting anything. It starts the package's launcher
 * activity and waits for the first work tagged DownloadBravanoWorker-Tag to finish. Then it prints
 * each row of the activity's list.
 */
package app.bravano;

import static app.bravano.BravanoTest.await;
import static app.bravano.BravanoTest.rows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: hosts the app under Robolectric, lets its download run and prints the list's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class BravanoLauncher {
    @Test
    public void launch() throws Exception {
        ListView list = (ListView) BravanoTest.launch().getChildAt(3);
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        await(() -> workManager.getWorkInfosByTag("DownloadBravanoWorker-Tag").get().get(0).getState().isFinished());
        // Idling again runs the main-looper callbacks that carry the stored rows into the list
        // before they are printed.
        shadowOf(Looper.getMainLooper()).idle();
        for (Object row : rows(list)) {
            System.out.println(row);
        }
    }
}
