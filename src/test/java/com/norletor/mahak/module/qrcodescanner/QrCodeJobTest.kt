package com.norletor.mahak.module.qrcodescanner

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.action.ActionDispatcher
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.qrcodescanner.ui.ActivityQRScanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qrintent.ResultExtractor
import testsupport.AppJobTest
import testsupport.Harness

/** The QR action opens the scanner; the code it reads is looked up on the server and its action runs (here: a content opens). */
@RunWith(RobolectricTestRunner::class)
class QrCodeJobTest : AppJobTest() {

    @Test
    fun scannedCodeOpensItsAction() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ActionDispatcher.execute(screen, "${Action.QRCODE.id}:") { throw AssertionError(it) }
        val scan = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ActivityQRScanner::class.java.name, scan.intent.component!!.className)

        shadowOf(screen).clearNextStartedActivities()
        // The camera is a device: the scanner hands back the code it read, as its onScanned does.
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, ResultExtractor.contentIntent("BC101"))
        var opened: android.content.Intent? = null
        assertTrue(Harness.waitUntil { opened = shadowOf(screen).nextStartedActivity; opened != null })
        val screenClass = Class.forName(screen.packageManager.resolveActivity(opened!!, 0)!!.activityInfo.name).asSubclass(Activity::class.java)
        Harness.assertShows(Robolectric.buildActivity(screenClass, opened).setup().get(), "قصهٔ ماه")
    }
}
