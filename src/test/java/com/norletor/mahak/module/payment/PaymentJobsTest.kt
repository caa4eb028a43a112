package com.norletor.mahak.module.payment

import android.app.Application
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.payment.ui.core.ActionHandlerPayment
import com.norletor.mahak.module.payment.ui.view.donate.ActivityDonate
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

/** The DONATE action's handler opens the donate page, which shows the donate the stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest : AppJobTest() {

    @Test
    fun donateActionOpensTheDonatePage() {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerPayment().handle(app, Action.DONATE.id, "", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityDonate::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityDonate::class.java, intent).setup().get()
        assertTrue(Harness.waitUntil { Harness.shows(activity, "حمایت از ما") })
    }
}
