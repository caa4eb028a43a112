/*
 * Declares a coroutine-style bulk insert and a LiveData query bounded by a limit argument.
 */
package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ListCacheDao {
  Object insertAll(List items, Continuation continuation);

  LiveData observeLimit(int limit);
}
