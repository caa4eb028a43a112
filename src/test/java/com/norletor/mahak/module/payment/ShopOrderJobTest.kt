package com.norletor.mahak.module.payment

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
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.api.AccountApi
import app.auth2.BaseAuthCommand
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.payment.ui.core.ActionHandlerPayment
import com.norletor.mahak.module.payment.ui.view.physical.ActivityPhysicalProduct
import com.norletor.mahak.module.payment.ui.view.order.ActivitySyroTor
import com.norletor.mahak.view.payment.order.info.ActivityOrderInfo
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

/** From a shop product (PHYSICAL_PRODUCT action) to its order page: the item, its total, the user's addresses; one picked, "next"
 *  opens the purchase page, paying opens the payment page and the order stays unpaid. */
@RunWith(RobolectricTestRunner::class)
class ShopOrderJobTest : AppJobTest() {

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
    private fun openProduct(): ActivityPhysicalProduct {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerPayment().handle(app, Action.PHYSICAL_PRODUCT.id, "1401", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityPhysicalProduct::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ActivityPhysicalProduct::class.java, intent).setup().get()
    }

    private var userId = 0L
    /** Taps the row of [city] in the city picker sheet over [a] (a list of views). */
    private fun pickCity(a: ActivitySyroTor, city: String) {
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        fun row() = (a.supportFragmentManager.findFragmentByTag("CITY_PICKER_DIALOG") as? DialogFragment)?.dialog?.window?.decorView
            ?.let { all(it) }?.firstOrNull { it is TextView && it.isShown && it.width > 0 && it.text.toString() == city }
        if (!Harness.waitUntil { row() != null }) throw AssertionError("no $city in the city picker")
        generateSequence(row()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }
    /** Signed in, the product ordered, an address typed on the order page's form and picked: up to the purchase page. */
    private fun purchasePage(phone: String): ActivitySyroTor {
        userId = signIn(phone)
        val product = openProduct()
        click(product, "افزودن به سفارش")
        click(product, "مشاهده‌ی سفارش")
        val order = next<ActivitySyroTor>(product)
        assertShows(order, "کتاب الفبا (چاپی)", "مبلغ قابل پرداخت", "50,000")
        click(order, "بعدی")
        // No address yet: the user adds one through the form, the state and city from the picker.
        click(order, "افزودن نشانی")
        click(order, "انتخاب موقعیت")
        pickCity(order, "تجریش")
        val typed = com.norletor.mahak.module.payment.model.PostableUserAddress(state = "تهران", city = "تجریش",
            address = "خیابان گل‌ها، پلاک ۳", building = "۱۲", unit = "۴", postalCode = 1234567890, name = "مریم رضایی", mobile = "09120000001")
        type(order, typed.address!!, after = "نشانی")
        type(order, typed.building!!, after = "پلاک")
        type(order, typed.unit!!, after = "واحد")
        type(order, "${typed.postalCode}", after = "کد پستی")
        type(order, typed.name!!, after = "نام گیرنده")
        type(order, typed.mobile!!, after = "موبایل گیرنده")
        click(order, "ثبت", last = true)
        // It is listed with its recipient, and comes back whole, under the app's names.
        assertShows(order, "خیابان گل‌ها، پلاک ۳", "مریم رضایی", "افزودن نشانی")
        val kept = runBlocking { app.order.OrderRepository.getAddresses().data!!.single() }
        assertEquals(typed.copy(id = kept.id), kept.toPostableUserAddress())
        // The address sheet lies over the order page, which has a "next" of its own: the sheet's is the last.
        click(order, "خیابان گل‌ها، پلاک ۳")
        click(order, "بعدی", last = true)
        assertShows(order, "جزئیات خرید", "پرداخت")
        return order
    }
    private fun payment(order: Activity): Intent {
        click(order, "پرداخت", last = true)
        var pay: Intent? = null
        assertTrue(Harness.waitUntil { shadowOf(order).nextStartedActivity.also { pay = it } != null })
        return pay!!
    }

    @Test
    fun anAddressedOrderOpensItsPaymentPageAndStaysUnpaid() {
        val order = purchasePage("09120000001")
        val pay = payment(order)
        // The payment page opens in the browser; the order, addressed, stays unpaid.
        val stored = Harness.server.state.list("orders").single { it["user_id"] == userId }
        assertEquals(Intent.ACTION_VIEW, pay.action)
        assertEquals("${Harness.server.baseUrl}pay/${stored["id"]}", pay.dataString)
        assertEquals(Harness.server.state.list("addresses").single { it["user_id"] == userId }["id"], stored["address_id"])
        assertTrue(stored["_paid"] != true)
    }

    @Test
    fun backFromThePurchasePageGoesBackToTheOrder() {
        val order = purchasePage("09120000003")
        order.onBackPressedDispatcher.onBackPressed()
        assertTrue(Harness.waitUntil { shown(order).none { it.contains("جزئیات خرید") } })
        assertShows(order, "بعدی")
    }

    @Test
    fun aPaidOrderOpensItsInfoAsPaid() {
        val order = purchasePage("09120000002")
        val id = Uri.parse(payment(order).dataString).lastPathSegment!!.toLong()
        // Paid in the browser (only a test pays); back in the app, paying again finds it paid and opens the order's info.
        assertTrue(Harness.server.markPaid(id))
        val info = next<ActivityOrderInfo>(order.also { click(it, "پرداخت", last = true) })
        assertShows(info, "جزئیات سفارش", "$id", "کتاب الفبا (چاپی)", "پرداخت شده")
    }
}
