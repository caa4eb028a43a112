/*
 * Declares textbook data access: insertAll and save complete through a Kotlin Continuation, while
 * two LiveData observers watch either a user's rows or one user-and-class slice.
 */
package app.dao;

import school.model.Textbook;

public abstract interface StudentDao {

    public abstract java.lang.Object insertAll(java.util.List items,
    kotlin.coroutines.Continuation $completion);

    public abstract androidx.lifecycle.LiveData observeByUser(long userId);

    public abstract androidx.lifecycle.LiveData observeByUserAndClass(long userId, long classId);

    public abstract java.lang.Object save(Textbook textbook,
    kotlin.coroutines.Continuation $completion);
}
