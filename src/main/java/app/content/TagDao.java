/*
 * Declares a bulk insert of tags that takes a coroutine continuation.
 */
package app.content;

import app.content.model2.Tag;

import java.util.List;

public interface TagDao {
  Object insertAll(List<Tag> list, kotlin.coroutines.Continuation $completion);
}
