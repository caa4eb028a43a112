/*
 * Handles LEARNING_TEXTBOOK with the value "103" and checks that ActivityTextbook is the started
 * screen. The built page must then show both the book's title and a second book's title.
 */
package com.norletor.mahak.module.school

import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.school.ui.util.ActionHandlerSchool
import com.norletor.mahak.module.school.ui.view.textbook.ActivityTextbook
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** LEARNING_TEXTBOOK opens the textbook page: the book from the stand-in and, below it, a related book. */
@RunWith(RobolectricTestRunner::class)
class TextbookJobTest : AppJobTest() {

    @Test
    fun textbookActionShowsTheBookAndItsRelated() {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerSchool().handle(app, Action.LEARNING_TEXTBOOK.id, "103", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityTextbook::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityTextbook::class.java, intent).setup().get()
        // Both titles must be shown. They are the same two titles the item-list page lists in
        // LearningPageJobTest.
        Harness.assertShows(activity, "کتاب الفبا", "سفر کوچک")
    }
}
