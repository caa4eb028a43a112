/*
 * Stores Notation objects in the SQLite table notation and reads them back one page at a time.
 * Writes go through insert, which hands the whole list to the anonymous EntityInsertAdapter built
 * in the constructor; that adapter's bindEntity spreads each Notation over fourteen placeholders
 * and turns the nested user into a string with the shared ModelJsonConverter. Each read method
 * only captures its arguments in a lambda, passed either to DBUtil.e or, in the two observe
 * methods, to the LiveData source from database.y().m. The matching private static helper prepares
 * one SELECT filtered on some mix of userId, contentId and type, sorted by createdAt descending
 * with LIMIT and OFFSET, binds the values in placeholder order and rebuilds a Notation from each
 * row with the same converter. Every helper closes its statement in a finally block, after a full
 * read and after a failed one alike.
 */
package app.content;

import androidx.lifecycle.LiveData;

import app.content.model2.Notation;
import app.serialization2.ModelJsonConverter;

import gi.Unit;

import hi.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import k4.EntityInsertAdapter;
import k4.RoomDatabase;

import li.Continuation;

import mi.IntrinsicsKt;

import s4.DBUtil;
import s4.SQLiteStatementUtil;

import v4.SQLiteConnection;
import v4.SQLiteStatement;

import wi.DefaultConstructorMarker;
import wi.Intrinsics;

/* Room implementation of the notation data source. */
public final class NotationDao implements NotationDataSource {

    /**
     * The single Companion instance, created when the class loads through the marker constructor
     * with null. Its one method besides the constructors is getEmptyList, which uses neither a
     * NotationDao nor the database.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Created once per DAO in the constructor and reused by every insert call. It holds both the
     * INSERT text and the per-row binding, so a change to the table's columns must be made here
     * and in every read helper below, or writes and reads stop lining up.
     */
    private final EntityInsertAdapter insertionAdapter;
    /**
     * One converter instance shared by the write path, which reaches it through getConverters
     * inside bindEntity, and by every read helper through this$0.converters. The user column is
     * therefore turned into text and back by the same object, and whatever encodeStepDetail writes
     * must be something decodeStepDetail can read back.
     */
    private final ModelJsonConverter converters;
    /**
     * The database passed to the constructor. Every read and write reaches SQLite through it,
     * either through DBUtil.e or through the LiveData source from y().m.
     */
    private final RoomDatabase database;

    /**
     * The converter and the database are stored before the adapter is created. The adapter reads
     * converters only when bindEntity runs, through getConverters, so by then the field is already
     * set.
     */
    public NotationDao(RoomDatabase __db) {
        Intrinsics.i(__db, "__db");
        this.converters = new ModelJsonConverter();
        this.database = __db;
        // Anonymous adapter subclass with two hooks. b supplies the statement text. a receives
        // each entity as a plain Object and casts it to Notation, so any element of the list
        // passed to insert that is not a Notation fails with a ClassCastException while the insert
        // runs.
        this.insertionAdapter = new EntityInsertAdapter() {
            @Override
            protected String b() {
                // Fourteen columns and fourteen placeholders, in the same order as bindEntity's
                // indices 1 to 14. With OR REPLACE, SQLite deletes any stored row that collides on
                // a unique or primary key before writing the new one. Inserting a notation that is
                // already stored therefore overwrites it instead of failing the batch.
                return "INSERT OR REPLACE INTO `notation` (`id`,`type`,`userId`,`user`,`contentId`,`contentTitle`,`contentAuthor`,`contentPic`,`quote`,`text`,`commentCount`,`likeCount`,`iLiked`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(SQLiteStatement statement, Object entity) {
                // The raw Object is cast here, so bindEntity can work on the typed Notation and
                // call its getters directly.
                this.bindEntity(statement, (Notation)entity);
            }

            // Placeholder numbers are fixed positions in the INSERT text: id is 1, type 2, userId
            // 3, user 4, and so on up to createdAt at 14. Adding or reordering a column means
            // renumbering every later call here and updating the SQL string to match.
            protected void bindEntity(SQLiteStatement statement, Notation entity) {
                Intrinsics.i(statement, "statement");
                Intrinsics.i(entity, "entity");
                // id, type, userId, contentId, commentCount and createdAt are bound directly, with
                // no null check. Only the user text and the optional fields further down are split
                // on null.
                statement.v(1, entity.getId());
                statement.v(2, entity.getType());
                statement.v(3, entity.getUserId());
                // The nested user is converted to text before binding. Because this code runs
                // inside the anonymous adapter, it reaches the outer DAO's private converters
                // field through the static getConverters accessor.
                String stepJson = NotationDao.getConverters(NotationDao.this).encodeStepDetail(entity.getUser());
                // When the converter yields null, placeholder 4 takes the null branch; otherwise
                // the string is bound. The same two-way split repeats below for every nullable
                // column, so the column keeps null and text apart instead of storing a placeholder
                // string.
                if (stepJson == null) {
                    statement.w(4);
                } else {
                    statement.S(4, stepJson);
                }
                statement.v(5, entity.getContentId());
                // contentTitle, contentAuthor, contentPic, quote and text are optional strings,
                // and each is checked on its own. For example, a Notation with only text set takes
                // the null branch for placeholders 6 to 9 and binds a string only at 10.
                String title = entity.getContentTitle();
                if (title == null) {
                    statement.w(6);
                } else {
                    statement.S(6, title);
                }
                String author = entity.getContentAuthor();
                if (author == null) {
                    statement.w(7);
                } else {
                    statement.S(7, author);
                }
                String pic = entity.getContentPic();
                if (pic == null) {
                    statement.w(8);
                } else {
                    statement.S(8, pic);
                }
                String quote = entity.getQuote();
                if (quote == null) {
                    statement.w(9);
                } else {
                    statement.S(9, quote);
                }
                String text = entity.getText();
                if (text == null) {
                    statement.w(10);
                } else {
                    statement.S(10, text);
                }
                // commentCount is bound with no null branch. likeCount and iLiked just below are
                // boxed Integers and may be absent.
                statement.v(11, entity.getCommentCount());
                // A null likeCount takes the same null branch as the strings. A value such as 7 is
                // unboxed and bound at placeholder 12.
                Integer likeCount = entity.getLikeCount();
                if (likeCount == null) {
                    statement.w(12);
                } else {
                    statement.v(12, likeCount);
                }
                // Same pattern at placeholder 13. On the read side each helper maps a NULL column
                // back to a null Integer through isNull, so null and 0 stay distinct after a round
                // trip.
                Integer iLiked = entity.getILiked();
                if (iLiked == null) {
                    statement.w(13);
                } else {
                    statement.v(13, iLiked);
                }
                // createdAt is the sort key of every read query, each ordering by it descending,
                // so it decides where a notation appears in every page.
                statement.v(14, entity.getCreatedAt());
            }
        };
    }

    /**
     * Static accessor that lets the anonymous adapter read the private converters field of the DAO
     * that created it. It returns the same instance with no copying or checks.
     */
    public static final ModelJsonConverter getConverters(NotationDao $this) {
        return $this.converters;
    }

    @Override
    public Object insert(final List notations, final Continuation continuation) {
        Object obj = DBUtil.e(this.database, false, true, (connection) -> {
            return insert$lambda$1(this, notations, connection);
        }, continuation);
        // If DBUtil.e returns the very object that IntrinsicsKt.g() returns, that object is passed
        // straight back to the caller. Any other result is discarded and Unit.a is returned, so
        // callers get no row count or id from this method.
        if (obj == IntrinsicsKt.g()) {
            return obj;
        }
        return Unit.a;
    }

    @Override
    public LiveData observeUserPage(final long userId, final int limit, final int offset) {
        return this.database.y().m(new String[]{"notation"}, false, (connection) -> {
            return observeUserPage$lambda$3(userId, limit, offset, this, connection);
        });
    }

    @Override
    public Object getUserTypePage(final long userId, final int type, final int limit, final int offset, Continuation continuation) {
        return DBUtil.e(this.database, true, false, (connection) -> {
            return getUserTypePage$lambda$5(userId, type, limit, offset, this, connection);
        }, continuation);
    }

    @Override
    public Object getAllPage(final int limit, final int offset, Continuation continuation) {
        return DBUtil.e(this.database, true, false, (connection) -> {
            return getAllPage$lambda$7(limit, offset, this, connection);
        }, continuation);
    }

    @Override
    public Object getUserPage(final long userId, final int limit, final int offset, Continuation continuation) {
        return DBUtil.e(this.database, true, false, (connection) -> {
            return getUserPage$lambda$9(userId, limit, offset, this, connection);
        }, continuation);
    }

