/*
 * Binds a MasterCourseRelationEntity into Room's insert statement for the
 * MasterCourseRelationEntity table, which MasterCourseRelationDaoImpl.insertMasterCourse uses.
 */
package app.course.data;

import app.course.MasterCourseRelationEntity;

import kotlin.jvm.internal.Intrinsics;

public final class MasterCourseRelationInsertAdapter extends androidx.room.EntityInsertAdapter {
    MasterCourseRelationInsertAdapter() {
    }

    /**
     * Placeholder 1 takes the master course id and placeholder 2 the course id; this order must
     * match the column list in createQuery.
     */
    protected void bindEntity(androidx.sqlite.SQLiteStatement statement, MasterCourseRelationEntity masterCourseRelationEntity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(masterCourseRelationEntity, "entity");
        statement.bindLong(1, masterCourseRelationEntity.getMasterCourseId());
        statement.bindLong(2, masterCourseRelationEntity.getCourseId());
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `MasterCourseRelationEntity` (`masterCourseId`,`courseId`) VALUES (?,?)";
    }

    @Override
    public void bind(androidx.sqlite.SQLiteStatement statement, Object obj) {
        // Room calls this untyped bind, and the cast throws ClassCastException if any other entity
        // type is passed.
        bindEntity(statement, (MasterCourseRelationEntity) obj);
    }
}
