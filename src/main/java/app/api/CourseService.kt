package app.api

import app.certificate.model.Certificate
import app.certificate.model.Chapter
import app.certificate.model.Comment2
import app.certificate.model.Course
import app.certificate.model.Course2
import app.certificate.model.AnswerItem
import app.certificate.model.AnswerRequest
import app.certificate.model.DetailsData
import app.certificate.model.CourseAnswerFactory
import app.exam.model.ExamChapter
import com.norletor.mahak.module.payment.model.DiscountResponse
import com.norletor.mahak.module.payment.model.PaymentResponse
import app.certificate.model.Quiz
import com.norletor.mahak.core.data.model.FilePart
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import java.io.File
import app.certificate.model.Lesson
import app.certificate.model.LiteCourse
import api.BaseApi
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.lms.model.Lecture
import io.ktor.client.request.forms.submitForm
import io.ktor.http.Parameters

/**
 * The LMS calls behind [CourseApi]. Every call returns a Respond instead of throwing: code 500
 * marks a 5xx reply, code 1 any other failure.
 */
class CourseService : BaseApi() {

    /** lms/master-courses/{id}: a master course with its courses. */
    suspend fun fetchCourse(masterCourseId: Long): Respond<Course> = get("lms/master-courses/$masterCourseId")

    /** lms/courses/{id}: one course's details. */
    suspend fun fetchCertificateHistory(courseId: Long): Respond<Course2> = get("lms/courses/$courseId")

    /** lms/courses/{id}/chapters: the course's chapters. */
    suspend fun fetchCourseOutline(courseId: Long): Respond<List<Chapter>> = get("lms/courses/$courseId/chapters")

    /** lms/courses/{id}/chapters/{chapter}/lessons: one chapter's lessons. */
    suspend fun revokeCertificate(courseId: Long, chapterId: Long): Respond<List<Lesson>> =
        get("lms/courses/$courseId/chapters/$chapterId/lessons")

    /** lms/courses/{id}/chapters/{chapter}/lessons/{lesson}/lectures: one lesson's lectures. */
    suspend fun fetchLesson(courseId: Long, chapterId: Long, lessonId: Long): Respond<List<Lecture>> =
        get("lms/courses/$courseId/chapters/$chapterId/lessons/$lessonId/lectures")

    /** Saves how far a lecture was played; answers the lesson's studied lecture ids. */
    suspend fun saveGradeReport(
        courseId: Long, chapterId: Long, lessonId: Long, lectureId: Long, position: Long, duration: Long
    ): Respond<List<Long>> = post(
        "lms/courses/$courseId/chapters/$chapterId/lessons/$lessonId/lectures/$lectureId/progress",
        "position" to position, "duration" to duration
    )

    /** lms/my-courses: the courses the user has bought, with their progress. */
    suspend fun fetchAllCourses(): Respond<List<LiteCourse>> = get("lms/my-courses")

    /** lms/courses/{id}/comments/{offset}/{limit}: one page of a course's comments. */
    suspend fun fetchPagedCertificates(courseId: Long, offset: Int, limit: Int): Respond<List<Comment2>> =
        get("lms/courses/$courseId/comments/$offset/$limit")

    /** lms/courses/{id}/certificates: the course's certificates. */
    suspend fun fetchCertificate(courseId: Long): Respond<List<Certificate>> = get("lms/courses/$courseId/certificates")

    /** lms/lessons/{lesson}/quiz: the quiz of a lesson. */
    suspend fun fetchCourseById(lessonId: Long): Respond<Quiz> = get("lms/lessons/$lessonId/quiz")

    /** Uploads one voice answer of a quiz; answers the stored file (a JSON object with its id). */
    suspend fun uploadAttachment(quizId: Long, timestamp: Long, file: File): Respond<JsonElement> =
        postMultiPart("lms/quizzes/$quizId/files", null, listOf(voicePart(file)), mapOf("timestamp" to timestamp.toString()))

    /** Posts a quiz's answers (voice answers by their uploaded file ids). */
    suspend fun reorderModules(quizId: Long, answers: List<AnswerRequest>): Respond<JsonElement> =
        postJson("lms/quizzes/$quizId/answers", "{\"answers\":" + Json.encodeToString(answers) + "}")

    /** lms/master-courses/{id}/exams/{exam}: a master-course exam with its questions. */
    suspend fun fetchEnrollment(masterCourseId: Long, examId: Long): Respond<DetailsData> =
        get("lms/master-courses/$masterCourseId/exams/$examId")

    /** Re-reads the user's standing in a master-course exam (status, retries, score). */
    suspend fun removeEnrollment(masterCourseId: Long, examId: Long): Respond<DetailsData> =
        get("lms/master-courses/$masterCourseId/exams/$examId/status")

    /** Starts an attempt of a master-course exam; answers the exam with its deadline. */
    suspend fun startMasterExam(masterCourseId: Long, examId: Long): Respond<DetailsData> =
        post("lms/master-courses/$masterCourseId/exams/$examId/start")