    @Override
    public Object getContentPage(final long contentId, final int limit, final int offset, Continuation continuation) {
        return DBUtil.e(this.database, true, false, (connection) -> {
            return getContentPage$lambda$11(contentId, limit, offset, this, connection);
        }, continuation);
    }

    @Override
    public Object getTypePage(final int type, final int limit, final int offset, Continuation continuation) {
        return DBUtil.e(this.database, true, false, (connection) -> {
            return getTypePage$lambda$13(type, limit, offset, this, connection);
        }, continuation);
    }

    @Override
    public Object getUserContentPage(final long userId, final long contentId, final int limit, final int offset, Continuation continuation) {
        return DBUtil.e(this.database, true, false, (connection) -> {
            return getUserContentPage$lambda$15(userId, contentId, limit, offset, this, connection);
        }, continuation);
    }

    @Override
    public LiveData observeContentPage(final long contentId, final int limit, final int offset) {
        return this.database.y().m(new String[]{"notation"}, false, (connection) -> {
            return observeContentPage$lambda$17(contentId, limit, offset, this, connection);
        });
    }

    @Override
    public Object getUserContentTypePage(final long userId, final long contentId, final int type, final int limit, final int offset, Continuation continuation) {
        return DBUtil.e(this.database, true, false, (connection) -> {
            return getUserContentTypePage$lambda$19(userId, contentId, type, limit, offset, this, connection);
        }, continuation);
    }

    @Override
    public Object getContentTypePage(final long contentId, final int type, final int limit, final int offset, Continuation continuation) {
        return DBUtil.e(this.database, true, false, (connection) -> {
            return getContentTypePage$lambda$21(contentId, type, limit, offset, this, connection);
        }, continuation);
    }

    /**
     * Hands the caller's list and the connection supplied by DBUtil.e to the adapter in a single
     * call, then returns Unit.a as the lambda's value.
     */
    private static final Unit insert$lambda$1(final NotationDao this$0, final List $notations, final SQLiteConnection _connection) {
        Intrinsics.i(_connection, "_connection");
        this$0.insertionAdapter.c(_connection, $notations);
        return Unit.a;
    }

    /**
     * Reads one page of a single user's notations, newest first. It prepares the statement on the
     * given connection, binds userId, limit and offset, and looks up all fourteen column positions
     * by name once. It then builds one Notation per row in cursor order. Example: limit 20 and
     * offset 40 skip that user's 40 newest rows and return at most the next 20. An offset past the
     * end yields an empty list, not null.
     */
    private static final List observeUserPage$lambda$3(final long $userId, final int $limit, final int $offset, final NotationDao this$0, final SQLiteConnection _connection) {
        Intrinsics.i(_connection, "_connection");
        String _sql = "SELECT * FROM notation WHERE userId = ? ORDER BY createdAt DESC LIMIT ? OFFSET ?";
        // The statement is created before the try. If preparing it throws, there is nothing to
        // close; once it exists, the finally below always closes it.
        SQLiteStatement _stmt = _connection.C1(_sql);
        try {
            // Bind order must follow the placeholder order in _sql: userId is 1, limit 2, offset
            // 3. Swapping two indices would still run, but would filter or page on the wrong
            // values.
            int _argIndex = 1;
            _stmt.v(_argIndex, $userId);
            _argIndex = 2;
            // SQLite treats a negative LIMIT as no upper bound, so a limit of -1 would return
            // every matching row from the offset on.
            _stmt.v(_argIndex, $limit);
            _argIndex = 3;
            _stmt.v(_argIndex, $offset);
            // Positions are looked up by column name, so the mapping below does not depend on the
            // order in which SELECT * returns columns. Each lookup runs once per query, not once
            // per row.
            int _columnIndexOfId = SQLiteStatementUtil.d(_stmt, "id");
            int _columnIndexOfType = SQLiteStatementUtil.d(_stmt, "type");
            int _columnIndexOfUserId = SQLiteStatementUtil.d(_stmt, "userId");
            int _columnIndexOfUser = SQLiteStatementUtil.d(_stmt, "user");
            int _columnIndexOfContentId = SQLiteStatementUtil.d(_stmt, "contentId");
            int _columnIndexOfContentTitle = SQLiteStatementUtil.d(_stmt, "contentTitle");
            int _columnIndexOfContentAuthor = SQLiteStatementUtil.d(_stmt, "contentAuthor");
            int _columnIndexOfContentPic = SQLiteStatementUtil.d(_stmt, "contentPic");
            int _columnIndexOfQuote = SQLiteStatementUtil.d(_stmt, "quote");
            int _columnIndexOfText = SQLiteStatementUtil.d(_stmt, "text");
            int _columnIndexOfCommentCount = SQLiteStatementUtil.d(_stmt, "commentCount");
            int _columnIndexOfLikeCount = SQLiteStatementUtil.d(_stmt, "likeCount");
            int _columnIndexOfILiked = SQLiteStatementUtil.d(_stmt, "iLiked");
            int _columnIndexOfCreatedAt = SQLiteStatementUtil.d(_stmt, "createdAt");
            // A new ArrayList on every call. When no row matches, the loop body never runs and
            // this empty list is returned.
            List _result = new ArrayList();
            while (_stmt.y1()) {
                Notation _item;
                long _tmpId = _stmt.getLong(_columnIndexOfId);
                // type comes back through getLong and is narrowed to int. Java's narrowing keeps
                // the low 32 bits, so only stored values within int range come back unchanged;
                // 4294967297, for example, would read as 1.
                int _tmpType = (int)_stmt.getLong(_columnIndexOfType);
                long _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
                String _tmp;
                // The user text is read only when the column is not NULL, so a NULL column reaches
                // the converter as a null String instead of through a text read.
                if (_stmt.isNull(_columnIndexOfUser)) {
                    _tmp = null;
                } else {
                    _tmp = _stmt.l1(_columnIndexOfUser);
                }
                Notation.User _tmpUser = this$0.converters.decodeStepDetail(_tmp);
                // user is required by Notation. If decoding gives null, the whole call throws
                // IllegalStateException: the rows collected so far are discarded, and one bad row
                // fails the page instead of being skipped.
                if (_tmpUser == null) {
                    throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.content.model.Notation.User', but it was NULL.");
                } else {
                    long _tmpContentId = _stmt.getLong(_columnIndexOfContentId);
                    String _tmpContentTitle;
                    if (_stmt.isNull(_columnIndexOfContentTitle)) {
                        _tmpContentTitle = null;
                    } else {
                        _tmpContentTitle = _stmt.l1(_columnIndexOfContentTitle);
                    }
                    String _tmpContentAuthor;
                    if (_stmt.isNull(_columnIndexOfContentAuthor)) {
                        _tmpContentAuthor = null;
                    } else {
                        _tmpContentAuthor = _stmt.l1(_columnIndexOfContentAuthor);
                    }
                    String _tmpContentPic;
                    if (_stmt.isNull(_columnIndexOfContentPic)) {
                        _tmpContentPic = null;
                    } else {
                        _tmpContentPic = _stmt.l1(_columnIndexOfContentPic);
                    }
                    String _tmpQuote;
                    if (_stmt.isNull(_columnIndexOfQuote)) {
                        _tmpQuote = null;
                    } else {
                        _tmpQuote = _stmt.l1(_columnIndexOfQuote);
                    }
                    String _tmpText;
                    if (_stmt.isNull(_columnIndexOfText)) {
                        _tmpText = null;
                    } else {
                        _tmpText = _stmt.l1(_columnIndexOfText);
                    }
                    // commentCount has no isNull check, matching the write side, which never takes
                    // the null branch for it. The long read is narrowed to int like type.
                    int _tmpCommentCount = (int)_stmt.getLong(_columnIndexOfCommentCount);
                    Integer _tmpLikeCount;
                    // likeCount and iLiked become a null Integer when the column is NULL, so an
                    // unknown like state stays separate from zero.
                    if (_stmt.isNull(_columnIndexOfLikeCount)) {
                        _tmpLikeCount = null;
                    } else {
                        _tmpLikeCount = (int)_stmt.getLong(_columnIndexOfLikeCount);
                    }
                    Integer _tmpILiked;
                    if (_stmt.isNull(_columnIndexOfILiked)) {
                        _tmpILiked = null;
                    } else {
                        _tmpILiked = (int)_stmt.getLong(_columnIndexOfILiked);
                    }
                    long _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                    // The constructor arguments follow the same field order as the INSERT column
                    // list. A new column has to be read here and added to this call in every
                    // helper.
                    _item = new Notation(_tmpId, _tmpType, _tmpUserId, _tmpUser, _tmpContentId, _tmpContentTitle, _tmpContentAuthor, _tmpContentPic, _tmpQuote, _tmpText, _tmpCommentCount, _tmpLikeCount, _tmpILiked, _tmpCreatedAt);
                    _result.add(_item);
                }
            }
            return _result;
        } finally {
            // Closing in finally releases the statement whether the loop finishes, the decode
            // check throws, or a column read fails.
            _stmt.close();
        }
    }

