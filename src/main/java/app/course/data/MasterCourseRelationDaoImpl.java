/*
 * Room-backed MasterCourseDao that links courses to a master course and reads them back.
 * insertMasterCourse writes one masterCourseId/courseId pair through
 * MasterCourseRelationInsertAdapter inside a write transaction. observeMasterCourseById builds a
 * Flow that reruns queryCourses whenever the CourseEntity or MasterCourseRelationEntity table
 * changes, so new links or edited course rows produce a fresh list. queryCourses turns each result
 * row into a Course2 and uses the shared ModelJsonCodec to decode the columns that are stored as
 * JSON text.
 */
package app.course.data;

import app.certificate.model.Course2;
import app.certificate.model.CourseRate;
import app.certificate.model.Like;
import app.course.MasterCourseRelationEntity;
import app.data.serializers.ModelJsonCodec;

import kotlinx.coroutines.flow.Flow;

import com.norletor.mahak.module.payment.model.Price;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;

import androidx.room.util.SQLiteStatementUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MasterCourseRelationDaoImpl implements MasterCourseDao {
    public static final Companion Companion = new Companion(null);
    /**
     * Created once in the constructor and shared by all inserts; its statement is INSERT OR
     * REPLACE.
     */
    private final androidx.room.EntityInsertAdapter insertAdapter;
    /**
     * One codec instance per DAO, used by queryCourses for every JSON column of every row.
     */
    private final ModelJsonCodec converters;
    private final RoomDatabase database;

    public MasterCourseRelationDaoImpl(RoomDatabase roomDatabase) {
        Intrinsics.checkNotNullParameter(roomDatabase, "__db");
        this.converters = new ModelJsonCodec();
        this.database = roomDatabase;
        this.insertAdapter = new MasterCourseRelationInsertAdapter();
    }

    // Reads every course row of the query result and decodes its JSON columns.
    private static final List queryCourses(String sql, long masterCourseId, MasterCourseRelationDaoImpl masterCourseRelationDaoImpl, androidx.sqlite.SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        androidx.sqlite.SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindLong(1, masterCourseId);
            // Column positions are looked up by name once, before the loop, so the query must
            // return a column with each of these names. A missing column throws, and the finally
            // block still closes the statement. Looking columns up by name lets SELECT C.* work
            // whatever the table's column order is.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int descriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
            int pictureIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "picture");
            int attributesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "attributes");
            int lessonsCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lessonsCount");
            int lecturesCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lecturesCount");
            int participantsCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "participantsCount");
            int salesNumberIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "salesNumber");
            int commentsCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "commentsCount");
            int durationIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration");
            int introIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "intro");
            int purchasedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "purchased");
            int studiedLecturesCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "studiedLecturesCount");
            int rateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rate");
            int likeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "like");
            int teachersIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "teachers");
            int categoryIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "category");
            int tagsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tags");
            int productCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "productCode");
            int priceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "price");
            int examsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "exams");
            int certificateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "certificate");
            ArrayList courses = new ArrayList();
            // Each step advances one row; an empty result skips the loop and returns an empty
            // list.
            while (statement.step()) {
                // The id is read without a null check, unlike the text columns.
                long id = statement.getLong(idIndex);
                // Nullable text columns are checked with isNull first, so a SQL NULL becomes a
                // Java null instead of being read as text.
                String title = statement.isNull(titleIndex) ? null : statement.getText(titleIndex);
                String description = statement.isNull(descriptionIndex) ? null : statement.getText(descriptionIndex);
                String picture = statement.isNull(pictureIndex) ? null : statement.getText(pictureIndex);
                String attributesJson = statement.isNull(attributesIndex) ? null : statement.getText(attributesIndex);
                // Each JSON column has its own decoder on the codec, and the possibly null string
                // is passed straight in, so ModelJsonCodec decides how null and malformed JSON are
                // handled.
                List sectionList = masterCourseRelationDaoImpl.converters.decodeSectionList(attributesJson);
                // Counts are stored as 64-bit integers and narrowed to int; a stored value beyond
                // the int range wraps, for example 4294967297 becomes 1.
                int lessonsCount = (int) statement.getLong(lessonsCountIndex);
                int lecturesCount = (int) statement.getLong(lecturesCountIndex);
                int participantsCount = (int) statement.getLong(participantsCountIndex);
                int salesNumber = (int) statement.getLong(salesNumberIndex);
                int commentsCount = (int) statement.getLong(commentsCountIndex);
                // Duration stays a long and is not narrowed.
                long duration = statement.getLong(durationIndex);
                String introJson = statement.isNull(introIndex) ? null : statement.getText(introIndex);
                Course2.CourseIntro intro = masterCourseRelationDaoImpl.converters.decodeSectionItem(introJson);
                // SQLite has no boolean type, so purchased is stored as an integer: 0 reads as
                // false, and any other value, such as 1 or 2, reads as true.
                boolean purchased = ((int) statement.getLong(purchasedIndex)) != 0;
                int studiedLecturesCount = (int) statement.getLong(studiedLecturesCountIndex);
                String rateJson = statement.isNull(rateIndex) ? null : statement.getText(rateIndex);
                CourseRate rate = masterCourseRelationDaoImpl.converters.decodeOrderInfo(rateJson);
                String likeJson = statement.isNull(likeIndex) ? null : statement.getText(likeIndex);
                Like like = masterCourseRelationDaoImpl.converters.decodeSummary(likeJson);
                String teachersJson = statement.isNull(teachersIndex) ? null : statement.getText(teachersIndex);
                List teacherList = masterCourseRelationDaoImpl.converters.decodeTags(teachersJson);
                String categoryJson = statement.isNull(categoryIndex) ? null : statement.getText(categoryIndex);
                List sections = masterCourseRelationDaoImpl.converters.decodeSections(categoryJson);
                String tagsJson = statement.isNull(tagsIndex) ? null : statement.getText(tagsIndex);
                List sectionItems = masterCourseRelationDaoImpl.converters.decodeSectionItems(tagsJson);
                String productCode = statement.isNull(productCodeIndex) ? null : statement.getText(productCodeIndex);
                String priceJson = statement.isNull(priceIndex) ? null : statement.getText(priceIndex);
                Price price = masterCourseRelationDaoImpl.converters.decodePrice(priceJson);
                String examsJson = statement.isNull(examsIndex) ? null : statement.getText(examsIndex);
                Course2.CourseExams exams = masterCourseRelationDaoImpl.converters.decodeSectionInfo(examsJson);
                String certificateJson = statement.isNull(certificateIndex) ? null : statement.getText(certificateIndex);
                // The arguments follow the Course2 constructor's positional order, and the
                // certificate column is decoded inline as the last argument. Swapping two columns
                // of the same type here would still compile but would put values into the wrong
                // fields.
                courses.add(new Course2(id, title, description, picture, sectionList, lessonsCount, lecturesCount, participantsCount, salesNumber, commentsCount, duration, intro, purchased, studiedLecturesCount, rate, like, teacherList, sections, sectionItems, productCode, price, exams, masterCourseRelationDaoImpl.converters.decodeSectionDetail(certificateJson)));
            }
            // The list is returned after the loop, and the finally block closes the statement
            // whether the loop ends normally or throws.
            return courses;
        } finally {
            statement.close();
        }
    }

    /**
     * Writes one relation row and returns kotlin.Unit.INSTANCE as the completed result.
     */
    private static final kotlin.Unit insertRelation(MasterCourseRelationDaoImpl masterCourseRelationDaoImpl, MasterCourseRelationEntity masterCourseRelationEntity, androidx.sqlite.SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        // The entity goes to the adapter, which binds masterCourseId and then courseId and runs
        // INSERT OR REPLACE on this connection.
        masterCourseRelationDaoImpl.insertAdapter.insert(connection, masterCourseRelationEntity);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public Flow observeMasterCourseById(long masterCourseId) {
        // The false argument means the query is not wrapped in a transaction. The table array
        // names what Room watches, so a change to either table triggers a new query and a new
        // emission. Because the WHERE clause filters on R.masterCourseId, rows with no matching
        // relation are dropped, so only courses linked to the given master course appear. A master
        // course with no links emits an empty list.
        return androidx.room.coroutines.FlowUtil.createFlow(this.database, false, new String[]{"CourseEntity", "MasterCourseRelationEntity"},
                connection -> queryCourses("SELECT C.* FROM CourseEntity AS C LEFT JOIN MasterCourseRelationEntity AS R ON C.id = R.courseId WHERE R.masterCourseId = ?",
                        masterCourseId, this, (androidx.sqlite.SQLiteConnection) connection));
    }

    @Override
    public Object insertMasterCourse(MasterCourseRelationEntity masterCourseRelationEntity, kotlin.coroutines.Continuation continuation) {
        // If the result is the marker from IntrinsicsKt.getCOROUTINE_SUSPENDED(), it is returned unchanged. Any other result
        // is replaced by kotlin.Unit.INSTANCE.
        Object result = androidx.room.util.DBUtil.performSuspending(this.database, false, true, connection -> insertRelation(this, masterCourseRelationEntity, (androidx.sqlite.SQLiteConnection) connection), continuation);
        // performSuspending runs with a writable connection inside a transaction, so a failing
        // insert is rolled back.
        return result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : kotlin.Unit.INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns Kotlin's shared empty list without reading the database.
         */
        public final List emptyList() {
            return kotlin.collections.CollectionsKt.emptyList();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
