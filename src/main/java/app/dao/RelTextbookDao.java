/*
 * Declares suspending writes for user–textbook links: a batch insert of RelTextbook rows and
 * deletion of the link for one user and one textbook.
 */
package app.dao;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import school.model.RelTextbook;

public interface RelTextbookDao {

  Object insert(List<RelTextbook> textbooks, Continuation<? super Unit> continuation);

  Object delete(long userId, long textbookId, Continuation<? super Unit> continuation);
}