    /**
     * Same row mapping as observeUserPage$lambda$3, with an added type filter. With userId 5, type
     * 2, limit 10 and offset 0, the values 5, 2, 10 and 0 go to placeholders 1 to 4. The result is
     * at most the ten newest type-2 notations of user 5.
     */
    private static final List getUserTypePage$lambda$5(final long $userId, final int $type, final int $limit, final int $offset, final NotationDao this$0, final SQLiteConnection _connection) {
        Intrinsics.i(_connection, "_connection");
        String _sql = "SELECT * FROM notation WHERE userId = ? AND type = ? ORDER BY createdAt DESC LIMIT ? OFFSET ?";
        SQLiteStatement _stmt = _connection.C1(_sql);
        try {
            int _argIndex = 1;
            // userId at 1 and type at 2 come before LIMIT and OFFSET because the WHERE clause
            // names them first. Moving either changes which placeholder it lands in.
            _stmt.v(_argIndex, $userId);
            _argIndex = 2;
            _stmt.v(_argIndex, $type);
            _argIndex = 3;
            _stmt.v(_argIndex, $limit);
            _argIndex = 4;
            _stmt.v(_argIndex, $offset);
            // Column positions are resolved by name for this query's own statement, not shared
            // with the other helpers.
            int _columnIndexOfId = SQLiteStatementUtil.d(_stmt, "id");
            int _columnIndexOfType = SQLiteStatementUtil.d(_stmt, "type");
            int _columnIndexOfUserId = SQLiteStatementUtil.d(_stmt, "userId");
            int _columnIndexOfUser = SQLiteStatementUtil.d(_stmt, "user");
            int _columnIndexOfContentId = SQLiteStatementUtil.d(_stmt, "contentId");
            int _columnIndexOfContentTitle = SQLiteStatementUtil.d(_stmt, "contentTitle");
            int _columnIndexOfContentAuthor = SQLiteStatementUtil.d(_stmt, "contentAuthor");
            int _columnIndexOfContentPic = SQLiteStatementUtil.d(_stmt, "contentPic");
            int _columnIndexOfQuote = SQLiteStatementUtil.d(_stmt, "quote");
            int _columnIndexOfText = SQLiteStatementUtil.d(_stmt, "text");
            int _columnIndexOfCommentCount = SQLiteStatementUtil.d(_stmt, "commentCount");
            int _columnIndexOfLikeCount = SQLiteStatementUtil.d(_stmt, "likeCount");
            int _columnIndexOfILiked = SQLiteStatementUtil.d(_stmt, "iLiked");
            int _columnIndexOfCreatedAt = SQLiteStatementUtil.d(_stmt, "createdAt");
            // An empty list when user 5, in the example above, has no notations of that type.
            List _result = new ArrayList();
            while (_stmt.y1()) {
                Notation _item;
                long _tmpId = _stmt.getLong(_columnIndexOfId);
                int _tmpType = (int)_stmt.getLong(_columnIndexOfType);
                long _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
                String _tmp;
                if (_stmt.isNull(_columnIndexOfUser)) {
                    _tmp = null;
                } else {
                    _tmp = _stmt.l1(_columnIndexOfUser);
                }
                // Each row's user text is decoded with the DAO's shared converter. A null result
                // throws just below and ends the whole query.
                Notation.User _tmpUser = this$0.converters.decodeStepDetail(_tmp);
                if (_tmpUser == null) {
                    throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.content.model.Notation.User', but it was NULL.");
                } else {
                    long _tmpContentId = _stmt.getLong(_columnIndexOfContentId);
                    String _tmpContentTitle;
                    if (_stmt.isNull(_columnIndexOfContentTitle)) {
                        _tmpContentTitle = null;
                    } else {
                        _tmpContentTitle = _stmt.l1(_columnIndexOfContentTitle);
                    }
                    String _tmpContentAuthor;
                    if (_stmt.isNull(_columnIndexOfContentAuthor)) {
                        _tmpContentAuthor = null;
                    } else {
                        _tmpContentAuthor = _stmt.l1(_columnIndexOfContentAuthor);
                    }
                    String _tmpContentPic;
                    if (_stmt.isNull(_columnIndexOfContentPic)) {
                        _tmpContentPic = null;
                    } else {
                        _tmpContentPic = _stmt.l1(_columnIndexOfContentPic);
                    }
                    String _tmpQuote;
                    if (_stmt.isNull(_columnIndexOfQuote)) {
                        _tmpQuote = null;
                    } else {
                        _tmpQuote = _stmt.l1(_columnIndexOfQuote);
                    }
                    String _tmpText;
                    if (_stmt.isNull(_columnIndexOfText)) {
                        _tmpText = null;
                    } else {
                        _tmpText = _stmt.l1(_columnIndexOfText);
                    }
                    // Narrowed from long like type. A stored value outside int range would not
                    // survive the cast unchanged.
                    int _tmpCommentCount = (int)_stmt.getLong(_columnIndexOfCommentCount);
                    Integer _tmpLikeCount;
                    if (_stmt.isNull(_columnIndexOfLikeCount)) {
                        _tmpLikeCount = null;
                    } else {
                        _tmpLikeCount = (int)_stmt.getLong(_columnIndexOfLikeCount);
                    }
                    Integer _tmpILiked;
                    if (_stmt.isNull(_columnIndexOfILiked)) {
                        _tmpILiked = null;
                    } else {
                        _tmpILiked = (int)_stmt.getLong(_columnIndexOfILiked);
                    }
                    // createdAt is read back as the full long, with no narrowing, so the value
                    // that ordered the rows reaches the Notation intact.
                    long _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                    _item = new Notation(_tmpId, _tmpType, _tmpUserId, _tmpUser, _tmpContentId, _tmpContentTitle, _tmpContentAuthor, _tmpContentPic, _tmpQuote, _tmpText, _tmpCommentCount, _tmpLikeCount, _tmpILiked, _tmpCreatedAt);
                    _result.add(_item);
                }
            }
            return _result;
        } finally {
            // The statement is released in every outcome, including the decode failure above.
            _stmt.close();
        }
    }

