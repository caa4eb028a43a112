package com.norletor.mahak.module.content

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.media.MediaRepository
import com.norletor.mahak.module.page.data.db.PageRepository
import com.norletor.mahak.view.main.ActivityMain
import kotlinx.coroutines.runBlocking
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.PaintingGridAdapter
import app.content.model2.PaintingData
import com.norletor.mahak.module.gallery.view.ActivityGallery
import com.norletor.mahak.module.gallery.view.ZoomImageView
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
import stubs.server.long
import testsupport.AppJobTest
import testsupport.Harness

/**
 * The paintings of a content (the content screen's "all paintings"): the grid shows the users' paintings
 * from the stand-in, and a tap opens the painting, with its painter and description; a tap on its picture opens the full-screen gallery.
 * The main screen's paintings tab (FragmentPainting) lists the users' paintings too.
 */
@RunWith(RobolectricTestRunner::class)
class ContentPaintingsJobTest : AppJobTest() {

    @Test
    fun contentPaintingsAreListedAndOpened() {
        val painting = openPainting()
        Harness.assertShows(painting, "علی احمدی", "ماه و ستاره‌ها")
    }

    @Test
    fun paintingPictureOpensInTheGallery() {
        val painting = openPainting()
        Harness.assertShows(painting, "علی احمدی")
        // A tap on the picture opens it full screen; the gallery loads it from the stand-in.
        find(painting.window.decorView) { it.transitionName == "ImagePaint" }!!.performClick()
        val intent = shadowOf(painting).nextStartedActivity
        assertEquals(ActivityGallery::class.java.name, intent.component?.className)
        val gallery = Robolectric.buildActivity(ActivityGallery::class.java, intent).setup().visible().get()
        // The gallery shows the painting's picture (the stand-in's file) in its zoomable view; the picture itself draws on a device only.
        assertEquals(Harness.server.state.file("painting-1061.png"), intent.getStringExtra("extra_IMAGE_PATH"))
        assertTrue(find(gallery.window.decorView) { it is ZoomImageView && it.isShown } != null)
    }

    @Test
    fun paintingsGridShowsAgainAfterTheScreenIsRebuilt() {
        val app = RuntimeEnvironment.getApplication()
        ActivityPaintings.start(app, 101L)
        val controller = Robolectric.buildActivity(ActivityPaintings::class.java, shadowOf(app).nextStartedActivity).setup().visible()
        assertTrue(Harness.waitUntil { (recycler(controller.get().window.decorView)?.adapter?.itemCount ?: 0) > 0 })
        // A configuration change (e.g. rotation) builds the screen again on the same view model.
        controller.recreate()
        assertTrue(Harness.waitUntil { (recycler(controller.get().window.decorView)?.adapter?.itemCount ?: 0) > 0 })
    }

    @Test
    fun reusedBigRowKeepsShowingItsNewPainting() {
        // A second painting on content 101, added to the stand-in's data.
        val s = Harness.server.state
        s.list("metadata") += LinkedHashMap(s.find("metadata", 1061)!!).apply { put("id", 1063L); put("desc", "خورشید و ابرها"); put("created_at", long("created_at") - 1) }
        try {
            val app = RuntimeEnvironment.getApplication()
            // What the content screen starts for a tap on its first painting (ActivityContent.onItemClick): the big rows.
            ActivityPaintings.start(app, 101L, false, 0, PaintingData.Size2.BIG)
            val activity = Robolectric.buildActivity(ActivityPaintings::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
            var grid: RecyclerView? = null
            assertTrue(Harness.waitUntil { grid = recycler(activity.window.decorView); grid?.adapter?.itemCount == 2 })
            @Suppress("UNCHECKED_CAST") val adapter = grid!!.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            val items = (adapter as ConcatAdapter).adapters.filterIsInstance<PaintingGridAdapter>().single().snapshot().items
            val added = items.indexOfFirst { it.serverId == 1063L }
            // A row shows the added painting and the user gives it 5 (the last of the row's stars).
            val row = adapter.createViewHolder(grid!!, adapter.getItemViewType(added)).also { adapter.bindViewHolder(it, added) }
            views(row.itemView).last { it.hasOnClickListeners() }.performClick()
            // Scrolled away before the answer comes, the row is reused for the stand-in's painting.
            adapter.bindViewHolder(row, 1 - added)
            assertTrue(Harness.waitUntil { items[added].rateCount == 1 })
            // The answer to the added painting's rate leaves the row with the stand-in's painting and its own rate.
            val shown = shownTexts(row.itemView)
            assertTrue(shown.toString(), "ماه و ستاره‌ها" in shown && "0.0" in shown && "5.0" !in shown)
        } finally {
            s.list("metadata").removeAll { it.long("id") == 1063L }
            s.list("rates").removeAll { it.long("target_type") == 7L && it.long("target_id") == 1063L }
        }
    }

    @Test
    fun paintingsTabListsThePaintings() {
        runBlocking { PageRepository.insertPages(MediaRepository.fetchPageMedia(0).data!!) } // the page configs, as the start syncs them
        val controller = Robolectric.buildActivity(ActivityMain::class.java).setup()
        val main = controller.get()
        // The stories row animates endlessly: run the main looper's tasks a bounded number at a time, as frames would.
        fun waitUntil(done: () -> Boolean) = (0 until 600).any { repeat(100) { shadowOf(Looper.getMainLooper()).runOneTask() }; done().also { if (!it) Thread.sleep(50) } }
        assertTrue(waitUntil { find(main.window.decorView) { it is TextView && it.text.toString() == "نقاشی‌ها" }?.let { tab ->
            generateSequence(tab) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick() } ?: false })
        // The list's header and separator rows, then the stand-in's painting.
        assertTrue(waitUntil { main.supportFragmentManager.findFragmentByTag("PAINT")?.view?.let { recycler(it)?.adapter?.itemCount ?: 0 } ?: 0 > 2 })
        controller.pause().stop()
    }

    private fun find(view: View, test: (View) -> Boolean): View? = when {
        test(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
        else -> null
    }

    private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The texts a row shows: its text views that are visible, with every parent up to the row. */
    private fun shownTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The first painting of content 101, opened from the content's paintings grid. */
    private fun openPainting(): ActivityPainting {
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
        return Robolectric.buildActivity(ActivityPainting::class.java, next).setup().visible().get()
    }

    private fun recycler(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { recycler(view.getChildAt(it)) }
        else -> null
    }
}
