/*
 * Declares suspending queries over Notice lists, keyed by user id, plus two LiveData streams for
 * observing data. Each method that takes a Continuation returns either its result or the coroutine
 * suspended marker, following Kotlin's suspend calling convention.
 */
package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import com.norletor.mahak.model.Notice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface FirebaseTokenQueries {

    Object insertAll(List<Notice> list, Continuation<? super Unit> $completion);

    Object updateAll(List<Notice> list, Continuation<? super Unit> $completion);

    Object updateUploadState(long userId, int switchUploadState, int newUploadState, Continuation<? super List<Notice>> $completion);

    LiveData<List<Notice>> observeToken(long userId);

    LiveData<Integer> observePendingToken(long userId);

    Object deleteBefore(long userId, long lessThan, Continuation<? super Notice> $completion);

    Object updateUploadStateForRange(long userIdFrom, long userIdTo, int newUploadState, Continuation<? super Unit> $completion);

    Object deleteToken(long userId, Continuation<? super Long> $completion);

}
