/*
 * Binds a CourseChapterEntity into Room's insert statement so that CourseChapterRoomDao can write
 * course–chapter link rows.
 */
package app.course.data;

import app.course.CourseChapterEntity;

import kotlin.jvm.internal.Intrinsics;

public final class CourseChapterInsertAdapter extends androidx.room.EntityInsertAdapter {
    CourseChapterInsertAdapter() {
    }

    /**
     * Fills placeholder 1 with the course id and placeholder 2 with the chapter id, matching the
     * column order in createQuery.
     */
    protected void bindEntity(androidx.sqlite.SQLiteStatement statement, CourseChapterEntity courseChapterEntity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(courseChapterEntity, "entity");
        statement.bindLong(1, courseChapterEntity.getCourseId());
        statement.bindLong(2, courseChapterEntity.getChapterId());
    }

    @Override
    protected String createQuery() {
        // OR REPLACE makes a conflicting row get replaced instead of failing the insert.
        return "INSERT OR REPLACE INTO `CourseChapter` (`courseId`,`chapterId`) VALUES (?,?)";
    }

    @Override
    public void bind(androidx.sqlite.SQLiteStatement statement, Object obj) {
        bindEntity(statement, (CourseChapterEntity) obj);
    }
}
