/*
 * Hands the WORK_RATE action for work 311 straight to ActionHandlerWork, checks that it starts
 * ActivityWork, then builds that activity from the captured intent and waits for the author's name
 * and the rating label to show.
 */
package com.norletor.mahak.module.campaign

import android.app.Application
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.campaign.ui.view.works.ActionHandlerWork
import com.norletor.mahak.module.campaign.ui.view.works.ActivityWork
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** The WORK_RATE action opens one user's work with its author and the rating row. */
@RunWith(RobolectricTestRunner::class)
class WorkJobTest : AppJobTest() {

    @Test
    fun workRateActionOpensTheWork() {
        val app = RuntimeEnvironment.getApplication()
        // The title slot carries the work's name. The last lambda turns any error the handler
        // reports into a test failure, so a failed lookup of 311 fails here and not at the screen.
        ActionHandlerWork().handle(app, Action.WORK_RATE.id, "311", 0, "نقاشی بهار", 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityWork::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityWork::class.java, intent).setup().get()
        Harness.assertShows(activity, "علی احمدی", "امتیاز شما")
    }
}
