package com.norletor.mahak.module.talvobex

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.talvobex.ui.GuidePlayer
import app.talvobex.ui.GuidePopup
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.talvobex.ui.util.ActionHandlerTalvoBex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.AppJobTest
import testsupport.Harness

/** The PLAY_MEDIA action: an audio guide plays in the guide player, a video guide opens the guide popup over the screen. */
@RunWith(RobolectricTestRunner::class)
class GuideMediaJobTest : AppJobTest() {

    private val url get() = Harness.server.baseUrl + "files/guide-851.wav"

    @Test
    fun audioGuidePlays() {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerTalvoBex().handle(app, Action.PLAY_MEDIA.id, "audio:<media url=\"$url\"/>", 0, null, 0, 851, null, null, null, null, 0, 0) { throw AssertionError(it) }
        assertEquals(url, GuidePlayer.instance.currentGuide!!.media.url)
        // The player's clock is the device's: let time go by while the stand-in's file loads.
        assertTrue(Harness.waitUntil(clock = true) { GuidePlayer.instance.isPlaying })
    }

    @Test
    fun videoGuideOpensThePopup() {
        // A screen with content: the popup anchors to its first view.
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also { it.setContentView(FrameLayout(it)) }
        ActionHandlerTalvoBex().handle(screen, Action.PLAY_MEDIA.id, "video:<media url=\"$url\"/>", 0, null, 0, 851, null, null, null, null, 0, 0) { throw AssertionError(it) }
        assertTrue(GuidePopup.getInstance()!!.isPopupShowing)
        assertEquals(url, GuidePopup.getInstance()!!.talvoBex.media.url)
    }
}
