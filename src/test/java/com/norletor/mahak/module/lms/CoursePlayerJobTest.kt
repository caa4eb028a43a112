package com.norletor.mahak.module.lms

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.api.AccountApi
import app.auth2.BaseAuthCommand
import app.deeplink.router.DeepLinkRouterHub
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.lms.ui.core.ActionHandlerLms
import com.norletor.mahak.module.lms.ui.view.certificate.course.ActivityCertificateCourse
import com.norletor.mahak.module.lms.ui.view.comment.ActivityLmsComments
import com.norletor.mahak.module.lms.ui.view.course.ActivityCourse
import com.norletor.mahak.module.lms.ui.view.course.my.ActivityMyCourses
import com.norletor.mahak.module.lms.ui.view.exam.chapter.ActivityExamChapter
import com.norletor.mahak.module.lms.ui.view.purchase.ActivityPurchase
import com.norletor.mahak.module.lms.ui.view.quiz.ActivityQuiz
import com.norletor.mahak.module.reader.epub.ui.view.ActivityEpubReader
import com.norletor.mahak.module.reader.epub.ui.view.PageTextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import testsupport.AppJobTest
import testsupport.Harness
import testsupport.assertShows
import testsupport.click
import testsupport.nodes
import testsupport.shown
import testsupport.text
import testsupport.type

/**
 * The course player from the LMS_COURSE action, and what its screen opens: a lesson's lectures, buying the
 * course (unpaid), its comments, a lesson's quiz, the chapter exam, the certificate and a lecture's PDF (by its
 * intent action) and EPUB (in the reader); the user's courses, the course and its certificate from the courses deep links.
 */
@RunWith(RobolectricTestRunner::class)
class CoursePlayerJobTest : AppJobTest() {

