package com.app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.WorkInfo;
import androidx.work.oO0o0Oo;

import java.util.List;

public interface WorkSpecDao {

    void insertWorkSpec(@NonNull ViewState workSpec);

    int updateStateByIds(WorkInfo.State state, @NonNull String... ids);

    void setPeriodStartTime(@NonNull String id, long periodStartTime);

    @NonNull
    List<ViewState> getWorkSpecsWithLimit(int limit);

    int updateEndTime(@NonNull String id, long state);

    void deleteWorkSpec(@NonNull String id);

    @NonNull
    List<ViewState> getAllWorkSpecs();

    int getWorkSpecCount();

    @NonNull
    List<ViewState> getRunningWorkSpecs();

    /**
     * These two carry no nullability annotations, so neither null arguments nor null results are
     * ruled out.
     */
    List<String> getTagsById(String id);
    int getCountByGroup(String tag);

    @NonNull
    List<ViewState.WorkProgress> getProgressByName(@NonNull String name);

    /**
     * May return null, so callers must check before using the state.
     */
    @Nullable
    WorkInfo.State getStateById(@NonNull String id);

    @NonNull
    List<String> getIdsByName(@NonNull String name);

    boolean hasUnfinished();

    int countByName(@NonNull String name);

    @NonNull
    List<ViewState> getWorkSpecsByStateLimited(int limit);

    @NonNull
    List<ViewState> getWorkSpecsSince(long sinceDate);

    /**
     * May return null, so callers must check before reading the spec.
     */
    @Nullable
    ViewState getWorkSpecById(@NonNull String id);

    @NonNull
    List<oO0o0Oo> getWorkInfoByTag(@NonNull String tag);

    void setWorkInfoState(@NonNull String id, @NonNull oO0o0Oo state);
}
