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
import androidx.recyclerview.widget.RecyclerView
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
