/*
 * Declares three data calls: a Flow of Certificate lists for a course id and type, plus two Kotlin
 * suspend calls, one taking a certificate id and one a CertificateMasterCourseEntity.
 */
package app.course.data;

import app.course.CertificateMasterCourseEntity;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.Continuation;

public interface CertificateDao {
  Flow<java.util.List<app.certificate.model.Certificate>> observeCertificates(long courseId, String type);

  Object getCertificate(long certificateId, Continuation $completion);

  Object insertOrder(CertificateMasterCourseEntity order,
      Continuation<? super Unit> $completion);
}
