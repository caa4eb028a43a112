package com.norletor.mahak.module.content

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.module.content.ui.view.painting.ActivityPainting
import com.norletor.mahak.module.content.ui.view.painting.ActivityPaintings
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

/**
 * The paintings of a content (the content screen's "all paintings"): the grid shows the users' paintings
 * from the stand-in, and a tap opens the painting, with its painter and description.
 */
@RunWith(RobolectricTestRunner::class)
class ContentPaintingsJobTest : AppJobTest() {

    @Test
    fun contentPaintingsAreListedAndOpened() {
        val app = RuntimeEnvironment.getApplication()
        // What the content screen starts (ActivityContent.onShowAllPaintings).
        ActivityPaintings.start(app, 101L)
        val activity = Robolectric.buildActivity(ActivityPaintings::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        var grid: RecyclerView? = null
        assertTrue(Harness.waitUntil { grid = recycler(activity.window.decorView); (grid?.adapter?.itemCount ?: 0) > 0 })
        assertEquals(1, grid!!.adapter!!.itemCount)
        // Robolectric lays out no grid rows here: make the first row as the grid would, and tap it.
        @Suppress("UNCHECKED_CAST") val adapter = grid!!.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val row = adapter.createViewHolder(grid!!, adapter.getItemViewType(0)).also { adapter.bindViewHolder(it, 0) }
        row.itemView.performClick()
        var next: Intent? = null
        assertTrue(Harness.waitUntil { next = shadowOf(activity).nextStartedActivityForResult?.intent; next != null })
        assertEquals(ActivityPainting::class.java.name, next!!.component?.className)
        val painting = Robolectric.buildActivity(ActivityPainting::class.java, next).setup().visible().get()
        Harness.assertShows(painting, "علی احمدی", "ماه و ستاره‌ها")
    }

    private fun recycler(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { recycler(view.getChildAt(it)) }
        else -> null
    }
}
