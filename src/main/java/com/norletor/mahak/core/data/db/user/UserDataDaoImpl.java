/*
 * Stores and reads per-account user records in the UserData table through a RoomDatabase. Writes
 * go through one shared insert adapter or through UPDATE and DELETE statements prepared by hand.
 * Reads prepare SQL, copy columns by index into UserData or UserAccount objects, and close the
 * statement in a finally block. Many queries join UserData to the account table on userId and
 * filter on account.isSelected, so their result depends on both tables. Suspending methods run
 * through DBUtil.performSuspending and follow the Continuation protocol, while observing methods
 * return a Flow or LiveData that reruns the same block when a listed table changes.
 */
package com.norletor.mahak.core.data.db.user;

import app.database.UserDataDao;
import app.database.UserDataJsonConverter;

import kotlinx.coroutines.flow.Flow;

import androidx.lifecycle.LiveData;

import com.norletor.mahak.core.data.model.UserData;
import com.norletor.mahak.model.UserAccount;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.DBUtil;
import androidx.room.coroutines.FlowUtil;

import androidx.sqlite.SQLiteStatement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Implements UserDataDao over one RoomDatabase. Its three instance fields are final and set once
 * in the constructor, so the object keeps no mutable fields of its own between calls.
 */
public final class UserDataDaoImpl implements UserDataDao {
  /**
   * Static holder for typeConverters(). Companion's constructor is private, so this field holds
   * the only instance.
   */
  public static final Companion Companion = new Companion();

  /**
   * One converter serves both directions. bind() uses it to turn the fields and elements lists
   * into column text, and every full-row reader uses it to turn that text back into lists.
   * Encoding and decoding must stay compatible, or rows already stored will stop decoding.
   */
  private final UserDataJsonConverter converters;

  /**
   * Every operation goes through this database. Suspending calls pass it to
   * DBUtil.performSuspending, Flows pass it to FlowUtil.createFlow, and LiveData methods use its
   * invalidation tracker to learn when the watched tables change.
   */
  private final RoomDatabase db;

  /**
   * Built once here and reused by saveUserData and insertAllUserData, so single and bulk writes
   * share the same INSERT OR REPLACE text and the same column binding.
   */
  private final EntityInsertAdapter<UserData> insertAdapter;

