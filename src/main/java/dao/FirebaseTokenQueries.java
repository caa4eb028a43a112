package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Each Object-returning method is a suspending call seen from Java. It may return
 * COROUTINE_SUSPENDED instead of its result.
 */
public interface FirebaseTokenQueries {

    Object insertAll(List list, Continuation $completion);

    Object updateAll(List list, Continuation $completion);

    Object updateUploadState(long userId, int switchUploadState, int newUploadState, Continuation $completion);

    LiveData observeToken(long userId);

    LiveData observePendingToken(long userId);

    /**
     * Removes token rows for the user where the compared value is below lessThan.
     */
    Object deleteBefore(long userId, long lessThan, Continuation $completion);

    Object updateUploadStateForRange(long userIdFrom, long userIdTo, int newUploadState, Continuation $completion);

    Object deleteToken(long userId, Continuation $completion);

}
