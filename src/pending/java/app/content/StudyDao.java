package app.content;

public interface StudyDao {
  Object deleteById(long id, li.e_2 $completion);

  /**
   * Returns up to limit studies with state 0, oldest first.
   */
  Object getPendingStudies(int limit, li.e_2 $completion);
}
