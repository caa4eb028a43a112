/*
 * Implements MessageDao on a Room database for two tables: message, whose user, attachment and
 * reply columns are stored as text produced by one shared JsonConverter, and MessageLast, stored
 * as plain columns. Writes run inside a transaction through DBUtil.performSuspending, using
 * prebuilt adapters or one-off DELETE statements. getMessage decodes its single row inline. The
 * paging reads only build a RoomRawQuery with a binding lambda and hand it, with the tables to
 * watch, to the query classes, which call back into getDb and getConverters when a page loads. The
 * converter and the adapters are created once in the constructor and reused for every call.
 */
package app.message.dao;

import androidx.paging.PagingSource;

import kotlin.Unit;

import java.util.List;

import androidx.room.RoomRawQuery;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;

import kotlin.coroutines.Continuation;

import messenger.model.Message;
import messenger.model.MessageLast;

import app.content.json.JsonConverter;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MessageDaoImpl implements MessageDao {
    /**
     * Shared by both Message adapters and by every read path, including the paging classes through
     * getConverters, so a column is encoded and decoded by the same instance.
     */
    private final JsonConverter __converters;
    private final RoomDatabase __db;
    /**
     * Writes all nine Message columns with INSERT OR REPLACE; bind positions 1 to 9 follow the
     * column list in its createQuery.
     */
    private final EntityInsertAdapter<Message> __insertAdapterOfMessage;
    private final EntityInsertAdapter<MessageLast> __insertAdapterOfMessageLast;
    /**
     * Binds a Message's values to the nine SET parameters and its id once more to the WHERE
     * parameter.
     */
    private final  EntityDeleteOrUpdateAdapter<Message> __updateAdapterOfMessage;
    /**
     * getRequiredConverters returns an empty list; the converter this class uses is built in its
     * own constructor.
     */
    public static final Companion Companion = new Companion(null);

    public MessageDaoImpl(final RoomDatabase __db) {
        // A null database fails here, before the converter or any adapter is created.
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.__converters = new JsonConverter();
        this.__db = __db;
        this.__insertAdapterOfMessage = new EntityInsertAdapter<Message>() {
            @Override
            public void bind(final SQLiteStatement statement, final Message entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                statement.bindLong(1, entity.getId());
                // user is converted to text first; when the converter returns null the column gets
                // SQL NULL, and such a row is later rejected by getMessage and the group pages,
                // which throw on a null user.
                final String tmp = __converters.encodeSection(entity.get_user());
                if (tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, tmp);
                }
                if (entity.getText() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getText());
                }
                statement.bindText(4, entity.getType());
                // seen is stored as 1 for true and 0 for false, which the read side turns back
                // with != 0.
                statement.bindLong(5, entity.getSeen() ? 1L : 0L);
                final String tmp_1 = __converters.encodeNodeStyle(entity.getAttachment());
                if (tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, tmp_1);
                }
                // Both timestamps go in as longs unchanged and come back the same way on reads.
                statement.bindLong(7, entity.getCreatedAt());
                statement.bindLong(8, entity.getUpdatedAt());
                final String tmp_2 = __converters.encodeNode(entity.getReply());
                if (tmp_2 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, tmp_2);
                }
            }

            @Override
            protected String createQuery() {
                // With OR REPLACE, a new row that collides with an existing row on a unique or
                // primary-key constraint replaces it instead of making the insert fail.
                return "INSERT OR REPLACE INTO `Message` (`id`,`user`,`text`,`type`,`seen`,`attachment`,`createdAt`,`updatedAt`,`reply`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        };
        // The MessageLast adapter is a separate class and uses no converter, since all its fields
        // bind directly as numbers or text.
        this.__insertAdapterOfMessageLast = new MessageLastInsertAdapter();
        this.__updateAdapterOfMessage = new  EntityDeleteOrUpdateAdapter<Message>() {
            @Override
            public void bind(final SQLiteStatement statement, final Message entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                statement.bindLong(1, entity.getId());
                final String tmp = __converters.encodeSection(entity.get_user());
                if (tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, tmp);
                }
                if (entity.getText() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getText());
                }
                statement.bindText(4, entity.getType());
                statement.bindLong(5, entity.getSeen() ? 1L : 0L);
                final String tmp_1 = __converters.encodeNodeStyle(entity.getAttachment());
                if (tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, tmp_1);
                }
                statement.bindLong(7, entity.getCreatedAt());
                statement.bindLong(8, entity.getUpdatedAt());
                final String tmp_2 = __converters.encodeNode(entity.getReply());
                if (tmp_2 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, tmp_2);
                }
                // The WHERE key is bound last, at position 10, with the same id as parameter 1, so
                // the update finds the row by its id and leaves that id as it was; an id with no
                // row changes nothing.
                statement.bindLong(10, entity.getId());
            }

            @Override
            protected String createQuery() {
                // OR REPLACE also applies to the update: if the new values clash with a unique or
                // primary-key constraint on another row, that row is deleted instead of the update
                // failing.
                return "UPDATE OR REPLACE `Message` SET `id` = ?,`user` = ?,`text` = ?,`type` = ?,`seen` = ?,`attachment` = ?,`createdAt` = ?,`updatedAt` = ?,`reply` = ? WHERE `id` = ?";
            }
        };



    }

    // Accessors used by the paging query classes.
    public static final JsonConverter getConverters(MessageDaoImpl dao) {
        return dao.__converters;
    }

    public static final RoomDatabase getDb(MessageDaoImpl dao) {
        return dao.__db;
    }

    public static final class Companion {
        /**
         * The marker argument is ignored; the constructor only delegates to the private one, and
         * the Companion field is created this way with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
        public final List<Object> getRequiredConverters() {
            return kotlin.collections.CollectionsKt.emptyList();
        }
    }

    @Override
    public Object insertMessages(final List<Message> messages,
            final Continuation<? super Unit> $completion) {
        // The flags false, true make this a writable call inside a transaction, so the inserts for
        // the whole list commit together, or none do if one throws.
        final Object _result = androidx.room.util.DBUtil.performSuspending(__db, false, true, (_connection) -> {
            // Each element of the list is bound and run with the INSERT OR REPLACE statement; an
            // empty list writes no rows.
            __insertAdapterOfMessage.insert(_connection, messages);
            return Unit.INSTANCE;
        }, $completion);
        // The call's own result is passed back only when it is the same object as kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED(). Any
        // other outcome becomes Unit.INSTANCE.
        return _result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? _result : Unit.INSTANCE;
    }

    @Override
    public Object deleteMessage(final long id, final Continuation<? super Unit> $completion) {
        // Removes the rows whose id matches; an unknown id deletes nothing and still completes
        // normally.
        final String _sql = "DELETE FROM message WHERE id = ?";
        final Object _result = androidx.room.util.DBUtil.performSuspending(__db, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, id);
                // One step runs the DELETE; it returns no rows to read.
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, $completion);
        // Same ending as insertMessages: only the suspension marker passes through.
        return _result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? _result : Unit.INSTANCE;
    }

    @Override
    public PagingSource<Integer, MessageLast> searchLastMessages(final long classId, final int type,
            final String query) {
        // A null query fails here, before any paging source exists.
        Intrinsics.checkNotNullParameter(query, "query");
        // The query is bound to LIKE exactly as given, with no wildcards added, so callers pass a
        // pattern such as %abc% to match titles containing abc; a plain abc matches only titles
        // equal to it, ignoring ASCII case, and rows with a NULL title never match.
        final String _sql = "SELECT * FROM MessageLast WHERE classId = ? AND type = ? AND title LIKE ? ORDER BY createdAt DESC";
        // The lambda is stored in the RoomRawQuery and runs later, each time the statement is
        // prepared, such as in convertRows, not at this point.
        final RoomRawQuery _statement = new RoomRawQuery(_sql, (_stmt) -> {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, classId);
            _argIndex = 2;
            // type is an int widened to long for binding, without loss.
            _stmt.bindLong(_argIndex, type);
            _argIndex = 3;
            _stmt.bindText(_argIndex, query);
            return Unit.INSTANCE;
        });
        // Only MessageLast is watched, so a change to that table invalidates the search results.
        return  new SearchLastMessagesQuery(_statement, this, __db, new String[] {"MessageLast"});
    }

    @Override
    public Object updateMessage(final Message message, final Continuation<? super Unit> $completion
            ) {
        final Object _result = androidx.room.util.DBUtil.performSuspending(__db, false, true, (_connection) -> {
            // handle binds this one message and runs the UPDATE once inside the transaction.
            __updateAdapterOfMessage.handle(_connection, message);
            return Unit.INSTANCE;
        }, $completion);
        return _result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? _result : Unit.INSTANCE;
    }

    @Override
    public Object getMessage(final long id, final Continuation<? super Message> $completion) {
        final String _sql = "SELECT * FROM message WHERE id = ?";
        // Read-only and outside a transaction (true, false); the result, which may be null, is
        // delivered through $completion.
        return androidx.room.util.DBUtil.performSuspending(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // The id is bound before stepping; the column lookups below work on the prepared
                // statement and need no step.
                _stmt.bindLong(_argIndex, id);
                final int _columnIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfUser = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
                final int _columnIndexOfText = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
                final int _columnIndexOfType = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                final int _columnIndexOfSeen = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seen");
                final int _columnIndexOfAttachment = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attachment");
                final int _columnIndexOfCreatedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
                final int _columnIndexOfUpdatedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
                final int _columnIndexOfReply = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reply");
                final Message _result;
                // Only the first row is read: step returns false when no row has this id, and the
                // method then completes with null.
                if (_stmt.step()) {
                    final long _tmpId;
                    _tmpId = _stmt.getLong(_columnIndexOfId);
                    final Message.User _tmp;
                    final String _tmp_1;
                    if (_stmt.isNull(_columnIndexOfUser)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfUser);
                    }
                    _tmp = __converters.decodeSection(_tmp_1);
                    // A row whose user column is NULL, or decodes to null, makes the read throw
                    // IllegalStateException instead of returning a Message.
                    if (_tmp == null) {
                        throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.messenger.model.Message.User', but it was NULL.");
                    }
                    final String _tmpText;
                    if (_stmt.isNull(_columnIndexOfText)) {
                        _tmpText = null;
                    } else {
                        _tmpText = _stmt.getText(_columnIndexOfText);
                    }
                    final String _tmpType;
                    _tmpType = _stmt.getText(_columnIndexOfType);
                    final boolean _tmpSeen;
                    final int _tmp_2;
                    _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSeen));
                    // Any nonzero stored value counts as seen: 1 gives true and 0 gives false.
                    _tmpSeen = _tmp_2 != 0;
                    final Message.Attachment _tmpAttachment;
                    final String _tmp_3;
                    if (_stmt.isNull(_columnIndexOfAttachment)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfAttachment);
                    }
                    _tmpAttachment = __converters.decodeNodeStyle(_tmp_3);
                    final long _tmpCreatedAt;
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                    final long _tmpUpdatedAt;
                    _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
                    final Message _tmpReply;
                    final String _tmp_4;
                    if (_stmt.isNull(_columnIndexOfReply)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfReply);
                    }
                    // The reply text is decoded into a Message with decodeNode and may be null.
                    _tmpReply = __converters.decodeNode(_tmp_4);
                    _result = new Message(_tmpId, _tmp, _tmpText, _tmpType, _tmpSeen, _tmpAttachment, _tmpCreatedAt, _tmpUpdatedAt, _tmpReply);
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }



    @Override
    public Object deleteGroupMessages(final long groupId, final Continuation<? super Unit> $completion
            ) {
        // The subquery collects the ids of messages linked to the group through relgroupmessage,
        // and the outer DELETE removes those rows from message only; this statement does not touch
        // the relgroupmessage rows.
        final String _sql = "DELETE FROM message WHERE id IN (SELECT m.id FROM message AS m INNER JOIN relgroupmessage AS r ON m.id = r.messageId WHERE r.groupId = ?)";
        // Runs writable and inside a transaction, so the subquery and the delete see one
        // consistent state.
        final Object _result = androidx.room.util.DBUtil.performSuspending(__db, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, groupId);
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, $completion);
        return _result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? _result : Unit.INSTANCE;
    }

    @Override
    public Object deleteLastMessages(final long classId, final int type,
            final Continuation<? super Unit> $completion) {
        // Removes every MessageLast row for one classId and type pair, the same pair that
        // getLastMessages and searchLastMessages filter on.
        final String _sql = "DELETE FROM MessageLast WHERE classId = ? AND type = ?";
        final Object _result = androidx.room.util.DBUtil.performSuspending(__db, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, classId);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, type);
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, $completion);
        return _result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? _result : Unit.INSTANCE;
    }

    @Override
    public PagingSource<Integer, Message> getGroupMessages(final long groupId) {
        // ORDER BY m.id DESC puts the highest id first, so the first page holds the largest ids
        // and later offsets move to smaller ones.
        final String _sql = "SELECT m.* FROM message AS m INNER JOIN relgroupmessage AS r ON m.id = r.messageId WHERE r.groupId = ? ORDER BY m.id DESC";
        // The lambda puts groupId into the single parameter whenever the page statement is
        // prepared.
        final RoomRawQuery _statement = new RoomRawQuery(_sql, (_stmt) -> {
            final int _argIndex = 1;
            _stmt.bindLong(_argIndex, groupId);
            return Unit.INSTANCE;
        });
        // Both joined tables are watched: a change to message or to the links in relgroupmessage
        // invalidates the source.
        return  new GroupMessagesQuery(_statement, this, __db, new String[] {"message", "relgroupmessage"});
    }

    @Override
    public PagingSource<Integer, MessageLast> getLastMessages(final long classId, final int type
            ) {
        // Newest createdAt first; rows with an equal createdAt have no fixed order between them,
        // so their order across pages is not guaranteed.
        final String _sql = "SELECT * FROM MessageLast WHERE classId = ? AND type = ? ORDER BY createdAt DESC";
        final RoomRawQuery _statement = new RoomRawQuery(_sql, (_stmt) -> {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, classId);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, type);
            return Unit.INSTANCE;
        });
        return  new LastMessagesQuery(_statement, this, __db, new String[] {"MessageLast"});
    }

    @Override
    public Object insertLastMessages(final List<MessageLast> messages,
            final Continuation<? super Unit> $completion) {
        final Object _result = androidx.room.util.DBUtil.performSuspending(__db, false, true, (_connection) -> {
            // Rows are bound through MessageLastInsertAdapter; as with insertMessages, the whole
            // list is written in one transaction.
            __insertAdapterOfMessageLast.insert(_connection, messages);
            return Unit.INSTANCE;
        }, $completion);
        return _result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? _result : Unit.INSTANCE;
    }
}
