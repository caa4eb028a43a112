/*
 * Turns one page of rows from the group-message query into Message objects for Room's limit/offset
 * paging. MessageDaoImpl.getGroupMessages builds the query and the list of tables to watch, and
 * the paging base class then calls convertRows with the query for each page. Rows are read on the
 * dao's database and decoded with the dao's converter, both reached through MessageDaoImpl's
 * static accessors, so the pages decode columns the same way getMessage does.
 */
package app.message.dao;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomRawQuery;
import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;

import messenger.model.Message;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

/**
 * The tables passed to super are the ones the base class observes; a write to any of them
 * invalidates this source.
 */
public final class GroupMessagesQuery extends androidx.room.paging.LimitOffsetPagingSource<Message> {
    /**
     * Set once in the constructor and used only to reach the database and the converter through
     * MessageDaoImpl.getDb and getConverters.
     */
    final MessageDaoImpl dao;

    GroupMessagesQuery(RoomRawQuery sqlQuery, MessageDaoImpl dao, RoomDatabase database, String[] tables) {
        super(sqlQuery, database, tables);
        this.dao = dao;
    }

    // Reads the rows of one page into Message objects.
    @Override
    protected Object convertRows(final RoomRawQuery sqlQuery, final int arrayCount, final Continuation $completion) {
        // The flags true, false make this a read-only call outside a transaction; the caller is
        // resumed through $completion once the list is built.
        return androidx.room.util.DBUtil.performSuspending(MessageDaoImpl.getDb(this.dao), true, false, (connection) -> {
            Intrinsics.checkNotNullParameter(connection, "_connection");
            // The SQL is prepared first and then bound by the query's own binding function, which
            // for getGroupMessages puts the group id into parameter 1. Preparing happens before
            // the try, so a failure there leaves no statement to close.
            final SQLiteStatement statement = connection.prepare(sqlQuery.getSql());
            sqlQuery.getBindingFunction().invoke(statement);

            List list;
            try {
                // Positions are looked up by name once per page, not once per row; if the result
                // lacks any of these nine columns, getColumnIndexOrThrow throws before any row is
                // read.
                final int indexId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                final int indexUser = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user");
                final int indexText = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text");
                final int indexType = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                final int indexSeen = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "seen");
                final int indexAttachment = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "attachment");
                final int indexCreatedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
                final int indexUpdatedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updatedAt");
                final int indexReply = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "reply");
                final List resultList = new ArrayList();

                // Each step moves to the next row and returns false after the last one, so an
                // empty page gives an empty list rather than null.
                while (statement.step()) {
                    final long messageId = statement.getLong(indexId);
                    final String userJson = statement.isNull(indexUser) ? null : statement.getText(indexUser);
                    // The user column is required: a NULL column or a null decode result ends the
                    // whole page load with IllegalStateException.
                    final Message.User user = MessageDaoImpl.getConverters(this.dao).decodeSection(userJson);

                    if (user == null) {
                        throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.messenger.model.Message.User', but it was NULL.");
                    }

                    final String messageText = statement.isNull(indexText) ? null : statement.getText(indexText);
                    final String messageType = statement.getText(indexType);
                    // Stored as an integer: 0 reads as false, and any other value, such as 1,
                    // reads as true.
                    final boolean seen = ((int) statement.getLong(indexSeen)) != 0;
                    final String attachmentJson = statement.isNull(indexAttachment) ? null : statement.getText(indexAttachment);
                    // Attachment and reply are optional; whatever the converter returns, including
                    // null, goes into the Message unchanged.
                    final Message.Attachment attachment = MessageDaoImpl.getConverters(this.dao).decodeNodeStyle(attachmentJson);
                    final long createdAt = statement.getLong(indexCreatedAt);
                    final long updatedAt = statement.getLong(indexUpdatedAt);
                    final String replyJson = statement.isNull(indexReply) ? null : statement.getText(indexReply);
                    final Message reply = MessageDaoImpl.getConverters(this.dao).decodeNode(replyJson);

                    resultList.add(new Message(
                            messageId,
                            user,
                            messageText,
                            messageType,
                            seen,
                            attachment,
                            createdAt,
                            updatedAt,
                            reply
                    ));
                }

                list = resultList;
            } finally {
                // Closing in finally releases the statement even when a decode step throws.
                statement.close();
            }

            return list;
        }, $completion);
    }
}
