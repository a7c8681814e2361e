/*
 * Supplies WorkManager's configuration when it is initialized on demand, using the builder's
 * defaults unchanged.
 */
package app.bravano;

import android.app.Application;

import androidx.work.Configuration;

public final class BravanoApplication extends Application implements Configuration.Provider {
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
