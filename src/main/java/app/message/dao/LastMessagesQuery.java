/*
 * Turns one page of rows from the MessageLast table into MessageLast objects for Room's
 * limit/offset paging, serving MessageDaoImpl.getLastMessages, which filters by classId and type
 * and orders by createdAt, newest first. The paging base class hands convertRows the query for
 * each page, and the statement runs on the dao's database, reached through MessageDaoImpl.getDb.
 * Every column here is a plain number or text, so no converter takes part in the mapping.
 */
package app.message.dao;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomRawQuery;
import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;

import messenger.model.MessageLast;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

/**
 * Registered with the MessageLast table only, so writes such as insertLastMessages or
 * deleteLastMessages invalidate this source.
 */
public final class LastMessagesQuery extends androidx.room.paging.LimitOffsetPagingSource<MessageLast> {
    /**
     * Used only to reach the database via MessageDaoImpl.getDb.
     */
    final MessageDaoImpl dao;

    LastMessagesQuery(RoomRawQuery sqlQuery, MessageDaoImpl dao, RoomDatabase database, String[] tables) {
        super(sqlQuery, database, tables);
        this.dao = dao;
    }

    // Reads the rows of one page into MessageLast objects.
    @Override
    protected Object convertRows(final RoomRawQuery sqlQuery, final int arrayCount,
            final Continuation $completion) {
        // Read-only and outside a transaction (true, false); the finished list is delivered
        // through $completion.
        return androidx.room.util.DBUtil.performSuspending(MessageDaoImpl.getDb(this.dao), true, false, (connection) -> {
            Intrinsics.checkNotNullParameter(connection, "_connection");
            final SQLiteStatement statement = connection.prepare(sqlQuery.getSql());
            // The binding function puts classId into parameter 1 and type into parameter 2, as set
            // up in getLastMessages; values have to be bound before the first step executes the
            // statement.
            sqlQuery.getBindingFunction().invoke(statement);

            List list;
            try {
                // Lookups by name happen once per page; if the result lacks any of these sixteen
                // columns, getColumnIndexOrThrow throws and no row is read.
                final int indexFromId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fromId");
                final int indexClassId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "classId");
                final int indexType = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                final int indexTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                final int indexPic = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
                final int indexText = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text");
                final int indexHint = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hint");
                final int indexAct = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "act");
                final int indexUserRole = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userRole");
                final int indexGroupState = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "groupState");
                final int indexUnreadMessageCount = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unreadMessageCount");
                final int indexFileType = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fileType");
                final int indexFileUrl = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fileUrl");
                final int indexIsOnline = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isOnline");
                final int indexCreatedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
                final int indexUpdatedAt = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updatedAt");
                final List resultList = new ArrayList();

                while (statement.step()) {
                    final long fromId = statement.getLong(indexFromId);
                    final long classId = statement.getLong(indexClassId);
                    // Integer columns are read as long and narrowed with an int cast, which keeps
                    // the low 32 bits; a value within int range, such as an unread count of 12,
                    // passes through unchanged.
                    final int messageType = (int) statement.getLong(indexType);
                    // Text columns holding SQL NULL come back as Java null, checked with isNull
                    // before getText is called.
                    final String title = statement.isNull(indexTitle) ? null : statement.getText(indexTitle);
                    final String pic = statement.isNull(indexPic) ? null : statement.getText(indexPic);
                    final String text = statement.isNull(indexText) ? null : statement.getText(indexText);
                    final String hint = statement.isNull(indexHint) ? null : statement.getText(indexHint);
                    final String act = statement.isNull(indexAct) ? null : statement.getText(indexAct);
                    final int userRole = (int) statement.getLong(indexUserRole);
                    final int groupState = (int) statement.getLong(indexGroupState);
                    final int unreadMessageCount = (int) statement.getLong(indexUnreadMessageCount);
                    final int fileType = (int) statement.getLong(indexFileType);
                    final String fileUrl = statement.isNull(indexFileUrl) ? null : statement.getText(indexFileUrl);
                    // isOnline stays an int rather than becoming a boolean, so callers see the
                    // stored number as is.
                    final int isOnline = (int) statement.getLong(indexIsOnline);
                    final long createdAt = statement.getLong(indexCreatedAt);
                    final long updatedAt = statement.getLong(indexUpdatedAt);

                    // The arguments follow MessageLast's constructor order, which matches the
                    // column order used by MessageLastInsertAdapter.
                    resultList.add(new MessageLast(
                            fromId,
                            classId,
                            messageType,
                            title,
                            pic,
                            text,
                            hint,
                            act,
                            userRole,
                            groupState,
                            unreadMessageCount,
                            fileType,
                            fileUrl,
                            isOnline,
                            createdAt,
                            updatedAt
                    ));
                }

                list = resultList;
            } finally {
                // Released in finally, so a failing lookup or row read still closes the statement.
                statement.close();
            }

            return list;
        }, $completion);
    }
}
