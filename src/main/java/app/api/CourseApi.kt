/*
 * Exposes the LMS calls as suspend functions on one object, each passing its arguments in order to
 * one shared CourseService and returning that service's Respond. Several wrapper names differ from
 * what the call does, so go by the service path rather than the name. Two plain functions build
 * resolved certificate download URLs by formatting the ids into fixed path templates. The object
 * holds no state besides the service.
 */
package app.api

import app.certificate.model.AnswerItem
import app.certificate.model.AnswerRequest
import java.io.File
import java.util.Locale

/**
 * The LMS API as its Kotlin (and Java) callers call it: suspend functions on one object. The
 * decompiled CourseApi.java stays out, since Kotlin code can't call its Continuation methods.
 * One shared CourseService does the calls.
 */
object CourseApi {
    // The two %s slots take the two ids in call order. The trailing slash stays part of the path.
    private const val coursePathFormat = "lms/courses/%s/certificates/%s/download/"
    /**
     * Same layout as the course path, but under lms/master-courses/.
     */
    private const val masterCoursePathFormat = "lms/master-courses/%s/certificates/%s/download/"
    /**
     * Created once when the object is first used and shared by every call here.
     */
    private val service = CourseService()

    suspend fun fetchCourse(masterCourseId: Long) = service.fetchCourse(masterCourseId)

    suspend fun fetchCertificateHistory(courseId: Long) = service.fetchCertificateHistory(courseId)

    suspend fun fetchCourseOutline(courseId: Long) = service.fetchCourseOutline(courseId)

    /**
     * Reads one chapter's lessons with a GET and answers the Lesson list.
     */
    suspend fun revokeCertificate(courseId: Long, chapterId: Long) = service.revokeCertificate(courseId, chapterId)

    suspend fun fetchLesson(courseId: Long, chapterId: Long, lessonId: Long) = service.fetchLesson(courseId, chapterId, lessonId)

    /**
     * Position and duration are sent as form fields, and the answer is the lesson's studied
     * lecture ids.
     */
    suspend fun saveGradeReport(courseId: Long, chapterId: Long, lessonId: Long, lectureId: Long, position: Long, duration: Long) =
        service.saveGradeReport(courseId, chapterId, lessonId, lectureId, position, duration)

    suspend fun fetchAllCourses() = service.fetchAllCourses()

    suspend fun fetchPagedCertificates(courseId: Long, offset: Int, limit: Int) = service.fetchPagedCertificates(courseId, offset, limit)

    suspend fun fetchCertificate(courseId: Long) = service.fetchCertificate(courseId)

    /**
     * Takes a lesson id and answers that lesson's Quiz.
     */
    suspend fun fetchCourseById(lessonId: Long) = service.fetchCourseById(lessonId)

    /**
     * fileId fills the quiz id slot of the upload path, and timestamp is sent as a form field. An
     * .ogg file goes as audio/ogg, and any other file goes as audio/mp4.
     */
    suspend fun uploadAttachment(fileId: Long, timestamp: Long, file: File) = service.uploadAttachment(fileId, timestamp, file)

    /**
     * Posts the quiz's answers as a JSON body of the form {"answers":[...]}.
     */
    suspend fun reorderModules(courseId: Long, orderdData: List<AnswerRequest>) = service.reorderModules(courseId, orderdData)

    /**
     * courseId and respondentId fill the master course and exam slots, and the answer is the exam
     * with its questions.
     */
    suspend fun fetchEnrollment(courseId: Long, respondentId: Long) = service.fetchEnrollment(courseId, respondentId)

    suspend fun removeEnrollment(courseId: Long, enrollmentId: Long) = service.removeEnrollment(courseId, enrollmentId)

    /**
     * sessionId fills the attempt id slot, and the answer is the graded result.
     */
    suspend fun syncEnrollments(courseId: Long, respondentId: Long, sessionId: Long, answers: List<AnswerItem>) =
        service.syncEnrollments(courseId, respondentId, sessionId, answers)

    suspend fun uploadSubmission(courseId: Long, respondentId: Long, sessionId: Long, timestamp: Long, audioFile: File) =
        service.uploadSubmission(courseId, respondentId, sessionId, timestamp, audioFile)

    /**
     * Posts text as a course comment. A null replyToId leaves the reply_to field out of the form.
     */
    suspend fun updateCourseField(courseId: Long, text: String, replyToId: Long?) = service.updateCourseField(courseId, text, replyToId)

    suspend fun fetchChapterExam(courseId: Long, chapterId: Long) = service.fetchChapterExam(courseId, chapterId)

    suspend fun startChapterExam(courseId: Long, chapterId: Long) = service.startChapterExam(courseId, chapterId)

    suspend fun uploadChapterExamVoice(courseId: Long, chapterId: Long, questionId: Long, file: File) =
        service.uploadChapterExamVoice(courseId, chapterId, questionId, file)

    suspend fun postChapterExamAnswers(courseId: Long, chapterId: Long, answers: kotlinx.serialization.json.JsonElement) =
        service.postChapterExamAnswers(courseId, chapterId, answers)

    /**
     * master switches the base path from lms/courses/ to lms/master-courses/, both here and in the
     * certificate calls below.
     */
    suspend fun requestCertificate(courseId: Long, type: String, master: Boolean = false) = service.requestCertificate(courseId, type, master)

    suspend fun issueCertificate(courseId: Long, certificateId: Long, master: Boolean = false) = service.issueCertificate(courseId, certificateId, master)

    suspend fun setCertificateAddress(courseId: Long, certificateId: Long, addressId: Long, master: Boolean = false) =
        service.setCertificateAddress(courseId, certificateId, addressId, master)

    suspend fun applyCertificateDiscount(courseId: Long, certificateId: Long, code: String, master: Boolean = false) =
        service.applyCertificateDiscount(courseId, certificateId, code, master)

    suspend fun removeCertificateDiscount(courseId: Long, certificateId: Long, master: Boolean = false) =
        service.removeCertificateDiscount(courseId, certificateId, master)

    suspend fun payCertificate(courseId: Long, certificateId: Long, master: Boolean = false) = service.payCertificate(courseId, certificateId, master)

    suspend fun fetchMasterCertificates(masterCourseId: Long) = service.fetchMasterCertificates(masterCourseId)

    suspend fun startMasterExam(masterCourseId: Long, examId: Long) = service.startMasterExam(masterCourseId, examId)

    // Locale.ENGLISH keeps the ids in ASCII digits whatever the device locale is.
    fun buildCertificatePath(courseId: Long, certificateId: Long): String =
        resolveUrl(String.format(Locale.ENGLISH, coursePathFormat, courseId, certificateId))

    /**
     * For ids 7 and 12 this formats lms/master-courses/7/certificates/12/download/ and then passes
     * it to resolveUrl.
     */
    fun buildMasterCertificatePath(masterCourseId: Long, certificateId: Long): String =
        resolveUrl(String.format(Locale.ENGLISH, masterCoursePathFormat, masterCourseId, certificateId))
}
