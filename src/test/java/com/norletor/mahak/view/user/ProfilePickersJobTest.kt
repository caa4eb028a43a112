/*
 * Each test signs in, opens the profile editor from the application, and waits until the stored
 * first name fills the form. The avatar test chains three screens: the image picker, a gallery
 * request answered with a registered content Uri, and the crop screen. Each screen's result is
 * handed back to the editor by hand. The city and area tests choose from bottom sheets found by
 * fragment tag and then save, and the server's user record must hold the chosen id. The recreate
 * test checks that each picker sheet is gone after the screen is rebuilt.
 */
package com.norletor.mahak.view.user

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.api.AccountApi
import app.auth2.BaseAuthCommand
import com.norletor.mahak.module.picker.ui.image.view.ActivityImagePicker
import com.norletor.mahak.module.picker.ui.image.view.ActivityPreparePicture
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import testsupport.AppJobTest
import testsupport.Harness
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit

/** The profile editor's pickers: the avatar from the gallery through the image picker and the crop screen, the city and the area fields; each is saved with the profile. */
@RunWith(RobolectricTestRunner::class)
class ProfilePickersJobTest : AppJobTest() {

    /**
     * Lists the view and all of its descendants in pre-order.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Climbs to the nearest ancestor that has a click listener. If there is none, the original
     * view is clicked.
     */
    private fun click(v: View) {
        var c: View? = v
        while (c != null && !c.hasOnClickListeners()) c = c.parent as? View
        (c ?: v).performClick()
    }

    /**
     * root is a function so that every poll reads the current window, which matters for a sheet
     * whose dialog may not exist yet. On timeout, the error lists every text that was shown.
     */
    private fun clickText(root: () -> View, text: String) {
        if (!Harness.waitUntil { all(root()).any { it is TextView && it.isShown && it.text.toString() == text } }) throw AssertionError("no $text in ${Harness.texts(root())}")
        click(all(root()).first { it is TextView && it.isShown && it.text.toString() == text })
    }

    /**
     * Kept so that one test can recreate the editor; after recreate, get() returns the new
     * activity instead of the one openEditor returned.
     */
    private lateinit var editor: ActivityController<ActivityProfileEdit>

    /** A signed-in user's profile editor, as the profile tab opens it, once the user's data is in it. */
    private fun openEditor(): Pair<Long, ActivityProfileEdit> {
        val userId = runBlocking {
            val phone = "09120000001"
            AccountApi.requestSmsCode(phone, "sig", null)
            val jwt = AccountApi.resetPassword(phone, Harness.server.lastSmsCode(phone), null).data!!
            BaseAuthCommand.saveSession(null, jwt)
            jwt.userId
        }
        val app = RuntimeEnvironment.getApplication()
        ActivityProfileEdit.start(app)
        val edit = Robolectric.buildActivity(ActivityProfileEdit::class.java, shadowOf(app).nextStartedActivity).setup().also { editor = it }.get()
        // The form counts as loaded once an input holds the signed-in user's stored first name.
        assertTrue(Harness.waitUntil { all(edit.window.decorView).any { it is EditText && it.text.toString() == "مریم" } })
        // The form listens for edits a moment after it is filled.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        // The user id is returned so the tests can look up that user's record in the server state.
        return userId to edit
    }

    private fun save(edit: ActivityProfileEdit) {
        // Saving goes through the save button's label; the wait below holds until the editor
        // closes.
        clickText({ edit.window.decorView }, edit.getString(app.config.ResourceIds.save))
        assertTrue(Harness.waitUntil { edit.isFinishing })
    }

