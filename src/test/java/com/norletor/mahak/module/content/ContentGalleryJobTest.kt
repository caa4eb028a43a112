package com.norletor.mahak.module.content

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.auth2.ConfigLoader
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.storage4.AppDirectories
import app.util.FileNames
import com.norletor.mahak.component.player.ui.service.ServiceBgMusic
import com.norletor.mahak.core.data.model.Action
import kotlinx.coroutines.runBlocking
import com.norletor.mahak.module.content.ui.util.ActionHandlerContent
import com.norletor.mahak.module.content.ui.view.gallery.ActivityContentSlider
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
 * The CONTENT_GALLERY action opens the gallery slider, which pages through the contents the stand-in relates to the set;
 * opening it starts the background music (ServiceBgMusic), which downloads the app's music from the stand-in's config and plays it.
 */
@RunWith(RobolectricTestRunner::class)
class ContentGalleryJobTest : AppJobTest() {

    @Test
    fun galleryActionOpensTheSlider() {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerContent().handle(app, Action.CONTENT_GALLERY.id, "101", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityContentSlider::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityContentSlider::class.java, intent).setup().visible().get()
        // The first page, once laid out, puts its content's title in the header.
        assertTrue(Harness.waitUntil { Harness.shows(activity, "قصهٔ باران") })
    }

    private fun pager(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { pager(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun galleryStartsTheBackgroundMusic() {
        val app = RuntimeEnvironment.getApplication()
        runBlocking { ConfigLoader().loadConfigSafely() } // as the splash screen loads the app's config
        val music = AppPrefs.getBgMusic()!!
        ActionHandlerContent().handle(app, Action.CONTENT_GALLERY.id, "101", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val start = shadowOf(app).nextStartedService
        assertEquals(ServiceBgMusic::class.java.name, start.component!!.className)
        Robolectric.buildService(ServiceBgMusic::class.java, start).create().startCommand(0, 1)
        val file = java.io.File(AppDirectories.INSTANCE.getAudioDir(), FileNames.fromUrl(music))
        assertTrue(Harness.waitUntil { file.length() > 0 })
    }
}
