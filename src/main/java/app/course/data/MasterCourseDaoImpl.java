/*
 * Stores and observes master course rows in a Room database. Fields that are objects or lists
 * (attributes, intro, price, exam, certificate) are turned into text by the shared ModelJsonCodec
 * on insert and turned back with matching decode methods on read, and NULL stands in for a missing
 * value in both directions. Inserts run through one OR REPLACE adapter on a writable connection in
 * a transaction. The observing query returns a flow that re-reads the row whenever
 * MasterCourseEntity changes and emits null while no row has the requested id.
 */
package app.course.data;

import app.certificate.model.Chapter;
import app.certificate.model.Course2;
import app.course.MasterCourseEntity;
import app.data.serializers.ModelJsonCodec;

import com.norletor.mahak.module.payment.model.Price;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.coroutines.FlowUtil;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.List;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;

public final class MasterCourseDaoImpl implements CourseCertificateDao2 {
    private final RoomDatabase __db;
    private final EntityInsertAdapter __insertionAdapter;
    /**
     * Set at declaration so the insert adapter built in the constructor can use it; encode and
     * decode calls all go through this one instance.
     */
    private final ModelJsonCodec converters = new ModelJsonCodec();
    public static final Defaults Companion = new Defaults(null);

    public static final class Defaults {
        private Defaults() {
        }

        public Defaults(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final List emptyList() {
            return CollectionsKt.emptyList();
        }
    }

