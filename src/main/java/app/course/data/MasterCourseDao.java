/*
 * Declares a suspending insert of a master course relation and a flow of Course2 lists for one
 * master course id.
 */
package app.course.data;

import app.course.MasterCourseRelationEntity;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface MasterCourseDao {
    Object insertMasterCourse(MasterCourseRelationEntity masterCourseRelationEntity, Continuation continuation);

    Flow<java.util.List<app.certificate.model.Course2>> observeMasterCourseById(long masterCourseId);
}
