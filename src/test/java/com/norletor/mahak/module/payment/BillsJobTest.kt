package com.norletor.mahak.module.payment

import app.api.AccountApi
import app.api.PurchaseApi
import app.auth2.BaseAuthCommand
import com.norletor.mahak.module.payment.ui.view.bill.ActivityBills
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** Bills (the menu's item for a signed-in user): the user's orders from the stand-in, paid or not. */
@RunWith(RobolectricTestRunner::class)
class BillsJobTest : AppJobTest() {

    @Test
    fun billsListTheUsersOrders() {
        // Signed in by an SMS code, as the login screen does; two purchases made, one of them paid (only a test pays).
        runBlocking {
            val phone = "09120000001"
            AccountApi.requestSmsCode(phone, "sig", null)
            BaseAuthCommand.saveSession(null, AccountApi.resetPassword(phone, Harness.server.lastSmsCode(phone), null).data!!)
            PurchaseApi.purchaseOrder("book-1401")
            val paid = PurchaseApi.purchaseOrder("sub-1m").data!!["order_id"].toString().toLong()
            assertTrue(Harness.server.markPaid(paid))
        }
        // The menu item runs ActivityBills.start(context).
        val app = RuntimeEnvironment.getApplication()
        ActivityBills.start(app)
        val bills = Robolectric.buildActivity(ActivityBills::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(Harness.waitUntil(clock = true) {
            listOf("کتاب الفبا (چاپی)", "مبلغ: 50,000 تومان", "اشتراک یک‌ماهه", "مبلغ: 90,000 تومان").all { Harness.shows(bills, it) }
        })
    }
}
