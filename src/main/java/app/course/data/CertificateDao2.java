/*
 * Declares data-access operations on chapter records keyed by course id. Every method except one
 * is suspending: it takes a Kotlin Continuation and returns Object. The remaining method,
 * observeCertificatesByCourse, returns a Flow of Chapter lists instead.
 */
package app.course.data;

import app.course.ChapterEntity;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

public interface CertificateDao2 {

    Object insertCertificate(ChapterEntity chapterEntity, Continuation continuation);

    Object getCertificateByCourseAndType(long courseId, int type, Continuation continuation);

    Object getCertificatesByCourse(long courseId, Continuation<? super java.util.List<app.certificate.model.Chapter>> continuation);

    Flow<java.util.List<app.certificate.model.Chapter>> observeCertificatesByCourse(long courseId);

    Object deleteByCourseId(long courseId, Continuation continuation);

    Object getLatestCertificateByCourse(long courseId, Continuation<? super app.certificate.model.Chapter> continuation);
}
