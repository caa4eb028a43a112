/*
 * Declares two Kotlin suspend calls: one stores a LectureHvyEntity, and the other takes a lecture
 * id and resumes with a Lecture.Media.LectureMediaPair.
 */
package app.course.data;

import app.course.LectureHvyEntity;
import com.norletor.mahak.module.lms.model.Lecture;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface LectureHvyDao {
  Object insertHeavy(LectureHvyEntity heavy, Continuation<? super Unit> $completion);

  Object getHeavy(long lectureId, Continuation<? super Lecture.Media.LectureMediaPair> $completion);
}
