/*
 * Suspending and Flow-based calls over lecture progress. Most take a course, chapter and lecture
 * id; the exceptions are saveLecture, which takes a whole LectureEntity, and setCompleted, which
 * takes a course id and a flag. insertProgress and getProgress resume with lists of Lecture, and
 * observeProgress returns a Flow of such lists.
 */
package app.course.data;

import kotlinx.coroutines.flow.Flow;

import app.course.LectureEntity;
import com.norletor.mahak.module.lms.model.Lecture;

import kotlin.Unit;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface LectureProgressDao {

    Object updateProgress(long courseId, long chapterId, long lectureId, Continuation<? super Unit> $completion);

    Object insertProgress(long courseId, long chapterId, long lectureId, Continuation<? super List<Lecture>> $completion);

    Object saveLecture(LectureEntity entity, Continuation<? super Unit> $completion);

    Flow<List<Lecture>> observeProgress(long courseId, long chapterId, long lectureId);

    Object getProgress(long courseId, long chapterId, long lectureId, Continuation<? super List<Lecture>> $completion);

    Object setCompleted(long courseId, boolean completed, Continuation<? super Unit> $completion);
}
