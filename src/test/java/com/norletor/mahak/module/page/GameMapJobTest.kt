package com.norletor.mahak.module.page

import android.app.Application
import app.media.MediaRepository
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.page.data.db.PageRepository
import com.norletor.mahak.module.page.ui.view.gamemap.ActionHandlerGameMap
import com.norletor.mahak.module.page.ui.view.gamemap.ActivityGameMap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** The game-map action opens the map page, which shows the items placed on it. */
@RunWith(RobolectricTestRunner::class)
class GameMapJobTest : AppJobTest() {

    @Before fun start() {
        // The page configs, as the start syncs them.
        runBlocking { PageRepository.insertPages(MediaRepository.fetchPageMedia(0).data!!) }
    }

    @Test
    fun gameMapActionShowsTheMapItems() {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerGameMap().handle(app, Action.GAME_MAP.id, "5", 0, null, 0, 0, "map", null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityGameMap::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityGameMap::class.java, intent).setup().get()
        Harness.assertShows(activity, "قصهٔ ماه")
    }
}
