package com.norletor.mahak.core.ui.weblog

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.widget.ShakeDetector
import com.norletor.mahak.view.main.ActivityMain
import com.norletor.mahak.view.splash.ActivitySplash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import testsupport.AppJobTest
import testsupport.Harness

/** The network log: the server's config marks the build for debugging, so a shake shows the log button, which opens the log. */
@RunWith(RobolectricTestRunner::class)
class WeblogJobTest : AppJobTest() {

    @Test
    fun aDebugConfigTurnsOnTheShakeButtonThatOpensTheLog() {
        val app = RuntimeEnvironment.getApplication()
        val sensors = app.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        Harness.server.state.debug = true
        AppPrefs.setLangSelected(true)
        // The splash screen fetches the config, which stores the debug flag; App then listens for shakes.
        Robolectric.buildActivity(ActivitySplash::class.java).setup()
        var next: Intent? = null
        assertTrue(Harness.waitUntil(clock = true) { next = shadowOf(app).nextStartedActivity; next != null })
        assertTrue(AppPrefs.isDbReady)
        val main = Robolectric.buildActivity(ActivityMain::class.java, next).setup()
        // Eight shakes, each well over the detector's 2.7 g, more than 500 ms and less than 3 s apart.
        repeat(ShakeDetector.MAX_SHAKES) {
            if (it > 0) Thread.sleep(600)
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(40f, 0f, 0f)).build())
        }
        val popup = ShakeButtonManager.getPopupWindow()
        assertTrue(popup.isShowing)
        popup.contentView.performClick()
        val log = shadowOf(app).nextStartedActivity
        assertEquals(ActivityWeblog::class.java.name, log.component!!.className)
        Robolectric.buildActivity(ActivityWeblog::class.java, log).setup()
        main.pause().stop()
    }
}
