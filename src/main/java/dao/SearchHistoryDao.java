/*
 * Declares a LiveData of search words for one user.
 */
package dao;

import androidx.lifecycle.LiveData;

public interface SearchHistoryDao {
  LiveData observeWords(long userId);
}