    /**
     * Pages over the whole table, newest first, binding only limit at placeholder 1 and offset at
     * placeholder 2. Example: limit 50 and offset 0 return the 50 most recent notations by
     * createdAt, or all of them if fewer are stored.
     */
    private static final List getAllPage$lambda$7(final int $limit, final int $offset, final NotationDao this$0, final SQLiteConnection _connection) {
        Intrinsics.i(_connection, "_connection");
        String _sql = "SELECT * FROM notation ORDER BY createdAt DESC LIMIT ? OFFSET ?";
        SQLiteStatement _stmt = _connection.C1(_sql);
        try {
            int _argIndex = 1;
            // limit is widened to long here. Widening an int keeps its value, so the bound number
            // matches the caller's.
            _stmt.v(_argIndex, (long)$limit);
            _argIndex = 2;
            _stmt.v(_argIndex, $offset);
            int _columnIndexOfId = SQLiteStatementUtil.d(_stmt, "id");
            int _columnIndexOfType = SQLiteStatementUtil.d(_stmt, "type");
            int _columnIndexOfUserId = SQLiteStatementUtil.d(_stmt, "userId");
            int _columnIndexOfUser = SQLiteStatementUtil.d(_stmt, "user");
            int _columnIndexOfContentId = SQLiteStatementUtil.d(_stmt, "contentId");
            int _columnIndexOfContentTitle = SQLiteStatementUtil.d(_stmt, "contentTitle");
            int _columnIndexOfContentAuthor = SQLiteStatementUtil.d(_stmt, "contentAuthor");
            int _columnIndexOfContentPic = SQLiteStatementUtil.d(_stmt, "contentPic");
            int _columnIndexOfQuote = SQLiteStatementUtil.d(_stmt, "quote");
            int _columnIndexOfText = SQLiteStatementUtil.d(_stmt, "text");
            int _columnIndexOfCommentCount = SQLiteStatementUtil.d(_stmt, "commentCount");
            int _columnIndexOfLikeCount = SQLiteStatementUtil.d(_stmt, "likeCount");
            int _columnIndexOfILiked = SQLiteStatementUtil.d(_stmt, "iLiked");
            int _columnIndexOfCreatedAt = SQLiteStatementUtil.d(_stmt, "createdAt");
            List _result = new ArrayList();
            // Rows arrive in createdAt descending order. The SQL has no second sort key, so SQLite
            // alone decides the order of rows with equal createdAt, and that order may differ
            // between separate page queries.
            while (_stmt.y1()) {
                Notation _item;
                long _tmpId = _stmt.getLong(_columnIndexOfId);
                int _tmpType = (int)_stmt.getLong(_columnIndexOfType);
                long _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
                String _tmp;
                if (_stmt.isNull(_columnIndexOfUser)) {
                    _tmp = null;
                } else {
                    _tmp = _stmt.l1(_columnIndexOfUser);
                }
                // The decode uses the same converter that encoded the column on insert.
                Notation.User _tmpUser = this$0.converters.decodeStepDetail(_tmp);
                // A null decode aborts the whole page with IllegalStateException, as in the other
                // helpers.
                if (_tmpUser == null) {
                    throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.content.model.Notation.User', but it was NULL.");
                } else {
                    long _tmpContentId = _stmt.getLong(_columnIndexOfContentId);
                    String _tmpContentTitle;
                    if (_stmt.isNull(_columnIndexOfContentTitle)) {
                        _tmpContentTitle = null;
                    } else {
                        _tmpContentTitle = _stmt.l1(_columnIndexOfContentTitle);
                    }
                    String _tmpContentAuthor;
                    if (_stmt.isNull(_columnIndexOfContentAuthor)) {
                        _tmpContentAuthor = null;
                    } else {
                        _tmpContentAuthor = _stmt.l1(_columnIndexOfContentAuthor);
                    }
                    String _tmpContentPic;
                    if (_stmt.isNull(_columnIndexOfContentPic)) {
                        _tmpContentPic = null;
                    } else {
                        _tmpContentPic = _stmt.l1(_columnIndexOfContentPic);
                    }
                    String _tmpQuote;
                    if (_stmt.isNull(_columnIndexOfQuote)) {
                        _tmpQuote = null;
                    } else {
                        _tmpQuote = _stmt.l1(_columnIndexOfQuote);
                    }
                    String _tmpText;
                    if (_stmt.isNull(_columnIndexOfText)) {
                        _tmpText = null;
                    } else {
                        _tmpText = _stmt.l1(_columnIndexOfText);
                    }
                    // Read without a null check, mirroring the write side.
                    int _tmpCommentCount = (int)_stmt.getLong(_columnIndexOfCommentCount);
                    Integer _tmpLikeCount;
                    if (_stmt.isNull(_columnIndexOfLikeCount)) {
                        _tmpLikeCount = null;
                    } else {
                        _tmpLikeCount = (int)_stmt.getLong(_columnIndexOfLikeCount);
                    }
                    Integer _tmpILiked;
                    if (_stmt.isNull(_columnIndexOfILiked)) {
                        _tmpILiked = null;
                    } else {
                        _tmpILiked = (int)_stmt.getLong(_columnIndexOfILiked);
                    }
                    long _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                    // Built in the same field order as the INSERT column list.
                    _item = new Notation(_tmpId, _tmpType, _tmpUserId, _tmpUser, _tmpContentId, _tmpContentTitle, _tmpContentAuthor, _tmpContentPic, _tmpQuote, _tmpText, _tmpCommentCount, _tmpLikeCount, _tmpILiked, _tmpCreatedAt);
                    _result.add(_item);
                }
            }
            return _result;
        } finally {
            // Released whether the loop completes or throws.
            _stmt.close();
        }
    }

    /**
     * Same SQL, bindings and mapping as observeUserPage$lambda$3, but served once through
     * DBUtil.e. The two copies are independent, so editing one query leaves the other unchanged.
     */
    private static final List getUserPage$lambda$9(final long $userId, final int $limit, final int $offset, final NotationDao this$0, final SQLiteConnection _connection) {
        Intrinsics.i(_connection, "_connection");
        String _sql = "SELECT * FROM notation WHERE userId = ? ORDER BY createdAt DESC LIMIT ? OFFSET ?";
        SQLiteStatement _stmt = _connection.C1(_sql);
        try {
            int _argIndex = 1;
            // userId goes to placeholder 1, then limit and offset to 2 and 3, the same positions
            // as in the observed version.
            _stmt.v(_argIndex, $userId);
            _argIndex = 2;
            _stmt.v(_argIndex, $limit);
            _argIndex = 3;
            _stmt.v(_argIndex, $offset);
            int _columnIndexOfId = SQLiteStatementUtil.d(_stmt, "id");
            int _columnIndexOfType = SQLiteStatementUtil.d(_stmt, "type");
            int _columnIndexOfUserId = SQLiteStatementUtil.d(_stmt, "userId");
            int _columnIndexOfUser = SQLiteStatementUtil.d(_stmt, "user");
            int _columnIndexOfContentId = SQLiteStatementUtil.d(_stmt, "contentId");
            int _columnIndexOfContentTitle = SQLiteStatementUtil.d(_stmt, "contentTitle");
            int _columnIndexOfContentAuthor = SQLiteStatementUtil.d(_stmt, "contentAuthor");
            int _columnIndexOfContentPic = SQLiteStatementUtil.d(_stmt, "contentPic");
            int _columnIndexOfQuote = SQLiteStatementUtil.d(_stmt, "quote");
            int _columnIndexOfText = SQLiteStatementUtil.d(_stmt, "text");
            int _columnIndexOfCommentCount = SQLiteStatementUtil.d(_stmt, "commentCount");
            int _columnIndexOfLikeCount = SQLiteStatementUtil.d(_stmt, "likeCount");
            int _columnIndexOfILiked = SQLiteStatementUtil.d(_stmt, "iLiked");
            int _columnIndexOfCreatedAt = SQLiteStatementUtil.d(_stmt, "createdAt");
            List _result = new ArrayList();
            while (_stmt.y1()) {
                Notation _item;
                long _tmpId = _stmt.getLong(_columnIndexOfId);
                int _tmpType = (int)_stmt.getLong(_columnIndexOfType);
                // userId is read back from the row instead of reusing $userId. Given the WHERE
                // clause, the two are always equal here.
                long _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
                String _tmp;
                if (_stmt.isNull(_columnIndexOfUser)) {
                    _tmp = null;
                } else {
                    _tmp = _stmt.l1(_columnIndexOfUser);
                }
                // Shared converter, so a string written by bindEntity decodes the same way here as
                // in every other helper.
                Notation.User _tmpUser = this$0.converters.decodeStepDetail(_tmp);
                // A null user stops the page with IllegalStateException; no partial list reaches
                // the caller.
                if (_tmpUser == null) {
                    throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.content.model.Notation.User', but it was NULL.");
                } else {
                    long _tmpContentId = _stmt.getLong(_columnIndexOfContentId);
                    String _tmpContentTitle;
                    if (_stmt.isNull(_columnIndexOfContentTitle)) {
                        _tmpContentTitle = null;
                    } else {
                        _tmpContentTitle = _stmt.l1(_columnIndexOfContentTitle);
                    }
                    String _tmpContentAuthor;
                    if (_stmt.isNull(_columnIndexOfContentAuthor)) {
                        _tmpContentAuthor = null;
                    } else {
                        _tmpContentAuthor = _stmt.l1(_columnIndexOfContentAuthor);
                    }
                    String _tmpContentPic;
                    if (_stmt.isNull(_columnIndexOfContentPic)) {
                        _tmpContentPic = null;
                    } else {
                        _tmpContentPic = _stmt.l1(_columnIndexOfContentPic);
                    }
                    String _tmpQuote;
                    if (_stmt.isNull(_columnIndexOfQuote)) {
                        _tmpQuote = null;
                    } else {
                        _tmpQuote = _stmt.l1(_columnIndexOfQuote);
                    }
                    String _tmpText;
                    if (_stmt.isNull(_columnIndexOfText)) {
                        _tmpText = null;
                    } else {
                        _tmpText = _stmt.l1(_columnIndexOfText);
                    }
                    // No isNull check for commentCount, unlike the two Integer fields below.
                    int _tmpCommentCount = (int)_stmt.getLong(_columnIndexOfCommentCount);
                    Integer _tmpLikeCount;
                    if (_stmt.isNull(_columnIndexOfLikeCount)) {
                        _tmpLikeCount = null;
                    } else {
                        _tmpLikeCount = (int)_stmt.getLong(_columnIndexOfLikeCount);
                    }
                    Integer _tmpILiked;
                    if (_stmt.isNull(_columnIndexOfILiked)) {
                        _tmpILiked = null;
                    } else {
                        _tmpILiked = (int)_stmt.getLong(_columnIndexOfILiked);
                    }
                    long _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                    _item = new Notation(_tmpId, _tmpType, _tmpUserId, _tmpUser, _tmpContentId, _tmpContentTitle, _tmpContentAuthor, _tmpContentPic, _tmpQuote, _tmpText, _tmpCommentCount, _tmpLikeCount, _tmpILiked, _tmpCreatedAt);
                    _result.add(_item);
                }
            }
            return _result;
        } finally {
            // Closed in finally so the statement does not outlive this call.
            _stmt.close();
        }
    }

