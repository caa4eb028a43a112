package com.norletor.mahak.module.competition

import android.app.Application
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.competition.ui.util.ActionHandlerCompetition
import com.norletor.mahak.module.competition.ui.view.competition.ActivityCompetition
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** The COMPETITION action's handler opens the competition screen, which shows the competition the stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class CompetitionJobTest : AppJobTest() {

    @Test
    fun competitionActionOpensTheCompetition() {
        val app = RuntimeEnvironment.getApplication()
        // ActionDispatcher loads every module's handler by name; until all are in the build, the handler is called directly.
        ActionHandlerCompetition().handle(app, Action.COMPETITION.id, "401", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityCompetition::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityCompetition::class.java, intent).setup().get()
        Harness.assertShows(activity, "مسابقهٔ حیوانات")
    }
}
