/*
 * Declares suspending writes for textbook contacts: a raw batch insert and deletion of one class's
 * contacts.
 */
package app.dao;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface TextbookContactDao {

  Object insert(List contacts, Continuation<? super Unit> continuation);

  Object deleteByClassId(long classId, Continuation<? super Unit> continuation);
}