    /**
     * Looks up the DialogFragment by tag on every call. The cast fails if the sheet is not shown
     * yet, which is why clickText's wait calls it repeatedly.
     */
    private fun sheet(edit: ActivityProfileEdit, tag: String): () -> View =
        { (edit.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView }

    @Test
    fun avatarPickedFromTheGalleryIsCroppedAndSaved() {
        val (userId, edit) = openEditor()
        // The avatar is taken to be the first RoundImageView that has its own click listener.
        click(all(edit.window.decorView).first { it is widget.RoundImageView && it.hasOnClickListeners() })
        val pickerStart = shadowOf(edit).nextStartedActivityForResult
        assertEquals(ActivityImagePicker::class.java.name, pickerStart.intent.component!!.className)

        // The gallery hands back a content Uri of a small picture.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val picked = Uri.parse("content://media/external/images/media/7")
        // Content reads of this Uri in the editor's resolver will return the PNG bytes.
        shadowOf(edit.contentResolver).registerInputStreamSupplier(picked) { ByteArrayInputStream(png) }
        val picker = Robolectric.buildActivity(ActivityImagePicker::class.java, pickerStart.intent).setup().get()
        // Runs the main looper one second ahead so the picker can finish setting up before its
        // options are searched.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        clickText({ picker.window.decorView }, picker.getString(resources.R.string.Gallery))
        val gallery = shadowOf(picker).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.action)
        // Answers the gallery request as a gallery app would: RESULT_OK with the picked Uri as
        // data.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(picked))
        assertTrue(Harness.waitUntil { picker.isFinishing })
        // The editor started the picker, so the picker's result code and data are delivered to the
        // editor by hand.
        shadowOf(edit).receiveResult(pickerStart.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        // The crop screen opens on the picked copy; its continue button crops it.
        val prepareStart = shadowOf(edit).nextStartedActivityForResult.intent
        assertEquals(ActivityPreparePicture::class.java.name, prepareStart.component!!.className)
        val prepare = Robolectric.buildActivity(ActivityPreparePicture::class.java, prepareStart).setup().get()
        clickText({ prepare.window.decorView }, prepare.getString(app.resources.ids.StringIds.continueText))
        assertTrue(Harness.waitUntil { prepare.isFinishing })
        // The crop result goes back to the editor too; only after that does the saved profile
        // carry an avatar.
        shadowOf(edit).receiveResult(prepareStart, shadowOf(prepare).resultCode, shadowOf(prepare).resultIntent)

        save(edit)
        // Checks only that an avatar value was stored, not what it is.
        assertTrue(Harness.server.state.users[userId]?.get("avatar") != null)
    }

    @Test
    fun cityPickedInTheProfileIsSaved() {
        val (userId, edit) = openEditor()
        // The city field is found through its hint, since it has no text before a city is chosen.
        click(all(edit.window.decorView).first { it is TextView && it.hint?.toString() == edit.getString(core.R.string.hint_city) })
        clickText(sheet(edit, "CITY_PICKER_DIALOG"), "تجریش")
        assertTrue(Harness.waitUntil { all(edit.window.decorView).any { it is TextView && it.isShown && it.text.toString() == "تجریش" } })
        save(edit)
        // The server stores the chosen city's id as the string "102".
        assertEquals("102", Harness.server.state.users[userId]?.get("city_id"))
    }

    @Test
    fun pickerShowingWhenTheScreenIsRebuiltCloses() {
        openEditor()
        // Runs the same check for the city sheet and for the area sheet, each with its hint and
        // fragment tag.
        for ((hint, tag) in listOf(core.R.string.hint_city to "CITY_PICKER_DIALOG", core.R.string.hint_area to "AREA_PICKER_DIALOG")) {
            // Read again on each pass, because the previous pass's recreate replaced the activity.
            val edit = editor.get()
            click(all(edit.window.decorView).first { it is TextView && it.hint?.toString() == edit.getString(hint) })
            assertTrue(Harness.waitUntil { edit.supportFragmentManager.findFragmentByTag(tag) != null })
            // A configuration change (e.g. rotation) builds the screen and the sheet it shows again; the sheet's callback is gone, so it closes.
            editor.recreate()
            // Polls the rebuilt activity's fragment manager until the sheet's tag is no longer
            // found.
            assertTrue(Harness.waitUntil { editor.get().supportFragmentManager.findFragmentByTag(tag) == null })
        }
    }

    @Test
    fun areaPickedInTheProfileIsSaved() {
        val (userId, edit) = openEditor()
        click(all(edit.window.decorView).first { it is TextView && it.hint?.toString() == edit.getString(core.R.string.hint_area) })
        // A region first, then an area of it.
        clickText(sheet(edit, "AREA_PICKER_DIALOG"), "منطقه ۲")
        // The area sheet lists regions first; choosing one brings up that region's areas in the
        // same sheet.
        clickText(sheet(edit, "AREA_PICKER_DIALOG"), "ناحیه ۱")
        assertTrue(Harness.waitUntil { all(edit.window.decorView).any { it is TextView && it.isShown && it.text.toString() == "ناحیه ۱" } })
        save(edit)
        // The chosen area is stored under area_id as the string "21".
        assertEquals("21", Harness.server.state.users[userId]?.get("area_id"))
    }
}
