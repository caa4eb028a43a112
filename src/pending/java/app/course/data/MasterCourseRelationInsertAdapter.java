package app.course.data;

import app.course.MasterCourseRelationEntity;

import wi.t_2;

public final class MasterCourseRelationInsertAdapter extends k4.j_2 {
    MasterCourseRelationInsertAdapter() {
    }

    protected void bindEntity(v4.e_2 statement, MasterCourseRelationEntity masterCourseRelationEntity) {
        t_2.i(statement, "statement");
        t_2.i(masterCourseRelationEntity, "entity");
        // Binding positions must follow the SQL column list: 1 is masterCourseId, 2 is courseId.
        statement.v(1, masterCourseRelationEntity.b());
        statement.v(2, masterCourseRelationEntity.a());
    }

    @Override
    protected String b() {
        // OR REPLACE overwrites a row that conflicts on a unique key instead of failing the
        // insert.
        return "INSERT OR REPLACE INTO `MasterCourseRelationEntity` (`masterCourseId`,`courseId`) VALUES (?,?)";
    }

    @Override
    public void a(v4.e_2 statement, Object obj) {
        bindEntity(statement, (MasterCourseRelationEntity) obj);
    }
}
