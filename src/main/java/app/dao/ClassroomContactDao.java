/*
 * Declares storage for classroom contacts: a suspending batch insert, a non-suspending clear of
 * every row, and flows of one class's contacts, either all of them or those filtered by name.
 */
package app.dao;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import school.contact.ClassroomContact;

public interface ClassroomContactDao {

  Object insert(List<ClassroomContact> contacts, Continuation<? super Unit> continuation);

  void deleteAll();

  Flow<List<ClassroomContact>> getByClassId(long classId);

  Flow<List<ClassroomContact>> searchByName(long classId, String query);
}
