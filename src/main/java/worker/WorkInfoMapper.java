/*
 * Collapses WorkManager's six WorkInfo states into four WorkState cases. RUNNING maps to Running
 * and SUCCEEDED to Completed. FAILED and CANCELLED map to Failed, and the remaining ENQUEUED and
 * BLOCKED fall through the default branch to Waiting.
 */
package worker;

import androidx.work.WorkInfo;

import kotlin.jvm.internal.Intrinsics;

public final class WorkInfoMapper {
    private WorkInfoMapper() {
    }

    public static final <T> WorkState<T> toWorkState(WorkInfo workInfo) {
        Intrinsics.checkNotNullParameter(workInfo, "workInfo");
        switch (workInfo.getState()) {
            case RUNNING:
                return WorkState.Running.INSTANCE;
            case SUCCEEDED:
                return new WorkState.Completed<>();
            case FAILED:
            case CANCELLED:
                return new WorkState.Failed<>();
            default:
                return WorkState.Waiting.INSTANCE;
        }
    }
}
