package app.message.dao;

import java.util.ArrayList;
import java.util.List;

import k4.M_2;
import k4.RoomDatabase;

import li.Continuation;

import messenger.model.MessageLast;

import v4.SQLiteStatement;

import wi.Intrinsics;

/**
 * Paging source for searchLastMessages. It uses the same mapping as LastMessagesQuery, applied
 * only to rows whose title matched the LIKE pattern.
 */
public final class SearchLastMessagesQuery extends p4.c_2<MessageLast> {
    final MessageDaoImpl dao;

    SearchLastMessagesQuery(M_2 sqlQuery, MessageDaoImpl dao, RoomDatabase database,
            String[] tables) {
        super(sqlQuery, database, tables);
        this.dao = dao;
    }

    // Reads the rows of one page into MessageLast objects.
    @Override
    protected Object i(final M_2 sqlQuery, final int arrayCount,
            final Continuation<? super List<MessageLast>> $completion) {
        return s4.b_2.e(MessageDaoImpl.getDb(this.dao), true, false, (connection) -> {
            Intrinsics.i(connection, "_connection");
            // The SQL text and its bound values, including the search pattern, come from sqlQuery
            // as built in searchLastMessages.
            final SQLiteStatement statement = connection.C1(sqlQuery.f());
            sqlQuery.e().b(statement);

            List list;
            try {
                // Indexes are found by name once per page, before the loop, so the column order of
                // SELECT * does not matter.
                final int indexFromId = s4.l_2.d(statement, "fromId");
                final int indexClassId = s4.l_2.d(statement, "classId");
                final int indexType = s4.l_2.d(statement, "type");
                final int indexTitle = s4.l_2.d(statement, "title");
                final int indexPic = s4.l_2.d(statement, "pic");
                final int indexText = s4.l_2.d(statement, "text");
                final int indexHint = s4.l_2.d(statement, "hint");
                final int indexAct = s4.l_2.d(statement, "act");
                final int indexUserRole = s4.l_2.d(statement, "userRole");
                final int indexGroupState = s4.l_2.d(statement, "groupState");
                final int indexUnreadMessageCount = s4.l_2.d(statement, "unreadMessageCount");
                final int indexFileType = s4.l_2.d(statement, "fileType");
                final int indexFileUrl = s4.l_2.d(statement, "fileUrl");
                final int indexIsOnline = s4.l_2.d(statement, "isOnline");
                final int indexCreatedAt = s4.l_2.d(statement, "createdAt");
                final int indexUpdatedAt = s4.l_2.d(statement, "updatedAt");
                final List resultList = new ArrayList();

                // Rows are appended as the SQL returns them, in createdAt descending order.
                while (statement.y1()) {
                    final long fromId = statement.getLong(indexFromId);
                    final long classId = statement.getLong(indexClassId);
                    // Integer columns are read as 64-bit values and cast to int, keeping only the
                    // low 32 bits: 4294967297 comes back as 1. The same cast applies to userRole,
                    // groupState, unreadMessageCount, fileType and isOnline.
                    final int messageType = (int) statement.getLong(indexType);
                    // title can be null here only if the pattern matched it, which LIKE never does
                    // for NULL, so search results always carry a title.
                    final String title = statement.isNull(indexTitle) ? null : statement.l1(indexTitle);
                    final String pic = statement.isNull(indexPic) ? null : statement.l1(indexPic);
                    final String text = statement.isNull(indexText) ? null : statement.l1(indexText);
                    final String hint = statement.isNull(indexHint) ? null : statement.l1(indexHint);
                    final String act = statement.isNull(indexAct) ? null : statement.l1(indexAct);
                    final int userRole = (int) statement.getLong(indexUserRole);
                    final int groupState = (int) statement.getLong(indexGroupState);
                    final int unreadMessageCount = (int) statement.getLong(indexUnreadMessageCount);
                    final int fileType = (int) statement.getLong(indexFileType);
                    final String fileUrl = statement.isNull(indexFileUrl) ? null : statement.l1(indexFileUrl);
                    // isOnline stays an int and is not turned into a boolean.
                    final int isOnline = (int) statement.getLong(indexIsOnline);
                    final long createdAt = statement.getLong(indexCreatedAt);
                    final long updatedAt = statement.getLong(indexUpdatedAt);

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
                // Runs even when mapping throws, so a failed page does not leave the statement
                // open.
                statement.close();
            }

            return list;
        }, $completion);
    }
}
