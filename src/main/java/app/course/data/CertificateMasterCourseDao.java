/*
 * Implements CertificateDao on Room for the CertificateMasterCourseEntity table. Writes go through
 * an INSERT OR REPLACE adapter that turns price, descriptions and address into text with
 * ModelJsonCodec. Reads turn those columns back into Certificate objects with the same codec.
 * observeCertificates returns a Flow that re-runs its query whenever the table changes.
 * getCertificate deletes all rows for a course, and insertOrder stores one entity. Both run
 * through DBUtil.performSuspending and return either the coroutine suspension marker or Unit.
 */
package app.course.data;

import app.certificate.model.Certificate;
import app.course.CertificateMasterCourseEntity;
import app.data.serializers.ModelJsonCodec;

import com.norletor.mahak.module.payment.model.Order;
import com.norletor.mahak.module.payment.model.Price;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;

import androidx.room.coroutines.FlowUtil;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CertificateMasterCourseDao implements CertificateDao {
    /**
     * Shared singleton whose only member, emptyList, returns Kotlin's empty list and touches no
     * DAO state.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * One codec instance serves both sides: the insert adapter uses it to encode and the row
     * mapper uses it to decode, so stored JSON columns are read back by the same converter that
     * wrote them.
     */
    private final ModelJsonCodec converters;
    /**
     * Built once in the constructor; each insert call prepares createQuery's SQL, binds the entity
     * through bind, and steps it on the given connection.
     */
    private final EntityInsertAdapter<CertificateMasterCourseEntity> insertionAdapter;
    private final RoomDatabase __db;

    public CertificateMasterCourseDao(RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.converters = new ModelJsonCodec();
        this.__db = __db;
        // Anonymous inner class, so bind can reach the outer DAO's converters through
        // CertificateMasterCourseDao.this.
        this.insertionAdapter = new EntityInsertAdapter<CertificateMasterCourseEntity>() {
            @Override
            protected String createQuery() {
                // OR REPLACE makes a row whose key conflicts with an existing one, for example the
                // same id, replace that row instead of failing. The column order here fixes the
                // bind indexes 1 to 10 used below.
                return "INSERT OR REPLACE INTO `CertificateMasterCourseEntity` (`id`,`courseId`,`type`,`status`,`discountCode`,`price`,`fileName`,`purchasedAt`,`descriptions`,`address`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, CertificateMasterCourseEntity entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getCourseId());
                // type and status are bound without null checks, unlike the nullable columns that
                // follow.
                statement.bindText(3, entity.getType());
                statement.bindLong(4, entity.getStatus());
                String discountCode = entity.getDiscountCode();
                if (discountCode == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, discountCode);
                }
                // A null encoding is stored as SQL NULL, but the query mapper rejects a row whose
                // price decodes to null, so such a row breaks every later read for its course and
                // type.
                String priceJson = CertificateMasterCourseDao.this.converters.encodePrice(entity.getPrice());
                if (priceJson == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, priceJson);
                }
                String fileName = entity.getFileName();
                if (fileName == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, fileName);
                }
                Long purchasedAt = entity.getPurchasedAt();
                if (purchasedAt == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, purchasedAt.longValue());
                }
                List descriptions = entity.getDescriptions();
                String encodedDescriptions = CertificateMasterCourseDao.this.converters.encodeItemList(descriptions);
                if (encodedDescriptions == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, encodedDescriptions);
                }
                Order.Address address = entity.getAddress();
                String encodedAddress = CertificateMasterCourseDao.this.converters.encodeAddress(address);
                if (encodedAddress == null) {
                    statement.bindNull(10);
                    // Returning early keeps the final bindText from running when the address
                    // encoding is null.
                    return;
                }
                statement.bindText(10, encodedAddress);
            }
        };
    }

    @Override
    public Flow observeCertificates(final long courseId, final String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        RoomDatabase roomDatabase = this.__db;
        final String[] tableNames = new String[]{"CertificateMasterCourseEntity"};
        return FlowUtil.createFlow(
                roomDatabase,
                false,
                tableNames,
                connection -> {
                    // The mapper reads columns by position 0 to 8 in exactly this select order,
                    // and courseId is not selected. Any change to this column list has to be
                    // matched in executeQueryByCourseAndType.
                    final String queryString = "SELECT id, type, status, discountCode, price, fileName, purchasedAt, descriptions, address FROM CertificateMasterCourseEntity  WHERE courseId = ? AND type = ? ORDER BY id DESC";
                    return executeQueryByCourseAndType(queryString, courseId, type, this, connection);
                }
        );
    }

    /**
     * Binds courseId to placeholder 1 and type to placeholder 2, then maps each result row to a
     * Certificate. A query that matches no rows returns an empty list, not null.
     */
    private static List executeQueryByCourseAndType(String sql, long courseId, String type, CertificateMasterCourseDao dao, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            _stmt.bindLong(1, courseId);
            _stmt.bindText(2, type);
            List result = new ArrayList();
            while (_stmt.step()) {
                long id = _stmt.getLong(0);
                String type2 = _stmt.getText(1);
                int status = (int) _stmt.getLong(2);
                String discountCode = _stmt.isNull(3) ? null : _stmt.getText(3);
                String priceJson = _stmt.isNull(4) ? null : _stmt.getText(4);
                Price price = dao.converters.decodePrice(priceJson);
                // One row whose price is NULL, or whose text the codec decodes to null, aborts the
                // whole query with IllegalStateException, and no partial list is returned.
                if (price == null) {
                    throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.payment.model.Price', but it was NULL.");
                }
                String fileName = _stmt.isNull(5) ? null : _stmt.getText(5);
                // The value is boxed so a NULL column stays null instead of becoming 0.
                Long purchasedAt = _stmt.isNull(6) ? null : _stmt.getLong(6);
                String descriptionsJson = _stmt.isNull(7) ? null : _stmt.getText(7);
                // Unlike price, a null result from decoding descriptions or address is passed on
                // to Certificate unchecked.
                List descriptions = dao.converters.decodeItemList(descriptionsJson);
                String addressJson = _stmt.isNull(8) ? null : _stmt.getText(8);
                Order.Address address = dao.converters.decodeAddress(addressJson);
                result.add(new Certificate(
                        id,
                        type2,
                        status,
                        discountCode,
                        price,
                        fileName,
                        purchasedAt,
                        descriptions,
                        address
                ));
            }
            return result;
        } finally {
            // The statement is closed in finally, so it is also released when the price check
            // throws mid-loop.
            _stmt.close();
        }
    }

    @Override
    public Object getCertificate(final long courseId, Continuation $completion) {
        RoomDatabase roomDatabase = this.__db;
        Object object = DBUtil.performSuspending(
                roomDatabase,
                false,
                true,
                connection -> {
                    final String deleteSql = "DELETE FROM CertificateMasterCourseEntity WHERE courseId = ?";
                    return executeDeleteByCourseId(deleteSql, courseId, connection);
                },
                $completion
        );
        // If the work suspended, the marker is handed back so the caller resumes later; otherwise
        // the call completed and Unit is the result.
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }

    /**
     * A single step executes the DELETE; when no rows match, nothing changes and no error is
     * raised.
     */
    private static Unit executeDeleteByCourseId(String sql, long courseId, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            _stmt.bindLong(1, courseId);
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }

    @Override
    public Object insertOrder(final CertificateMasterCourseEntity entity, Continuation $completion) {
        RoomDatabase roomDatabase = this.__db;
        Object object = DBUtil.performSuspending(
                roomDatabase,
                false,
                true,
                connection -> {
                    CertificateMasterCourseDao master = this;
                    CertificateMasterCourseEntity certificateMasterCourseEntity = entity;
                    return executeInsertCertificate(master, certificateMasterCourseEntity, connection);
                },
                $completion
        );
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }

    private static Unit executeInsertCertificate(CertificateMasterCourseDao dao, CertificateMasterCourseEntity entity, SQLiteConnection _connection) {
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // The adapter prepares its SQL, binds the entity and executes it on the connection
        // supplied by performSuspending.
        dao.insertionAdapter.insert(_connection, entity);
        return Unit.INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final List emptyList() {
            return CollectionsKt.emptyList();
        }
    }

}
