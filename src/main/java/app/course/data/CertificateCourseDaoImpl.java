/*
 * Stores course certificates in the CertificateCourseEntity table of an androidx.room database and
 * reads them back as Certificate objects. A single insert adapter binds each entity field to a
 * column, and one shared JSON codec turns price, the description list and address into text. Reads
 * run a filtered select and rebuild those fields with the same codec. getCourseCertificates
 * returns a Flow that re-runs whenever that table is invalidated, so an insertCertificate write
 * makes active flows query again.
 */
package app.course.data;

import app.certificate.model.Certificate;
import app.course.CertificateCourseEntity;
import app.data.serializers.ModelJsonCodec;
import com.norletor.mahak.module.payment.model.Order;
import com.norletor.mahak.module.payment.model.Price;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.List;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import kotlin.coroutines.Continuation;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;
import kotlinx.coroutines.flow.Flow;

public final class CertificateCourseDaoImpl implements CourseCertificateDao {
  public static final Companion Companion = new Companion();

  /**
   * One codec serves both the binding in the insert adapter and the decoding in the query. Field
   * initialisers run before the constructor body, so this is already set when the adapter is built
   * there.
   */
  private final ModelJsonCodec converters = new ModelJsonCodec();

  private final RoomDatabase database;

  private final EntityInsertAdapter insertAdapter;

  public CertificateCourseDaoImpl(RoomDatabase db) {
    this.database = db;
    this.insertAdapter = new EntityInsertAdapter<CertificateCourseEntity>() {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE makes a row that clashes on a unique or primary key replace the stored
        // one instead of failing. bind fills the ten placeholders in this column order.
        return "INSERT OR REPLACE INTO `CertificateCourseEntity` (`id`,`courseId`,`type`,`status`,`discountCode`,`price`,`fileName`,`purchasedAt`,`descriptions`,`address`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, CertificateCourseEntity entity) {
        // Placeholders are 1-based and must follow the column list: id is 1, courseId 2, type 3,
        // status 4, and so on up to address at 10. These first four are bound with no null check.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCourseId());
        statement.bindText(3, entity.getType());
        statement.bindLong(4, entity.getStatus());
        String _tmpdiscountCode = entity.getDiscountCode();
        if (_tmpdiscountCode == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmpdiscountCode);
        }
        final Price _tmpprice = entity.getPrice();
        // Price, descriptions and address are stored as codec text, and the column gets SQL NULL
        // whenever the codec returns null.
        final String _tmp = converters.encodePrice(_tmpprice);
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmp);
        }
        String _tmpfileName = entity.getFileName();
        if (_tmpfileName == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmpfileName);
        }
        Long _tmppurchasedAt = entity.getPurchasedAt();
        if (_tmppurchasedAt == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmppurchasedAt);
        }
        final List _tmpescriptions = entity.getDescriptions();
        final String _tmp_1 = converters.encodeItemList(_tmpescriptions);
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, _tmp_1);
        }
        final Order.Address _tmpdress = entity.getAddress();
        final String _tmp_2 = converters.encodeAddress(_tmpdress);
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _tmp_2);
        }
      }
    };
  }

  @Override
  public Flow<List<Certificate>> getCourseCertificates(final long courseId,
      final String type) {
    // courseId is only filtered on, not selected. ORDER BY id DESC puts the highest id first, so
    // ids 3, 7, 5 come back as 7, 5, 3.
    final String _sql = "SELECT id, type, status, discountCode, price, fileName, purchasedAt, descriptions, address FROM CertificateCourseEntity  WHERE courseId = ? AND type = ? ORDER BY id DESC";
    // The block runs once and again each time CertificateCourseEntity is invalidated, emitting a
    // fresh list each time. false means the read is not wrapped in a transaction.
    return FlowUtil.createFlow(database, false, new String[] {"CertificateCourseEntity"}, (connection) -> {
      final SQLiteStatement _stmt = connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, courseId);
        _argIndex = 2;
        _stmt.bindText(_argIndex, type);
        // These are fixed positions in the SELECT list, not looked up by name, so reordering the
        // selected columns means changing them too.
        final int _cursorIndexOfId = 0;
        final int _cursorIndexOfType = 1;
        final int _cursorIndexOfStatus = 2;
        final int _cursorIndexOfDiscountCode = 3;
        final int _cursorIndexOfPrice = 4;
        final int _cursorIndexOfFileName = 5;
        final int _cursorIndexOfPurchasedAt = 6;
        final int _cursorIndexOfDescriptions = 7;
        final int _cursorIndexOfAddress = 8;
        final List<Certificate> _result = new ArrayList<Certificate>();
        while (_stmt.step()) {
          final Certificate _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_cursorIndexOfId);
          final String _tmpType;
          _tmpType = _stmt.getText(_cursorIndexOfType);
          final int _tmpStatus;
          // status is read as a long and narrowed to int, so only values within int range come
          // back unchanged.
          _tmpStatus = (int) (_stmt.getLong(_cursorIndexOfStatus));
          final String _tmpDiscountCode;
          if (_stmt.isNull(_cursorIndexOfDiscountCode)) {
            _tmpDiscountCode = null;
          } else {
            _tmpDiscountCode = _stmt.getText(_cursorIndexOfDiscountCode);
          }
          final Price _tmpPrice;
          final String _tmp;
          if (_stmt.isNull(_cursorIndexOfPrice)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_cursorIndexOfPrice);
          }
          // Certificate requires a price, so a null from the codec throws IllegalStateException.
          // One such row fails the whole run rather than being skipped.
          final Price _tmp_1 = converters.decodePrice(_tmp);
          if (_tmp_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.payment.model.Price', but it was NULL.");
          } else {
            _tmpPrice = _tmp_1;
          }
          final String _tmpFileName;
          if (_stmt.isNull(_cursorIndexOfFileName)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = _stmt.getText(_cursorIndexOfFileName);
          }
          final Long _tmpPurchasedAt;
          if (_stmt.isNull(_cursorIndexOfPurchasedAt)) {
            _tmpPurchasedAt = null;
          } else {
            _tmpPurchasedAt = _stmt.getLong(_cursorIndexOfPurchasedAt);
          }
          final List _tmpDescriptions;
          final String _tmp_2;
          if (_stmt.isNull(_cursorIndexOfDescriptions)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_cursorIndexOfDescriptions);
          }
          // Unlike price, the decoded descriptions and address reach Certificate without a null
          // check.
          _tmpDescriptions = converters.decodeItemList(_tmp_2);
          final Order.Address _tmpAddress;
          final String _tmp_3;
          if (_stmt.isNull(_cursorIndexOfAddress)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_cursorIndexOfAddress);
          }
          _tmpAddress = converters.decodeAddress(_tmp_3);
          _item = new Certificate(_tmpId,_tmpType,_tmpStatus,_tmpDiscountCode,_tmpPrice,_tmpFileName,_tmpPurchasedAt,_tmpDescriptions,_tmpAddress);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object insertCertificate(final CertificateCourseEntity certificate,
      final Continuation<? super Unit> $completion) {
    // Uses a writable connection inside a transaction (read-only false, transaction true). The
    // caller resumes with Unit once the insert has run.
    return DBUtil.performSuspending(database, false, true, (connection) -> {
      insertAdapter.insert(connection, certificate);
      return Unit.INSTANCE;
    }, $completion);
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * Returns an empty list, since the codec is created inside the DAO rather than supplied from
     * outside.
     */
    public final List<Class<?>> getRequiredConverters() {
      return CollectionsKt.<Class<?>>emptyList();
    }
  }
}
