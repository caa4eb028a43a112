package com.norletor.mahak.module.content

import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.content.ui.util.ActionHandlerContent
import com.norletor.mahak.module.content.ui.view.contents.ActivityContents
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** The set actions (CATEGORY here) open the content list, which shows the contents of the set from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContentListsJobTest : AppJobTest() {

    @Test
    fun categoryActionListsItsContents() {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerContent().handle(app, Action.CATEGORY.id, "201", 0, null, 0, 0, "قصه‌ها", null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityContents::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityContents::class.java, intent).setup().get()
        Harness.assertShows(activity, "قصهٔ ماه", "قصهٔ باران")
        assertEquals(false, Harness.shows(activity, "کتاب الفبا"))
    }
}
