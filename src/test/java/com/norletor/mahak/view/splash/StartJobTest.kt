package com.norletor.mahak.view.splash

import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config.ResourceIds
import com.norletor.mahak.view.lang.ActivitySelectLang
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import testsupport.AppJobTest
import testsupport.Harness

/** The program's start without a connection: the splash screen says so, and goes on (to the language choice) once the network is back. */
@RunWith(RobolectricTestRunner::class)
class StartJobTest : AppJobTest(guest = false) {

    private fun shown(v: View, text: String): Boolean = when (v) {
        is TextView -> v.isShown && v.text.toString() == text
        is ViewGroup -> (0 until v.childCount).any { shown(v.getChildAt(it), text) }
        else -> false
    }

    @Test
    fun withoutConnectionTheSplashSaysSoAndRetriesWhenItIsBack() {
        val app = Harness.bootApp()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // A network with no transport, as when Wi-Fi and mobile data are off.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        val message = app.getString(ResourceIds.noConnectionMessage)
        assertTrue(Harness.waitUntil { shown(splash.window.decorView, message) })
        assertEquals(null, shadowOf(app).peekNextStartedActivity())

        // Wi-Fi comes back: the system tells the registered callbacks.
        Harness.onWifi(app)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        var next: android.content.Intent? = null
        assertTrue(Harness.waitUntil { next = shadowOf(app).nextStartedActivity; next != null })
        assertEquals(ActivitySelectLang::class.java.name, next!!.component!!.className)
    }
}
