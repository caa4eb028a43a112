/*
 * Declares a LiveData view of all tips, plus coroutine-style bulk insert and delete-all.
 */
package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface SchoolTipDao {
  LiveData observeAll();

  Object insertAll(List tips, Continuation continuation);

  Object deleteAll(Continuation continuation);
}
