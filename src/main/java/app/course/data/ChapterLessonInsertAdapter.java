/*
 * Binds a ChapterLessonEntity's chapterId and lessonId to an OR REPLACE insert into ChapterLesson;
 * binding positions 1 and 2 must stay in the same order as the columns in createQuery.
 */
package app.course.data;

import app.course.ChapterLessonEntity;

import androidx.room.EntityInsertAdapter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class ChapterLessonInsertAdapter extends EntityInsertAdapter {
    ChapterLessonInsertAdapter() {
    }

    protected void bindChapterLesson(SQLiteStatement statement, ChapterLessonEntity entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        statement.bindLong(1, entity.getChapterId());
        statement.bindLong(2, entity.getLessonId());
    }

    @Override
    protected String createQuery() {
        // A pair that clashes with a unique key already in the table replaces the existing row
        // instead of raising an error.
        return "INSERT OR REPLACE INTO `ChapterLesson` (`chapterId`,`lessonId`) VALUES (?,?)";
    }

    // Untyped entry point; forwards to the typed binder.
    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bindChapterLesson(statement, (ChapterLessonEntity) entity);
    }
}