    private inline fun <reified T : Activity> next(from: Activity): T {
        var intent: Intent? = null
        Harness.waitUntil { shadowOf(from).nextStartedActivity.also { intent = it } != null }
        assertEquals(T::class.java.name, intent?.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }
    /** Signed in by an SMS code, as the login screen does (the stand-in keeps its users for the whole class). */
    private fun signIn(phone: String = "09120000001") = runBlocking {
        AccountApi.requestSmsCode(phone, "sig", null)
        val answer = AccountApi.resetPassword(phone, Harness.server.lastSmsCode(phone), null)
        val jwt = checkNotNull(answer.data) { "not signed in: ${answer.status} ${answer.message}" }
        BaseAuthCommand.saveSession(null, jwt)
        jwt.userId
    }
    private fun openCourse(): ActivityCourse {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerLms().handle(app, Action.LMS_COURSE.id, "1301", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(ActivityCourse::class.java, intent).setup().get()
    }
    /** A course of one chapter opens it at once once its chapters are stored; else the chapter is picked from the list. */
    private fun openChapter(course: ActivityCourse) {
        click(course, "نمایش فصل‌ها")
        assertShows(course, "رنگ‌ها")
        if (!Harness.waitUntil { shown(course).contains("رنگ‌های گرم") }) click(course, "رنگ‌ها")
    }
    private fun openLesson(course: ActivityCourse) {
        openChapter(course)
        click(course, "رنگ‌های گرم")
    }
    /** Opens [path] as a deep link, as the main screen hands one to DeepLinkRouterHub, and builds the screen its intent resolves to. */
    private fun openLink(path: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        DeepLinkRouterHub.instance.handleUri(app, Uri.parse(DeepLinkRouterHub.instance.buildDeepLink(path, null)))
        val intent = shadowOf(app).nextStartedActivity
        val screen = Class.forName(app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }
    /** The current lecture's attachment [name]: downloaded by its row's button, then opened by the row; the intent it starts. */
    private fun openAttachment(course: ActivityCourse, name: String): Intent {
        click(course, "قرمز و زرد")
        assertShows(course, name)
        val row = nodes(course).first { text(it) == name }.parent!!
        nodes(row).first { it.id != row.id && it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        click(course, name)
        var intent: Intent? = null
        assertTrue(Harness.waitUntil { shadowOf(course).nextStartedActivity.also { intent = it } != null })
        return intent!!
    }
    /** The user's order for the course, made as the course page makes it, and paid (only a test pays). */
    private fun buyCourse() {
        val order = runBlocking { app.api.PurchaseApi.purchaseOrder("course-1301") }.data!!["order_id"].toString().toLong()
        assertTrue(Harness.server.markPaid(order))
    }

    @Test
    fun aLessonListsItsLectures() {
        val course = openCourse()
        openLesson(course)
        assertShows(course, "قرمز و زرد", "نارنجی")
    }

    @Test
    fun aBoughtLessonPutsAllItsLecturesInThePlayer() {
        signIn()
        buyCourse()
        val course = openCourse()
        openLesson(course)
        click(course, "قرمز و زرد")
        val player = ReflectionHelpers.getField<app.player.CoursePlayerViewModel>(course, "viewModel").player
        assertTrue(Harness.waitUntil { player.mediaItemCount == 2 })
    }

    /** The expanded player's time bar, set to its middle, seeks the lecture (ten minutes) to its middle, not to its end. */
    @Test
    fun theTimeBarSeeksWhereItIsSet() {
        signIn()
        buyCourse()
        val course = openCourse()
        openLesson(course)
        click(course, "قرمز و زرد")
        // Closing the lesson brings up the mini player; the thin bar on its top (the last control on the screen) expands it.
        course.onBackPressedDispatcher.onBackPressed()
        fun handle() = nodes(course).last { it.config.getOrNull(SemanticsActions.OnClick) != null }
        assertTrue(Harness.waitUntil(clock = true) { handle().boundsInWindow.let { it.height > 0 && it.width > 10 * it.height } })
        handle().config[SemanticsActions.OnClick].action!!.invoke()
        // The time bar on screen, once the lecture is ready to seek.
        fun timeBar() = nodes(course).firstOrNull { it.config.getOrNull(SemanticsActions.SetProgress) != null && !it.boundsInWindow.isEmpty && it.config.getOrNull(SemanticsProperties.Disabled) == null }
        assertTrue(Harness.waitUntil(clock = true) { timeBar() != null })
        timeBar()!!.config[SemanticsActions.SetProgress].action!!.invoke(0.5f)
        assertTrue(Harness.waitUntil { timeBar()?.config?.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.current?.let { it in 0.49f..0.51f } == true })
        assertShows(course, "5:00", "10:00")
    }

    @Test
    fun aLectureAttachmentIsDownloadedAndOpenedByItsAction() {
        signIn()
        buyCourse()
        val course = openCourse()
        openLesson(course)
        val intent = openAttachment(course, "قرمز و زرد (PDF)")
        assertEquals("com.norletor.mahak.action.VIEW_PDF", intent.action)
        assertEquals(com.norletor.mahak.view.reader.pdf.ActivityReaderPdf::class.java.name, course.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
    }

    @Test
    fun aLectureEpubOpensInTheReader() {
        signIn()
        buyCourse()
        val course = openCourse()
        openLesson(course)
        val intent = openAttachment(course, "قرمز و زرد (EPUB)")
        assertEquals("com.norletor.mahak.action.VIEW_EPUB", intent.action)
        assertEquals(ActivityEpubReader::class.java.name, course.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
        val reader = Robolectric.buildActivity(ActivityEpubReader::class.java, intent).setup().visible()
        fun page(view: View): PageTextView? = view as? PageTextView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { page(group.getChildAt(it)) } }
        assertTrue(Harness.waitUntil(clock = true) { page(reader.get().window.decorView)?.text?.contains("lecture-1341") == true })
        reader.pause().stop()
    }

    @Test
    fun buyingACourseOpensThePaymentAndStaysUnpaid() {
        val userId = signIn("09120000002")
        val course = openCourse()
        click(course, "خرید دوره")
        val sheet = next<ActivityPurchase>(course)
        assertShows(sheet, "دورهٔ نقاشی", "120,000")
        click(sheet, "پرداخت")
        // The payment page opens in the browser; the order stays unpaid.
        var pay: Intent? = null
        assertTrue(Harness.waitUntil { shadowOf(sheet).nextStartedActivity.also { pay = it } != null })
        assertEquals(Intent.ACTION_VIEW, pay!!.action)
        val order = Harness.server.state.list("orders").single { it["user_id"] == userId && it["kind"] == "course" }
        assertEquals("${Harness.server.baseUrl}pay/${order["id"]}", pay!!.dataString)
        assertTrue(order["_paid"] != true)
    }

    @Test
    fun aCommentIsPosted() {
        signIn()
        val course = openCourse()
        assertShows(course, "دورهٔ نقاشی")
        click(course, nodes(course).map { text(it) }.first { it.endsWith(" خرید") })
        val comments = next<ActivityLmsComments>(course)
        assertShows(comments, "دورهٔ خوبی بود")
        // Its meta row shows when it was written, not the comment again.
        assertEquals(1, shown(comments).count { it.contains("دورهٔ خوبی بود") })
        type(comments, "رنگ‌ها را دوست دارم")
        click(comments, "ارسال")
        assertTrue(Harness.waitUntil { Harness.server.state.list("lms_comments").any { it["comment"] == "رنگ‌ها را دوست دارم" } })
        assertShows(comments, "رنگ‌ها را دوست دارم")
    }

    @Test
    fun aLessonQuizIsGoneThrough() {
        val userId = signIn()
        buyCourse()
        // The quiz opens once the lesson is studied: both its lectures played to their end, as the player reports them.
        runBlocking { for (lecture in listOf(1341L, 1342L)) assertTrue(app.api.CourseApi.saveGradeReport(1301, 1321, 1331, lecture, 180, 180).isSuccess) }
        val course = openCourse()
        openLesson(course)
        click(course, "شروع آزمونک")
        val quiz = next<ActivityQuiz>(course)
        assertShows(quiz, "کدام رنگ گرم است؟")
        click(quiz, "قرمز")
        click(quiz, "بررسی پاسخ")
        click(quiz, "سؤال بعدی")
        assertShows(quiz, "رنگ مورد علاقه‌ات را بگو", "2/2")
        // The spoken answer is recorded (the microphone is a device: the test writes the file it records) and sent with the answers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        click(quiz, "شروع ضبط")
        java.io.File(app.storage4.AppDirectories.INSTANCE.audioDir, "QuizVoice-1393.m4a").writeBytes(ByteArray(64))
        Thread.sleep(1500) // shorter recordings are dropped
        click(quiz, "توقف ضبط")
        click(quiz, "پایان آزمونک")
        assertTrue(Harness.waitUntil { Harness.server.state.list("lms_quiz_answers").any { it["_user"] == userId && it["right"] == 1 } })
        assertTrue(Harness.server.state.list("lms_answer_files").any { it["_user"] == userId && it["_quiz"] == 1391L })
    }

    @Test
    fun theChapterExamIsAnsweredAndGraded() {
        val userId = signIn()
        buyCourse()
        val course = openCourse()
        openChapter(course)
        click(course, "رفتن به آزمون")
        val exam = next<ActivityExamChapter>(course)
        assertShows(exam, "آزمون رنگ‌ها")
        click(exam, "شروع آزمون")
        assertShows(exam, "سؤال 1 از 2", "کدام رنگ گرم است؟")
        click(exam, "قرمز")
        click(exam, "سؤال بعدی")
        assertShows(exam, "سؤال 2 از 2", "رنگ مورد علاقه‌ات را بگو")
        click(exam, "پایان آزمون")
        // Graded by the stand-in: the multiple-choice answer is right, so the exam is passed.
        assertTrue(Harness.waitUntil { (Harness.server.state.users[userId]?.get("_exams") as Map<*, *>?)?.get(1361L)?.let { (it as Map<*, *>)["status"] } == "success" })
        assertShows(exam, "قبول شدید")
    }

    @Test
    fun theCertificatePageShowsTheCertificates() {
        signIn()
        val course = openCourse()
        click(course, "دریافت گواهی")
        val page = next<ActivityCertificateCourse>(course)
        assertShows(page, "گواهی دوره", "دورهٔ نقاشی", "گواهی الکترونیکی", "گواهی چاپی")
    }

    @Test
    fun myCoursesListTheBoughtCourse() {
        signIn()
        buyCourse()
        val page = openLink("courses")
        assertTrue(page is ActivityMyCourses)
        assertShows(page, "دوره‌های من", "دورهٔ نقاشی")
    }

    @Test
    fun courseLinksOpenTheCourseAndItsCertificate() {
        signIn()
        val course = openLink("courses/1301")
        assertTrue(course is ActivityCourse)
        assertShows(course, "دورهٔ نقاشی", "نمایش فصل‌ها")
        val page = openLink("courses/1301/certificates")
        assertTrue(page is ActivityCertificateCourse)
        assertShows(page, "گواهی دوره", "دورهٔ نقاشی", "گواهی الکترونیکی")
    }
}
