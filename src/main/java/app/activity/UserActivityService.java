/*
 * Declares four coroutine-style operations on user activity records: each method takes a Kotlin
 * Continuation and returns Object, as suspending functions do.
 */
package app.activity;

import com.norletor.mahak.core.data.model.UserActivity;

import kotlin.coroutines.Continuation;

public interface UserActivityService {

    Object saveActivity(UserActivity activity, Continuation continuation);

    Object deleteById(long activityId, Continuation continuation);

    Object getPendingWithAction(int maxNumber, Continuation continuation);

    Object getPendingWithoutAction(int maxNumber, Continuation continuation);
}
