/*
 * Declares storage calls for NotifClassroom records: a batch insert and a delete limited to one
 * user and language, both returning through a Continuation, and a LiveData lookup by user, id and
 * language.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import app.notif.NotifClassroom;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface NotifDao {
  Object insertAll(final List<NotifClassroom> notifs, final Continuation<? super Unit> continuation);

  Object deleteByUserAndLang(final long userId, final String lang, final Continuation<? super Unit> continuation);

  LiveData<NotifClassroom> observeByLang(final long userId, final long id, final String lang);
}
