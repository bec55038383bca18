/*
 * Declares storage operations on WorkManager WorkSpec records. It covers inserting and deleting by
 * ID and updating the state, period start time and end time. It also covers queries by ID, name,
 * tag, state, limit and start date, along with counts, progress lookups and a check for unfinished
 * work.
 */
package com.app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.WorkInfo;
import androidx.work.Data;
import androidx.work.impl.model.WorkProgress;
import androidx.work.impl.model.WorkSpec;

import java.util.List;

public interface WorkSpecDao {

    void insertWorkSpec(@NonNull WorkSpec workSpec);

    int updateStateByIds(WorkInfo.State state, @NonNull String... ids);

    void setPeriodStartTime(@NonNull String id, long periodStartTime);

    @NonNull
    List<WorkSpec> getWorkSpecsWithLimit(int limit);

    int updateEndTime(@NonNull String id, long state);

    void deleteWorkSpec(@NonNull String id);

    @NonNull
    List<WorkSpec> getAllWorkSpecs();

    int getWorkSpecCount();

    @NonNull
    List<WorkSpec> getRunningWorkSpecs();

    List<String> getTagsById(String id);
    int getCountByGroup(String tag);

    @NonNull
    List<WorkProgress> getProgressByName(@NonNull String name);

    /**
     * May return null, as the annotation allows, so callers must check for it before use.
     */
    @Nullable
    WorkInfo.State getStateById(@NonNull String id);

    @NonNull
    List<String> getIdsByName(@NonNull String name);

    boolean hasUnfinished();

    int countByName(@NonNull String name);

    @NonNull
    List<WorkSpec> getWorkSpecsByStateLimited(int limit);

    @NonNull
    List<WorkSpec> getWorkSpecsSince(long sinceDate);

    /**
     * Nullable as well, so a missing ID must be handled by the caller.
     */
    @Nullable
    WorkSpec getWorkSpecById(@NonNull String id);

    @NonNull
    List<Data> getWorkInfoByTag(@NonNull String tag);

    void setWorkInfoState(@NonNull String id, @NonNull Data state);
}
