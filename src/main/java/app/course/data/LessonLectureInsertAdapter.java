/*
 * Room insert adapter that writes one lesson-lecture pair per call into the LessonLecture table.
 */
package app.course.data;

import app.course.LessonLectureEntity;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class LessonLectureInsertAdapter extends EntityInsertAdapter<LessonLectureEntity> {
    LessonLectureInsertAdapter() {
    }

    @Override
    protected String createQuery() {
        // OR REPLACE turns a key conflict into a replacement instead of an error. Placeholder 1
        // receives lessonId and placeholder 2 receives lectureId.
        return "INSERT OR REPLACE INTO `LessonLecture` (`lessonId`,`lectureId`) VALUES (?,?)";
    }

    @Override
    protected void bind(SQLiteStatement statement, LessonLectureEntity entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindLong(1, entity.getLessonId());
        statement.bindLong(2, entity.getLectureId());
    }
}