    /** Posts one attempt's answers of a master-course exam; answers the graded result. */
    suspend fun syncEnrollments(masterCourseId: Long, examId: Long, attemptId: Long, answers: List<AnswerItem>): Respond<CourseAnswerFactory> =
        postJson("lms/master-courses/$masterCourseId/exams/$examId/attempts/$attemptId/answers",
            "{\"answers\":" + Json.encodeToString(answers) + "}")

    /** Uploads one voice answer of a master-course exam attempt; answers the stored file. */
    suspend fun uploadSubmission(masterCourseId: Long, examId: Long, attemptId: Long, timestamp: Long, file: File): Respond<JsonElement> =
        postMultiPart("lms/master-courses/$masterCourseId/exams/$examId/attempts/$attemptId/files", null,
            listOf(voicePart(file)), mapOf("timestamp" to timestamp.toString()))

    /** lms/courses/{id}/chapters/{chapter}/exam: a chapter's exam and the user's standing in it. */
    suspend fun fetchChapterExam(courseId: Long, chapterId: Long): Respond<ExamChapter> =
        get("lms/courses/$courseId/chapters/$chapterId/exam")

    /** Starts an attempt of a chapter's exam; answers the exam with its questions and deadline. */
    suspend fun startChapterExam(courseId: Long, chapterId: Long): Respond<ExamChapter> =
        post("lms/courses/$courseId/chapters/$chapterId/exam/start")

    /** Uploads one voice answer of a chapter's exam; answers the stored file's id. */
    suspend fun uploadChapterExamVoice(courseId: Long, chapterId: Long, questionId: Long, file: File): Respond<JsonElement> =
        postMultiPart("lms/courses/$courseId/chapters/$chapterId/exam/files", null,
            listOf(voicePart(file)), mapOf("question_id" to questionId.toString()))

    /** Posts a chapter exam's answers (JSON objects with question_id and option_id, text or audio_id). */
    suspend fun postChapterExamAnswers(courseId: Long, chapterId: Long, answers: JsonElement): Respond<CourseAnswerFactory> =
        postJson("lms/courses/$courseId/chapters/$chapterId/exam/answers", "{\"answers\":$answers}")

    /** Asks for the user's certificate of a course, of [type] virtual or physical; answers it (new, or the one already asked for). */
    suspend fun requestCertificate(courseId: Long, type: String, master: Boolean = false): Respond<Certificate> =
        post(certificates(courseId, master), "type" to type)

    /** Issues a certificate that needs no payment. */
    suspend fun issueCertificate(courseId: Long, certificateId: Long, master: Boolean = false): Respond<Certificate> =
        post(certificates(courseId, master) + "/$certificateId/issue")

    /** Sets the address a physical certificate is posted to. */
    suspend fun setCertificateAddress(courseId: Long, certificateId: Long, addressId: Long, master: Boolean = false): Respond<Certificate> =
        post(certificates(courseId, master) + "/$certificateId/address", "address_id" to addressId)

    suspend fun applyCertificateDiscount(courseId: Long, certificateId: Long, code: String, master: Boolean = false): Respond<DiscountResponse> =
        post(certificates(courseId, master) + "/$certificateId/discount", "code" to code)

    suspend fun removeCertificateDiscount(courseId: Long, certificateId: Long, master: Boolean = false): Respond<JsonElement> =
        post(certificates(courseId, master) + "/$certificateId/discount/delete")

    /** Pays for a certificate: purchased when nothing is left to pay, else the page to pay on. */
    suspend fun payCertificate(courseId: Long, certificateId: Long, master: Boolean = false): Respond<PaymentResponse> =
        post(certificates(courseId, master) + "/$certificateId/pay")

    /** lms/master-courses/{id}/certificates: the user's certificates of a master course. */
    suspend fun fetchMasterCertificates(masterCourseId: Long): Respond<List<Certificate>> = get(certificates(masterCourseId, true))

    private fun certificates(courseId: Long, master: Boolean) =
        (if (master) "lms/master-courses/" else "lms/courses/") + courseId + "/certificates"

    /** Posts a comment on a course, as a reply when [replyToId] is set. */
    suspend fun updateCourseField(courseId: Long, text: String, replyToId: Long?): Respond<JsonElement> =
        post("lms/courses/$courseId/comments", "comment" to text, "reply_to" to replyToId)

    private suspend inline fun <reified T> post(path: String, vararg fields: Pair<String, Any?>): Respond<T> = call {
        ApiConfig.instance.client.submitForm(resolveUrl(path), Parameters.build {
            fields.forEach { (name, value) -> if (value != null) append(name, value.toString()) }
        })
    }

    // The recorder writes OGG/Opus where the device has it, else MPEG-4.
    private fun voicePart(file: File) = FilePart("file", file, if (file.extension == "ogg") "audio/ogg" else "audio/mp4")

    private suspend inline fun <reified T> postJson(path: String, body: String): Respond<T> = call {
        ApiConfig.instance.client.post(resolveUrl(path)) { setBody(TextContent(body, ContentType.Application.Json)) }
    }
}
