/*
 * Declares id deletion and a limit-bounded fetch, both continuation-passing.
 */
package app.content;

public interface StudyDao {
  Object deleteById(long id, kotlin.coroutines.Continuation $completion);

  Object getPendingStudies(int limit, kotlin.coroutines.Continuation $completion);
}
