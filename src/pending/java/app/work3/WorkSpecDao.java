/*
 * Data-access contract for stored WorkSpec records. It inserts, updates and deletes specs, and
 * looks them up by id, tag, name or state. It also changes single fields of one spec by its id,
 * such as state, output, stop reason and period start time.
 */
package app.work3;

import work.WorkInfoState;

import flow.Flow2;

import androidx.work.Data;

import java.util.List;

public interface WorkSpecDao {
    void insertWorkSpec(WorkSpec workSpec);

    /**
     * This is the only member that returns a Flow2 instead of a value read once.
     */
    Flow2 getWorkInfoFlow();

    List getAll();

    List getWorkSpecIdsByTag(String tag);

    List getWorkSpecIdsByName(String name);

    int countAll();

    int countPendingWorkSpecs();

    List getScheduledWorkSpecs();

    List getUnfinishedWorkSpecs();

    List getWorkSpecsScheduledBefore(long id);

    List getWorkSpecsByState(int id);

    List getWorkSpecsWithStates(int id);

    List getTagsByWorkSpecId(String id);

    WorkSpec getWorkSpec(String id);

    int updateState(WorkInfoState state, String id);

    int incrementPeriodCount(String id);

    void setPeriodStartTime(String workSpecId, long startTime);

    void setState(String id, int i);

    void setOutput(String id, Data output);

    int updateLastEnqueueTime(String id, long time);

    void setStopReason(String id, int reason);

    int getRunAttemptCount(String id);

    WorkInfoState getState(String id);

    void delete(String id);

    int getStopReason(String id);

    void markCompleted(String id);

    void updateWorkSpec(WorkSpec workSpec);
}