    /**
     * Pages the notations attached to one contentId, across all users and types, newest first.
     * contentId, limit and offset fill placeholders 1 to 3. Example: contentId 9, limit 20 and
     * offset 20 return the second page of twenty for content 9.
     */
    private static final List getContentPage$lambda$11(final long $contentId, final int $limit, final int $offset, final NotationDao this$0, final SQLiteConnection _connection) {
        Intrinsics.i(_connection, "_connection");
        String _sql = "SELECT * FROM notation WHERE contentId = ? ORDER BY createdAt DESC LIMIT ? OFFSET ?";
        SQLiteStatement _stmt = _connection.C1(_sql);
        try {
            int _argIndex = 1;
            // contentId is the only filter value. The second and third binds are limit and offset.
            _stmt.v(_argIndex, $contentId);
            _argIndex = 2;
            _stmt.v(_argIndex, $limit);
            _argIndex = 3;
            _stmt.v(_argIndex, $offset);
            int _columnIndexOfId = SQLiteStatementUtil.d(_stmt, "id");
            int _columnIndexOfType = SQLiteStatementUtil.d(_stmt, "type");
            int _columnIndexOfUserId = SQLiteStatementUtil.d(_stmt, "userId");
            int _columnIndexOfUser = SQLiteStatementUtil.d(_stmt, "user");
            int _columnIndexOfContentId = SQLiteStatementUtil.d(_stmt, "contentId");
            int _columnIndexOfContentTitle = SQLiteStatementUtil.d(_stmt, "contentTitle");
            int _columnIndexOfContentAuthor = SQLiteStatementUtil.d(_stmt, "contentAuthor");
            int _columnIndexOfContentPic = SQLiteStatementUtil.d(_stmt, "contentPic");
            int _columnIndexOfQuote = SQLiteStatementUtil.d(_stmt, "quote");
            int _columnIndexOfText = SQLiteStatementUtil.d(_stmt, "text");
            int _columnIndexOfCommentCount = SQLiteStatementUtil.d(_stmt, "commentCount");
            int _columnIndexOfLikeCount = SQLiteStatementUtil.d(_stmt, "likeCount");
            int _columnIndexOfILiked = SQLiteStatementUtil.d(_stmt, "iLiked");
            int _columnIndexOfCreatedAt = SQLiteStatementUtil.d(_stmt, "createdAt");
            List _result = new ArrayList();
            while (_stmt.y1()) {
                Notation _item;
                long _tmpId = _stmt.getLong(_columnIndexOfId);
                int _tmpType = (int)_stmt.getLong(_columnIndexOfType);
                long _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
                String _tmp;
                if (_stmt.isNull(_columnIndexOfUser)) {
                    _tmp = null;
                } else {
                    _tmp = _stmt.l1(_columnIndexOfUser);
                }
                // User text from every matching row is decoded through the shared converter.
                Notation.User _tmpUser = this$0.converters.decodeStepDetail(_tmp);
                // A single row whose user decodes to null fails the whole content page.
                if (_tmpUser == null) {
                    throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.content.model.Notation.User', but it was NULL.");
                } else {
                    // By the WHERE clause, contentId read from the row equals $contentId for every
                    // row returned.
                    long _tmpContentId = _stmt.getLong(_columnIndexOfContentId);
                    String _tmpContentTitle;
                    if (_stmt.isNull(_columnIndexOfContentTitle)) {
                        _tmpContentTitle = null;
                    } else {
                        _tmpContentTitle = _stmt.l1(_columnIndexOfContentTitle);
                    }
                    String _tmpContentAuthor;
                    if (_stmt.isNull(_columnIndexOfContentAuthor)) {
                        _tmpContentAuthor = null;
                    } else {
                        _tmpContentAuthor = _stmt.l1(_columnIndexOfContentAuthor);
                    }
                    String _tmpContentPic;
                    if (_stmt.isNull(_columnIndexOfContentPic)) {
                        _tmpContentPic = null;
                    } else {
                        _tmpContentPic = _stmt.l1(_columnIndexOfContentPic);
                    }
                    String _tmpQuote;
                    if (_stmt.isNull(_columnIndexOfQuote)) {
                        _tmpQuote = null;
                    } else {
                        _tmpQuote = _stmt.l1(_columnIndexOfQuote);
                    }
                    String _tmpText;
                    if (_stmt.isNull(_columnIndexOfText)) {
                        _tmpText = null;
                    } else {
                        _tmpText = _stmt.l1(_columnIndexOfText);
                    }
                    int _tmpCommentCount = (int)_stmt.getLong(_columnIndexOfCommentCount);
                    Integer _tmpLikeCount;
                    if (_stmt.isNull(_columnIndexOfLikeCount)) {
                        _tmpLikeCount = null;
                    } else {
                        _tmpLikeCount = (int)_stmt.getLong(_columnIndexOfLikeCount);
                    }
                    Integer _tmpILiked;
                    if (_stmt.isNull(_columnIndexOfILiked)) {
                        _tmpILiked = null;
                    } else {
                        _tmpILiked = (int)_stmt.getLong(_columnIndexOfILiked);
                    }
                    long _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                    _item = new Notation(_tmpId, _tmpType, _tmpUserId, _tmpUser, _tmpContentId, _tmpContentTitle, _tmpContentAuthor, _tmpContentPic, _tmpQuote, _tmpText, _tmpCommentCount, _tmpLikeCount, _tmpILiked, _tmpCreatedAt);
                    _result.add(_item);
                }
            }
            return _result;
        } finally {
            // Released in finally, as in the other helpers.
            _stmt.close();
        }
    }

