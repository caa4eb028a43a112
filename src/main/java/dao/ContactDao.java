/*
 * Declares the contact operations. The write methods are suspend-style: they take a Continuation
 * and return a result or the suspension marker. observeById exposes rows as a Paging source with
 * Integer page keys.
 */
package dao;

import androidx.paging.PagingSource;

import com.norletor.mahak.model.Contact;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ContactDao {
  Object insertContacts(List contacts, Continuation continuation);

  Object insertContact(Contact contact, Continuation continuation);

  Object updateLinkStatus(long serverId, long userId, Continuation continuation);

  PagingSource<Integer, Contact> observeById(long id);

  Object updateNote(long timeStamp, long userId, String note, Continuation continuation);

  Object deleteById(long id, Continuation continuation);
}
