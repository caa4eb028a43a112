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
import app.order.OrderRepository
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.lms.ui.core.ActionHandlerLms
import com.norletor.mahak.module.lms.ui.view.certificate.master.ActivityCertificateMasterCourse
import com.norletor.mahak.module.lms.ui.view.course.ActivityCourse
import com.norletor.mahak.module.lms.ui.view.course.master.ActivityMasterCourse
import com.norletor.mahak.module.lms.ui.view.course.master.purchase.ActivityPurchaseMasterCourse
import com.norletor.mahak.module.lms.ui.view.exam.master.ActivityExamMasterCourse
import com.norletor.mahak.module.payment.model.PostableUserAddress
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
import viewmodel.BaseActivity

/** The master course from the MASTER_COURSE action and its deep links, and what its screen opens: a course of it, buying it (unpaid), its exam and its certificate. */
@RunWith(RobolectricTestRunner::class)
class MasterCourseJobTest : AppJobTest() {

    private inline fun <reified T : Activity> next(from: Activity): T {
        var intent: Intent? = null
        Harness.waitUntil { shadowOf(from).nextStartedActivity.also { intent = it } != null }
        assertEquals(T::class.java.name, intent?.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }
    /** Signed in by an SMS code, as the login screen does (the stand-in keeps its users for the whole class). */
    private fun signIn(phone: String = "09120000001") = runBlocking {
        AccountApi.requestSmsCode(phone, "sig", null)
        val jwt = AccountApi.resetPassword(phone, Harness.server.lastSmsCode(phone), null).data!!
        BaseAuthCommand.saveSession(null, jwt)
        jwt.userId
    }
    /** Opens [path] as a deep link, as the main screen hands one to DeepLinkRouterHub, and builds the screen its intent resolves to. */
    private fun openLink(path: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        DeepLinkRouterHub.instance.handleUri(app, Uri.parse(DeepLinkRouterHub.instance.buildDeepLink(path, null)))
        val intent = shadowOf(app).nextStartedActivity
        val screen = Class.forName(app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }
    private fun openMaster(): ActivityMasterCourse {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerLms().handle(app, Action.MASTER_COURSE.id, "master:1351", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        return Robolectric.buildActivity(ActivityMasterCourse::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun theMasterCourseOpensItsCourses() {
        val master = openMaster()
        assertShows(master, "دوره‌های هنر", "دورهٔ نقاشی", "پنج درس کوتاه")
        click(master, "دورهٔ نقاشی")
        val course = next<ActivityCourse>(master)
        assertShows(course, "دورهٔ نقاشی")
    }

    /** A master course open on one screen shows its new title once opening it again has stored it anew. */
    @Test
    fun anOpenMasterCourseFollowsItsStoredRow() {
        val first = openMaster()
        assertShows(first, "دوره‌های هنر", "دورهٔ نقاشی")
        // The row may be stored by an earlier test: the first screen's own fetch ends before the title changes, so it stores no older title after the second's.
        Harness.waitUntil { ReflectionHelpers.getField<BaseActivity>(first, "viewModel").fetchStateFlow.value is FetchState.Success }
        val course = Harness.server.state.find("courses", 1351)!!
        try {
            course["title"] = "هنر و خوشنویسی"
            val second = openMaster()
            assertShows(second, "هنر و خوشنویسی")
            assertShows(first, "هنر و خوشنویسی", "دورهٔ نقاشی")
        } finally {
            course["title"] = "دوره‌های هنر"
        }
    }

    @Test
    fun buyingAMasterCourseOpensThePaymentAndStaysUnpaid() {
        val userId = signIn("09120000002")
        val master = openMaster()
        click(master, "خرید دوره")
        val sheet = next<ActivityPurchaseMasterCourse>(master)
        assertShows(sheet, "دوره‌های هنر", "250,000")
        click(sheet, "پرداخت")
        // Paying goes to the market after the stand-in's check answers unpaid; the order stays unpaid and the sheet reports no purchase.
        val order = Harness.server.state.list("orders").single { it["user_id"] == userId && it["kind"] == "course" }
        assertEquals(1404L, ((order["items"] as List<*>).single() as Map<*, *>)["product_id"])
        repeat(20) { Harness.waitUntil(clock = true) { true } }
        assertTrue(order["_paid"] != true)
        assertTrue(shadowOf(sheet).resultCode != Activity.RESULT_OK)
    }

    @Test
    fun theMasterExamIsAnsweredAndGraded() {
        val userId = signIn()
        val master = openMaster()
        click(master, "رفتن به آزمون")
        val exam = next<ActivityExamMasterCourse>(master)
        assertShows(exam, "آزمون پایانی")
        click(exam, "شروع آزمون")
        click(exam, "نارنجی")
        click(exam, "سؤال بعدی")
        assertShows(exam, "سؤال 2 از 2", "دربارهٔ رنگ آبی بنویس")
        type(exam, "آبی رنگ آسمان است")
        click(exam, "پایان آزمون")
        // Graded by the stand-in: the multiple-choice answer is right, so the exam is passed.
        assertTrue(Harness.waitUntil { (Harness.server.state.users[userId]?.get("_exams") as Map<*, *>?)?.get(1381L)?.let { (it as Map<*, *>)["status"] } == "success" })
        assertShows(exam, "قبول شدید")
    }

    @Test
    fun aCertificateIsAskedFor() {
        val userId = signIn()
        val master = openMaster()
        click(master, "دریافت گواهی")
        val page = next<ActivityCertificateMasterCourse>(master)
        click(page, "درخواست گواهی الکترونیکی")
        assertTrue(Harness.waitUntil { Harness.server.state.list("lms_certificates").any { it["_user"] == userId && it["_course"] == 1351L && it["type"] == "virtual" } })
        assertShows(page, "فایل PDF گواهی")
    }

    /** A printed certificate sent to the user's address, with a discount code applied on its payment screen: the total to pay is the discounted price. */
    @Test
    fun aDiscountCodeLowersThePrintedCertificatesTotal() {
        signIn("09120000003")
        runBlocking { OrderRepository.addAddress(PostableUserAddress(state = "تهران", city = "تجریش", address = "خیابان گل‌ها، پلاک ۳", building = "۱۲", postalCode = 1234567890, isUserRecipient = true)) }
        val master = openMaster()
        click(master, "دریافت گواهی")
        val page = next<ActivityCertificateMasterCourse>(master)
        click(page, "درخواست گواهی چاپی")
        click(page, "خیابان گل‌ها، پلاک ۳")
        click(page, "بعدی")
        assertShows(page, "جمع کل", "50,000")
        click(page, "کد تخفیف")
        type(page, "OFF10")
        click(page, "اعمال")
        // OFF10 takes 10% off the 50,000 of a printed certificate: once it is applied, the total is 45,000.
        assertShows(page, "تخفیف اعمال شد")
        assertShows(page, "45,000")
    }

    @Test
    fun masterCourseLinksOpenTheMasterCourseAndItsCertificate() {
        signIn()
        val master = openLink("master-courses/1351")
        assertTrue(master is ActivityMasterCourse)
        assertShows(master, "دوره‌های هنر", "دورهٔ نقاشی")
        val page = openLink("master-courses/1351/certificates")
        assertTrue(page is ActivityCertificateMasterCourse)
        assertShows(page, "درخواست گواهی الکترونیکی")
    }
}
