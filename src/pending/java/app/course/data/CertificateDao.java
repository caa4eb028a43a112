package app.course.data;

import app.course.CertificateMasterCourseEntity;
import gi.Unit;
import Wj.Flow;
import li.Continuation;

/**
 * Certificates are observed by course and type, single ones are fetched by id, and orders are
 * inserted.
 */
public interface CertificateDao {
  Flow observeCertificates(long courseId, String type);

  Object getCertificate(long certificateId, Continuation $completion);

  Object insertOrder(CertificateMasterCourseEntity order,
      Continuation<? super Unit> $completion);
}