    /**
     * Pages notations of a single type from every user and content, newest first. type is cast to
     * long before binding at placeholder 1, which keeps its value unchanged.
     */
    private static final List getTypePage$lambda$13(final int $type, final int $limit, final int $offset, final NotationDao this$0, final SQLiteConnection _connection) {
        Intrinsics.i(_connection, "_connection");
        String _sql = "SELECT * FROM notation WHERE type = ? ORDER BY createdAt DESC LIMIT ? OFFSET ?";
        SQLiteStatement _stmt = _connection.C1(_sql);
        try {
            int _argIndex = 1;
            // type at 1, then limit at 2 and offset at 3.
            _stmt.v(_argIndex, (long)$type);
            _argIndex = 2;
            _stmt.v(_argIndex, $limit);
            _argIndex = 3;
            _stmt.v(_argIndex, $offset);
            int _columnIndexOfId = SQLiteStatementUtil.d(_stmt, "id");
            int _columnIndexOfType = SQLiteStatementUtil.d(_stmt, "type");
            int _columnIndexOfUserId = SQLiteStatementUtil.d(_stmt, "userId");
            int _columnIndexOfUser = SQLiteStatementUtil.d(_stmt, "user");
            int _columnIndexOfContentId = SQLiteStatementUtil.d(_stmt, "contentId");
            int _columnIndexOfContentTitle = SQLiteStatementUtil.d(_stmt, "contentTitle");
            int _columnIndexOfContentAuthor = SQLiteStatementUtil.d(_stmt, "contentAuthor");
            int _columnIndexOfContentPic = SQLiteStatementUtil.d(_stmt, "contentPic");
            int _columnIndexOfQuote = SQLiteStatementUtil.d(_stmt, "quote");
            int _columnIndexOfText = SQLiteStatementUtil.d(_stmt, "text");
            int _columnIndexOfCommentCount = SQLiteStatementUtil.d(_stmt, "commentCount");
            int _columnIndexOfLikeCount = SQLiteStatementUtil.d(_stmt, "likeCount");
            int _columnIndexOfILiked = SQLiteStatementUtil.d(_stmt, "iLiked");
            int _columnIndexOfCreatedAt = SQLiteStatementUtil.d(_stmt, "createdAt");
            List _result = new ArrayList();
            while (_stmt.y1()) {
                Notation _item;
                long _tmpId = _stmt.getLong(_columnIndexOfId);
                // Every row returned carries the type bound above, given the filter.
                int _tmpType = (int)_stmt.getLong(_columnIndexOfType);
                long _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
                String _tmp;
                if (_stmt.isNull(_columnIndexOfUser)) {
                    _tmp = null;
                } else {
                    _tmp = _stmt.l1(_columnIndexOfUser);
                }
                // Same decode as elsewhere, with the same all-or-nothing failure on null.
                Notation.User _tmpUser = this$0.converters.decodeStepDetail(_tmp);
                if (_tmpUser == null) {
                    throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.content.model.Notation.User', but it was NULL.");
                } else {
                    long _tmpContentId = _stmt.getLong(_columnIndexOfContentId);
                    String _tmpContentTitle;
                    if (_stmt.isNull(_columnIndexOfContentTitle)) {
                        _tmpContentTitle = null;
                    } else {
                        _tmpContentTitle = _stmt.l1(_columnIndexOfContentTitle);
                    }
                    String _tmpContentAuthor;
                    if (_stmt.isNull(_columnIndexOfContentAuthor)) {
                        _tmpContentAuthor = null;
                    } else {
                        _tmpContentAuthor = _stmt.l1(_columnIndexOfContentAuthor);
                    }
                    String _tmpContentPic;
                    if (_stmt.isNull(_columnIndexOfContentPic)) {
                        _tmpContentPic = null;
                    } else {
                        _tmpContentPic = _stmt.l1(_columnIndexOfContentPic);
                    }
                    String _tmpQuote;
                    if (_stmt.isNull(_columnIndexOfQuote)) {
                        _tmpQuote = null;
                    } else {
                        _tmpQuote = _stmt.l1(_columnIndexOfQuote);
                    }
                    String _tmpText;
                    if (_stmt.isNull(_columnIndexOfText)) {
                        _tmpText = null;
                    } else {
                        _tmpText = _stmt.l1(_columnIndexOfText);
                    }
                    int _tmpCommentCount = (int)_stmt.getLong(_columnIndexOfCommentCount);
                    Integer _tmpLikeCount;
                    if (_stmt.isNull(_columnIndexOfLikeCount)) {
                        _tmpLikeCount = null;
                    } else {
                        _tmpLikeCount = (int)_stmt.getLong(_columnIndexOfLikeCount);
                    }
                    Integer _tmpILiked;
                    if (_stmt.isNull(_columnIndexOfILiked)) {
                        _tmpILiked = null;
                    } else {
                        _tmpILiked = (int)_stmt.getLong(_columnIndexOfILiked);
                    }
                    // createdAt read as a long, matching how bindEntity wrote it.
                    long _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                    _item = new Notation(_tmpId, _tmpType, _tmpUserId, _tmpUser, _tmpContentId, _tmpContentTitle, _tmpContentAuthor, _tmpContentPic, _tmpQuote, _tmpText, _tmpCommentCount, _tmpLikeCount, _tmpILiked, _tmpCreatedAt);
                    _result.add(_item);
                }
            }
            return _result;
        } finally {
            // Statement closed on every path out of the try.
            _stmt.close();
        }
    }

    /**
     * Intersection of the user and content filters: only rows whose userId and contentId both
     * match are returned, of any type. With userId 3, contentId 8, limit 5 and offset 0, the
     * values 3, 8, 5 and 0 are bound in that order.
     */
    private static final List getUserContentPage$lambda$15(final long $userId, final long $contentId, final int $limit, final int $offset, final NotationDao this$0, final SQLiteConnection _connection) {
        Intrinsics.i(_connection, "_connection");
        String _sql = "SELECT * FROM notation WHERE userId = ? AND contentId = ? ORDER BY createdAt DESC LIMIT ? OFFSET ?";
        SQLiteStatement _stmt = _connection.C1(_sql);
        try {
            int _argIndex = 1;
            // Both ids come first because the WHERE clause lists them before LIMIT and OFFSET.
            _stmt.v(_argIndex, $userId);
            _argIndex = 2;
            _stmt.v(_argIndex, $contentId);
            _argIndex = 3;
            _stmt.v(_argIndex, $limit);
            _argIndex = 4;
            _stmt.v(_argIndex, $offset);
            int _columnIndexOfId = SQLiteStatementUtil.d(_stmt, "id");
            int _columnIndexOfType = SQLiteStatementUtil.d(_stmt, "type");
            int _columnIndexOfUserId = SQLiteStatementUtil.d(_stmt, "userId");
            int _columnIndexOfUser = SQLiteStatementUtil.d(_stmt, "user");
            int _columnIndexOfContentId = SQLiteStatementUtil.d(_stmt, "contentId");
            int _columnIndexOfContentTitle = SQLiteStatementUtil.d(_stmt, "contentTitle");
            int _columnIndexOfContentAuthor = SQLiteStatementUtil.d(_stmt, "contentAuthor");
            int _columnIndexOfContentPic = SQLiteStatementUtil.d(_stmt, "contentPic");
            int _columnIndexOfQuote = SQLiteStatementUtil.d(_stmt, "quote");
            int _columnIndexOfText = SQLiteStatementUtil.d(_stmt, "text");
            int _columnIndexOfCommentCount = SQLiteStatementUtil.d(_stmt, "commentCount");
            int _columnIndexOfLikeCount = SQLiteStatementUtil.d(_stmt, "likeCount");
            int _columnIndexOfILiked = SQLiteStatementUtil.d(_stmt, "iLiked");
            int _columnIndexOfCreatedAt = SQLiteStatementUtil.d(_stmt, "createdAt");
            List _result = new ArrayList();
            while (_stmt.y1()) {
                Notation _item;
                long _tmpId = _stmt.getLong(_columnIndexOfId);
                int _tmpType = (int)_stmt.getLong(_columnIndexOfType);
                long _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
                String _tmp;
                if (_stmt.isNull(_columnIndexOfUser)) {
                    _tmp = null;
                } else {
                    _tmp = _stmt.l1(_columnIndexOfUser);
                }
                // User text decoded with the shared converter.
                Notation.User _tmpUser = this$0.converters.decodeStepDetail(_tmp);
                // A null result throws and fails the page.
                if (_tmpUser == null) {
                    throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.content.model.Notation.User', but it was NULL.");
                } else {
                    long _tmpContentId = _stmt.getLong(_columnIndexOfContentId);
                    String _tmpContentTitle;
                    if (_stmt.isNull(_columnIndexOfContentTitle)) {
                        _tmpContentTitle = null;
                    } else {
                        _tmpContentTitle = _stmt.l1(_columnIndexOfContentTitle);
                    }
                    String _tmpContentAuthor;
                    if (_stmt.isNull(_columnIndexOfContentAuthor)) {
                        _tmpContentAuthor = null;
                    } else {
                        _tmpContentAuthor = _stmt.l1(_columnIndexOfContentAuthor);
                    }
                    String _tmpContentPic;
                    if (_stmt.isNull(_columnIndexOfContentPic)) {
                        _tmpContentPic = null;
                    } else {
                        _tmpContentPic = _stmt.l1(_columnIndexOfContentPic);
                    }
                    String _tmpQuote;
                    if (_stmt.isNull(_columnIndexOfQuote)) {
                        _tmpQuote = null;
                    } else {
                        _tmpQuote = _stmt.l1(_columnIndexOfQuote);
                    }
                    String _tmpText;
                    if (_stmt.isNull(_columnIndexOfText)) {
                        _tmpText = null;
                    } else {
                        _tmpText = _stmt.l1(_columnIndexOfText);
                    }
                    int _tmpCommentCount = (int)_stmt.getLong(_columnIndexOfCommentCount);
                    Integer _tmpLikeCount;
                    if (_stmt.isNull(_columnIndexOfLikeCount)) {
                        _tmpLikeCount = null;
                    } else {
                        _tmpLikeCount = (int)_stmt.getLong(_columnIndexOfLikeCount);
                    }
                    Integer _tmpILiked;
                    if (_stmt.isNull(_columnIndexOfILiked)) {
                        _tmpILiked = null;
                    } else {
                        _tmpILiked = (int)_stmt.getLong(_columnIndexOfILiked);
                    }
                    long _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                    _item = new Notation(_tmpId, _tmpType, _tmpUserId, _tmpUser, _tmpContentId, _tmpContentTitle, _tmpContentAuthor, _tmpContentPic, _tmpQuote, _tmpText, _tmpCommentCount, _tmpLikeCount, _tmpILiked, _tmpCreatedAt);
                    _result.add(_item);
                }
            }
            return _result;
        } finally {
            // Closed in finally whatever happens in the loop.
            _stmt.close();
        }
    }