  /**
   * Sets up the converter before the adapter. The adapter's bind() reads the converters field only
   * when an insert actually runs, not while the adapter is being built.
   */
  public UserDataDaoImpl(final RoomDatabase __db) {
    this.converters = new UserDataJsonConverter();
    this.db = __db;
    // Anonymous adapter that supplies the INSERT statement and fills its placeholders from one
    // UserData entity at a time.
    this.insertAdapter = new EntityInsertAdapter<UserData>() {
      // Supplies the SQL the adapter prepares for each insert. The column list here is the
      // contract that bind() and every reader's column order must follow.
      @Override
      protected String createQuery() {
        // The 42 named columns pair with the 42 placeholders by position, and bind() fills them by
        // the same 1-based index. Adding, removing or reordering a column means changing this
        // list, bind(), and each reader's UserData construction together. OR REPLACE makes a row
        // that collides with an existing key replace the old row instead of failing. The nullif(?,
        // 0) around the first placeholder writes NULL rather than 0 for the id when the entity's
        // id is 0.
        return "INSERT OR REPLACE INTO `UserData` (`id`,`userId`,`parentId`,`firstName`,`lastName`,`username`,`userLevel`,`gender`,`ageGroup`,`email`,`mobile`,`avatar`,`country`,`state`,`county`,`city`,`birthDate`,`commentCount`,`readCount`,`paintingCount`,`quoteCount`,`bookmarkCount`,`appUsageTime`,`walletAmount`,`currencyUnit`,`changeToman`,`starCount`,`subscribeStartTime`,`subscribeExpiryTime`,`supportStartTime`,`supportExpirationTime`,`rank`,`score`,`narrationCount`,`scoreToOtherCount`,`campaignCount`,`purchasesCount`,`mahakStarCount`,`setPCode`,`setOCode`,`fields`,`elements`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Runs once per entity on the prepared INSERT. Each index must match the column's position
      // in the list above. For example, ageGroup is bound at 9 because it is the ninth column
      // named: id, userId, parentId, firstName, lastName, username, userLevel, gender, ageGroup.
      @Override
      protected void bind(final SQLiteStatement statement, final UserData entity) {
        // Feeds the nullif(?, 0) placeholder. An id of 0 is stored as NULL, while any other id is
        // stored as given, so an id of 7 stays 7.
        statement.bindLong(1, entity.getId());
        // userId is bound with no null branch. It is the value the account join, the per-user
        // queries, the delete subquery and updateUserDataValue all match on.
        statement.bindLong(2, entity.getUserId());
        // Nullable columns follow this pattern throughout bind(): a null getter result binds SQL
        // NULL, otherwise the typed setter binds the value. The readers mirror it with an isNull
        // check before reading.
        if (entity.getParentId() == null) {
          statement.bindNull(3);
        } else {
          // getParentId() yields a boxed Long here. It is unboxed into bindLong only after the
          // null test above, so a null parentId never reaches the unboxing.
          statement.bindLong(3, entity.getParentId());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getLastName());
        }
        if (entity.getUsername() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getUsername());
        }
        // userLevel and gender are bound directly with no null branch, so a numeric value is
        // always written for both columns.
        statement.bindLong(7, entity.getUserLevel());
        statement.bindLong(8, entity.getGender());
        // ageGroup goes straight to bindText with no null branch, unlike the other text columns.
        // The readers likewise take it with getText and no isNull check.
        statement.bindText(9, entity.getAgeGroup());
        if (entity.getEmail() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getEmail());
        }
        if (entity.getMobile() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getMobile());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getAvatar());
        }
        if (entity.getCountry() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getCountry());
        }
        if (entity.getState() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getState());
        }
        if (entity.getCounty() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getCounty());
        }
        if (entity.getCity() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getCity());
        }
        // birthDate is a nullable Long written as an integer column. The readers turn a SQL NULL
        // here back into a null Long, not 0.
        if (entity.getBirthDate() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getBirthDate());
        }
        // The counter columns from here on are bound as longs with no null branches. The readers
        // narrow most of them back to int but keep appUsageTime and the subscribe and support
        // times as long.
        statement.bindLong(18, entity.getCommentCount());
        statement.bindLong(19, entity.getReadCount());
        statement.bindLong(20, entity.getPaintingCount());
        statement.bindLong(21, entity.getQuoteCount());
        statement.bindLong(22, entity.getBookmarkCount());
        statement.bindLong(23, entity.getAppUsageTime());
        // walletAmount is written as a long, but every full-row reader casts it back to int.
        statement.bindLong(24, entity.getWalletAmount());
        if (entity.getCurrencyUnit() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.getCurrencyUnit());
        }
        // changeToman is bound like the counters and read back narrowed to int.
        statement.bindLong(26, entity.getChangeToman());
        statement.bindLong(27, entity.getStarCount());
        // The subscribe and support start and expiry values are bound as full longs and read back
        // without narrowing, so their whole 64-bit range survives a round trip.
        statement.bindLong(28, entity.getSubscribeStartTime());
        statement.bindLong(29, entity.getSubscribeExpiryTime());
        statement.bindLong(30, entity.getSupportStartTime());
        statement.bindLong(31, entity.getSupportExpirationTime());
        statement.bindLong(32, entity.getRank());
        statement.bindLong(33, entity.getScore());
        statement.bindLong(34, entity.getNarrationCount());
        statement.bindLong(35, entity.getScoreToOtherCount());
        statement.bindLong(36, entity.getCampaignCount());
        statement.bindLong(37, entity.getPurchasesCount());
        // mahakStarCount is held as nullable text, bound with bindText rather than as a number.
        if (entity.getMahakStarCount() == null) {
          statement.bindNull(38);
        } else {
          statement.bindText(38, entity.getMahakStarCount());
        }
        // setPCode and setOCode are written as longs and read back through an int cast.
        statement.bindLong(39, entity.getSetPCode());
        statement.bindLong(40, entity.getSetOCode());
        // The fields list becomes one string through converters.encodeFields. If the encoder
        // returns null, the column gets SQL NULL, and the readers later pass that null straight to
        // decodeFields.
        final List<UserData.Field> _tmp = entity.getFields();
        final String _tmp_1 = converters.encodeFields(_tmp);
        if (_tmp_1 == null) {
          statement.bindNull(41);
        } else {
          statement.bindText(41, _tmp_1);
        }
        // Same encode-then-bind path as fields. It fills the last placeholder, 42, with the
        // encoded elements text or NULL.
        final List<UserData.Element> _tmp_2 = entity.getElements();
        final String _tmp_3 = converters.encodeElements(_tmp_2);
        if (_tmp_3 == null) {
          statement.bindNull(42);
        } else {
          statement.bindText(42, _tmp_3);
        }
      }
    };
  }

  /**
   * Suspending insert of one entity. The false, true arguments run the block on a writable
   * connection inside a transaction, and the adapter prepares, binds and executes the INSERT OR
   * REPLACE on that connection. An exception from the insert leaves the lambda and reaches the
   * caller through performSuspending.
   */
  @Override
  public Object saveUserData(final UserData user, final Continuation $completion) {
    final Object result = DBUtil.performSuspending(db, false, true, (_connection) -> {
      // The adapter's single-entity insert binds the entity through bind() above and steps the
      // statement once.
      insertAdapter.insert(_connection, user);
      return Unit.INSTANCE;
    }, $completion);
    // A result equal to IntrinsicsKt.getCOROUTINE_SUSPENDED() is passed back unchanged. Any other value is replaced by Unit.INSTANCE,
    // so the lambda's own return value never reaches the caller.
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return result;
    }
    return Unit.INSTANCE;
  }

  /**
   * Suspending insert of a whole list in a single transaction on one connection. Entries are
   * inserted in list order, so when two entries collide on a key, OR REPLACE keeps the later one.
   * An empty list runs the transaction with no inserts.
   */
  @Override
  public Object insertAllUserData(final List<UserData> users, final Continuation $completion) {
    final Object result = DBUtil.performSuspending(db, false, true, (_connection) -> {
      // Passing the list, rather than looping here, lets the adapter reuse one prepared statement
      // and rebind it for each entity.
      insertAdapter.insert(_connection, users);
      return Unit.INSTANCE;
    }, $completion);
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return result;
    }
    return Unit.INSTANCE;
  }

  /**
   * Emits the UserData row of the account whose isSelected is 1. It emits null when no account is
   * selected or the selected account has no UserData row. Both tables are watched, so changing
   * which account is selected reruns the query just as editing user data does. Only the first
   * result row is read, and with no ORDER BY, which one is emitted when several accounts have
   * isSelected = 1 depends on the order SQLite returns.
   */
  @Override
  public Flow<UserData> flowAllUserData() {
    // U.* projects only UserData's columns, so each name looked up below appears once in the
    // result. The join serves only to filter by the selected account.
    final String _sql = "SELECT U.* FROM UserData AS U INNER JOIN account AS A ON U.userId = A.userId WHERE A.isSelected = 1";
    // The false argument runs each rerun outside a transaction. The String array lists the tables
    // whose changes trigger a new run, and the lambda is the whole query executed on each run.
    return FlowUtil.createFlow(db, false, new String[] {"UserData", "account"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are located by name on each run. getColumnIndexOrThrow fails the run if a name
        // is missing from the result, and the finally block below still closes the statement when
        // that happens.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentId");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
        final int _columnIndexOfUserLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userLevel");
        final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
        final int _columnIndexOfAgeGroup = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ageGroup");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
        final int _columnIndexOfAvatar = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "avatar");
        final int _columnIndexOfCountry = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "country");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfCounty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "county");
        final int _columnIndexOfCity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city");
        final int _columnIndexOfBirthDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthDate");
        final int _columnIndexOfCommentCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commentCount");
        final int _columnIndexOfReadCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readCount");
        final int _columnIndexOfPaintingCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paintingCount");
        final int _columnIndexOfQuoteCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quoteCount");
        final int _columnIndexOfBookmarkCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookmarkCount");
        final int _columnIndexOfAppUsageTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appUsageTime");
        final int _columnIndexOfWalletAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "walletAmount");
        final int _columnIndexOfCurrencyUnit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currencyUnit");
        final int _columnIndexOfChangeToman = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "changeToman");
        final int _columnIndexOfStarCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "starCount");
        final int _columnIndexOfSubscribeStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscribeStartTime");
        final int _columnIndexOfSubscribeExpiryTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscribeExpiryTime");
        final int _columnIndexOfSupportStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportStartTime");
        final int _columnIndexOfSupportExpirationTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportExpirationTime");
        final int _columnIndexOfRank = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rank");
        final int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
        final int _columnIndexOfNarrationCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "narrationCount");
        final int _columnIndexOfScoreToOtherCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scoreToOtherCount");
        final int _columnIndexOfCampaignCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campaignCount");
        final int _columnIndexOfPurchasesCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchasesCount");
        final int _columnIndexOfMahakStarCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mahakStarCount");
        final int _columnIndexOfSetPCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "setPCode");
        final int _columnIndexOfSetOCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "setOCode");
        final int _columnIndexOfFields = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fields");
        final int _columnIndexOfElements = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elements");
        // Holds either the mapped row or null, and is assigned on both branches so it can stay
        // final.
        final UserData _result;
        // step() moves to the first result row. A false return means the join matched nothing,
        // which leads to the null branch below.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          // Nullable integer columns check isNull first, so SQL NULL becomes a null Long instead
          // of whatever getLong reports for a NULL value.
          final Long _tmpParentId;
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId);
          }
          // Text columns use the same guard, so a NULL firstName arrives as a null String rather
          // than text.
          final String _tmpFirstName;
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName);
          }
          final String _tmpLastName;
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName);
          }
          final String _tmpUsername;
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.getText(_columnIndexOfUsername);
          }
          final int _tmpUserLevel;
          // Columns that UserData keeps as int are read as long and cast down. The cast keeps only
          // the low 32 bits, so a stored 4294967301 (2^32 + 5) comes back as 5.
          _tmpUserLevel = (int) (_stmt.getLong(_columnIndexOfUserLevel));
          final int _tmpGender;
          _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          final String _tmpAgeGroup;
          // ageGroup is read with no isNull guard, matching how bind() writes it without a null
          // branch.
          _tmpAgeGroup = _stmt.getText(_columnIndexOfAgeGroup);
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          final String _tmpMobile;
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile);
          }
          final String _tmpAvatar;
          if (_stmt.isNull(_columnIndexOfAvatar)) {
            _tmpAvatar = null;
          } else {
            _tmpAvatar = _stmt.getText(_columnIndexOfAvatar);
          }
          final String _tmpCountry;
          if (_stmt.isNull(_columnIndexOfCountry)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _stmt.getText(_columnIndexOfCountry);
          }
          final String _tmpState;
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = _stmt.getText(_columnIndexOfState);
          }
          final String _tmpCounty;
          if (_stmt.isNull(_columnIndexOfCounty)) {
            _tmpCounty = null;
          } else {
            _tmpCounty = _stmt.getText(_columnIndexOfCounty);
          }
          final String _tmpCity;
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null;
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity);
          }
          final Long _tmpBirthDate;
          if (_stmt.isNull(_columnIndexOfBirthDate)) {
            _tmpBirthDate = null;
          } else {
            _tmpBirthDate = _stmt.getLong(_columnIndexOfBirthDate);
          }
          final int _tmpCommentCount;
          _tmpCommentCount = (int) (_stmt.getLong(_columnIndexOfCommentCount));
          final int _tmpReadCount;
          _tmpReadCount = (int) (_stmt.getLong(_columnIndexOfReadCount));
          final int _tmpPaintingCount;
          _tmpPaintingCount = (int) (_stmt.getLong(_columnIndexOfPaintingCount));
          final int _tmpQuoteCount;
          _tmpQuoteCount = (int) (_stmt.getLong(_columnIndexOfQuoteCount));
          final int _tmpBookmarkCount;
          _tmpBookmarkCount = (int) (_stmt.getLong(_columnIndexOfBookmarkCount));
          final long _tmpAppUsageTime;
          // appUsageTime keeps the full long value, unlike the int-sized counters around it.
          _tmpAppUsageTime = _stmt.getLong(_columnIndexOfAppUsageTime);
          final int _tmpWalletAmount;
          // walletAmount passes through the same long-to-int cast as the counters, so only values
          // within the int range read back unchanged.
          _tmpWalletAmount = (int) (_stmt.getLong(_columnIndexOfWalletAmount));
          final String _tmpCurrencyUnit;
          if (_stmt.isNull(_columnIndexOfCurrencyUnit)) {
            _tmpCurrencyUnit = null;
          } else {
            _tmpCurrencyUnit = _stmt.getText(_columnIndexOfCurrencyUnit);
          }
          final int _tmpChangeToman;
          _tmpChangeToman = (int) (_stmt.getLong(_columnIndexOfChangeToman));
          final int _tmpStarCount;
          _tmpStarCount = (int) (_stmt.getLong(_columnIndexOfStarCount));
          final long _tmpSubscribeStartTime;
          _tmpSubscribeStartTime = _stmt.getLong(_columnIndexOfSubscribeStartTime);
          final long _tmpSubscribeExpiryTime;
          _tmpSubscribeExpiryTime = _stmt.getLong(_columnIndexOfSubscribeExpiryTime);
          final long _tmpSupportStartTime;
          _tmpSupportStartTime = _stmt.getLong(_columnIndexOfSupportStartTime);
          final long _tmpSupportExpirationTime;
          _tmpSupportExpirationTime = _stmt.getLong(_columnIndexOfSupportExpirationTime);
          final int _tmpRank;
          _tmpRank = (int) (_stmt.getLong(_columnIndexOfRank));
          final int _tmpScore;
          _tmpScore = (int) (_stmt.getLong(_columnIndexOfScore));
          final int _tmpNarrationCount;
          _tmpNarrationCount = (int) (_stmt.getLong(_columnIndexOfNarrationCount));
          final int _tmpScoreToOtherCount;
          _tmpScoreToOtherCount = (int) (_stmt.getLong(_columnIndexOfScoreToOtherCount));
          final int _tmpCampaignCount;
          _tmpCampaignCount = (int) (_stmt.getLong(_columnIndexOfCampaignCount));
          final int _tmpPurchasesCount;
          _tmpPurchasesCount = (int) (_stmt.getLong(_columnIndexOfPurchasesCount));
          final String _tmpMahakStarCount;
          if (_stmt.isNull(_columnIndexOfMahakStarCount)) {
            _tmpMahakStarCount = null;
          } else {
            _tmpMahakStarCount = _stmt.getText(_columnIndexOfMahakStarCount);
          }
          final int _tmpSetPCode;
          _tmpSetPCode = (int) (_stmt.getLong(_columnIndexOfSetPCode));
          final int _tmpSetOCode;
          _tmpSetOCode = (int) (_stmt.getLong(_columnIndexOfSetOCode));
          final List<UserData.Field> _tmpFields;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfFields)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfFields);
          }
          // The raw text, or null for SQL NULL, goes to decodeFields as is. This method does no
          // check of its own on the decoded list.
          _tmpFields = converters.decodeFields(_tmp);
          final List<UserData.Element> _tmpElements;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfElements)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfElements);
          }
          // Elements are decoded the same way from the last column, with null passed through when
          // the column is NULL.
          _tmpElements = converters.decodeElements(_tmp_1);
          // Arguments follow the table's column order, the same order bind() uses. A new column
          // must be added at its matching position here and in each of the other four full-row
          // readers.
          _result = new UserData(_tmpId,_tmpUserId,_tmpParentId,_tmpFirstName,_tmpLastName,_tmpUsername,_tmpUserLevel,_tmpGender,_tmpAgeGroup,_tmpEmail,_tmpMobile,_tmpAvatar,_tmpCountry,_tmpState,_tmpCounty,_tmpCity,_tmpBirthDate,_tmpCommentCount,_tmpReadCount,_tmpPaintingCount,_tmpQuoteCount,_tmpBookmarkCount,_tmpAppUsageTime,_tmpWalletAmount,_tmpCurrencyUnit,_tmpChangeToman,_tmpStarCount,_tmpSubscribeStartTime,_tmpSubscribeExpiryTime,_tmpSupportStartTime,_tmpSupportExpirationTime,_tmpRank,_tmpScore,_tmpNarrationCount,_tmpScoreToOtherCount,_tmpCampaignCount,_tmpPurchasesCount,_tmpMahakStarCount,_tmpSetPCode,_tmpSetOCode,_tmpFields,_tmpElements);
        } else {
          // Reached when step() found no row, so the Flow emits null instead of failing.
          _result = null;
        }
        // The value returned here is what the Flow emits for this run.
        return _result;
      } finally {
        // Closing in finally releases the prepared statement on every exit from the block,
        // including a throw from a column lookup or a decoder.
        _stmt.close();
      }
    });
  }

  /**
   * Deletes every UserData row for every account inside a write transaction. Account rows are
   * untouched, so afterwards the joined readers emit null or empty lists until new user data is
   * saved.
   */
  @Override
  public Object clearUserData(final Continuation $completion) {
    // No WHERE clause, so the whole table is cleared.
    final String _sql = "DELETE FROM UserData";
    final Object result = DBUtil.performSuspending(db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A DELETE returns no rows, so a single step() runs it to completion, and the boolean
        // result of step() is not needed.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return result;
    }
    return Unit.INSTANCE;
  }

  /**
   * Deletes the UserData rows of every account whose parentId equals the argument. The subquery
   * collects matching userIds through the join, and the outer DELETE removes all UserData rows
   * with those userIds. The account whose own userId equals the argument is kept unless its
   * parentId also equals it. Example: with accounts 10 (parentId null), 11 and 12 (both parentId
   * 10), passing 10 deletes the rows for 11 and 12 and keeps 10.
   */
  @Override
  public Object deleteUserDataByAccount(final long parentId, final Continuation $completion) {
    // The inner join means only accounts that already have a UserData row contribute userIds.
    // Account rows themselves are never deleted here.
    final String _sql = "DELETE FROM UserData WHERE userId IN (SELECT U.userId FROM UserData AS U INNER JOIN account AS A ON U.userId = A.userId WHERE A.parentId = ?)";
    final Object result = DBUtil.performSuspending(db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The only placeholder sits in the subquery at index 1, so the argument is bound once.
        _stmt.bindLong(_argIndex, parentId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return result;
    }
    return Unit.INSTANCE;
  }

  /**
   * One-shot read of the same selected-account row that flowAllUserData and observeUserData watch.
   * It returns one UserData or null, not a list.
   */
  @Override
  public Object getUserDataList(final Continuation<? super UserData> $completion) {
    final String _sql = "SELECT U.* FROM UserData AS U INNER JOIN account AS A ON U.userId = A.userId WHERE A.isSelected = 1";
    // The true, false arguments run the block read-only and without a transaction. The value from
    // performSuspending is returned unchanged, so the caller gets either the mapped row, null, or
    // the coroutine suspension marker.
    return DBUtil.performSuspending(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentId");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
        final int _columnIndexOfUserLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userLevel");
        final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
        final int _columnIndexOfAgeGroup = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ageGroup");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
        final int _columnIndexOfAvatar = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "avatar");
        final int _columnIndexOfCountry = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "country");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfCounty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "county");
        final int _columnIndexOfCity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city");
        final int _columnIndexOfBirthDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthDate");
        final int _columnIndexOfCommentCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commentCount");
        final int _columnIndexOfReadCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readCount");
        final int _columnIndexOfPaintingCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paintingCount");
        final int _columnIndexOfQuoteCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quoteCount");
        final int _columnIndexOfBookmarkCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookmarkCount");
        final int _columnIndexOfAppUsageTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appUsageTime");
        final int _columnIndexOfWalletAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "walletAmount");
        final int _columnIndexOfCurrencyUnit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currencyUnit");
        final int _columnIndexOfChangeToman = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "changeToman");
        final int _columnIndexOfStarCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "starCount");
        final int _columnIndexOfSubscribeStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscribeStartTime");
        final int _columnIndexOfSubscribeExpiryTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscribeExpiryTime");
        final int _columnIndexOfSupportStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportStartTime");
        final int _columnIndexOfSupportExpirationTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportExpirationTime");
        final int _columnIndexOfRank = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rank");
        final int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
        final int _columnIndexOfNarrationCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "narrationCount");
        final int _columnIndexOfScoreToOtherCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scoreToOtherCount");
        final int _columnIndexOfCampaignCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campaignCount");
        final int _columnIndexOfPurchasesCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchasesCount");
        final int _columnIndexOfMahakStarCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mahakStarCount");
        final int _columnIndexOfSetPCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "setPCode");
        final int _columnIndexOfSetOCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "setOCode");
        final int _columnIndexOfFields = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fields");
        final int _columnIndexOfElements = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elements");
        final UserData _result;
        // Only the first joined row is mapped, and any further selected-account rows are ignored,
        // as in flowAllUserData.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          final Long _tmpParentId;
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId);
          }
          final String _tmpFirstName;
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName);
          }
          final String _tmpLastName;
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName);
          }
          final String _tmpUsername;
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.getText(_columnIndexOfUsername);
          }
          final int _tmpUserLevel;
          // Same long-to-int narrowing as in the Flow reader, so any out-of-range stored value
          // reads back the same way here.
          _tmpUserLevel = (int) (_stmt.getLong(_columnIndexOfUserLevel));
          final int _tmpGender;
          _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          final String _tmpAgeGroup;
          _tmpAgeGroup = _stmt.getText(_columnIndexOfAgeGroup);
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          final String _tmpMobile;
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile);
          }
          final String _tmpAvatar;
          if (_stmt.isNull(_columnIndexOfAvatar)) {
            _tmpAvatar = null;
          } else {
            _tmpAvatar = _stmt.getText(_columnIndexOfAvatar);
          }
          final String _tmpCountry;
          if (_stmt.isNull(_columnIndexOfCountry)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _stmt.getText(_columnIndexOfCountry);
          }
          final String _tmpState;
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = _stmt.getText(_columnIndexOfState);
          }
          final String _tmpCounty;
          if (_stmt.isNull(_columnIndexOfCounty)) {
            _tmpCounty = null;
          } else {
            _tmpCounty = _stmt.getText(_columnIndexOfCounty);
          }
          final String _tmpCity;
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null;
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity);
          }
          final Long _tmpBirthDate;
          if (_stmt.isNull(_columnIndexOfBirthDate)) {
            _tmpBirthDate = null;
          } else {
            _tmpBirthDate = _stmt.getLong(_columnIndexOfBirthDate);
          }
          final int _tmpCommentCount;
          _tmpCommentCount = (int) (_stmt.getLong(_columnIndexOfCommentCount));
          final int _tmpReadCount;
          _tmpReadCount = (int) (_stmt.getLong(_columnIndexOfReadCount));
          final int _tmpPaintingCount;
          _tmpPaintingCount = (int) (_stmt.getLong(_columnIndexOfPaintingCount));
          final int _tmpQuoteCount;
          _tmpQuoteCount = (int) (_stmt.getLong(_columnIndexOfQuoteCount));
          final int _tmpBookmarkCount;
          _tmpBookmarkCount = (int) (_stmt.getLong(_columnIndexOfBookmarkCount));
          final long _tmpAppUsageTime;
          _tmpAppUsageTime = _stmt.getLong(_columnIndexOfAppUsageTime);
          final int _tmpWalletAmount;
          _tmpWalletAmount = (int) (_stmt.getLong(_columnIndexOfWalletAmount));
          final String _tmpCurrencyUnit;
          if (_stmt.isNull(_columnIndexOfCurrencyUnit)) {
            _tmpCurrencyUnit = null;
          } else {
            _tmpCurrencyUnit = _stmt.getText(_columnIndexOfCurrencyUnit);
          }
          final int _tmpChangeToman;
          _tmpChangeToman = (int) (_stmt.getLong(_columnIndexOfChangeToman));
          final int _tmpStarCount;
          _tmpStarCount = (int) (_stmt.getLong(_columnIndexOfStarCount));
          final long _tmpSubscribeStartTime;
          _tmpSubscribeStartTime = _stmt.getLong(_columnIndexOfSubscribeStartTime);
          final long _tmpSubscribeExpiryTime;
          _tmpSubscribeExpiryTime = _stmt.getLong(_columnIndexOfSubscribeExpiryTime);
          final long _tmpSupportStartTime;
          _tmpSupportStartTime = _stmt.getLong(_columnIndexOfSupportStartTime);
          final long _tmpSupportExpirationTime;
          _tmpSupportExpirationTime = _stmt.getLong(_columnIndexOfSupportExpirationTime);
          final int _tmpRank;
          _tmpRank = (int) (_stmt.getLong(_columnIndexOfRank));
          final int _tmpScore;
          _tmpScore = (int) (_stmt.getLong(_columnIndexOfScore));
          final int _tmpNarrationCount;
          _tmpNarrationCount = (int) (_stmt.getLong(_columnIndexOfNarrationCount));
          final int _tmpScoreToOtherCount;
          _tmpScoreToOtherCount = (int) (_stmt.getLong(_columnIndexOfScoreToOtherCount));
          final int _tmpCampaignCount;
          _tmpCampaignCount = (int) (_stmt.getLong(_columnIndexOfCampaignCount));
          final int _tmpPurchasesCount;
          _tmpPurchasesCount = (int) (_stmt.getLong(_columnIndexOfPurchasesCount));
          final String _tmpMahakStarCount;
          if (_stmt.isNull(_columnIndexOfMahakStarCount)) {
            _tmpMahakStarCount = null;
          } else {
            _tmpMahakStarCount = _stmt.getText(_columnIndexOfMahakStarCount);
          }
          final int _tmpSetPCode;
          _tmpSetPCode = (int) (_stmt.getLong(_columnIndexOfSetPCode));
          final int _tmpSetOCode;
          _tmpSetOCode = (int) (_stmt.getLong(_columnIndexOfSetOCode));
          final List<UserData.Field> _tmpFields;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfFields)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfFields);
          }
          // Decoding uses the same converters instance as bind(), so what saveUserData stored is
          // what this read decodes.
          _tmpFields = converters.decodeFields(_tmp);
          final List<UserData.Element> _tmpElements;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfElements)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfElements);
          }
          _tmpElements = converters.decodeElements(_tmp_1);
          // Same positional construction as in flowAllUserData. The two mappings must change
          // together.
          _result = new UserData(_tmpId,_tmpUserId,_tmpParentId,_tmpFirstName,_tmpLastName,_tmpUsername,_tmpUserLevel,_tmpGender,_tmpAgeGroup,_tmpEmail,_tmpMobile,_tmpAvatar,_tmpCountry,_tmpState,_tmpCounty,_tmpCity,_tmpBirthDate,_tmpCommentCount,_tmpReadCount,_tmpPaintingCount,_tmpQuoteCount,_tmpBookmarkCount,_tmpAppUsageTime,_tmpWalletAmount,_tmpCurrencyUnit,_tmpChangeToman,_tmpStarCount,_tmpSubscribeStartTime,_tmpSubscribeExpiryTime,_tmpSupportStartTime,_tmpSupportExpirationTime,_tmpRank,_tmpScore,_tmpNarrationCount,_tmpScoreToOtherCount,_tmpCampaignCount,_tmpPurchasesCount,_tmpMahakStarCount,_tmpSetPCode,_tmpSetOCode,_tmpFields,_tmpElements);
        } else {
          // No selected account, or no UserData row for it, resumes the caller with null.
          _result = null;
        }
        return _result;
      } finally {
        // The statement is closed before the result leaves the block, so the returned UserData
        // holds no reference to it.
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * LiveData form of the selected-account query. The invalidation tracker reruns the block
   * whenever UserData or account changes and posts the new row or null. The false argument keeps
   * each run outside a transaction.
   */
  @Override
  public LiveData<UserData> observeUserData() {
    final String _sql = "SELECT U.* FROM UserData AS U INNER JOIN account AS A ON U.userId = A.userId WHERE A.isSelected = 1";
    // Listing account as well as UserData is what makes selecting a different account update
    // observers.
    return db.getInvalidationTracker().createLiveData(new String[] {"UserData", "account"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentId");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
        final int _columnIndexOfUserLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userLevel");
        final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
        final int _columnIndexOfAgeGroup = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ageGroup");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
        final int _columnIndexOfAvatar = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "avatar");
        final int _columnIndexOfCountry = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "country");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfCounty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "county");
        final int _columnIndexOfCity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city");
        final int _columnIndexOfBirthDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthDate");
        final int _columnIndexOfCommentCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commentCount");
        final int _columnIndexOfReadCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readCount");
        final int _columnIndexOfPaintingCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paintingCount");
        final int _columnIndexOfQuoteCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quoteCount");
        final int _columnIndexOfBookmarkCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookmarkCount");
        final int _columnIndexOfAppUsageTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appUsageTime");
        final int _columnIndexOfWalletAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "walletAmount");
        final int _columnIndexOfCurrencyUnit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currencyUnit");
        final int _columnIndexOfChangeToman = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "changeToman");
        final int _columnIndexOfStarCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "starCount");
        final int _columnIndexOfSubscribeStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscribeStartTime");
        final int _columnIndexOfSubscribeExpiryTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscribeExpiryTime");
        final int _columnIndexOfSupportStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportStartTime");
        final int _columnIndexOfSupportExpirationTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportExpirationTime");
        final int _columnIndexOfRank = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rank");
        final int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
        final int _columnIndexOfNarrationCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "narrationCount");
        final int _columnIndexOfScoreToOtherCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scoreToOtherCount");
        final int _columnIndexOfCampaignCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campaignCount");
        final int _columnIndexOfPurchasesCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchasesCount");
        final int _columnIndexOfMahakStarCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mahakStarCount");
        final int _columnIndexOfSetPCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "setPCode");
        final int _columnIndexOfSetOCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "setOCode");
        final int _columnIndexOfFields = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fields");
        final int _columnIndexOfElements = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elements");
        final UserData _result;
        // One row at most is mapped, so observers receive a single UserData or null.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          final Long _tmpParentId;
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId);
          }
          final String _tmpFirstName;
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName);
          }
          final String _tmpLastName;
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName);
          }
          final String _tmpUsername;
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.getText(_columnIndexOfUsername);
          }
          final int _tmpUserLevel;
          _tmpUserLevel = (int) (_stmt.getLong(_columnIndexOfUserLevel));
          final int _tmpGender;
          _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          final String _tmpAgeGroup;
          _tmpAgeGroup = _stmt.getText(_columnIndexOfAgeGroup);
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          final String _tmpMobile;
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile);
          }
          final String _tmpAvatar;
          if (_stmt.isNull(_columnIndexOfAvatar)) {
            _tmpAvatar = null;
          } else {
            _tmpAvatar = _stmt.getText(_columnIndexOfAvatar);
          }
          final String _tmpCountry;
          if (_stmt.isNull(_columnIndexOfCountry)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _stmt.getText(_columnIndexOfCountry);
          }
          final String _tmpState;
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = _stmt.getText(_columnIndexOfState);
          }
          final String _tmpCounty;
          if (_stmt.isNull(_columnIndexOfCounty)) {
            _tmpCounty = null;
          } else {
            _tmpCounty = _stmt.getText(_columnIndexOfCounty);
          }
          final String _tmpCity;
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null;
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity);
          }
          final Long _tmpBirthDate;
          if (_stmt.isNull(_columnIndexOfBirthDate)) {
            _tmpBirthDate = null;
          } else {
            _tmpBirthDate = _stmt.getLong(_columnIndexOfBirthDate);
          }
          final int _tmpCommentCount;
          _tmpCommentCount = (int) (_stmt.getLong(_columnIndexOfCommentCount));
          final int _tmpReadCount;
          _tmpReadCount = (int) (_stmt.getLong(_columnIndexOfReadCount));
          final int _tmpPaintingCount;
          _tmpPaintingCount = (int) (_stmt.getLong(_columnIndexOfPaintingCount));
          final int _tmpQuoteCount;
          _tmpQuoteCount = (int) (_stmt.getLong(_columnIndexOfQuoteCount));
          final int _tmpBookmarkCount;
          _tmpBookmarkCount = (int) (_stmt.getLong(_columnIndexOfBookmarkCount));
          final long _tmpAppUsageTime;
          _tmpAppUsageTime = _stmt.getLong(_columnIndexOfAppUsageTime);
          final int _tmpWalletAmount;
          _tmpWalletAmount = (int) (_stmt.getLong(_columnIndexOfWalletAmount));
          final String _tmpCurrencyUnit;
          if (_stmt.isNull(_columnIndexOfCurrencyUnit)) {
            _tmpCurrencyUnit = null;
          } else {
            _tmpCurrencyUnit = _stmt.getText(_columnIndexOfCurrencyUnit);
          }
          final int _tmpChangeToman;
          _tmpChangeToman = (int) (_stmt.getLong(_columnIndexOfChangeToman));
          final int _tmpStarCount;
          _tmpStarCount = (int) (_stmt.getLong(_columnIndexOfStarCount));
          final long _tmpSubscribeStartTime;
          _tmpSubscribeStartTime = _stmt.getLong(_columnIndexOfSubscribeStartTime);
          final long _tmpSubscribeExpiryTime;
          _tmpSubscribeExpiryTime = _stmt.getLong(_columnIndexOfSubscribeExpiryTime);
          final long _tmpSupportStartTime;
          _tmpSupportStartTime = _stmt.getLong(_columnIndexOfSupportStartTime);
          final long _tmpSupportExpirationTime;
          _tmpSupportExpirationTime = _stmt.getLong(_columnIndexOfSupportExpirationTime);
          final int _tmpRank;
          _tmpRank = (int) (_stmt.getLong(_columnIndexOfRank));
          final int _tmpScore;
          _tmpScore = (int) (_stmt.getLong(_columnIndexOfScore));
          final int _tmpNarrationCount;
          _tmpNarrationCount = (int) (_stmt.getLong(_columnIndexOfNarrationCount));
          final int _tmpScoreToOtherCount;
          _tmpScoreToOtherCount = (int) (_stmt.getLong(_columnIndexOfScoreToOtherCount));
          final int _tmpCampaignCount;
          _tmpCampaignCount = (int) (_stmt.getLong(_columnIndexOfCampaignCount));
          final int _tmpPurchasesCount;
          _tmpPurchasesCount = (int) (_stmt.getLong(_columnIndexOfPurchasesCount));
          final String _tmpMahakStarCount;
          if (_stmt.isNull(_columnIndexOfMahakStarCount)) {
            _tmpMahakStarCount = null;
          } else {
            _tmpMahakStarCount = _stmt.getText(_columnIndexOfMahakStarCount);
          }
          final int _tmpSetPCode;
          _tmpSetPCode = (int) (_stmt.getLong(_columnIndexOfSetPCode));
          final int _tmpSetOCode;
          _tmpSetOCode = (int) (_stmt.getLong(_columnIndexOfSetOCode));
          final List<UserData.Field> _tmpFields;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfFields)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfFields);
          }
          // fields and elements are decoded on every rerun, so a change to either table pays for
          // both decodes.
          _tmpFields = converters.decodeFields(_tmp);
          final List<UserData.Element> _tmpElements;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfElements)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfElements);
          }
          _tmpElements = converters.decodeElements(_tmp_1);
          // Built in the same column order as the insert, so each positional argument lines up
          // with its table column.
          _result = new UserData(_tmpId,_tmpUserId,_tmpParentId,_tmpFirstName,_tmpLastName,_tmpUsername,_tmpUserLevel,_tmpGender,_tmpAgeGroup,_tmpEmail,_tmpMobile,_tmpAvatar,_tmpCountry,_tmpState,_tmpCounty,_tmpCity,_tmpBirthDate,_tmpCommentCount,_tmpReadCount,_tmpPaintingCount,_tmpQuoteCount,_tmpBookmarkCount,_tmpAppUsageTime,_tmpWalletAmount,_tmpCurrencyUnit,_tmpChangeToman,_tmpStarCount,_tmpSubscribeStartTime,_tmpSubscribeExpiryTime,_tmpSupportStartTime,_tmpSupportExpirationTime,_tmpRank,_tmpScore,_tmpNarrationCount,_tmpScoreToOtherCount,_tmpCampaignCount,_tmpPurchasesCount,_tmpMahakStarCount,_tmpSetPCode,_tmpSetOCode,_tmpFields,_tmpElements);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Released on every run, since the tracker may call this block many times over the
        // LiveData's life.
        _stmt.close();
      }
    });
  }

  /**
   * Emits the UserData row whose userId equals the argument, or null when there is none. There is
   * no account join, so the row is returned whether or not its account is selected. Only UserData
   * is watched, so changes to account rows alone do not cause a new emission.
   */
  @Override
  public Flow<UserData> flowUserDataByAccount(final long userId) {
    final String _sql = "SELECT * FROM UserData WHERE userId = ?";
    // The single table name here is why this Flow ignores the account table.
    return FlowUtil.createFlow(db, false, new String[] {"UserData"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The userId is bound before step(), which is where SQLite first uses the bound value.
        _stmt.bindLong(_argIndex, userId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentId");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
        final int _columnIndexOfUserLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userLevel");
        final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
        final int _columnIndexOfAgeGroup = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ageGroup");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
        final int _columnIndexOfAvatar = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "avatar");
        final int _columnIndexOfCountry = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "country");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfCounty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "county");
        final int _columnIndexOfCity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city");
        final int _columnIndexOfBirthDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthDate");
        final int _columnIndexOfCommentCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commentCount");
        final int _columnIndexOfReadCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readCount");
        final int _columnIndexOfPaintingCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paintingCount");
        final int _columnIndexOfQuoteCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quoteCount");
        final int _columnIndexOfBookmarkCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookmarkCount");
        final int _columnIndexOfAppUsageTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appUsageTime");
        final int _columnIndexOfWalletAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "walletAmount");
        final int _columnIndexOfCurrencyUnit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currencyUnit");
        final int _columnIndexOfChangeToman = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "changeToman");
        final int _columnIndexOfStarCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "starCount");
        final int _columnIndexOfSubscribeStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscribeStartTime");
        final int _columnIndexOfSubscribeExpiryTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscribeExpiryTime");
        final int _columnIndexOfSupportStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportStartTime");
        final int _columnIndexOfSupportExpirationTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportExpirationTime");
        final int _columnIndexOfRank = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rank");
        final int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
        final int _columnIndexOfNarrationCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "narrationCount");
        final int _columnIndexOfScoreToOtherCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scoreToOtherCount");
        final int _columnIndexOfCampaignCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campaignCount");
        final int _columnIndexOfPurchasesCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchasesCount");
        final int _columnIndexOfMahakStarCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mahakStarCount");
        final int _columnIndexOfSetPCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "setPCode");
        final int _columnIndexOfSetOCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "setOCode");
        final int _columnIndexOfFields = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fields");
        final int _columnIndexOfElements = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elements");
        final UserData _result;
        // If several rows shared the userId, only the first one returned would be mapped.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          final Long _tmpParentId;
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId);
          }
          final String _tmpFirstName;
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName);
          }
          final String _tmpLastName;
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName);
          }
          final String _tmpUsername;
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.getText(_columnIndexOfUsername);
          }
          final int _tmpUserLevel;
          _tmpUserLevel = (int) (_stmt.getLong(_columnIndexOfUserLevel));
          final int _tmpGender;
          _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          final String _tmpAgeGroup;
          _tmpAgeGroup = _stmt.getText(_columnIndexOfAgeGroup);
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          final String _tmpMobile;
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile);
          }
          final String _tmpAvatar;
          if (_stmt.isNull(_columnIndexOfAvatar)) {
            _tmpAvatar = null;
          } else {
            _tmpAvatar = _stmt.getText(_columnIndexOfAvatar);
          }
          final String _tmpCountry;
          if (_stmt.isNull(_columnIndexOfCountry)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _stmt.getText(_columnIndexOfCountry);
          }
          final String _tmpState;
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = _stmt.getText(_columnIndexOfState);
          }
          final String _tmpCounty;
          if (_stmt.isNull(_columnIndexOfCounty)) {
            _tmpCounty = null;
          } else {
            _tmpCounty = _stmt.getText(_columnIndexOfCounty);
          }
          final String _tmpCity;
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null;
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity);
          }
          final Long _tmpBirthDate;
          if (_stmt.isNull(_columnIndexOfBirthDate)) {
            _tmpBirthDate = null;
          } else {
            _tmpBirthDate = _stmt.getLong(_columnIndexOfBirthDate);
          }
          final int _tmpCommentCount;
          _tmpCommentCount = (int) (_stmt.getLong(_columnIndexOfCommentCount));
          final int _tmpReadCount;
          _tmpReadCount = (int) (_stmt.getLong(_columnIndexOfReadCount));
          final int _tmpPaintingCount;
          _tmpPaintingCount = (int) (_stmt.getLong(_columnIndexOfPaintingCount));
          final int _tmpQuoteCount;
          _tmpQuoteCount = (int) (_stmt.getLong(_columnIndexOfQuoteCount));
          final int _tmpBookmarkCount;
          _tmpBookmarkCount = (int) (_stmt.getLong(_columnIndexOfBookmarkCount));
          final long _tmpAppUsageTime;
          _tmpAppUsageTime = _stmt.getLong(_columnIndexOfAppUsageTime);
          final int _tmpWalletAmount;
          _tmpWalletAmount = (int) (_stmt.getLong(_columnIndexOfWalletAmount));
          final String _tmpCurrencyUnit;
          if (_stmt.isNull(_columnIndexOfCurrencyUnit)) {
            _tmpCurrencyUnit = null;
          } else {
            _tmpCurrencyUnit = _stmt.getText(_columnIndexOfCurrencyUnit);
          }
          final int _tmpChangeToman;
          _tmpChangeToman = (int) (_stmt.getLong(_columnIndexOfChangeToman));
          final int _tmpStarCount;
          _tmpStarCount = (int) (_stmt.getLong(_columnIndexOfStarCount));
          final long _tmpSubscribeStartTime;
          _tmpSubscribeStartTime = _stmt.getLong(_columnIndexOfSubscribeStartTime);
          final long _tmpSubscribeExpiryTime;
          _tmpSubscribeExpiryTime = _stmt.getLong(_columnIndexOfSubscribeExpiryTime);
          final long _tmpSupportStartTime;
          _tmpSupportStartTime = _stmt.getLong(_columnIndexOfSupportStartTime);
          final long _tmpSupportExpirationTime;
          _tmpSupportExpirationTime = _stmt.getLong(_columnIndexOfSupportExpirationTime);
          final int _tmpRank;
          _tmpRank = (int) (_stmt.getLong(_columnIndexOfRank));
          final int _tmpScore;
          _tmpScore = (int) (_stmt.getLong(_columnIndexOfScore));
          final int _tmpNarrationCount;
          _tmpNarrationCount = (int) (_stmt.getLong(_columnIndexOfNarrationCount));
          final int _tmpScoreToOtherCount;
          _tmpScoreToOtherCount = (int) (_stmt.getLong(_columnIndexOfScoreToOtherCount));
          final int _tmpCampaignCount;
          _tmpCampaignCount = (int) (_stmt.getLong(_columnIndexOfCampaignCount));
          final int _tmpPurchasesCount;
          _tmpPurchasesCount = (int) (_stmt.getLong(_columnIndexOfPurchasesCount));
          final String _tmpMahakStarCount;
          if (_stmt.isNull(_columnIndexOfMahakStarCount)) {
            _tmpMahakStarCount = null;
          } else {
            _tmpMahakStarCount = _stmt.getText(_columnIndexOfMahakStarCount);
          }
          final int _tmpSetPCode;
          _tmpSetPCode = (int) (_stmt.getLong(_columnIndexOfSetPCode));
          final int _tmpSetOCode;
          _tmpSetOCode = (int) (_stmt.getLong(_columnIndexOfSetOCode));
          final List<UserData.Field> _tmpFields;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfFields)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfFields);
          }
          _tmpFields = converters.decodeFields(_tmp);
          final List<UserData.Element> _tmpElements;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfElements)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfElements);
          }
          _tmpElements = converters.decodeElements(_tmp_1);
          // Same constructor order as the other full-row readers.
          _result = new UserData(_tmpId,_tmpUserId,_tmpParentId,_tmpFirstName,_tmpLastName,_tmpUsername,_tmpUserLevel,_tmpGender,_tmpAgeGroup,_tmpEmail,_tmpMobile,_tmpAvatar,_tmpCountry,_tmpState,_tmpCounty,_tmpCity,_tmpBirthDate,_tmpCommentCount,_tmpReadCount,_tmpPaintingCount,_tmpQuoteCount,_tmpBookmarkCount,_tmpAppUsageTime,_tmpWalletAmount,_tmpCurrencyUnit,_tmpChangeToman,_tmpStarCount,_tmpSubscribeStartTime,_tmpSubscribeExpiryTime,_tmpSupportStartTime,_tmpSupportExpirationTime,_tmpRank,_tmpScore,_tmpNarrationCount,_tmpScoreToOtherCount,_tmpCampaignCount,_tmpPurchasesCount,_tmpMahakStarCount,_tmpSetPCode,_tmpSetOCode,_tmpFields,_tmpElements);
        } else {
          // An unknown userId emits null rather than ending the Flow.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * LiveData counterpart of flowUserDataByAccount. It uses the same query, watches the same single
   * table, and posts null for a userId with no row.
   */
  @Override
  public LiveData<UserData> observeUserDataById(final long userId) {
    final String _sql = "SELECT * FROM UserData WHERE userId = ?";
    // Only UserData is listed, so selecting another account does not rerun this query.
    return db.getInvalidationTracker().createLiveData(new String[] {"UserData"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The captured userId is bound afresh on each rerun, because each run prepares a new
        // statement.
        _stmt.bindLong(_argIndex, userId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentId");
        final int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
        final int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
        final int _columnIndexOfUsername = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "username");
        final int _columnIndexOfUserLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userLevel");
        final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
        final int _columnIndexOfAgeGroup = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ageGroup");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
        final int _columnIndexOfAvatar = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "avatar");
        final int _columnIndexOfCountry = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "country");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfCounty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "county");
        final int _columnIndexOfCity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city");
        final int _columnIndexOfBirthDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthDate");
        final int _columnIndexOfCommentCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "commentCount");
        final int _columnIndexOfReadCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readCount");
        final int _columnIndexOfPaintingCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paintingCount");
        final int _columnIndexOfQuoteCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quoteCount");
        final int _columnIndexOfBookmarkCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookmarkCount");
        final int _columnIndexOfAppUsageTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appUsageTime");
        final int _columnIndexOfWalletAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "walletAmount");
        final int _columnIndexOfCurrencyUnit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currencyUnit");
        final int _columnIndexOfChangeToman = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "changeToman");
        final int _columnIndexOfStarCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "starCount");
        final int _columnIndexOfSubscribeStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscribeStartTime");
        final int _columnIndexOfSubscribeExpiryTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscribeExpiryTime");
        final int _columnIndexOfSupportStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportStartTime");
        final int _columnIndexOfSupportExpirationTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supportExpirationTime");
        final int _columnIndexOfRank = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rank");
        final int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
        final int _columnIndexOfNarrationCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "narrationCount");
        final int _columnIndexOfScoreToOtherCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scoreToOtherCount");
        final int _columnIndexOfCampaignCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campaignCount");
        final int _columnIndexOfPurchasesCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchasesCount");
        final int _columnIndexOfMahakStarCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mahakStarCount");
        final int _columnIndexOfSetPCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "setPCode");
        final int _columnIndexOfSetOCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "setOCode");
        final int _columnIndexOfFields = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fields");
        final int _columnIndexOfElements = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "elements");
        final UserData _result;
        // At most one row is mapped, and a second row with the same userId would be skipped.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          final Long _tmpParentId;
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId);
          }
          final String _tmpFirstName;
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName);
          }
          final String _tmpLastName;
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName);
          }
          final String _tmpUsername;
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.getText(_columnIndexOfUsername);
          }
          final int _tmpUserLevel;
          _tmpUserLevel = (int) (_stmt.getLong(_columnIndexOfUserLevel));
          final int _tmpGender;
          _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          final String _tmpAgeGroup;
          _tmpAgeGroup = _stmt.getText(_columnIndexOfAgeGroup);
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          final String _tmpMobile;
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile);
          }
          final String _tmpAvatar;
          if (_stmt.isNull(_columnIndexOfAvatar)) {
            _tmpAvatar = null;
          } else {
            _tmpAvatar = _stmt.getText(_columnIndexOfAvatar);
          }
          final String _tmpCountry;
          if (_stmt.isNull(_columnIndexOfCountry)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _stmt.getText(_columnIndexOfCountry);
          }
          final String _tmpState;
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = _stmt.getText(_columnIndexOfState);
          }
          final String _tmpCounty;
          if (_stmt.isNull(_columnIndexOfCounty)) {
            _tmpCounty = null;
          } else {
            _tmpCounty = _stmt.getText(_columnIndexOfCounty);
          }
          final String _tmpCity;
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null;
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity);
          }
          final Long _tmpBirthDate;
          if (_stmt.isNull(_columnIndexOfBirthDate)) {
            _tmpBirthDate = null;
          } else {
            _tmpBirthDate = _stmt.getLong(_columnIndexOfBirthDate);
          }
          final int _tmpCommentCount;
          _tmpCommentCount = (int) (_stmt.getLong(_columnIndexOfCommentCount));
          final int _tmpReadCount;
          _tmpReadCount = (int) (_stmt.getLong(_columnIndexOfReadCount));
          final int _tmpPaintingCount;
          _tmpPaintingCount = (int) (_stmt.getLong(_columnIndexOfPaintingCount));
          final int _tmpQuoteCount;
          _tmpQuoteCount = (int) (_stmt.getLong(_columnIndexOfQuoteCount));
          final int _tmpBookmarkCount;
          _tmpBookmarkCount = (int) (_stmt.getLong(_columnIndexOfBookmarkCount));
          final long _tmpAppUsageTime;
          _tmpAppUsageTime = _stmt.getLong(_columnIndexOfAppUsageTime);
          final int _tmpWalletAmount;
          _tmpWalletAmount = (int) (_stmt.getLong(_columnIndexOfWalletAmount));
          final String _tmpCurrencyUnit;
          if (_stmt.isNull(_columnIndexOfCurrencyUnit)) {
            _tmpCurrencyUnit = null;
          } else {
            _tmpCurrencyUnit = _stmt.getText(_columnIndexOfCurrencyUnit);
          }
          final int _tmpChangeToman;
          _tmpChangeToman = (int) (_stmt.getLong(_columnIndexOfChangeToman));
          final int _tmpStarCount;
          _tmpStarCount = (int) (_stmt.getLong(_columnIndexOfStarCount));
          final long _tmpSubscribeStartTime;
          _tmpSubscribeStartTime = _stmt.getLong(_columnIndexOfSubscribeStartTime);
          final long _tmpSubscribeExpiryTime;
          _tmpSubscribeExpiryTime = _stmt.getLong(_columnIndexOfSubscribeExpiryTime);
          final long _tmpSupportStartTime;
          _tmpSupportStartTime = _stmt.getLong(_columnIndexOfSupportStartTime);
          final long _tmpSupportExpirationTime;
          _tmpSupportExpirationTime = _stmt.getLong(_columnIndexOfSupportExpirationTime);
          final int _tmpRank;
          _tmpRank = (int) (_stmt.getLong(_columnIndexOfRank));
          final int _tmpScore;
          _tmpScore = (int) (_stmt.getLong(_columnIndexOfScore));
          final int _tmpNarrationCount;
          _tmpNarrationCount = (int) (_stmt.getLong(_columnIndexOfNarrationCount));
          final int _tmpScoreToOtherCount;
          _tmpScoreToOtherCount = (int) (_stmt.getLong(_columnIndexOfScoreToOtherCount));
          final int _tmpCampaignCount;
          _tmpCampaignCount = (int) (_stmt.getLong(_columnIndexOfCampaignCount));
          final int _tmpPurchasesCount;
          _tmpPurchasesCount = (int) (_stmt.getLong(_columnIndexOfPurchasesCount));
          final String _tmpMahakStarCount;
          if (_stmt.isNull(_columnIndexOfMahakStarCount)) {
            _tmpMahakStarCount = null;
          } else {
            _tmpMahakStarCount = _stmt.getText(_columnIndexOfMahakStarCount);
          }
          final int _tmpSetPCode;
          _tmpSetPCode = (int) (_stmt.getLong(_columnIndexOfSetPCode));
          final int _tmpSetOCode;
          _tmpSetOCode = (int) (_stmt.getLong(_columnIndexOfSetOCode));
          final List<UserData.Field> _tmpFields;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfFields)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfFields);
          }
          _tmpFields = converters.decodeFields(_tmp);
          final List<UserData.Element> _tmpElements;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfElements)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfElements);
          }
          _tmpElements = converters.decodeElements(_tmp_1);
          // Any column change must be made here as well as in bind() and the other full-row
          // readers.
          _result = new UserData(_tmpId,_tmpUserId,_tmpParentId,_tmpFirstName,_tmpLastName,_tmpUsername,_tmpUserLevel,_tmpGender,_tmpAgeGroup,_tmpEmail,_tmpMobile,_tmpAvatar,_tmpCountry,_tmpState,_tmpCounty,_tmpCity,_tmpBirthDate,_tmpCommentCount,_tmpReadCount,_tmpPaintingCount,_tmpQuoteCount,_tmpBookmarkCount,_tmpAppUsageTime,_tmpWalletAmount,_tmpCurrencyUnit,_tmpChangeToman,_tmpStarCount,_tmpSubscribeStartTime,_tmpSubscribeExpiryTime,_tmpSupportStartTime,_tmpSupportExpirationTime,_tmpRank,_tmpScore,_tmpNarrationCount,_tmpScoreToOtherCount,_tmpCampaignCount,_tmpPurchasesCount,_tmpMahakStarCount,_tmpSetPCode,_tmpSetOCode,_tmpFields,_tmpElements);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns the ageGroup text of the selected account's UserData row, or null. It yields text, not
   * a number. It reads once, read-only and without a transaction, like getUserDataList, and
   * returns performSuspending's value unchanged.
   */
  @Override
  public Object countUserData(final Continuation<? super String> $completion) {
    // Only one column is selected, so the value is read at index 0 instead of being looked up by
    // name.
    final String _sql = "SELECT ageGroup FROM UserData AS U INNER JOIN account AS A ON U.userId = A.userId WHERE A.isSelected = 1";
    return DBUtil.performSuspending(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final String _result;
        // No row and a NULL ageGroup both produce null, so the result alone cannot tell the two
        // cases apart.
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            // The first row's value is taken, and any other selected accounts' rows are ignored.
            _result = _stmt.getText(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * LiveData of the same ageGroup value as countUserData. It reruns when UserData or account
   * changes and posts null in the same two cases.
   */
  @Override
  public LiveData<String> observeUserDataFields() {
    final String _sql = "SELECT ageGroup FROM UserData AS U INNER JOIN account AS A ON U.userId = A.userId WHERE A.isSelected = 1";
    // Both tables are listed because the value depends on which account is selected as well as on
    // the stored ageGroup.
    return db.getInvalidationTracker().createLiveData(new String[] {"UserData", "account"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final String _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Flow of the same single ageGroup value, watching the same two tables and emitting null in the
   * same cases.
   */
  @Override
  public Flow<String> flowUserDataEntries() {
    final String _sql = "SELECT ageGroup FROM UserData AS U INNER JOIN account AS A ON U.userId = A.userId WHERE A.isSelected = 1";
    // Each change to UserData or account reruns the query, which emits the new ageGroup or null.
    return FlowUtil.createFlow(db, false, new String[] {"UserData", "account"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final String _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Sets avatar on the UserData rows whose userId matches, inside a write transaction. A userId
   * with no row changes nothing and raises no error. Only avatar is touched, so every other column
   * keeps its stored value.
   */
  @Override
  public Object updateUserDataValue(final long userId, final String avatar, final Continuation $completion) {
    // Placeholder order is avatar first, then userId, and the bind calls below follow that order.
    final String _sql = "UPDATE UserData SET avatar = ? WHERE userId = ?;";
    final Object result = DBUtil.performSuspending(db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // avatar goes to index 1 and userId to index 2. Swapping them would compare userId against
        // the avatar text and set avatar to the number.
        _stmt.bindText(_argIndex, avatar);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
        // An UPDATE returns no rows, so one step() applies it to every matching row.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return result;
    }
    return Unit.INSTANCE;
  }

  /**
   * Observes a summary of the selected account as a UserAccount. It is built from UserData columns
   * plus level and parentId taken from the account table. It posts null when no account is
   * selected or the selected account has no UserData row, and reruns when either table changes.
   */
  @Override
  public LiveData<UserAccount> observeUserDataElements() {
    // Thirteen columns are selected explicitly rather than U.*. The == 1 comparison is the same
    // test as = 1 in SQLite.
    final String _sql = "SELECT U.userId, A.level, A.parentId, U.firstName, U.lastName,U.username, U.gender, U.ageGroup, U.email, U.mobile, U.avatar, U.country, U.birthDate FROM UserData AS U INNER JOIN account AS A ON U.userId = A.userId WHERE A.isSelected == 1";
    return db.getInvalidationTracker().createLiveData(new String[] {"UserData", "account"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are fixed to the SELECT list order instead of being looked up by name.
        // Reordering or adding a selected column means renumbering these constants to match.
        final int _columnIndexOfUserId = 0;
        final int _columnIndexOfLevel = 1;
        final int _columnIndexOfParentId = 2;
        final int _columnIndexOfFirstName = 3;
        final int _columnIndexOfLastName = 4;
        final int _columnIndexOfUsername = 5;
        final int _columnIndexOfGender = 6;
        final int _columnIndexOfAgeGroup = 7;
        final int _columnIndexOfEmail = 8;
        final int _columnIndexOfMobile = 9;
        final int _columnIndexOfAvatar = 10;
        final int _columnIndexOfCountry = 11;
        final int _columnIndexOfBirthDate = 12;
        final UserAccount _result;
        // Only the first matching row becomes the posted UserAccount.
        if (_stmt.step()) {
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          final int _tmpLevel;
          // level comes from the account table (A.level), not from UserData's userLevel column.
          _tmpLevel = (int) (_stmt.getLong(_columnIndexOfLevel));
          final String _tmpParentId;
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            // parentId comes from the account table and is read with getText. If that column holds
            // an integer, SQLite returns its decimal text, so 42 arrives as "42".
            _tmpParentId = _stmt.getText(_columnIndexOfParentId);
          }
          final String _tmpFirstName;
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName);
          }
          final String _tmpLastName;
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName);
          }
          final String _tmpUsername;
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.getText(_columnIndexOfUsername);
          }
          final int _tmpGender;
          _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          final String _tmpAgeGroup;
          // ageGroup is read with no isNull guard, as in the full-row readers.
          _tmpAgeGroup = _stmt.getText(_columnIndexOfAgeGroup);
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          final String _tmpMobile;
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile);
          }
          final String _tmpAvatar;
          if (_stmt.isNull(_columnIndexOfAvatar)) {
            _tmpAvatar = null;
          } else {
            _tmpAvatar = _stmt.getText(_columnIndexOfAvatar);
          }
          final String _tmpCountry;
          if (_stmt.isNull(_columnIndexOfCountry)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _stmt.getText(_columnIndexOfCountry);
          }
          final Long _tmpBirthDate;
          if (_stmt.isNull(_columnIndexOfBirthDate)) {
            _tmpBirthDate = null;
          } else {
            _tmpBirthDate = _stmt.getLong(_columnIndexOfBirthDate);
          }
          // UserAccount takes the values in SELECT order, and birthDate stays a nullable Long.
          _result = new UserAccount(_tmpUserId,_tmpLevel,_tmpParentId,_tmpFirstName,_tmpLastName,_tmpUsername,_tmpGender,_tmpAgeGroup,_tmpEmail,_tmpMobile,_tmpAvatar,_tmpCountry,_tmpBirthDate);
        } else {
          // Posted when the join finds no selected account with user data.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Observes the summary of the account whose userId matches plus every account whose parentId
   * matches, as one list. Example: with accounts 10 (parentId null) and 11, 12 (parentId 10),
   * passing 10 yields three entries, while passing 11 yields only account 11 unless some account
   * has parentId 11. With no ORDER BY, list order is whatever SQLite returns.
   */
  @Override
  public LiveData<List<UserAccount>> observeUserDataByAccount(final long userId) {
    // The OR lets one query return a parent together with the accounts under it. Accounts without
    // a UserData row drop out because of the inner join.
    final String _sql = "SELECT U.userId, A.level, A.parentId, U.firstName, U.lastName,U.username, U.gender, U.ageGroup, U.email, U.mobile, U.avatar, U.country, U.birthDate FROM UserData AS U INNER JOIN account AS A ON U.userId = A.userId WHERE A.userId = ? OR A.parentId = ?";
    return db.getInvalidationTracker().createLiveData(new String[] {"UserData", "account"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The same userId fills both placeholders, first for A.userId and then for A.parentId.
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
        final int _columnIndexOfUserId = 0;
        final int _columnIndexOfLevel = 1;
        final int _columnIndexOfParentId = 2;
        final int _columnIndexOfFirstName = 3;
        final int _columnIndexOfLastName = 4;
        final int _columnIndexOfUsername = 5;
        final int _columnIndexOfGender = 6;
        final int _columnIndexOfAgeGroup = 7;
        final int _columnIndexOfEmail = 8;
        final int _columnIndexOfMobile = 9;
        final int _columnIndexOfAvatar = 10;
        final int _columnIndexOfCountry = 11;
        final int _columnIndexOfBirthDate = 12;
        // The list is created before stepping, so no match posts an empty list, never null.
        final List<UserAccount> _result = new ArrayList<UserAccount>();
        // Unlike the single-row readers, this loop maps every result row.
        while (_stmt.step()) {
          final UserAccount _item;
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          final int _tmpLevel;
          _tmpLevel = (int) (_stmt.getLong(_columnIndexOfLevel));
          final String _tmpParentId;
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId);
          }
          final String _tmpFirstName;
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName);
          }
          final String _tmpLastName;
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName);
          }
          final String _tmpUsername;
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.getText(_columnIndexOfUsername);
          }
          final int _tmpGender;
          _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          final String _tmpAgeGroup;
          _tmpAgeGroup = _stmt.getText(_columnIndexOfAgeGroup);
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          final String _tmpMobile;
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile);
          }
          final String _tmpAvatar;
          if (_stmt.isNull(_columnIndexOfAvatar)) {
            _tmpAvatar = null;
          } else {
            _tmpAvatar = _stmt.getText(_columnIndexOfAvatar);
          }
          final String _tmpCountry;
          if (_stmt.isNull(_columnIndexOfCountry)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _stmt.getText(_columnIndexOfCountry);
          }
          final Long _tmpBirthDate;
          if (_stmt.isNull(_columnIndexOfBirthDate)) {
            _tmpBirthDate = null;
          } else {
            _tmpBirthDate = _stmt.getLong(_columnIndexOfBirthDate);
          }
          _item = new UserAccount(_tmpUserId,_tmpLevel,_tmpParentId,_tmpFirstName,_tmpLastName,_tmpUsername,_tmpGender,_tmpAgeGroup,_tmpEmail,_tmpMobile,_tmpAvatar,_tmpCountry,_tmpBirthDate);
          // Rows are appended in the order step() returns them.
          _result.add(_item);
        }
        // A fresh list is built on each rerun, so observers get a new list object after every
        // change.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Observes summaries of the accounts that are not selected, as a list, and reruns when either
   * table changes. isSelected != 1 keeps rows holding 0 or any other value but excludes rows where
   * isSelected is NULL, because a comparison with NULL is never true in SQL. Example: rows with
   * isSelected 1, 0 and NULL yield one entry, for the 0 row.
   */
  @Override
  public LiveData<List<UserAccount>> observeUserDataCount() {
    // Same thirteen-column projection as the selected-account summary, so the fixed indexes below
    // carry the same meaning.
    final String _sql = "SELECT U.userId, A.level, A.parentId, U.firstName, U.lastName,U.username, U.gender, U.ageGroup, U.email, U.mobile, U.avatar, U.country, U.birthDate FROM UserData AS U INNER JOIN account AS A ON U.userId = A.userId WHERE A.isSelected != 1";
    return db.getInvalidationTracker().createLiveData(new String[] {"UserData", "account"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfUserId = 0;
        final int _columnIndexOfLevel = 1;
        final int _columnIndexOfParentId = 2;
        final int _columnIndexOfFirstName = 3;
        final int _columnIndexOfLastName = 4;
        final int _columnIndexOfUsername = 5;
        final int _columnIndexOfGender = 6;
        final int _columnIndexOfAgeGroup = 7;
        final int _columnIndexOfEmail = 8;
        final int _columnIndexOfMobile = 9;
        final int _columnIndexOfAvatar = 10;
        final int _columnIndexOfCountry = 11;
        final int _columnIndexOfBirthDate = 12;
        // Starts empty, so when every account is selected, or none has user data, the posted list
        // is empty rather than null.
        final List<UserAccount> _result = new ArrayList<UserAccount>();
        while (_stmt.step()) {
          final UserAccount _item;
          final long _tmpUserId;
          _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
          final int _tmpLevel;
          _tmpLevel = (int) (_stmt.getLong(_columnIndexOfLevel));
          final String _tmpParentId;
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId);
          }
          final String _tmpFirstName;
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName);
          }
          final String _tmpLastName;
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName);
          }
          final String _tmpUsername;
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null;
          } else {
            _tmpUsername = _stmt.getText(_columnIndexOfUsername);
          }
          final int _tmpGender;
          _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
          final String _tmpAgeGroup;
          _tmpAgeGroup = _stmt.getText(_columnIndexOfAgeGroup);
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          final String _tmpMobile;
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile);
          }
          final String _tmpAvatar;
          if (_stmt.isNull(_columnIndexOfAvatar)) {
            _tmpAvatar = null;
          } else {
            _tmpAvatar = _stmt.getText(_columnIndexOfAvatar);
          }
          final String _tmpCountry;
          if (_stmt.isNull(_columnIndexOfCountry)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _stmt.getText(_columnIndexOfCountry);
          }
          final Long _tmpBirthDate;
          if (_stmt.isNull(_columnIndexOfBirthDate)) {
            _tmpBirthDate = null;
          } else {
            _tmpBirthDate = _stmt.getLong(_columnIndexOfBirthDate);
          }
          _item = new UserAccount(_tmpUserId,_tmpLevel,_tmpParentId,_tmpFirstName,_tmpLastName,_tmpUsername,_tmpGender,_tmpAgeGroup,_tmpEmail,_tmpMobile,_tmpAvatar,_tmpCountry,_tmpBirthDate);
          _result.add(_item);
        }
        // This returns a list of summaries, not a number.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Static-style holder reached through the Companion field.
   */
  public static final class Companion {
    /**
     * Returns an empty list, so no converter classes are reported here. The converter this DAO
     * uses is created directly in its constructor.
     */
    public final List typeConverters() {
      return CollectionsKt.emptyList();
    }

    private Companion() {}
  }
}
