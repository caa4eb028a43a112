/*
 * Maps Classroom entities to and from SQLite through Room. Writes (insert, deleteByUserId) run in
 * a read-write transaction via DBUtil.performSuspending, and the one-shot read uses the same
 * helper read-only. The two observe methods build LiveData from the invalidation tracker, so their
 * queries rerun when the classroom table changes. Row reading goes through private static helpers
 * that prepare a statement, resolve column indexes by name, turn each row into a Classroom using
 * the shared Converters for teacher, tips and pricing, and close the statement in a finally block.
 */
package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.norletor.mahak.module.payment.model.Pricing;
import com.norletor.mahak.module.school.model.Classroom;

import converter.Converters;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ClassroomDaoImpl implements GroupContactDao {
    public static final ClassroomDaoImpl.Companion Companion = new ClassroomDaoImpl.Companion();
    /**
     * One Converters instance serves both directions: the insert adapter turns teacher, tips and
     * pricing into text with it, and the readers reach it through their dao argument to rebuild
     * those objects.
     */
    private final Converters converters;
    private final RoomDatabase __db;
    /**
     * Created once in the constructor; the anonymous subclass is an inner class, so its bind uses
     * this DAO's converters.
     */
    private final EntityInsertAdapter<Classroom> insertionAdapter;

    public ClassroomDaoImpl(RoomDatabase __db) {
        converters = new Converters();
        this.__db = __db;
        insertionAdapter = new EntityInsertAdapter<Classroom>() {
            @Override
            protected String createQuery() {
                // The id is bound as given with no nullif, so an id of 0 is stored as 0; INSERT OR
                // REPLACE overwrites any row that clashes on a unique or primary key.
                return "INSERT OR REPLACE INTO `Classroom` (`id`,`userId`,`title`,`pic`,`desc`,`icon`,`permissionType`,`teacher`,`canSetMember`,`readOnly`,`tips`,`classId`,`priority`,`pricing`,`lang`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, Classroom entity) {
                // Positions 1 to 15 follow the column order in createQuery; a change to one needs
                // the matching change in the other.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getUserId());
                String title = entity.getTitle();
                if (title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, title);
                }
                String pic = entity.getPic();
                if (pic == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, pic);
                }
                String desc = entity.getDesc();
                if (desc == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, desc);
                }
                String icon = entity.getIcon();
                if (icon == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, icon);
                }
                statement.bindLong(7, entity.getPermissionType());
                // teacher, tips and pricing are stored as text produced by the converters; when a
                // converter yields null, the column gets NULL.
                Classroom.Teacher teacher = entity.getTeacher();
                String teacherText = converters.fromTeacher(teacher);
                if (teacherText == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, teacherText);
                }
                statement.bindLong(9, entity.getCanSetMember());
                statement.bindLong(10, entity.getReadOnly());
                List tips = entity.getTips();
                String tipsText = converters.fromTips(tips);
                if (tipsText == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, tipsText);
                }
                statement.bindLong(12, entity.getClassId());
                statement.bindLong(13, entity.getPriority());
                Pricing pricing = entity.getPricing();
                String pricingText = converters.fromPricing(pricing);
                if (pricingText == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, pricingText);
                }
                // lang is bound with bindText and has no null branch, unlike the other text
                // columns; the readers likewise read it with getText and no isNull check.
                statement.bindText(15, entity.getLang());
            }
        };
    }

    /**
     * Binds userId to the only placeholder and steps once to run the delete; finally closes the
     * statement, so it is released even if binding or stepping throws.
     */
    private static Unit deleteRows(String sql, long userId, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindLong(1, userId);
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * Backs getByUserAndLang. It binds userId and lang in that order and looks up each column
     * index by name once before the loop. It then steps through every row, building one Classroom
     * per row in the order the SQL returns them; no match yields an empty list, never null.
     */
    private static List<Classroom> fetchByUserAndLang(String sql, long userId, String lang, ClassroomDaoImpl dao,
            SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        List<Classroom> result;
        try {
            statement.bindLong(1, userId);
            statement.bindText(2, lang);
            // getColumnIndexOrThrow fails at once if the SELECT lacks a column the Classroom
            // constructor needs, instead of reading a wrong position.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userId");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int picIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
            int descIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
            int iconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon");
            int permissionTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "permissionType");
            int teacherIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "teacher");
            int canSetMemberIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "canSetMember");
            int readOnlyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "readOnly");
            int tipsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tips");
            int classIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "classId");
            int priorityIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
            int pricingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pricing");
            int langIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
            result = new ArrayList<>();
            while (statement.step()) {
                long id = statement.getLong(idIndex);
                long rowUserId = statement.getLong(userIdIndex);
                // pricingText starts as null and is set only for a non-NULL column, so toPricing
                // receives null for a missing price.
                String pricingText = null;
                // Nullable text columns are checked with isNull first, so SQL NULL becomes a Java
                // null.
                String title = statement.isNull(titleIndex) ? null : statement.getText(titleIndex);
                String pic = statement.isNull(picIndex) ? null : statement.getText(picIndex);
                String desc = statement.isNull(descIndex) ? null : statement.getText(descIndex);
                String icon = statement.isNull(iconIndex) ? null : statement.getText(iconIndex);
                // Integer columns are read as long and narrowed to int for the constructor; a
                // stored value outside int range would wrap.
                int permissionType = (int) statement.getLong(permissionTypeIndex);
                String teacherText = statement.isNull(teacherIndex) ? null : statement.getText(teacherIndex);
                Classroom.Teacher teacher = dao.converters.toTeacher(teacherText);
                int canSetMember = (int) statement.getLong(canSetMemberIndex);
                int readOnly = (int) statement.getLong(readOnlyIndex);
                String tipsText = statement.isNull(tipsIndex) ? null : statement.getText(tipsIndex);
                List tips = dao.converters.toTips(tipsText);
                long classId = statement.getLong(classIdIndex);
                int priority = (int) statement.getLong(priorityIndex);
                if (!statement.isNull(pricingIndex)) {
                    pricingText = statement.getText(pricingIndex);
                }
                Pricing pricing = dao.converters.toPricing(pricingText);
                // lang is read without an isNull check, matching the insert side, which always
                // binds text.
                String rowLang = statement.getText(langIndex);
                // rowUserId and rowLang are taken from the row itself rather than from the bound
                // parameters.
                result.add(new Classroom(id, rowUserId, title, pic, desc, icon, permissionType, teacher, canSetMember,
                        readOnly, tips, classId, priority, pricing, rowLang));
            }
        } finally {
            statement.close();
        }
        return result;
    }

    /**
     * Backs observeByUserLangAndClass. It binds userId, lang and classId to placeholders 1 to 3,
     * steps once, and returns a Classroom built from that row, or null when nothing matches. If
     * several rows match, only the first row stepped is read and the rest are ignored.
     */
    private static Classroom computeByUserLangAndClass(String sql, long userId, String lang, long classId,
            ClassroomDaoImpl dao, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        Classroom classroom;
        try {
            statement.bindLong(1, userId);
            statement.bindText(2, lang);
            statement.bindLong(3, classId);
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userId");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int picIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
            int descIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
            int iconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon");
            int permissionTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "permissionType");
            int teacherIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "teacher");
            int canSetMemberIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "canSetMember");
            int readOnlyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "readOnly");
            int tipsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tips");
            int classIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "classId");
            int priorityIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
            int pricingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pricing");
            int langIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
            // One step is enough because a single object is returned; classroom stays null when
            // step reports no row.
            boolean hasRow = statement.step();
            classroom = null;
            if (hasRow) {
                long id = statement.getLong(idIndex);
                long rowUserId = statement.getLong(userIdIndex);
                String title = statement.isNull(titleIndex) ? null : statement.getText(titleIndex);
                String pic = statement.isNull(picIndex) ? null : statement.getText(picIndex);
                String desc = statement.isNull(descIndex) ? null : statement.getText(descIndex);
                String icon = statement.isNull(iconIndex) ? null : statement.getText(iconIndex);
                int permissionType = (int) statement.getLong(permissionTypeIndex);
                String teacherText = statement.isNull(teacherIndex) ? null : statement.getText(teacherIndex);
                Classroom.Teacher teacher = dao.converters.toTeacher(teacherText);
                int canSetMember = (int) statement.getLong(canSetMemberIndex);
                int readOnly = (int) statement.getLong(readOnlyIndex);
                String tipsText = statement.isNull(tipsIndex) ? null : statement.getText(tipsIndex);
                List tips = dao.converters.toTips(tipsText);
                long rowClassId = statement.getLong(classIdIndex);
                int priority = (int) statement.getLong(priorityIndex);
                String pricingText = statement.isNull(pricingIndex) ? null : statement.getText(pricingIndex);
                Pricing pricing = dao.converters.toPricing(pricingText);
                String rowLang = statement.getText(langIndex);
                classroom = new Classroom(id, rowUserId, title, pic, desc, icon, permissionType, teacher, canSetMember,
                        readOnly, tips, rowClassId, priority, pricing, rowLang);
            }
        } finally {
            statement.close();
        }
        return classroom;
    }

    /**
     * Backs observeByUserAndLang. It reads rows the same way as fetchByUserAndLang, returning them
     * in the priority order the query asks for, and returns an empty list when none match.
     */
    private static List<Classroom> computeByUserAndLang(String sql, long userId, String lang, ClassroomDaoImpl dao,
            SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        List<Classroom> result;
        try {
            statement.bindLong(1, userId);
            statement.bindText(2, lang);
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userId");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int picIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pic");
            int descIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "desc");
            int iconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon");
            int permissionTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "permissionType");
            int teacherIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "teacher");
            int canSetMemberIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "canSetMember");
            int readOnlyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "readOnly");
            int tipsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tips");
            int classIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "classId");
            int priorityIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "priority");
            int pricingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pricing");
            int langIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lang");
            result = new ArrayList<>();
            while (statement.step()) {
                long id = statement.getLong(idIndex);
                long rowUserId = statement.getLong(userIdIndex);
                String pricingText = null;
                String title = statement.isNull(titleIndex) ? null : statement.getText(titleIndex);
                String pic = statement.isNull(picIndex) ? null : statement.getText(picIndex);
                String desc = statement.isNull(descIndex) ? null : statement.getText(descIndex);
                String icon = statement.isNull(iconIndex) ? null : statement.getText(iconIndex);
                int permissionType = (int) statement.getLong(permissionTypeIndex);
                String teacherText = statement.isNull(teacherIndex) ? null : statement.getText(teacherIndex);
                Classroom.Teacher teacher = dao.converters.toTeacher(teacherText);
                int canSetMember = (int) statement.getLong(canSetMemberIndex);
                int readOnly = (int) statement.getLong(readOnlyIndex);
                String tipsText = statement.isNull(tipsIndex) ? null : statement.getText(tipsIndex);
                List tips = dao.converters.toTips(tipsText);
                long classId = statement.getLong(classIdIndex);
                int priority = (int) statement.getLong(priorityIndex);
                if (!statement.isNull(pricingIndex)) {
                    pricingText = statement.getText(pricingIndex);
                }
                Pricing pricing = dao.converters.toPricing(pricingText);
                String rowLang = statement.getText(langIndex);
                result.add(new Classroom(id, rowUserId, title, pic, desc, icon, permissionType, teacher, canSetMember,
                        readOnly, tips, classId, priority, pricing, rowLang));
            }
        } finally {
            statement.close();
        }
        return result;
    }

    /**
     * Passes the whole list to the adapter, which binds and runs the insert once per item on the
     * given connection.
     */
    private static Unit insertItems(ClassroomDaoImpl dao, List<Classroom> items, SQLiteConnection connection) {
        dao.insertionAdapter.insert(connection, items);
        return Unit.INSTANCE;
    }

    @Override
    public Object insert(List<Classroom> items, Continuation<? super Unit> $completion) {
        // isReadOnly false and inTransaction true run the whole batch in one write transaction, so
        // a failure partway through leaves none of the batch committed.
        Object result = DBUtil.performSuspending(__db, false, true,
                connection -> insertItems(this, items, connection), $completion);
        // A COROUTINE_SUSPENDED result is passed up so the caller resumes later; otherwise the
        // work is done and Unit is returned.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object deleteByUserId(long userId, Continuation<? super Unit> $completion) {
        // The lowercase table name reaches the same `Classroom` table the adapter writes, because
        // SQLite matches table names without regard to case; every row for userId is removed in
        // one statement.
        Object result = DBUtil.performSuspending(__db, false, true,
                connection -> deleteRows("DELETE FROM classroom WHERE userId = ?", userId, connection), $completion);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public LiveData<List<Classroom>> observeByUserAndLang(long userId, String lang) {
        // createLiveData watches the classroom table and reruns the query after each change,
        // emitting a list ordered by priority; the false argument means the query is not wrapped
        // in a transaction.
        return __db.getInvalidationTracker()
                .createLiveData(new String[]{"classroom"}, false,
                connection -> computeByUserAndLang("SELECT * FROM classroom WHERE userId = ? AND lang = ? ORDER BY priority",
                userId, lang, this, connection));
    }

    @Override
    public LiveData<Classroom> observeByUserLangAndClass(long userId, String lang, long classId) {
        // Emits one Classroom, or null, for the given user, language and class, recomputed when
        // the classroom table changes.
        return __db.getInvalidationTracker()
                .createLiveData(new String[]{"classroom"}, false,
                connection -> computeByUserLangAndClass("SELECT * FROM classroom WHERE userId = ? AND lang = ? AND classId = ?",
                userId, lang, classId, this, connection));
    }

    @Override
    public Object getByUserAndLang(long userId, String lang, Continuation<? super List<Classroom>> $completion) {
        // Runs read-only and outside a transaction; the result is returned as is, either the list
        // or the suspension marker for the coroutine machinery.
        return DBUtil.performSuspending(__db, true, false,
                connection -> fetchByUserAndLang("SELECT * FROM classroom WHERE userId = ? AND lang = ? ORDER BY priority",
                userId, lang, this, connection), $completion);
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Returns Kotlin's shared empty read-only list.
         */
        public final List<?> emptyList() {
            return CollectionsKt.emptyList();
        }
    }
}
