package com.norletor.mahak.module.payment

import app.api.AccountApi
import app.api.PurchaseApi
import app.auth2.BaseAuthCommand
import com.norletor.mahak.core.data.util.deeplink.DeepLinkHandlerShop
import com.norletor.mahak.view.payment.order.info.ActivityOrderInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** The shop/orders/{id} deep link opens the order's info: its number, what was bought, the total and its status. */
@RunWith(RobolectricTestRunner::class)
class OrderInfoJobTest : AppJobTest() {

    @Test
    fun orderDeepLinkShowsTheOrder() {
        // Signed in by an SMS code, as the login screen does; a purchase made, left unpaid.
        val orderId = runBlocking {
            val phone = "09120000001"
            AccountApi.requestSmsCode(phone, "sig", null)
            BaseAuthCommand.saveSession(null, AccountApi.resetPassword(phone, Harness.server.lastSmsCode(phone), null).data!!)
            PurchaseApi.purchaseOrder("book-1401").data!!["order_id"].toString().toLong()
        }
        val app = RuntimeEnvironment.getApplication()
        DeepLinkHandlerShop().handle(app, listOf("shop", "orders", orderId.toString()))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("com.norletor.mahak.action.VIEW_ORDER", intent.action)
        val info = Robolectric.buildActivity(ActivityOrderInfo::class.java, intent).setup().get()
        Harness.assertShows(info, "جزئیات سفارش", "$orderId", "کتاب الفبا (چاپی)", "50,000 تومان", "ثبت شده")
    }
}
