/*
 * Declares operations on group contacts scoped by class id: raw LiveData observers, one also
 * narrowed by a query and an extra id, plus suspending insert and delete calls, one of them
 * limited to a query.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface GroupContactDao {
  LiveData observeByClassId(long classId, String query);

  Object insert(List list, Continuation<? super Unit> continuation);

  Object deleteByClassId(long classId, Continuation<? super Unit> continuation);

  LiveData observeSearch(long classId, String query, long id);

  Object deleteSearch(long classId, String query, Continuation<? super Unit> continuation);
}