    /**
     * Query lambda behind observeContentPage. It uses the same SQL and mapping as
     * getContentPage$lambda$11, with the contentId, limit and offset given to observeContentPage.
     */
    private static final List observeContentPage$lambda$17(final long $contentId, final int $limit, final int $offset, final NotationDao this$0, final SQLiteConnection _connection) {
        Intrinsics.i(_connection, "_connection");
        String _sql = "SELECT * FROM notation WHERE contentId = ? ORDER BY createdAt DESC LIMIT ? OFFSET ?";
        SQLiteStatement _stmt = _connection.C1(_sql);
        try {
            int _argIndex = 1;
            // contentId at 1, limit at 2, offset at 3, the same order as in the one-shot helper.
            _stmt.v(_argIndex, $contentId);
            _argIndex = 2;
            _stmt.v(_argIndex, $limit);
            _argIndex = 3;
            _stmt.v(_argIndex, $offset);
            int _columnIndexOfId = SQLiteStatementUtil.d(_stmt, "id");
            int _columnIndexOfType = SQLiteStatementUtil.d(_stmt, "type");
            int _columnIndexOfUserId = SQLiteStatementUtil.d(_stmt, "userId");
            int _columnIndexOfUser = SQLiteStatementUtil.d(_stmt, "user");
            int _columnIndexOfContentId = SQLiteStatementUtil.d(_stmt, "contentId");
            int _columnIndexOfContentTitle = SQLiteStatementUtil.d(_stmt, "contentTitle");
            int _columnIndexOfContentAuthor = SQLiteStatementUtil.d(_stmt, "contentAuthor");
            int _columnIndexOfContentPic = SQLiteStatementUtil.d(_stmt, "contentPic");
            int _columnIndexOfQuote = SQLiteStatementUtil.d(_stmt, "quote");
            int _columnIndexOfText = SQLiteStatementUtil.d(_stmt, "text");
            int _columnIndexOfCommentCount = SQLiteStatementUtil.d(_stmt, "commentCount");
            int _columnIndexOfLikeCount = SQLiteStatementUtil.d(_stmt, "likeCount");
            int _columnIndexOfILiked = SQLiteStatementUtil.d(_stmt, "iLiked");
            int _columnIndexOfCreatedAt = SQLiteStatementUtil.d(_stmt, "createdAt");
            List _result = new ArrayList();
            while (_stmt.y1()) {
                Notation _item;
                long _tmpId = _stmt.getLong(_columnIndexOfId);
                int _tmpType = (int)_stmt.getLong(_columnIndexOfType);
                long _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
                String _tmp;
                if (_stmt.isNull(_columnIndexOfUser)) {
                    _tmp = null;
                } else {
                    _tmp = _stmt.l1(_columnIndexOfUser);
                }
                // Uses the DAO captured as this$0, so the observed and one-shot paths decode with
                // the same converter.
                Notation.User _tmpUser = this$0.converters.decodeStepDetail(_tmp);
                // A null user here makes this query fail, just as in the one-shot version.
                if (_tmpUser == null) {
                    throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.content.model.Notation.User', but it was NULL.");
                } else {
                    long _tmpContentId = _stmt.getLong(_columnIndexOfContentId);
                    String _tmpContentTitle;
                    if (_stmt.isNull(_columnIndexOfContentTitle)) {
                        _tmpContentTitle = null;
                    } else {
                        _tmpContentTitle = _stmt.l1(_columnIndexOfContentTitle);
                    }
                    String _tmpContentAuthor;
                    if (_stmt.isNull(_columnIndexOfContentAuthor)) {
                        _tmpContentAuthor = null;
                    } else {
                        _tmpContentAuthor = _stmt.l1(_columnIndexOfContentAuthor);
                    }
                    String _tmpContentPic;
                    if (_stmt.isNull(_columnIndexOfContentPic)) {
                        _tmpContentPic = null;
                    } else {
                        _tmpContentPic = _stmt.l1(_columnIndexOfContentPic);
                    }
                    String _tmpQuote;
                    if (_stmt.isNull(_columnIndexOfQuote)) {
                        _tmpQuote = null;
                    } else {
                        _tmpQuote = _stmt.l1(_columnIndexOfQuote);
                    }
                    String _tmpText;
                    if (_stmt.isNull(_columnIndexOfText)) {
                        _tmpText = null;
                    } else {
                        _tmpText = _stmt.l1(_columnIndexOfText);
                    }
                    int _tmpCommentCount = (int)_stmt.getLong(_columnIndexOfCommentCount);
                    Integer _tmpLikeCount;
                    if (_stmt.isNull(_columnIndexOfLikeCount)) {
                        _tmpLikeCount = null;
                    } else {
                        _tmpLikeCount = (int)_stmt.getLong(_columnIndexOfLikeCount);
                    }
                    Integer _tmpILiked;
                    if (_stmt.isNull(_columnIndexOfILiked)) {
                        _tmpILiked = null;
                    } else {
                        _tmpILiked = (int)_stmt.getLong(_columnIndexOfILiked);
                    }
                    long _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                    _item = new Notation(_tmpId, _tmpType, _tmpUserId, _tmpUser, _tmpContentId, _tmpContentTitle, _tmpContentAuthor, _tmpContentPic, _tmpQuote, _tmpText, _tmpCommentCount, _tmpLikeCount, _tmpILiked, _tmpCreatedAt);
                    _result.add(_item);
                }
            }
            return _result;
        } finally {
            // The statement is released after every run of this query lambda.
            _stmt.close();
        }
    }

    /**
     * Applies all three filters together and binds five values: userId at 1, contentId at 2, type
     * at 3, limit at 4 and offset at 5. Example: userId 3, contentId 8, type 1, limit 10 and
     * offset 10 skip the ten newest matching rows and return up to the next ten.
     */
    private static final List getUserContentTypePage$lambda$19(final long $userId, final long $contentId, final int $type, final int $limit, final int $offset, final NotationDao this$0, final SQLiteConnection _connection) {
        Intrinsics.i(_connection, "_connection");
        String _sql = "SELECT * FROM notation WHERE userId = ? AND contentId = ? AND type = ? ORDER BY createdAt DESC LIMIT ? OFFSET ?";
        SQLiteStatement _stmt = _connection.C1(_sql);
        try {
            int _argIndex = 1;
            _stmt.v(_argIndex, $userId);
            _argIndex = 2;
            _stmt.v(_argIndex, $contentId);
            _argIndex = 3;
            // type is bound without the explicit long cast used in getTypePage$lambda$13. Either
            // way the integer value is the same.
            _stmt.v(_argIndex, $type);
            _argIndex = 4;
            _stmt.v(_argIndex, $limit);
            _argIndex = 5;
            _stmt.v(_argIndex, $offset);
            int _columnIndexOfId = SQLiteStatementUtil.d(_stmt, "id");
            int _columnIndexOfType = SQLiteStatementUtil.d(_stmt, "type");
            int _columnIndexOfUserId = SQLiteStatementUtil.d(_stmt, "userId");
            int _columnIndexOfUser = SQLiteStatementUtil.d(_stmt, "user");
            int _columnIndexOfContentId = SQLiteStatementUtil.d(_stmt, "contentId");
            int _columnIndexOfContentTitle = SQLiteStatementUtil.d(_stmt, "contentTitle");
            int _columnIndexOfContentAuthor = SQLiteStatementUtil.d(_stmt, "contentAuthor");
            int _columnIndexOfContentPic = SQLiteStatementUtil.d(_stmt, "contentPic");
            int _columnIndexOfQuote = SQLiteStatementUtil.d(_stmt, "quote");
            int _columnIndexOfText = SQLiteStatementUtil.d(_stmt, "text");
            int _columnIndexOfCommentCount = SQLiteStatementUtil.d(_stmt, "commentCount");
            int _columnIndexOfLikeCount = SQLiteStatementUtil.d(_stmt, "likeCount");
            int _columnIndexOfILiked = SQLiteStatementUtil.d(_stmt, "iLiked");
            int _columnIndexOfCreatedAt = SQLiteStatementUtil.d(_stmt, "createdAt");
            List _result = new ArrayList();
            while (_stmt.y1()) {
                Notation _item;
                long _tmpId = _stmt.getLong(_columnIndexOfId);
                int _tmpType = (int)_stmt.getLong(_columnIndexOfType);
                long _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
                String _tmp;
                if (_stmt.isNull(_columnIndexOfUser)) {
                    _tmp = null;
                } else {
                    _tmp = _stmt.l1(_columnIndexOfUser);
                }
                // User text decoded with the shared converter.
                Notation.User _tmpUser = this$0.converters.decodeStepDetail(_tmp);
                // A null decode throws and ends the query for this whole page.
                if (_tmpUser == null) {
                    throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.content.model.Notation.User', but it was NULL.");
                } else {
                    long _tmpContentId = _stmt.getLong(_columnIndexOfContentId);
                    String _tmpContentTitle;
                    if (_stmt.isNull(_columnIndexOfContentTitle)) {
                        _tmpContentTitle = null;
                    } else {
                        _tmpContentTitle = _stmt.l1(_columnIndexOfContentTitle);
                    }
                    String _tmpContentAuthor;
                    if (_stmt.isNull(_columnIndexOfContentAuthor)) {
                        _tmpContentAuthor = null;
                    } else {
                        _tmpContentAuthor = _stmt.l1(_columnIndexOfContentAuthor);
                    }
                    String _tmpContentPic;
                    if (_stmt.isNull(_columnIndexOfContentPic)) {
                        _tmpContentPic = null;
                    } else {
                        _tmpContentPic = _stmt.l1(_columnIndexOfContentPic);
                    }
                    String _tmpQuote;
                    if (_stmt.isNull(_columnIndexOfQuote)) {
                        _tmpQuote = null;
                    } else {
                        _tmpQuote = _stmt.l1(_columnIndexOfQuote);
                    }
                    String _tmpText;
                    if (_stmt.isNull(_columnIndexOfText)) {
                        _tmpText = null;
                    } else {
                        _tmpText = _stmt.l1(_columnIndexOfText);
                    }
                    int _tmpCommentCount = (int)_stmt.getLong(_columnIndexOfCommentCount);
                    Integer _tmpLikeCount;
                    if (_stmt.isNull(_columnIndexOfLikeCount)) {
                        _tmpLikeCount = null;
                    } else {
                        _tmpLikeCount = (int)_stmt.getLong(_columnIndexOfLikeCount);
                    }
                    Integer _tmpILiked;
                    if (_stmt.isNull(_columnIndexOfILiked)) {
                        _tmpILiked = null;
                    } else {
                        _tmpILiked = (int)_stmt.getLong(_columnIndexOfILiked);
                    }
                    long _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                    _item = new Notation(_tmpId, _tmpType, _tmpUserId, _tmpUser, _tmpContentId, _tmpContentTitle, _tmpContentAuthor, _tmpContentPic, _tmpQuote, _tmpText, _tmpCommentCount, _tmpLikeCount, _tmpILiked, _tmpCreatedAt);
                    _result.add(_item);
                }
            }
            return _result;
        } finally {
            // Released in finally on every path.
            _stmt.close();
        }
    }

