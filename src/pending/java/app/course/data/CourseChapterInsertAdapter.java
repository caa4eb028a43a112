package app.course.data;

import app.course.CourseChapterEntity;

import wi.t_2;

public final class CourseChapterInsertAdapter extends k4.j_2 {
    CourseChapterInsertAdapter() {
    }

    protected void bindEntity(v4.e_2 statement, CourseChapterEntity courseChapterEntity) {
        t_2.i(statement, "statement");
        t_2.i(courseChapterEntity, "entity");
        // Positions follow the SQL column list: 1 is courseId, 2 is chapterId.
        statement.v(1, courseChapterEntity.b());
        statement.v(2, courseChapterEntity.a());
    }

    @Override
    protected String b() {
        // A conflicting existing link is replaced, so re-inserting the same pair does not fail.
        return "INSERT OR REPLACE INTO `CourseChapter` (`courseId`,`chapterId`) VALUES (?,?)";
    }

    @Override
    public void a(v4.e_2 statement, Object obj) {
        bindEntity(statement, (CourseChapterEntity) obj);
    }
}
