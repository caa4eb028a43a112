/*
 * Implements ClassroomContactDao on Room. Writes run through DBUtil on a writable connection
 * inside a transaction: insert suspends, while deleteAll blocks the calling thread. Reads are
 * Flows from FlowUtil.createFlow that run their query again whenever the ClassroomContact table
 * changes. One Converters instance is shared by the insert adapter, which turns Teacher and
 * LastMessage objects into text columns, and by the row readers, which turn that text back into
 * objects. The two readers map rows the same way and differ only in their WHERE clause and
 * bindings.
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

import school.contact.ClassroomContact;
import school.model.Teacher;

public final class ClassroomContactDaoImpl implements ClassroomContactDao {
  public static final Companion Companion = new Companion(null);
  /**
   * Serializes Teacher and LastMessage on writes and parses them on reads; both directions use
   * this one instance.
   */
  private final Converters converters;
  private final RoomDatabase __db;
  /**
   * Binds each ClassroomContact to the 13 placeholders of an INSERT OR REPLACE, so a contact whose
   * key already exists overwrites the stored row instead of failing.
   */
  private final EntityInsertAdapter<ClassroomContact> insertionAdapterOfClassroomContactContact;

  public ClassroomContactDaoImpl(RoomDatabase __db) {
    Intrinsics.checkNotNullParameter(__db, "__db");
    this.converters = new Converters();
    this.__db = __db;
    // The adapter is declared raw, so bind is the method Room calls and bindEntity is the typed
    // helper it delegates to.
    this.insertionAdapterOfClassroomContactContact = new EntityInsertAdapter() {

      protected void bindEntity(SQLiteStatement statement, ClassroomContact entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        // Placeholder indexes are 1-based and follow the column list in createQuery exactly;
        // adding or reordering a column means changing both.
        statement.bindLong(1, entity.getContactId());
        statement.bindLong(2, entity.getClassId());
        statement.bindLong(3, entity.getGroupId());
        statement.bindText(4, entity.getName());
        // picture may be null, which is bound as SQL NULL rather than passed to bindText.
        String picture = entity.getPicture();
        if (picture == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, picture);
        }
        statement.bindText(6, entity.getType());
        statement.bindLong(7, entity.getStudentCount());
        Teacher teacher = entity.getTeacher();
        // Teacher is stored as the converter's text; when the converter returns null the column
        // gets NULL.
        String fromTeacher = getConverters(ClassroomContactDaoImpl.this).fromTeacher(teacher);
        if (fromTeacher == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, fromTeacher);
        }
        ClassroomContact.LastMessage lastMessage = entity.getLastMessage();
        String fromClassroomLastMessage = getConverters(ClassroomContactDaoImpl.this).fromClassroomLastMessage(lastMessage);
        if (fromClassroomLastMessage == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, fromClassroomLastMessage);
        }
        // A null unread count stays NULL in the column; otherwise the int is widened to long.
        Integer unreadMessageCount = entity.getUnreadMessageCount();
        if (unreadMessageCount == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, unreadMessageCount.intValue());
        }
        // isOnline is stored as 1 for true and 0 for false; the readers turn any non-zero value
        // back into true.
        statement.bindLong(11, (long) (entity.isOnline() ? 1 : 0));
        statement.bindLong(12, entity.getLastVisit());
        statement.bindLong(13, entity.getPriority());
      }

      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `ClassroomContact` (`contactId`,`classId`,`groupId`,`name`,`picture`,`type`,`studentCount`,`teacher`,`lastMessage`,`unreadMessageCount`,`isOnline`,`lastVisit`,`priority`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SQLiteStatement statement, Object entity) {
        // An entity that is not a ClassroomContact fails here with ClassCastException.
        bindEntity(statement, (ClassroomContact) entity);
      }
    };
  }

  /**
   * Lets the anonymous adapter reach the outer instance's Converters, so writes use the same
   * converter as the readers.
   */
  public static final Converters getConverters(ClassroomContactDaoImpl dao) {
    return dao.converters;
  }

  @Override
  public Object insert(List<ClassroomContact> list, Continuation<? super Unit> continuation) {
    // The flags request a writable connection and a transaction, so the whole list is inserted
    // atomically; an empty list writes nothing.
    Object result = DBUtil.performSuspending(this.__db, false, true,
        connection -> ClassroomContactDaoImpl.doInsert(this, list, (SQLiteConnection) connection), continuation);
    // The suspended marker is returned unchanged so the caller suspends; a completed run yields
    // Unit.
    return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
  }

  @Override
  public void deleteAll() {
    final String sql = "DELETE FROM ClassroomContact";
    // Runs on the calling thread and returns only once the DELETE has executed.
    DBUtil.performBlocking(this.__db, false, true,
        connection -> ClassroomContactDaoImpl.doDeleteAll(sql, (SQLiteConnection) connection));
  }

  @Override
  public Flow<List<ClassroomContact>> getByClassId(long classId) {
    final String sql = "SELECT * FROM ClassroomContact WHERE classId = ? ORDER BY priority";
    // The table array tells Room which table's changes trigger a new query; each emission is a
    // freshly built list ordered by priority.
    return FlowUtil.createFlow(this.__db, false, new String[]{"ClassroomContact"},
        connection -> ClassroomContactDaoImpl.doGetByClassId(sql, classId, this, (SQLiteConnection) connection));
  }

  @Override
  public Flow<List<ClassroomContact>> searchByName(long classId, String query) {
    Intrinsics.checkNotNullParameter(query, "query");
    // query is bound as the LIKE pattern exactly as given, with no wildcards added: 'Ann' matches
    // only names equal to it under SQLite's ASCII case-insensitive LIKE, while '%Ann%' matches any
    // name containing it.
    final String sql = "SELECT * FROM ClassroomContact WHERE classId = ? AND name LIKE ? ORDER BY priority";
    return FlowUtil.createFlow(this.__db, false, new String[]{"ClassroomContact"},
        connection -> ClassroomContactDaoImpl.doSearchByName(sql, classId, query, this, (SQLiteConnection) connection));
  }

  private static final Unit doInsert(ClassroomContactDaoImpl dao, List<ClassroomContact> list, SQLiteConnection _connection) {
    Intrinsics.checkNotNullParameter(_connection, "_connection");
    // Delegates to the adapter, which binds each list element through bindEntity and executes the
    // INSERT OR REPLACE for it.
    dao.insertionAdapterOfClassroomContactContact.insert(_connection, list);
    return Unit.INSTANCE;
  }

  private static final Unit doDeleteAll(String sql, SQLiteConnection _connection) {
    Intrinsics.checkNotNullParameter(_connection, "_connection");
    SQLiteStatement statement = _connection.prepare(sql);
    try {
      // One step executes the DELETE; it produces no rows, so its return value is ignored.
      statement.step();
      return Unit.INSTANCE;
    } finally {
      statement.close();
    }
  }

  private static final List<ClassroomContact> doGetByClassId(String sql, long classId, ClassroomContactDaoImpl dao, SQLiteConnection _connection) {
    Intrinsics.checkNotNullParameter(_connection, "_connection");
    SQLiteStatement statement = _connection.prepare(sql);
    try {
      // classId fills the only placeholder, before any column lookup or step.
      statement.bindLong(1, classId);
      // Column positions are looked up by name once, before the loop, so SELECT * works whatever
      // the table's column order; a missing column throws here, before any row is read.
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
      ArrayList<ClassroomContact> list = new ArrayList<>();
      // step returns false after the last row, so a class with no contacts gives an empty list,
      // not null.
      while (statement.step()) {
        long contactId = statement.getLong(contactIdIndex);
        long rowClassId = statement.getLong(classIdIndex);
        long groupId = statement.getLong(groupIdIndex);
        String name = statement.getText(nameIndex);
        // Nullable columns are checked with isNull first: a NULL picture stays null, NULL teacher
        // or lastMessage text is passed to the converter as null, and a NULL unread count becomes
        // a null Integer.
        String picture = statement.isNull(pictureIndex) ? null : statement.getText(pictureIndex);
        // Arguments follow the constructor order; studentCount, unreadMessageCount and priority
        // are read as long and narrowed to int, and isOnline is true for any non-zero value, e.g.
        // a stored 1 gives true and 0 gives false.
        list.add(new ClassroomContact(contactId, rowClassId, groupId, name, picture, statement.getText(typeIndex), (int) statement.getLong(studentCountIndex), dao.converters.toTeacher(statement.isNull(teacherIndex) ? null : statement.getText(teacherIndex)), dao.converters.toClassroomLastMessage(statement.isNull(lastMessageIndex) ? null : statement.getText(lastMessageIndex)), statement.isNull(unreadMessageCountIndex) ? null : Integer.valueOf((int) statement.getLong(unreadMessageCountIndex)), (int) statement.getLong(isOnlineIndex) != 0, statement.getLong(lastVisitIndex), (int) statement.getLong(priorityIndex)));
      }
      return list;
    } finally {
      statement.close();
    }
  }

  private static final List<ClassroomContact> doSearchByName(String sql, long classId, String query, ClassroomContactDaoImpl dao, SQLiteConnection _connection) {
    Intrinsics.checkNotNullParameter(_connection, "_connection");
    SQLiteStatement statement = _connection.prepare(sql);
    try {
      statement.bindLong(1, classId);
      // Placeholder 1 is classId and placeholder 2 is the name pattern, in the order they appear
      // in the SQL.
      statement.bindText(2, query);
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
      ArrayList<ClassroomContact> list = new ArrayList<>();
      while (statement.step()) {
        long contactId = statement.getLong(contactIdIndex);
        long rowClassId = statement.getLong(classIdIndex);
        long groupId = statement.getLong(groupIdIndex);
        String name = statement.getText(nameIndex);
        String picture = statement.isNull(pictureIndex) ? null : statement.getText(pictureIndex);
        // Rows are mapped exactly as in doGetByClassId, so a change to the column mapping has to
        // be made in both readers.
        list.add(new ClassroomContact(contactId, rowClassId, groupId, name, picture, statement.getText(typeIndex), (int) statement.getLong(studentCountIndex), dao.converters.toTeacher(statement.isNull(teacherIndex) ? null : statement.getText(teacherIndex)), dao.converters.toClassroomLastMessage(statement.isNull(lastMessageIndex) ? null : statement.getText(lastMessageIndex)), statement.isNull(unreadMessageCountIndex) ? null : Integer.valueOf((int) statement.getLong(unreadMessageCountIndex)), (int) statement.getLong(isOnlineIndex) != 0, statement.getLong(lastVisitIndex), (int) statement.getLong(priorityIndex)));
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
