/*
 * Implements SchoolContactDao on Room, following the same plan as the classroom DAO but over the
 * SchoolContact table and with no class filter on reads. insert suspends and deleteAll blocks, and
 * both run on a writable connection inside a transaction. getAll and searchByName return Flows
 * that query again whenever SchoolContact changes. A single Converters instance serializes Teacher
 * and the school LastMessage for the insert adapter and parses them back in both row readers.
 */
package app.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.converter.Converters;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;

import school.contact.SchoolContact;
import school.model.Teacher;

public final class SchoolContactDaoImpl implements SchoolContactDao {
  public static final Companion Companion = new Companion(null);
  /**
   * The same instance is used by the insert adapter through getConverters and by the readers
   * through dao.converters.
   */
  private final Converters converters;
  private final RoomDatabase __db;
  /**
   * Writes each SchoolContact with INSERT OR REPLACE, so a row whose key already exists is
   * replaced rather than rejected.
   */
  private final EntityInsertAdapter<SchoolContact> insertionAdapterOfSchoolContactContact;

  public SchoolContactDaoImpl(RoomDatabase __db) {
    Intrinsics.checkNotNullParameter(__db, "__db");
    this.converters = new Converters();
    this.__db = __db;
    this.insertionAdapterOfSchoolContactContact = new EntityInsertAdapter() {

      protected void bindEntity(SQLiteStatement statement, SchoolContact entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        // The 13 bindings follow the column order of createQuery one for one; both must change
        // together.
        statement.bindLong(1, entity.getContactId());
        statement.bindLong(2, entity.getClassId());
        statement.bindLong(3, entity.getGroupId());
        statement.bindText(4, entity.getName());
        // A null picture is written as SQL NULL instead of text.
        String picture = entity.getPicture();
        if (picture == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, picture);
        }
        statement.bindText(6, entity.getType());
        statement.bindLong(7, entity.getStudentCount());
        Teacher teacher = entity.getTeacher();
        // The Teacher object is stored as converter text; a null result becomes a NULL column.
        String fromTeacher = getConverters(SchoolContactDaoImpl.this).fromTeacher(teacher);
        if (fromTeacher == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, fromTeacher);
        }
        SchoolContact.LastMessage lastMessage = entity.getLastMessage();
        // Uses the school-specific LastMessage conversion, which must match toSchoolLastMessage in
        // the readers so stored text can be read back.
        String fromSchoolLastMessage = getConverters(SchoolContactDaoImpl.this).fromSchoolLastMessage(lastMessage);
        if (fromSchoolLastMessage == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, fromSchoolLastMessage);
        }
        // A null unread count is written as NULL and otherwise bound as a long.
        Integer unreadMessageCount = entity.getUnreadMessageCount();
        if (unreadMessageCount == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, unreadMessageCount.intValue());
        }
        // The boolean is stored as 1 or 0, since SQLite has no boolean column type.
        statement.bindLong(11, (long) (entity.isOnline() ? 1 : 0));
        statement.bindLong(12, entity.getLastVisit());
        statement.bindLong(13, entity.getPriority());
      }

      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `SchoolContact` (`contactId`,`classId`,`groupId`,`name`,`picture`,`type`,`studentCount`,`teacher`,`lastMessage`,`unreadMessageCount`,`isOnline`,`lastVisit`,`priority`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SQLiteStatement statement, Object entity) {
        // A non-SchoolContact entity throws ClassCastException at this cast.
        bindEntity(statement, (SchoolContact) entity);
      }
    };
  }

  public static final Converters getConverters(SchoolContactDaoImpl dao) {
    return dao.converters;
  }

  @Override
  public Object insert(List<SchoolContact> list, Continuation<? super Unit> continuation) {
    // Writable connection and transaction: every contact in the list is committed together, and a
    // failure leaves none of them written.
    Object result = DBUtil.performSuspending(this.__db, false, true,
        connection -> SchoolContactDaoImpl.doInsert(this, list, (SQLiteConnection) connection), continuation);
    // Passes the suspended marker back so the caller suspends; otherwise the result is Unit.
    return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
  }

  @Override
  public void deleteAll() {
    final String sql = "DELETE FROM SchoolContact";
    // Blocks the calling thread until every SchoolContact row is deleted.
    DBUtil.performBlocking(this.__db, false, true,
        connection -> SchoolContactDaoImpl.doDeleteAll(sql, (SQLiteConnection) connection));
  }

  @Override
  public Flow<List<SchoolContact>> getAll() {
    final String sql = "SELECT * FROM SchoolContact ORDER BY priority";
    // Emits a new list, ordered by priority, each time a write to SchoolContact invalidates the
    // query; classId is stored but not filtered on here.
    return FlowUtil.createFlow(this.__db, false, new String[]{"SchoolContact"},
        connection -> SchoolContactDaoImpl.doGetAll(sql, this, (SQLiteConnection) connection));
  }

  @Override
  public Flow<List<SchoolContact>> searchByName(String query) {
    Intrinsics.checkNotNullParameter(query, "query");
    // query is the raw LIKE pattern, so callers add any wildcards themselves, e.g. '%Ann%' to
    // match names containing it and 'Ann%' for names starting with it.
    final String sql = "SELECT * FROM SchoolContact WHERE name LIKE ? ORDER BY priority";
    return FlowUtil.createFlow(this.__db, false, new String[]{"SchoolContact"},
        connection -> SchoolContactDaoImpl.doSearchByName(sql, query, this, (SQLiteConnection) connection));
  }

  private static final Unit doInsert(SchoolContactDaoImpl dao, List<SchoolContact> list, SQLiteConnection _connection) {
    Intrinsics.checkNotNullParameter(_connection, "_connection");
    // Each element is bound through bindEntity and the insert is executed once per element.
    dao.insertionAdapterOfSchoolContactContact.insert(_connection, list);
    return Unit.INSTANCE;
  }

  private static final Unit doDeleteAll(String sql, SQLiteConnection _connection) {
    Intrinsics.checkNotNullParameter(_connection, "_connection");
    SQLiteStatement statement = _connection.prepare(sql);
    try {
      // A single step runs the DELETE, which returns no rows.
      statement.step();
      return Unit.INSTANCE;
    } finally {
      // The finally block closes the statement even when step throws.
      statement.close();
    }
  }

  private static final List<SchoolContact> doGetAll(String sql, SchoolContactDaoImpl dao, SQLiteConnection _connection) {
    Intrinsics.checkNotNullParameter(_connection, "_connection");
    SQLiteStatement statement = _connection.prepare(sql);
    try {
      // getAll binds nothing, so the column indexes can be resolved right after prepare; an
      // unknown column name throws before any row is read.
      int contactIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "contactId");
      int classIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "classId");
      int groupIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "groupId");
      int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
      int pictureIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "picture");
      int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
      int studentCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "studentCount");
      int teacherIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "teacher");
      int lastMessageIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastMessage");
      int unreadMessageCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unreadMessageCount");
      int isOnlineIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isOnline");
      int lastVisitIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastVisit");
      int priorityIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
      ArrayList<SchoolContact> list = new ArrayList<>();
      // The loop stops when step returns false; an empty table gives an empty list.
      while (statement.step()) {
        long contactId = statement.getLong(contactIdIndex);
        long classId = statement.getLong(classIdIndex);
        long groupId = statement.getLong(groupIdIndex);
        String name = statement.getText(nameIndex);
        // isNull guards keep NULL columns from being read as text; NULL teacher and lastMessage
        // reach the converters as null.
        String picture = statement.isNull(pictureIndex) ? null : statement.getText(pictureIndex);
        // Narrowing casts turn the long values of studentCount, unreadMessageCount and priority
        // into int, and isOnline maps any non-zero value to true.
        list.add(new SchoolContact(contactId, classId, groupId, name, picture, statement.getText(typeIndex), (int) statement.getLong(studentCountIndex), dao.converters.toTeacher(statement.isNull(teacherIndex) ? null : statement.getText(teacherIndex)), dao.converters.toSchoolLastMessage(statement.isNull(lastMessageIndex) ? null : statement.getText(lastMessageIndex)), statement.isNull(unreadMessageCountIndex) ? null : Integer.valueOf((int) statement.getLong(unreadMessageCountIndex)), (int) statement.getLong(isOnlineIndex) != 0, statement.getLong(lastVisitIndex), (int) statement.getLong(priorityIndex)));
      }
      return list;
    } finally {
      statement.close();
    }
  }

  private static final List<SchoolContact> doSearchByName(String sql, String query, SchoolContactDaoImpl dao, SQLiteConnection _connection) {
    Intrinsics.checkNotNullParameter(_connection, "_connection");
    SQLiteStatement statement = _connection.prepare(sql);
    try {
      // The pattern is the only placeholder, since this query has no class filter.
      statement.bindText(1, query);
      int contactIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "contactId");
      int classIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "classId");
      int groupIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "groupId");
      int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
      int pictureIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "picture");
      int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
      int studentCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "studentCount");
      int teacherIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "teacher");
      int lastMessageIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastMessage");
      int unreadMessageCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unreadMessageCount");
      int isOnlineIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isOnline");
      int lastVisitIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastVisit");
      int priorityIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
      ArrayList<SchoolContact> list = new ArrayList<>();
      while (statement.step()) {
        long contactId = statement.getLong(contactIdIndex);
        long classId = statement.getLong(classIdIndex);
        long groupId = statement.getLong(groupIdIndex);
        String name = statement.getText(nameIndex);
        String picture = statement.isNull(pictureIndex) ? null : statement.getText(pictureIndex);
        // Mapping matches doGetAll column for column; keep the two readers in step when
        // SchoolContact changes.
        list.add(new SchoolContact(contactId, classId, groupId, name, picture, statement.getText(typeIndex), (int) statement.getLong(studentCountIndex), dao.converters.toTeacher(statement.isNull(teacherIndex) ? null : statement.getText(teacherIndex)), dao.converters.toSchoolLastMessage(statement.isNull(lastMessageIndex) ? null : statement.getText(lastMessageIndex)), statement.isNull(unreadMessageCountIndex) ? null : Integer.valueOf((int) statement.getLong(unreadMessageCountIndex)), (int) statement.getLong(isOnlineIndex) != 0, statement.getLong(lastVisitIndex), (int) statement.getLong(priorityIndex)));
      }
      return list;
    } finally {
      statement.close();
    }
  }

  public static final class Companion {

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Returns Kotlin's shared, read-only empty list.
     */
    public final List emptyList() {
      return CollectionsKt.emptyList();
    }
  }
}
