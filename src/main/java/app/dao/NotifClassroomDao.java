/*
 * Declares storage calls for Question records: batch and single inserts plus a lookup by user id,
 * all returning through a Kotlin Continuation, and two LiveData observers that each take a user
 * id.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import school.model.Question;

public interface NotifClassroomDao {
  Object insertAll(final List<Question> notifs, final Continuation<? super Unit> continuation);

  Object insert(final Question notif, final Continuation<? super Unit> continuation);

  LiveData<Question> observeByUser(final long userId);

  LiveData<Question> observeAll(final long userId);

  Object findByUser(final long userId, final Continuation<? super Question> continuation);
}
