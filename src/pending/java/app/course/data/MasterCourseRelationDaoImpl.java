package app.course.data;

import app.certificate.model.Course2;
import app.certificate.model.CourseRate;
import app.certificate.model.Like;
import app.course.MasterCourseRelationEntity;
import app.data.serializers.ModelJsonCodec;

import Wj.g_2;

import com.norletor.mahak.module.payment.model.Price;

import java.util.ArrayList;
import java.util.List;

import k4.B_2;

import s4.l_2;

import wi.k_2;
import wi.t_2;

/**
 * DAO over the course tables. It reads courses linked to a master course and writes rows to
 * MasterCourseRelationEntity.
 */
public final class MasterCourseRelationDaoImpl implements MasterCourseDao {
    public static final Companion Companion = new Companion(null);
    private final k4.j_2 insertAdapter;
    private final ModelJsonCodec converters;
    private final B_2 database;

    public MasterCourseRelationDaoImpl(B_2 roomDatabase) {
        t_2.i(roomDatabase, "__db");
        this.converters = new ModelJsonCodec();
        this.database = roomDatabase;
        this.insertAdapter = new MasterCourseRelationInsertAdapter();
    }

    // Reads every course row of the query result and decodes its JSON columns.
    private static final List queryCourses(String sql, long masterCourseId, MasterCourseRelationDaoImpl masterCourseRelationDaoImpl, v4.b_2 connection) {
        t_2.i(connection, "_connection");
        // The statement is closed in the finally block on every path, including when a decoder
        // throws partway through the rows.
        v4.e_2 statement = connection.C1(sql);
        try {
            // Binds the master course id to the query's only placeholder, position 1.
            statement.v(1, masterCourseId);
            // All indexes are looked up once, before the row loop, and reused for every row.
            int idIndex = l_2.d(statement, "id");
            int titleIndex = l_2.d(statement, "title");
            int descriptionIndex = l_2.d(statement, "description");
            int pictureIndex = l_2.d(statement, "picture");
            int attributesIndex = l_2.d(statement, "attributes");
            int lessonsCountIndex = l_2.d(statement, "lessonsCount");
            int lecturesCountIndex = l_2.d(statement, "lecturesCount");
            int participantsCountIndex = l_2.d(statement, "participantsCount");
            int salesNumberIndex = l_2.d(statement, "salesNumber");
            int commentsCountIndex = l_2.d(statement, "commentsCount");
            int durationIndex = l_2.d(statement, "duration");
            int introIndex = l_2.d(statement, "intro");
            int purchasedIndex = l_2.d(statement, "purchased");
            int studiedLecturesCountIndex = l_2.d(statement, "studiedLecturesCount");
            int rateIndex = l_2.d(statement, "rate");
            int likeIndex = l_2.d(statement, "like");
            int teachersIndex = l_2.d(statement, "teachers");
            int categoryIndex = l_2.d(statement, "category");
            int tagsIndex = l_2.d(statement, "tags");
            int productCodeIndex = l_2.d(statement, "productCode");
            int priceIndex = l_2.d(statement, "price");
            int examsIndex = l_2.d(statement, "exams");
            int certificateIndex = l_2.d(statement, "certificate");
            ArrayList courses = new ArrayList();
            // Each pass builds one course. A query with no matching rows returns an empty list,
            // never null.
            while (statement.y1()) {
                // id is read without a null check, unlike the text columns below.
                long id = statement.getLong(idIndex);
                String title = statement.isNull(titleIndex) ? null : statement.l1(titleIndex);
                String description = statement.isNull(descriptionIndex) ? null : statement.l1(descriptionIndex);
                String picture = statement.isNull(pictureIndex) ? null : statement.l1(pictureIndex);
                // A NULL column reaches the decoder as null rather than as an empty string.
                String attributesJson = statement.isNull(attributesIndex) ? null : statement.l1(attributesIndex);
                List sectionList = masterCourseRelationDaoImpl.converters.decodeSectionList(attributesJson);
                // Counts are stored as long and narrowed to int. A value beyond the int range
                // wraps instead of failing.
                int lessonsCount = (int) statement.getLong(lessonsCountIndex);
                int lecturesCount = (int) statement.getLong(lecturesCountIndex);
                int participantsCount = (int) statement.getLong(participantsCountIndex);
                int salesNumber = (int) statement.getLong(salesNumberIndex);
                int commentsCount = (int) statement.getLong(commentsCountIndex);
                long duration = statement.getLong(durationIndex);
                String introJson = statement.isNull(introIndex) ? null : statement.l1(introIndex);
                Course2.CourseIntro intro = masterCourseRelationDaoImpl.converters.decodeSectionItem(introJson);
                // Any non-zero stored value counts as purchased, not only 1.
                boolean purchased = ((int) statement.getLong(purchasedIndex)) != 0;
                int studiedLecturesCount = (int) statement.getLong(studiedLecturesCountIndex);
                String rateJson = statement.isNull(rateIndex) ? null : statement.l1(rateIndex);
                CourseRate rate = masterCourseRelationDaoImpl.converters.decodeOrderInfo(rateJson);
                String likeJson = statement.isNull(likeIndex) ? null : statement.l1(likeIndex);
                Like like = masterCourseRelationDaoImpl.converters.decodeSummary(likeJson);
                String teachersJson = statement.isNull(teachersIndex) ? null : statement.l1(teachersIndex);
                List teacherList = masterCourseRelationDaoImpl.converters.decodeTags(teachersJson);
                String categoryJson = statement.isNull(categoryIndex) ? null : statement.l1(categoryIndex);
                List sections = masterCourseRelationDaoImpl.converters.decodeSections(categoryJson);
                String tagsJson = statement.isNull(tagsIndex) ? null : statement.l1(tagsIndex);
                List sectionItems = masterCourseRelationDaoImpl.converters.decodeSectionItems(tagsJson);
                String productCode = statement.isNull(productCodeIndex) ? null : statement.l1(productCodeIndex);
                String priceJson = statement.isNull(priceIndex) ? null : statement.l1(priceIndex);
                Price price = masterCourseRelationDaoImpl.converters.decodePrice(priceJson);
                String examsJson = statement.isNull(examsIndex) ? null : statement.l1(examsIndex);
                Course2.CourseExams exams = masterCourseRelationDaoImpl.converters.decodeSectionInfo(examsJson);
                String certificateJson = statement.isNull(certificateIndex) ? null : statement.l1(certificateIndex);
                // Arguments are positional, so their order must match the Course2 constructor
                // exactly.
                courses.add(new Course2(id, title, description, picture, sectionList, lessonsCount, lecturesCount, participantsCount, salesNumber, commentsCount, duration, intro, purchased, studiedLecturesCount, rate, like, teacherList, sections, sectionItems, productCode, price, exams, masterCourseRelationDaoImpl.converters.decodeSectionDetail(certificateJson)));
            }
            return courses;
        } finally {
            statement.close();
        }
    }

