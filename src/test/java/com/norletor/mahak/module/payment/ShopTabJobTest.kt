package com.norletor.mahak.module.payment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import app.media.MediaRepository
import com.norletor.mahak.module.page.data.db.PageRepository
import com.norletor.mahak.view.main.ActivityMain
import compose.ComposeFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest

/** The main screen's shop tab (footer type 13) shows the shop categories' fragment in place of the home page. */
@RunWith(RobolectricTestRunner::class)
class ShopTabJobTest : AppJobTest() {

    /** The home page's stories row animates without end: the main looper runs a bounded number of tasks at a time. */
    private fun waitUntil(done: () -> Boolean): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(600) {
            repeat(100) { looper.runOneTask() }
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun clickText(v: View, text: String): Boolean = when {
        !v.isShown -> false
        v is TextView && v.text.toString() == text ->
            (generateSequence(v as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: v).performClick()
        v is ViewGroup -> (0 until v.childCount).any { clickText(v.getChildAt(it), text) }
        else -> false
    }

    @Test
    fun shopTabShowsTheShopCategories() {
        // The page configs, as the start syncs them.
        runBlocking { PageRepository.insertPages(MediaRepository.fetchPageMedia(0).data!!) }
        val main = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        assertTrue(waitUntil { clickText(main.window.decorView, "فروشگاه") })
        // The categories' screen (first commit: ShopCategoriesUi draws nothing yet) is the one shown tab.
        val fm = main.supportFragmentManager
        assertTrue(waitUntil { (fm.findFragmentByTag("SHOP_CATEGORY") as? ComposeFragment)?.let { it.isVisible && it.view is ComposeView } == true })
        assertEquals(listOf(fm.findFragmentByTag("SHOP_CATEGORY")), fm.fragments.filter { it.isVisible })
    }
}
