/*
 * Checks two routes into ActivityClassroom for class 1101. The first calls the school action
 * handler with CLASSROOM directly. The second opens the main screen with a classrooms deep link
 * and takes the intent it routes to. Each route checks that the intent carries the class id as a
 * long extra, then builds the activity and checks that it doesn't finish at once.
 */
package com.norletor.mahak.module.school

import android.content.Intent
import android.net.Uri
import app.deeplink.router.DeepLinkRouterHub
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.school.ui.util.ActionHandlerSchool
import com.norletor.mahak.module.school.ui.view.ActivityClassroom
import com.norletor.mahak.view.main.ActivityMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest

/** CLASSROOM and the classroom deep link open the classroom screen for its class (the first commit's screen has no content of its own). */
@RunWith(RobolectricTestRunner::class)
class ClassroomJobTest : AppJobTest() {

    @Test
    fun classroomActionOpensTheClassroom() {
        val app = RuntimeEnvironment.getApplication()
        // The class id goes in as the string "1101" and must come back as a long extra, so the
        // handler parses it.
        ActionHandlerSchool().handle(app, Action.CLASSROOM.id, "1101", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityClassroom::class.java.name, intent.component!!.className)
        // The default of 0 makes a missing extra fail the check.
        assertEquals(1101L, intent.getLongExtra("com.norletor.mahak.extra.CLASS_ID", 0))

        val activity = Robolectric.buildActivity(ActivityClassroom::class.java, intent).setup().get()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun classroomDeepLinkOpensTheClassroom() {
        // The web link opens the main screen (the manifest's filter), which hands it to DeepLinkRouterHub.
        val app = RuntimeEnvironment.getApplication()
        val link = DeepLinkRouterHub.instance.buildDeepLink("classrooms", 1101L)
        // Only create() runs: that is enough for the main screen to route the link.
        Robolectric.buildActivity(ActivityMain::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).create()
        // Pops started intents until one has the classroom action; once none are left,
        // nextStartedActivity gives null, the sequence ends and first throws.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == "com.norletor.mahak.action.VIEW_CLASSROOM" }
        // The intent is found by its action, so the package manager's resolution checks which
        // activity the manifest maps it to.
        assertEquals(ActivityClassroom::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        assertEquals(1101L, intent.getLongExtra("com.norletor.mahak.extra.CLASS_ID", 0))

        // setClass makes the intent explicit so Robolectric can build the activity from it.
        val activity = Robolectric.buildActivity(ActivityClassroom::class.java, intent.setClass(app, ActivityClassroom::class.java)).setup().get()
        assertFalse(activity.isFinishing)
    }
}
