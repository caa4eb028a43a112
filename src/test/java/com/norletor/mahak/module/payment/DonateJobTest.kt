/*
 * Signs a user in against Harness.server, opens the donate page through the DONATE action handler,
 * picks an amount and submits, then checks both the browser intent and the order stored on the
 * server. find returns the first visible text match depth-first, and click climbs to the nearest
 * ancestor with a listener. Both tests share donate and differ only in the phone number and, in
 * one, the language preference, so each works with its own user.
 */
package com.norletor.mahak.module.payment

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.AccountApi
import app.auth2.BaseAuthCommand
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.payment.ui.core.ActionHandlerPayment
import com.norletor.mahak.module.payment.ui.view.donate.ActivityDonate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** Donating from the donate page (DONATE action): an amount picked and paid opens the payment page; the donation stays unpaid. */
@RunWith(RobolectricTestRunner::class)
class DonateJobTest : AppJobTest() {

    private fun find(v: View, text: String): TextView? = when {
        // Visibility is checked on each view while descending, so anything under an invisible or
        // gone parent is skipped.
        v.visibility != View.VISIBLE -> null
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    private fun click(v: View) {
        var c: View? = v
        // With no listener anywhere up the chain, c ends null and the original view gets
        // performClick.
        while (c != null && !c.hasOnClickListeners()) c = c.parent as? View
        (c ?: v).performClick()
    }

    @Test
    fun aDonationOpensItsPaymentAndStaysUnpaid() = donate("09120000001")

    @Test
    fun aDonationInPersianPaysThePickedAmount() {
        // The language picked as Persian: the page writes the amount in Persian digits.
        AppPrefs.setLang("fa")
        // Another phone gives another user, keeping the per-user order lookup below apart from the
        // other test's order.
        donate("09120000002")
    }

    private fun donate(phone: String) {
        // Signed in by an SMS code, as the login screen does.
        val userId = runBlocking {
            AccountApi.requestSmsCode(phone, "sig", null)
            val jwt = AccountApi.resetPassword(phone, Harness.server.lastSmsCode(phone), null).data!!
            BaseAuthCommand.saveSession(null, jwt)
            // The user id is returned out of runBlocking so the stored order can be matched by
            // user_id later.
            jwt.userId
        }
        val app = RuntimeEnvironment.getApplication()
        // DONATE is handled with an empty id string.
        ActionHandlerPayment().handle(app, Action.DONATE.id, "", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val page = Robolectric.buildActivity(ActivityDonate::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // find's result is not kept by the wait, so the amount is looked up again for the click.
        assertTrue(Harness.waitUntil(clock = true) { find(page.window.decorView, "50,000 تومان") != null })
        click(find(page.window.decorView, "50,000 تومان")!!)
        // The amount has to be picked before the submit text is clicked, so these two clicks keep
        // this order.
        click(find(page.window.decorView, "حمایت")!!)
        // The payment page opens in the browser; the donation's order of the picked amount stays unpaid.
        var pay: Intent? = null
        assertTrue(Harness.waitUntil(clock = true) { shadowOf(app).nextStartedActivity.also { pay = it } != null })
        // single fails when the user has no donation order or more than one.
        val order = Harness.server.state.list("orders").single { it["user_id"] == userId && it["kind"] == "donation" }
        // Picking the 50,000 option must store one item with price 50000, compared as a Long.
        assertEquals(50000L, ((order["items"] as List<*>).single() as Map<*, *>)["price"])
        assertEquals(Intent.ACTION_VIEW, pay!!.action)
        // The data is the server's base URL, then pay/, then the order id, so the browser opens
        // this order's payment.
        assertEquals("${Harness.server.baseUrl}pay/${order["id"]}", pay!!.dataString)
        // != true also passes when _paid is absent from the order.
        assertTrue(order["_paid"] != true)
    }
}
