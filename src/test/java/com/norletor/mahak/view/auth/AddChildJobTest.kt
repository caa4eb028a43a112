/*
 * Runs the add-child flow from start to end. A parent signs in by SMS code against Harness.server,
 * opens the main screen's drawer, starts ActivityAuthAddChild from the add-member button, fills in
 * the name and age group, and submits. The private helpers walk the view tree recursively: shown
 * collects visible TextViews with an exact text, hinted and field return the first visible match,
 * and drawer finds the DrawerLayout. click and clickText climb from a view to its nearest ancestor
 * that has a click listener. The last check reads the server's user records, so it passes only if
 * the request reached the server.
 */
package com.norletor.mahak.view.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.api.AccountApi
import app.auth2.BaseAuthCommand
import app.config.ResourceIds
import com.norletor.mahak.view.main.ActivityMain
import core.CoreStrings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** Family: a parent adds a child account from the main screen's drawer; the stand-in keeps it under the parent. */
@RunWith(RobolectricTestRunner::class)
class AddChildJobTest : AppJobTest() {

    /**
     * A hidden view ends the walk for its whole subtree, because isShown is false for every
     * descendant of a hidden view anyway.
     */
    private fun shown(v: View, text: String): List<TextView> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.takeIf { it.text.toString() == text })
        v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it), text) }
        else -> emptyList()
    }

    private fun clickText(activity: Activity, text: String) {
        // Waits because the text may appear only after loading finishes; the failure message names
        // the missing text.
        assertTrue("no $text", Harness.waitUntil { shown(activity.window.decorView, text).isNotEmpty() })
        // Prefers a match that is clickable itself; otherwise it starts from the first match and
        // climbs parents. If no ancestor has a listener, c ends as null and the !! fails the test.
        var c: View? = shown(activity.window.decorView, text).let { all -> all.firstOrNull { it.hasOnClickListeners() } ?: all[0] }
        while (c != null && !c.hasOnClickListeners()) c = c.parent as? View
        c!!.performClick()
    }

    private fun hinted(v: View, hint: String): TextView? = when {
        v is TextView && v.isShown && v.hint?.toString() == hint -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { hinted(v.getChildAt(it), hint) }
        else -> null
    }

    private fun click(v: View) {
        var c: View? = v
        while (c != null && !c.hasOnClickListeners()) c = c.parent as? View
        c!!.performClick()
    }

    private fun field(v: View): EditText? = when {
        v is EditText && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { field(v.getChildAt(it)) }
        else -> null
    }

    /**
     * Depth-first search that returns the first DrawerLayout, counting the view itself.
     */
    private fun drawer(v: View): DrawerLayout? =
        v as? DrawerLayout ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { drawer(g.getChildAt(it)) } }

    @Test
    fun parentAddsAChild() {
        // Signs the parent in through AccountApi, reading the SMS code back from the server. The
        // session is saved before the main screen is built so that the screen starts as this
        // parent; the block's value is the parent id used in the last check.
        val parentId = runBlocking {
            val phone = "09120000001"
            AccountApi.requestSmsCode(phone, "sig", null)
            val jwt = AccountApi.resetPassword(phone, Harness.server.lastSmsCode(phone), null).data!!
            BaseAuthCommand.saveSession(null, jwt)
            jwt.userId
        }
        val main = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        // The page toolbar's avatar opens the drawer, where a parent's add-member button stands.
        main.onProfileClick()
        // Robolectric draws no frames, so the drawer's slide is finished at once, as frames would finish it.
        drawer(main.window.decorView)!!.openDrawer(GravityCompat.START, false)
        assertTrue(Harness.waitUntil { shown(main.window.decorView, main.getString(CoreStrings.addMember)).isNotEmpty() })
        // The add button stands before its label.
        val label = shown(main.window.decorView, main.getString(CoreStrings.addMember))[0]
        (label.parent as ViewGroup).let { it.getChildAt(it.indexOfChild(label) - 1) }.performClick()
        // Robolectric records the started intent instead of launching it, so the test builds the
        // form itself from that intent.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ActivityAuthAddChild::class.java.name, intent.component!!.className)

        val form = Robolectric.buildActivity(ActivityAuthAddChild::class.java, intent).setup().get()
        // The first visible EditText is taken as the name field.
        field(form.window.decorView)!!.setText("سارا")
        // The age group comes back from its picker.
        click(hinted(form.window.decorView, form.getString(ResourceIds.ageGroupHint))!!)
        // The hint field starts the picker for a result; receiveResult then delivers age group "2"
        // under the extra.AGE_GROUP key, as the picker would.
        val picker = shadowOf(form).nextStartedActivityForResult
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("extra.AGE_GROUP", "2"))
        clickText(form, form.getString(ResourceIds.resStoreFilters))
        assertTrue(Harness.waitUntil { form.isFinishing })
        // Passes only if a stored user has this name, this parent as parent_id and age group "2".
        assertTrue(Harness.server.state.users.values.any { it["first_name"] == "سارا" && it["parent_id"] == parentId && it["age_group"] == "2" })
    }
}
