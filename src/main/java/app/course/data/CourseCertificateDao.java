/*
 * Declares the calls that CertificateCourseDaoImpl implements: a Flow of Certificate lists
 * filtered by course id and type, and a suspend insert of one CertificateCourseEntity.
 */
package app.course.data;

import app.certificate.model.Certificate;
import app.course.CertificateCourseEntity;
import kotlin.Unit;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface CourseCertificateDao {
  Flow<List<Certificate>> getCourseCertificates(long courseId, String type);

  Object insertCertificate(CertificateCourseEntity certificate,
      Continuation<? super Unit> $completion);
}
