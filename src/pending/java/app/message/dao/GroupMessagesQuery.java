package app.message.dao;

import java.util.ArrayList;
import java.util.List;

import k4.M_2;
import k4.RoomDatabase;

import li.Continuation;

import messenger.model.Message;

import v4.SQLiteStatement;

import wi.Intrinsics;

/**
 * Paging source for one group's messages. It turns each page's rows into Message objects using the
 * DAO's converters.
 */
public final class GroupMessagesQuery extends p4.c_2<Message> {
    final MessageDaoImpl dao;

    GroupMessagesQuery(M_2 sqlQuery, MessageDaoImpl dao, RoomDatabase database, String[] tables) {
        super(sqlQuery, database, tables);
        this.dao = dao;
    }

    // Reads the rows of one page into Message objects.
    @Override
    protected Object i(final M_2 sqlQuery, final int arrayCount, final Continuation<? super List<Message>> $completion) {
        return s4.b_2.e(MessageDaoImpl.getDb(this.dao), true, false, (connection) -> {
            Intrinsics.i(connection, "_connection");
            final SQLiteStatement statement = connection.C1(sqlQuery.f());
            sqlQuery.e().b(statement);

            List list;
            try {
                // Indexes are looked up by name once per page, so m.* may return its columns in
                // any order.
                final int indexId = s4.l_2.d(statement, "id");
                final int indexUser = s4.l_2.d(statement, "user");
                final int indexText = s4.l_2.d(statement, "text");
                final int indexType = s4.l_2.d(statement, "type");
                final int indexSeen = s4.l_2.d(statement, "seen");
                final int indexAttachment = s4.l_2.d(statement, "attachment");
                final int indexCreatedAt = s4.l_2.d(statement, "createdAt");
                final int indexUpdatedAt = s4.l_2.d(statement, "updatedAt");
                final int indexReply = s4.l_2.d(statement, "reply");
                final List resultList = new ArrayList();

                // Rows are appended in the order the SQL returns them (id descending), so the page
                // keeps that order.
                while (statement.y1()) {
                    final long messageId = statement.getLong(indexId);
                    final String userJson = statement.isNull(indexUser) ? null : statement.l1(indexUser);
                    final Message.User user = MessageDaoImpl.getConverters(this.dao).decodeSection(userJson);

                    // A single row with a NULL or undecodable user aborts the whole page with
                    // IllegalStateException. The finally block still closes the statement.
                    if (user == null) {
                        throw new IllegalStateException("Expected NON-NULL 'com.norletor.mahak.module.messenger.model.Message.User', but it was NULL.");
                    }

                    final String messageText = statement.isNull(indexText) ? null : statement.l1(indexText);
                    final String messageType = statement.l1(indexType);
                    // Any nonzero seen value reads as true.
                    final boolean seen = ((int) statement.getLong(indexSeen)) != 0;
                    final String attachmentJson = statement.isNull(indexAttachment) ? null : statement.l1(indexAttachment);
                    final Message.Attachment attachment = MessageDaoImpl.getConverters(this.dao).decodeNodeStyle(attachmentJson);
                    final long createdAt = statement.getLong(indexCreatedAt);
                    final long updatedAt = statement.getLong(indexUpdatedAt);
                    final String replyJson = statement.isNull(indexReply) ? null : statement.l1(indexReply);
                    // reply is itself a Message decoded from JSON. A NULL column reaches the
                    // converter as null.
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
                statement.close();
            }

            return list;
        }, $completion);
    }
}
