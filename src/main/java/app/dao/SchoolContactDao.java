/*
 * Declares storage for school contacts: a suspending batch insert, a non-suspending clear, and
 * flows of every contact or of those whose name matches a pattern.
 */
package app.dao;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import school.contact.SchoolContact;

public interface SchoolContactDao {

  Object insert(List<SchoolContact> contacts, Continuation<? super Unit> continuation);

  void deleteAll();

  Flow<List<SchoolContact>> getAll();

  Flow<List<SchoolContact>> searchByName(String query);
}
