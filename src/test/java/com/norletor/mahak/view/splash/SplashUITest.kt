/*
 * Puts SplashUI's root view in a bare activity and checks its message state. Showing a message
 * makes the retry container visible, and clicking inside it calls the retry lambda once. Hiding
 * the message hides the container and clears the text.
 */
package com.norletor.mahak.view.splash

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The part of the start chain that is in the build: the splash screen's view and its retry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashUITest {

    @Test
    fun messageShowsWithRetryAndRetryRunsOnce() {
        // The plain Application and AppCompatActivity host the view without the app's own start-up
        // code.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var retries = 0
        val ui = SplashUI(activity) { retries++ }
        activity.setContentView(ui.getRootView())

        ui.showMessage(true, "no connection")
        val message = findText(ui.getRootView(), "no connection")!!
        // The message's parent is the retry container; its first child is the view whose click
        // should run the retry.
        val retryView = message.parent as ViewGroup
        assertEquals(View.VISIBLE, retryView.visibility)
        retryView.getChildAt(0).performClick()
        assertEquals(1, retries)

        ui.showMessage(false)
        assertEquals(View.GONE, retryView.visibility)
        assertEquals("", message.text.toString())
    }

    /**
     * Unlike the other tests' helpers, this one does not check visibility, so it also finds text
     * inside hidden views.
     */
    private fun findText(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}
