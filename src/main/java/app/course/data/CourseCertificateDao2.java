package app.course.data;

import app.course.MasterCourseEntity;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

/**
 * Inserts MasterCourseEntity rows and exposes a Flow keyed by courseId.
 */
public interface CourseCertificateDao2 {

    Object insertCertificateMaster(MasterCourseEntity masterCourseEntity, Continuation continuation);

    Flow<app.course.MasterCourseEntity> observeCertificateByCourse(long courseId);
}
