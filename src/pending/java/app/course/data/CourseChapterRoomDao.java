package app.course.data;

import java.util.List;

import app.course.CourseChapterEntity;

import k4.B_2;

import wi.k_2;
import wi.t_2;

/**
 * Writes and clears rows in the CourseChapter link table for one course.
 */
public final class CourseChapterRoomDao implements CourseChapterDao {
    public static final Companion Companion = new Companion(null);
    private final k4.j_2 insertAdapter;
    private final B_2 database;

    public CourseChapterRoomDao(B_2 roomDatabase) {
        t_2.i(roomDatabase, "__db");
        this.database = roomDatabase;
        this.insertAdapter = new CourseChapterInsertAdapter();
    }

    private static final gi.O_2 executeDelete(String sql, long courseId, v4.b_2 connection) {
        t_2.i(connection, "_connection");
        v4.e_2 statement = connection.C1(sql);
        try {
            // The course id fills the only placeholder, position 1.
            statement.v(1, courseId);
            // The boolean result is discarded; no rows are read from a DELETE.
            statement.y1();
            return gi.O_2.a;
        } finally {
            // Closed on every path, including when binding or execution throws.
            statement.close();
        }
    }

    private static final gi.O_2 insertChapterRelation(CourseChapterRoomDao courseChapterRoomDao, CourseChapterEntity courseChapterEntity, v4.b_2 connection) {
        t_2.i(connection, "_connection");
        courseChapterRoomDao.insertAdapter.d(connection, courseChapterEntity);
        return gi.O_2.a;
    }

    @Override
    public Object insertCourseChapter(CourseChapterEntity courseChapterEntity, li.e_2 continuation) {
        // Passes the mi.b_2.g() marker through as is. Anything else becomes gi.O_2.a.
        Object result = s4.b_2.e(this.database, false, true, connection -> insertChapterRelation(this, courseChapterEntity, (v4.b_2) connection), continuation);
        return result == mi.b_2.g() ? result : gi.O_2.a;
    }

    @Override
    public Object deleteCourseChapters(long courseId, li.e_2 continuation) {
        // Removes every link of the course. Matching no rows is not an error.
        Object result = s4.b_2.e(this.database, false, true,
                connection -> executeDelete("DELETE FROM CourseChapter WHERE courseId = ?", courseId, (v4.b_2) connection), continuation);
        return result == mi.b_2.g() ? result : gi.O_2.a;
    }

    public static final class Companion {
        private Companion() {
        }

        public final List emptyList() {
            return hi.v_2.n();
        }

        public Companion(k_2 marker) {
            this();
        }
    }
}
