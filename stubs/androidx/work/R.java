/*
 * Stand-in for the R class that linking work-runtime's AAR would generate: WorkManager reads this
 * boolean, and a false one keeps its database on disk.
 */
package androidx.work;

public final class R {
    public static final class bool {
        public static final int workmanager_test_configuration = android.R.bool.config_sendPackageName;
    }
}