    /**
     * Filters on contentId and type together, across all users. Its four placeholders take
     * contentId, type, limit and offset in that order.
     */
    private static final List getContentTypePage$lambda$21(final long $contentId, final int $type, final int $limit, final int $offset, final NotationDao this$0, final SQLiteConnection _connection) {
        Intrinsics.i(_connection, "_connection");
        String _sql = "SELECT * FROM notation WHERE contentId = ? AND type = ? ORDER BY createdAt DESC LIMIT ? OFFSET ?";
        SQLiteStatement _stmt = _connection.C1(_sql);
        try {
            int _argIndex = 1;
            // contentId at 1 and type at 2, ahead of paging.
            _stmt.v(_argIndex, $contentId);
            _argIndex = 2;
            _stmt.v(_argIndex, $type);
            _argIndex = 3;
            _stmt.v(_argIndex, $limit);
            _argIndex = 4;
            _stmt.v(_argIndex, $offset);
            int _columnIndexOfId = SQLiteStatementUtil.d(_stmt, "id");
            int _columnIndexOfType = SQLiteStatementUtil.d(_stmt, "type");
            int _columnIndexOfUserId = SQLiteStatementUtil.d(_stmt, "userId");
            int _columnIndexOfUser = SQLiteStatementUtil.d(_stmt, "user");
            int _columnIndexOfContentId = SQLiteStatementUtil.d(_stmt, "contentId");
            int _columnIndexOfContentTitle = SQLiteStatementUtil.d(_stmt, "contentTitle");
            int _columnIndexOfContentAuthor = SQLiteStatementUtil.d(_stmt, "contentAuthor");
            int _columnIndexOfContentPic = SQLiteStatementUtil.d(_stmt, "contentPic");
            int _columnIndexOfQuote = SQLiteStatementUtil.d(_stmt, "quote");
            int _columnIndexOfText = SQLiteStatementUtil.d(_stmt, "text");
            int _columnIndexOfCommentCount = SQLiteStatementUtil.d(_stmt, "commentCount");
            int _columnIndexOfLikeCount = SQLiteStatementUtil.d(_stmt, "likeCount");
            int _columnIndexOfILiked = SQLiteStatementUtil.d(_stmt, "iLiked");
            int _columnIndexOfCreatedAt = SQLiteStatementUtil.d(_stmt, "createdAt");
            List _result = new ArrayList();
            while (_stmt.y1()) {
                Notation _item;
                long _tmpId = _stmt.getLong(_columnIndexOfId);
                int _tmpType = (int)_stmt.getLong(_columnIndexOfType);
                long _tmpUserId = _stmt.getLong(_columnIndexOfUserId);
                String _tmp;
                if (_stmt.isNull(_columnIndexOfUser)) {
                    _tmp = null;
                } else {
                    _tmp = _stmt.l1(_columnIndexOfUser);
                }
                // Same decode and the same failure on a null result.
                Notation.User _tmpUser = this$0.converters.decodeStepDetail(_tmp);
                if (_tmpUser == null) {
                    throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.content.model.Notation.User', but it was NULL.");
                } else {
                    long _tmpContentId = _stmt.getLong(_columnIndexOfContentId);
                    String _tmpContentTitle;
                    if (_stmt.isNull(_columnIndexOfContentTitle)) {
                        _tmpContentTitle = null;
                    } else {
                        _tmpContentTitle = _stmt.l1(_columnIndexOfContentTitle);
                    }
                    String _tmpContentAuthor;
                    if (_stmt.isNull(_columnIndexOfContentAuthor)) {
                        _tmpContentAuthor = null;
                    } else {
                        _tmpContentAuthor = _stmt.l1(_columnIndexOfContentAuthor);
                    }
                    String _tmpContentPic;
                    if (_stmt.isNull(_columnIndexOfContentPic)) {
                        _tmpContentPic = null;
                    } else {
                        _tmpContentPic = _stmt.l1(_columnIndexOfContentPic);
                    }
                    String _tmpQuote;
                    if (_stmt.isNull(_columnIndexOfQuote)) {
                        _tmpQuote = null;
                    } else {
                        _tmpQuote = _stmt.l1(_columnIndexOfQuote);
                    }
                    String _tmpText;
                    if (_stmt.isNull(_columnIndexOfText)) {
                        _tmpText = null;
                    } else {
                        _tmpText = _stmt.l1(_columnIndexOfText);
                    }
                    int _tmpCommentCount = (int)_stmt.getLong(_columnIndexOfCommentCount);
                    Integer _tmpLikeCount;
                    if (_stmt.isNull(_columnIndexOfLikeCount)) {
                        _tmpLikeCount = null;
                    } else {
                        _tmpLikeCount = (int)_stmt.getLong(_columnIndexOfLikeCount);
                    }
                    Integer _tmpILiked;
                    if (_stmt.isNull(_columnIndexOfILiked)) {
                        _tmpILiked = null;
                    } else {
                        _tmpILiked = (int)_stmt.getLong(_columnIndexOfILiked);
                    }
                    long _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                    _item = new Notation(_tmpId, _tmpType, _tmpUserId, _tmpUser, _tmpContentId, _tmpContentTitle, _tmpContentAuthor, _tmpContentPic, _tmpQuote, _tmpText, _tmpCommentCount, _tmpLikeCount, _tmpILiked, _tmpCreatedAt);
                    // Rows are appended in cursor order, so the list keeps the createdAt
                    // descending order of the query.
                    _result.add(_item);
                }
            }
            return _result;
        } finally {
            // Closed in finally.
            _stmt.close();
        }
    }

    /**
     * Holds the static getEmptyList helper, reached through NotationDao.companion.
     */
    public static final class Companion {
        private Companion() {
        }
        
        /**
         * Returns whatever CollectionsKt.n() gives, without touching a DAO or the database, so it
         * can be called before any NotationDao exists.
         */
        public final List getEmptyList() {

            return CollectionsKt.n();
        }

        /**
         * Extra constructor that takes a DefaultConstructorMarker and only delegates to the
         * private one. The static companion field is built through it with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