    /**
     * Writes one relation row and returns gi.O_2.a as the completed result.
     */
    private static final gi.O_2 insertRelation(MasterCourseRelationDaoImpl masterCourseRelationDaoImpl, MasterCourseRelationEntity masterCourseRelationEntity, v4.b_2 connection) {
        t_2.i(connection, "_connection");
        masterCourseRelationDaoImpl.insertAdapter.d(connection, masterCourseRelationEntity);
        return gi.O_2.a;
    }

    @Override
    public g_2 observeMasterCourseById(long masterCourseId) {
        // The WHERE on R.masterCourseId drops courses with no relation row, so the LEFT JOIN keeps
        // only linked courses. A course linked twice would appear twice.
        return m4.j_2.a(this.database, false, new String[]{"CourseEntity", "MasterCourseRelationEntity"},
                connection -> queryCourses("SELECT C.* FROM CourseEntity AS C LEFT JOIN MasterCourseRelationEntity AS R ON C.id = R.courseId WHERE R.masterCourseId = ?",
                        masterCourseId, this, (v4.b_2) connection));
    }

    @Override
    public Object insertMasterCourse(MasterCourseRelationEntity masterCourseRelationEntity, li.e_2 continuation) {
        // If the result is the marker from mi.b_2.g(), it is returned unchanged. Any other result
        // is replaced by gi.O_2.a.
        Object result = s4.b_2.e(this.database, false, true, connection -> insertRelation(this, masterCourseRelationEntity, (v4.b_2) connection), continuation);
        return result == mi.b_2.g() ? result : gi.O_2.a;
    }

    public static final class Companion {
        private Companion() {
        }

        public final List emptyList() {
            return hi.v_2.n();
        }

        /**
         * The marker argument is ignored. This only delegates to the private constructor.
         */
        public Companion(k_2 marker) {
            this();
        }
    }
}