    public MasterCourseDaoImpl(RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.__db = __db;
        // Binds eleven values whose positions must match the column list in createQuery; the
        // entity's courseId fills the id column.
        this.__insertionAdapter = new EntityInsertAdapter() {
            protected void bindMasterCourseEntity(SQLiteStatement statement, MasterCourseEntity entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                statement.bindLong(1, entity.getCourseId());
                statement.bindText(2, entity.getTitle());
                if (entity.getDescription() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getDescription());
                }
                if (entity.getPicture() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getPicture());
                }
                // Each object-valued field is converted to text by its own codec method, and a
                // null result from the codec is stored as SQL NULL.
                List attributesList = entity.getAttributes();
                String attributesString = MasterCourseDaoImpl.this.getConverters().encodeSectionItems(attributesList);
                if (attributesString == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, attributesString);
                }
                Course2.CourseIntro introData = entity.getIntro();
                String introString = MasterCourseDaoImpl.this.getConverters().encodeItem(introData);
                if (introString == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, introString);
                }
                // Stored as 1 or 0; the reader treats any nonzero value as true.
                statement.bindLong(7, entity.getPurchased() ? 1L : 0L);
                Price priceData = entity.getPrice();
                String priceString = MasterCourseDaoImpl.this.getConverters().encodePrice(priceData);
                if (priceString == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, priceString);
                }
                if (entity.getProductCode() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.getProductCode());
                }
                Chapter.Exam examData = entity.getExam();
                String examString = MasterCourseDaoImpl.this.getConverters().encodeSectionInfo(examData);
                if (examString == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, examString);
                }
                Course2.CourseCertificate certificateData = entity.getCertificate();
                String certificateString = MasterCourseDaoImpl.this.getConverters().encodeDetail(certificateData);
                if (certificateString == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, certificateString);
                }
            }

            @Override
            protected String createQuery() {
                // A row that clashes on a unique key is replaced in full, so every column,
                // including purchased and price, takes the new entity's values.
                return "INSERT OR REPLACE INTO `MasterCourseEntity` (`id`,`title`,`description`,`picture`,`attributes`,`intro`,`purchased`,`price`,`productCode`,`exam`,`certificate`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Untyped entry point; forwards to the typed binder.
            @Override
            public void bind(SQLiteStatement statement, Object entity) {
                // Anything other than a MasterCourseEntity throws ClassCastException before
                // binding starts.
                bindMasterCourseEntity(statement, (MasterCourseEntity) entity);
            }
        };
    }

    public final ModelJsonCodec getConverters() {
        return this.converters;
    }

    @Override
    public Object insertCertificateMaster(final MasterCourseEntity masterCourseEntity, Continuation continuation) {
        // Runs on a writable connection inside a transaction; the return follows the coroutine
        // convention of passing back the suspension marker or Unit.
        Object result = DBUtil.performSuspending(this.__db, false, true, new Function1<SQLiteConnection, Unit>() {
            public final Unit invoke(SQLiteConnection _connection) {
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                EntityInsertAdapter entityInsertionAdapter = MasterCourseDaoImpl.this.__insertionAdapter;
                entityInsertionAdapter.insert(_connection, masterCourseEntity);
                return Unit.INSTANCE;
            }
        }, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Flow observeCertificateByCourse(final long courseId) {
        final String sql = "SELECT * FROM MasterCourseEntity WHERE id = ?";
        // The flow listens only to MasterCourseEntity, re-running the lookup after each write to
        // that table; each query runs without a transaction.
        return FlowUtil.createFlow(this.__db, false, new String[]{"MasterCourseEntity"}, new Function1<SQLiteConnection, MasterCourseEntity>() {
            public final MasterCourseEntity invoke(SQLiteConnection _connection) {
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                SQLiteStatement stmt = _connection.prepare(sql);
                try {
                    stmt.bindLong(1, courseId);
                    // Columns are found by name, so their order in SELECT * does not matter; a
                    // missing column throws.
                    int id = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
                    int title = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "title");
                    int description = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "description");
                    int picture = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "picture");
                    int attributes = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "attributes");
                    int intro = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "intro");
                    int purchased = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "purchased");
                    int price = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "price");
                    int productCode = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "productCode");
                    int exam = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "exam");
                    int certificate = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "certificate");
                    MasterCourseEntity _result = null;
                    // Only the first matching row is read; with no match the emitted value is
                    // null.
                    if (stmt.step()) {
                        long courseIdValue = stmt.getLong(id);
                        String titleValue = stmt.getText(title);
                        String descriptionValue = stmt.isNull(description) ? null : stmt.getText(description);
                        String pictureValue = stmt.isNull(picture) ? null : stmt.getText(picture);
                        String attrs = stmt.isNull(attributes) ? null : stmt.getText(attributes);
                        // Each text column is read as null when NULL and handed to the decode
                        // method that mirrors the encode method used on insert, e.g. attributes
                        // via decodeSectionList and certificate via decodeSectionDetail.
                        List attrDetail = MasterCourseDaoImpl.this.getConverters().decodeSectionList(attrs);
                        String introString = stmt.isNull(intro) ? null : stmt.getText(intro);
                        Course2.CourseIntro introData = MasterCourseDaoImpl.this.getConverters().decodeSectionItem(introString);
                        boolean purchasedValue = ((int) stmt.getLong(purchased)) != 0;
                        String priceString = stmt.isNull(price) ? null : stmt.getText(price);
                        Price priceInfo = MasterCourseDaoImpl.this.getConverters().decodePrice(priceString);
                        String productCodeValue = stmt.isNull(productCode) ? null : stmt.getText(productCode);
                        String examInfo = stmt.isNull(exam) ? null : stmt.getText(exam);
                        Chapter.Exam examValue = MasterCourseDaoImpl.this.getConverters().decodeSectionInfoValue(examInfo);
                        String certificateValue = stmt.isNull(certificate) ? null : stmt.getText(certificate);
                        Course2.CourseCertificate courseCertificate = MasterCourseDaoImpl.this.getConverters().decodeSectionDetail(certificateValue);
                        // Constructor arguments follow the same order as the insert columns, with
                        // the id column feeding the courseId slot.
                        _result = new MasterCourseEntity(courseIdValue, titleValue, descriptionValue, pictureValue, attrDetail, introData, purchasedValue, priceInfo, productCodeValue, examValue, courseCertificate);
                    }
                    return _result;
                } finally {
                    stmt.close();
                }
            }
        });
    }
}
