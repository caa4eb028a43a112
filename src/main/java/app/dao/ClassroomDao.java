/*
 * Declares coroutine-style data access for lessons keyed by user and class: each write or one-shot
 * read takes a Kotlin Continuation and returns an Object, while observeByUserAndClass returns
 * LiveData instead.
 */
package app.dao;

import school.model.Lesson;

public abstract interface ClassroomDao {

    public abstract java.lang.Object insertAll(java.util.List items,
    kotlin.coroutines.Continuation $completion);

    public abstract java.lang.Object deleteByUserId(long userId,
    kotlin.coroutines.Continuation $completion);

    public abstract androidx.lifecycle.LiveData observeByUserAndClass(long userId, long classId);

    public abstract java.lang.Object save(Lesson lesson,
    kotlin.coroutines.Continuation $completion);

    public abstract java.lang.Object getByUserAndClass(long userId, long classId,
    kotlin.coroutines.Continuation $completion);
}
